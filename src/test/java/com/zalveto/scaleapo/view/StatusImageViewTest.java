/*
 * Draws StatusImageView into a 250 by 52 bitmap after setShift(-1) and compares single pixels with
 * the top-left pixel of each line drawable. Column 124 is the last column of the red half and
 * column 249 the last column of the green half.
 */
package com.zalveto.scaleapo.view;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.zalveto.scaleapo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** World's status image, drawn for real. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatusImageViewTest {

    @Test
    public void theRedAndGreenHalvesFillTheWidth() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        StatusImageView view = new StatusImageView(RuntimeEnvironment.getApplication(), null);
        view.setShift(-1);
        // half of 250 is no whole multiple of the lines' width
        Bitmap bitmap = Bitmap.createBitmap(250, 52, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The last column of each half is checked because a line image tiled across a width that
        // is no multiple of its own would stop short and leave a gap there.
        assertEquals(BitmapFactory.decodeResource(res, R.drawable.top_red_line_el).getPixel(0, 0), bitmap.getPixel(124, 2));
        assertEquals(BitmapFactory.decodeResource(res, R.drawable.top_green_line_el).getPixel(0, 0), bitmap.getPixel(249, 2));
    }
}
