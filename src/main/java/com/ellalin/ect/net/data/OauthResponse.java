/*
 * Status of an OAuth-style reply: success means neither error field arrived, and the code is
 * always 0.
 */
package com.ellalin.ect.net.data;

public class OauthResponse extends BaseStatusResponse {
    private String error;
    private String error_description;

    @Override
    public boolean isSuccess() {
        return error == null && error_description == null;
    }

    @Override
    public int getCode() {
        return 0;
    }

    @Override
    public String getRawMessage() {
        // Prefers the description over the short error; null when both are absent.
        return error_description == null ? error : error_description;
    }
}
