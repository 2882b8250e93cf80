/*
 * Represents one half-day attendance entry read from upper-case server fields: a Chinese status
 * label, an address, an AM/PM marker and a timestamp. The is-methods classify status by exact
 * label or by the characters it contains. getMessage and getErrorMessage build their text once and
 * cache it.
 */
package com.ellalin.ect.data.checkIn;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AttendanceX implements Serializable {
    @SerializedName("STATUS_TYPE")
    public String status;
    @SerializedName("ADDRESS")
    public String address;
    @SerializedName("DAY_AMPM")
    private String ap;
    @SerializedName("WWDATE")
    public Date date;


    /**
     * One static formatter is shared by all instances, and it yields text such as (08:59:30).
     */
    private static final SimpleDateFormat show_date = new SimpleDateFormat("(HH:mm:ss)");

    /**
     * Matches by substring, so a marker containing both AM and PM counts as both, and a null
     * marker throws NullPointerException.
     */
    boolean isAm() {
        return ap.contains("AM");
    }

    boolean isPm() {
        return ap.contains("PM");
    }

    public int getCheckDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date.getTime());
        return calendar.get(Calendar.DATE);
    }

    public boolean isError() {
        return status.equals("迟到") || status.equals("早退");
    }
    public boolean isCheckStatus(){
        return status.equals("正常") || status.equals("迟到") || status.equals("早退");
    }
public boolean isLeaveWork(){
    return status.contains("假") || status.contains("休") ;
}
    public boolean isBusinessTrip() {
        return status.equals("出差");
    }

    private String msg;

    /**
     * Builds the text on the first call and then returns the cached value, so later changes to
     * status or date are not reflected. Example: status 迟到 at 08:59:30 gives 签到时间(08:59:30), and
     * an unmatched status such as 出差 gives 出差半天.
     */
    public String getMessage() {
        if (msg == null) {
            switch (status) {
                case "早退":
                    msg = "签退时间" + show_date.format(date);
                    break;
                case "迟到":
                    msg = "签到时间" + show_date.format(date);
                    break;
                case "正常":
                    msg = (isAm() ? "签到时间" : "签退时间") + show_date.format(date);
                    break;
                default:
                    msg = status + "半天";
                    break;
            }
        }
        return msg;
    }

    private String errorMsg;

    /**
     * Cached like getMessage, so a status other than 迟到 or 早退 is stored as an empty string rather
     * than null.
     */
    public String getErrorMessage() {
        if (errorMsg == null) {
            switch (status) {
                case "迟到":
                    errorMsg = "上班迟到";
                    break;
                case "早退":
                    errorMsg = "下班早退";
                    break;
                default:
                    errorMsg = "";
            }
        }
        return errorMsg;
    }
}
