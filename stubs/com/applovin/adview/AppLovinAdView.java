/* Stand-in for the AppLovin ad SDK (an ad service, not served here): only the types com.galnelix names. */
package com.applovin.adview;

import android.content.Context;
import android.widget.TextView;

public class AppLovinAdView extends TextView {

    public AppLovinAdView(Context context) {
        super(context);
    }
}
