package com.zalveto.scaleapo.response;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of a like: the comment's rating after the vote.
 */
public class Rating {
    @SerializedName("rating")
    private int rating;

    public int getRating() {
        return rating;
    }
}
