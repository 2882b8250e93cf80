/*
 * Parses the ranked user's id from text once and caches the result.
 */
package com.ellalin.ect.data.statistics;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RankingUserId implements Serializable {
    @SerializedName(value = "USERID", alternate = "CURRENTUSERID")
    private String USERID;
    // -1 表示尚未解析
    private int userid = -1;
    /**
     * A null or non-numeric USERID caches 0; a USERID of "-1" parses to the sentinel, so it is
     * parsed again on every call.
     */
    public int userId() {
        if(userid != -1)
            return userid;

        try {
            userid = Integer.parseInt(USERID);
        } catch (Exception e) {
            userid = 0;
        }
        return userid;
    }
}
