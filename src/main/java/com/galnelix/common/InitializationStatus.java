package com.galnelix.common;

/**
 * Whether an ad of each kind has loaded and is ready to show.
 */
public final class InitializationStatus {
    public static boolean isBannerAvailable = false;
    public static boolean isImageInterstitialAvailable = false;
    public static boolean isVideoInterstitialAvailable = false;
    public static boolean isRewardedAdAvailable = false;
}
