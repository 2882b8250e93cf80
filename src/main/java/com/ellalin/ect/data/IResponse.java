/*
 * The base server response: code 0 means success, and setMessage marks failures that happen
 * locally.
 */
package com.ellalin.ect.data;

import com.google.gson.annotations.SerializedName;

public class IResponse {
    /**
     * 错误码
     */
    @SerializedName("code")
    public int error_code;
    @SerializedName("desc")
    private String message;
    /**
     * 原始数据，为了检查错误
     */
    public transient String rawResponse;

    public boolean isSuccess() {
        return error_code == 0;
    }

    /**
     * 本地错误，不产生于服务端
     */
    private static final int LOCALL_ERROR = -1;

    public void setMessage(String message) {
        this.message = message;
        // The code is always forced to -1, so isSuccess becomes false even if the server had sent
        // 0.
        this.error_code = LOCALL_ERROR;
    }

    public String getMessage() {
        return message;
    }
}
