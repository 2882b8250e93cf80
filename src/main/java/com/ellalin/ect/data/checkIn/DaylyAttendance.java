/*
 * Holds one day's attendance record read from JSON: check-in and check-out address, result and
 * time, plus the attendance date string and day type. Whether each punch happened is judged only
 * by its time being non-null, and the time getters format those times as HH:mm:ss. The day of
 * month comes either from setDay or, lazily, from parsing the date string, and is then cached.
 * Equality and hashing compare the date, day type, both times and both results.
 */
package com.ellalin.ect.data.checkIn;

import com.garrolia.xpreference.MultUserData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * 每日考勤
 */
public class DaylyAttendance implements Serializable, MultUserData {
    /**
     * Record id, which hashCode leaves out, so two records that differ only here count as equal.
     */
    public Integer id;
    /**
     * 打卡签到标记地址
     */
    @SerializedName("in_attendaddress")
    public String inAddress;
    /**
     * 签出标记地址
     */
    @SerializedName("out_attendaddress")
    public String outAddress;
    /**
     * 打卡签到结果
     */
    @SerializedName("in_attendresult")
    public AttendResult inResult;
    /**
     * 打卡签出结果
     */
    @SerializedName("out_attendresult")
    public AttendResult outResult;
    /**
     * 签到时间
     */
    @SerializedName("in_attendtime")
    public Date inTime;
    /**
     * 签出时间
     */
    @SerializedName("out_attendtime")
    public Date outTime;
    /**
     * 考勤日期
     */
    @SerializedName("times")
    public String checkDateString;
    /**
     * 日期类型:上班||休息
     */
    public String daytype;

    /**
     *设置为本月的第几天
     */
    public DaylyAttendance setDay(int day) {
        // getCheckDay returns this stored value as is, so the date string is then never parsed.
        this.day = day;
        return this;
    }

    public boolean hasCheckIn() {
        return inTime != null;
    }

    public boolean hasCheckOut() {
        return outTime != null;
    }

    public boolean hasData() {
        return hasCheckIn() || hasCheckOut();
    }

    private static final SimpleDateFormat showDate = new SimpleDateFormat("HH:mm:ss");
    /**
     * Matches the date part of the times field and is used by getCheckDay.
     */
    private static final SimpleDateFormat checkDate = new SimpleDateFormat("yyyy-MM-dd");

    public String getCheckInTime() {
        return hasCheckIn() ? showDate.format(inTime) : null;
    }

    public String getCheckOutTime() {
        return hasCheckOut() ? showDate.format(outTime) : null;
    }

    private Integer day;
    /**
     * 考勤日期是本月的第几天（返回1-31）
     */
    public Integer getCheckDay() {
        if (day == null) {
            try {
                // A times value whose day part is 07 yields 7, and the result is cached in day.
                Date date = checkDate.parse(checkDateString);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                day = calendar.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
                e.printStackTrace();
                // A times value not in yyyy-MM-dd form falls back to day 1, and that fallback is
                // cached too.
                day = 1;
            }
        }
        return day;
    }

    public String getCheckInMessage() {
        return getCheckMessage(true);
    }
    public String getCheckOutMessage() {
        return getCheckMessage(false);
    }
    public String getCheckMessage(boolean checkIn) {
        AttendResult result = checkIn ? inResult : outResult;
        return result != null ? result.getMessage() : null;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality rests only on the hash code, so it covers exactly the fields hashed below.
        return obj instanceof DaylyAttendance && obj.hashCode() == hashCode();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(checkDateString)
                .append(daytype)
                .append(inTime)
                .append(outTime)
                .append(inResult)
                .append(outResult)
                .toHashCode();
    }
}
