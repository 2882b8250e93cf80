/*
 * Marks an action as a check-in or a check-out, with a test for each.
 */
package com.ellalin.ect.data.checkIn;

/**
 * 签入签出(拜访签到签出,外勤签到打卡)
 */

public enum WorkCheckType {
    in,
    out;

    public boolean isCheckIn() {
        return this == in;
    }

    public boolean isCheckOut() {
        return this == out;
    }
}
