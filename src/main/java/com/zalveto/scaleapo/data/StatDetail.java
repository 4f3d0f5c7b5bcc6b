package com.zalveto.scaleapo.data;

/**
 * Positive and negative counts of one scope. num_good is (positive - negative) / (positive +
 * negative), from -1 to 1. Statistic's Gson has no naming policy, so the field names are the JSON keys.
 */
public class StatDetail {
    private int positive;
    private int negative;
    private float num_good;

    public int getPositive() {
        return positive;
    }

    public int getNegative() {
        return negative;
    }

    public float getNumGood() {
        return num_good;
    }
}
