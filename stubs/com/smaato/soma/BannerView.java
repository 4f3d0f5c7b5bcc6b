/* Stand-in for the Smaato ad SDK (an ad service, not served here): only what com.galnelix calls. */
package com.smaato.soma;

import android.content.Context;
import android.widget.TextView;

public class BannerView extends TextView {

    public BannerView(Context context) {
        super(context);
    }
}
