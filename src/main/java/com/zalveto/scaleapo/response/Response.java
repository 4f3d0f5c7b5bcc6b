package com.zalveto.scaleapo.response;

import com.google.gson.annotations.SerializedName;

/**
 * Common part of every API answer: whether it succeeded and, if not, the server's error text.
 */
public class Response {
    @SerializedName("success")
    private boolean success;
    @SerializedName("error")
    private String error;

    public boolean isSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }
}
