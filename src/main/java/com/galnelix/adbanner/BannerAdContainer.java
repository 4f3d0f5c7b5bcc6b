package com.galnelix.adbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galnelix.controllers.BannerAdsManager;

/**
 * Holds the banner of the first provider of the banner chain that loads one. Made, it starts the
 * chain from its first provider.
 */
public class BannerAdContainer extends LinearLayout {

    public BannerAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        BannerAdsManager.getInstance().startChain(context, this);
    }
}
