/*
 * Pairs a typed payload with a result status for one server response, and reports success, code
 * and message through IResponseStatus. Result reads the JSON keys code and desc; a missing result
 * counts as failure with code -1.
 */
package com.ellalin.ect.data;

import com.garrolia.retrofitrxutil.IResponseStatus;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponsePacket <DATA extends Serializable> implements Serializable,IResponseStatus{

    private static final int LOCALL_ERROR = -1;

    public DATA data;
    private Result result;

    /**
     * Also sets the code to -1, so isSuccess returns false after any local message is set.
     */
    public void setMessage(String message) {
        if (result == null) {
            result = new Result();
        }
        result.message = message;
        result.error_code = LOCALL_ERROR;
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
    public String getMessage(){
        return getLimitedMessage();
    }
    private String getLimitedMessage(){
        String message = result != null && result.message != null ? result.message : "";
        // A message longer than 50 chars is replaced by a fixed error text, one of exactly 50
        // passes through, and null becomes empty.
        return message.toCharArray().length > 50 ? "服务器请求错误" : message;
    }

    @Override
    public int httpCode() {
        // Always 0, because no HTTP status is kept in this packet.
        return 0;
    }


    private static class Result {

        @SerializedName("code")
        int error_code;

        @SerializedName("desc")
        String message;
    }
}
