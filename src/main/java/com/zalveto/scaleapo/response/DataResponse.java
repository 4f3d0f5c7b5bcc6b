/*
 * API answer whose "data" holds one object, read as a T.
 */
package com.zalveto.scaleapo.response;

import com.google.gson.annotations.SerializedName;

public class DataResponse<T> extends Response {
    @SerializedName("data")
    private T data;

    public T getData() {
        return data;
    }
}
