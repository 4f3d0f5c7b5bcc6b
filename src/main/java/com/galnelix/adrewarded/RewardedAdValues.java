package com.galnelix.adrewarded;

/**
 * The reward that a completed rewarded ad reports to the caller's events. The caller sets it.
 */
public final class RewardedAdValues {
    public static String name;
    public static int value;
}
