package com.zalveto.scaleapo;

import static com.zalveto.scaleapo.AppHarness.checkin;
import static com.zalveto.scaleapo.AppHarness.settle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start: the app as a phone runs it, under Robolectric, against the API stand-in on
 * this machine. From a set position, two check-ins are sent through the app and
 * History is pulled to refresh; then it prints what World shows and writes
 * target/page-N.png of each page. Run it with mvn -B test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHarness.reset();
        System.out.println("API stand-in at " + System.getProperty("scaleapo.api_url"));
        MainActivity activity = AppHarness.start();
        AppHarness.at(activity, 52.52, 13.40);
        checkin(activity, R.id.ibCheckinPositive, "Sunny day at the sea");
        checkin(activity, R.id.ibCheckinNegative, "Missed the last bus");

        AppHarness.refreshHistory(activity);

        View root = activity.getWindow().getDecorView();
        String[] ids = {"tvWorldPositive", "tvWorldNegative", "tvCountryPositive", "tvCountryNegative",
                "tvMePositive", "tvMeNegative", "tvCheckinDate", "tvCheckin", "tvLocality", "tvRating"};
        for (String id : ids) {
            TextView tv = root.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
            System.out.println("World " + id + ": " + tv.getText());
        }

        ViewPager pager = activity.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            settle();
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getWidth(), root.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/page-" + (i + 1) + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Wrote target/page-" + (i + 1) + ".png: " + pager.getAdapter().getPageTitle(i));
        }
    }
}
