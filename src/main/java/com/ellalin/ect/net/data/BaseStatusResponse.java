package com.ellalin.ect.net.data;

import com.garrolia.retrofitrxutil.IResponseStatus;

import java.io.Serializable;

public abstract class BaseStatusResponse implements Serializable, IResponseStatus {
    public static final int LOCALL_ERROR = -1;
    public static boolean debug = false;

    @Override
    public int httpCode() {
        // Always 0. Success and failure come from isSuccess and getCode, not the HTTP status.
        return 0;
    }

    @Override
    public String getMessage() {
        return getShowMessage(getRawMessage(), getCode());
    }

    public abstract String getRawMessage();

    public static final String SERVER_ERROR = "服务器请求错误";

    /**
     * A null msg gives an empty message. A message over 200 characters, such as a 250-character error body,
     * is replaced by SERVER_ERROR.
     */
    private static String getLimitedMessage(String msg) {
        if (msg == null) return "";
        int length = msg.toCharArray().length;
        if (length > 200) return SERVER_ERROR;
        return msg;
    }

    public static String getShowMessage(String msg, int code) {
        msg = getLimitedMessage(msg);
        // With debug on, the code is appended, for example "Timeout\nDEBUG:code 3".
        return debug ? String.format("%s\nDEBUG:code %d", msg, code) : msg;
    }
}
