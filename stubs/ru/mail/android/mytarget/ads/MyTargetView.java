/* Stand-in for the MyTarget ad SDK (an ad service, not served here): only what com.galnelix calls. */
package ru.mail.android.mytarget.ads;

import android.content.Context;
import android.widget.TextView;

public class MyTargetView extends TextView {

    public interface MyTargetViewListener {
        void onLoad(MyTargetView view);

        void onNoAd(String reason, MyTargetView view);

        void onClick(MyTargetView view);
    }

    public MyTargetView(Context context) {
        super(context);
    }

    public void start() {
    }
}
