package com.ellalin.ect.net.data;

/**
 * The envelope of the newer routes: {"code":0,"msg":"..","data":..}. Code 0 is success, so a
 * default-constructed one counts as success.
 */
public class StatusResponse3 extends BaseStatusResponse {
    public int code;
    public String msg;

    /**
     * Marks this as a local failure (LOCALL_ERROR) with the message given.
     */
    public void setMessage(String s) {
        code = LOCALL_ERROR;
        msg = s;
    }

    @Override
    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getRawMessage() {
        return msg != null ? msg : "";
    }
}
