/*
 * Lists attendance outcomes read by Gson from the codes CL, LE and NO, plus unkown. Each holds a
 * message, and the message for ok is null.
 */
package com.ellalin.ect.data.checkIn;

import com.google.gson.annotations.SerializedName;

public enum AttendResult {
    @SerializedName("CL") checkLate("上班迟到"),
    @SerializedName("LE") leaveEarly("下班早退"),
    @SerializedName("NO") ok(null),
    unkown("unkown");

    final String msg;

    AttendResult(String msg) {
        this.msg = msg;
    }

    public String getMessage() {
        return msg;
    }
}
