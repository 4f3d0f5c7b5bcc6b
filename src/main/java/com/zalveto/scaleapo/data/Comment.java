package com.zalveto.scaleapo.data;

import com.google.gson.annotations.SerializedName;

/**
 * Comment of a check-in with its rating. likeState is the user's own vote (1 like, 2 dislike,
 * 3 warning), null while the user has not voted.
 */
public class Comment {
    @SerializedName("id")
    private Integer id;
    @SerializedName("text")
    private String text;
    @SerializedName("rating")
    private int rating;
    @SerializedName("like_state")
    private Integer likeState;

    public Integer getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public int getRating() {
        return rating;
    }

    public Integer getLikeState() {
        return likeState;
    }
}
