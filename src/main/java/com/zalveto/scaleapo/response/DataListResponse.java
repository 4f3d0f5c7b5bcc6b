/*
 * API answer whose "data" is a JSON array, read as a List of T.
 */
package com.zalveto.scaleapo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataListResponse<T> extends Response {
    @SerializedName("data")
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
