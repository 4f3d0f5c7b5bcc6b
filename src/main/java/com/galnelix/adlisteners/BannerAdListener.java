package com.galnelix.adlisteners;

/**
 * Banner events for the library's caller, who sets events.
 */
public abstract class BannerAdListener {
    public static BannerAdListener events;
    /**
     * False until the first banner failure has handed on to the next provider.
     */
    public static boolean firstLoad = false;

    public abstract void onBannerLoad();

    public abstract void onBannerClicked();
}
