/*
 * Reads status from a nested result object where code 0 means success; a missing result counts as
 * failure with code LOCALL_ERROR and an empty message.
 */
package com.ellalin.ect.net.data;

import com.google.gson.annotations.SerializedName;

public class StatusResponse extends BaseStatusResponse {

    private Result result;

    private static class Result {
        @SerializedName("code")
        int error_code;
        @SerializedName("desc")
        String message;
    }

    /**
     * Creates the result if absent and marks it failed with code -1, so the message reads as a
     * local error.
     */
    public void setMessage(String s) {
        if (result == null) result = new Result();
        result.message = s;
        result.error_code = -1;
    }

    @Override
    public boolean isSuccess() {
        return result != null && result.error_code == 0;
    }

    @Override
    public int getCode() {
        return result != null ? result.error_code : LOCALL_ERROR;
    }

    @Override
    public String getRawMessage() {
        return result != null ? result.message : "";
    }
}
