/*
 * Models an attendance rule: standard check-in and check-out times as H:M:S strings, an allowed
 * radius around a center point, and several group ids. isValidLocation uses App.helper to measure
 * the distance from the center. getTask places a moment before that day's check-in time or after
 * its check-out time. equals and hashCode compare both times, the center text and the radius.
 */
package com.ellalin.ect.data.checkIn;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.App;

import java.io.Serializable;
import java.util.Calendar;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class AttendRule implements Serializable {
    public int id;
    @SerializedName("standardintime")
    public String standardCheckInTime;
    @SerializedName("standardouttime")
    public String standardCheckOutTime;
    @SerializedName("attendparam")
    public int maxDistance;
    private static class Center implements Serializable {
        double latitude;
        double longitude;

        @Override
        public String toString() {
            return longitude + "," + latitude;
        }
    }
    @SerializedName("attdCenter")
    private Center center;
    public int deptid;
    public int groupid;
    public int attendcenterid;
    public int buffertime;

    public boolean isValidLocation(double lat1, double lng1) {
        // A maxDistance of -1 turns off the distance check. Otherwise center must be set, or
        // reading its coordinates throws NullPointerException.
        if (maxDistance == -1) return true;
        double s = App.helper.getDistance(lat1, lng1, center.latitude, center.longitude);
        return s <= maxDistance;
    }

    public WorkCheckType getTask() {
        return getTask(System.currentTimeMillis());
    }

    /**
     * Returns in when time is earlier than that day's check-in time, else out when it is later
     * than the check-out time, else null. Example with 09:00:00 and 18:00:00: 08:30 gives in,
     * 12:00 gives null and 18:30 gives out.
     */
    public WorkCheckType getTask(long time) {
        if (isValidTime(time, WorkCheckType.in)) return WorkCheckType.in;
        if (isValidTime(time, WorkCheckType.out)) return WorkCheckType.out;
        return null;
    }

    /**
     * Reused across isValidTime calls. Because it is transient, it is created again lazily after
     * deserialization.
     */
    private transient Calendar calendar;

    private boolean isValidTime(long time, WorkCheckType type) {
        if (calendar == null) calendar = Calendar.getInstance();
        String sh = type == WorkCheckType.in ? standardCheckInTime : standardCheckOutTime;
        int[] tx = getCheckTime(sh);
        calendar.setTimeInMillis(time);
        // Keeps the date of time but sets the rule's clock time, so the comparison stays within
        // that one day.
        calendar.set(Calendar.HOUR_OF_DAY, tx[0]);
        calendar.set(Calendar.MINUTE, tx[1]);
        calendar.set(Calendar.SECOND, tx[2]);
        calendar.set(Calendar.MILLISECOND, 0);
        if (type == WorkCheckType.in)
            return time < calendar.getTimeInMillis();
        else
            return time > calendar.getTimeInMillis();
    }

    public int[] getCheckInTime() {
        return getCheckTime(standardCheckInTime);
    }

    public int[] getCheckOutTime() {
        return getCheckTime(standardCheckOutTime);
    }

    /**
     * Expects exactly three colon-separated integers. A value like 09:00 with no seconds throws
     * ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
     */
    private int[] getCheckTime(String time) {
        String[] tx = time.split(":");
        return new int[]{Integer.parseInt(tx[0]), Integer.parseInt(tx[1]), Integer.parseInt(tx[2])};
    }

    @Override
    public boolean equals(Object obj) {
        // Equality rests only on the hash codes, so id, deptid, groupid, attendcenterid and
        // buffertime are never compared.
        return obj instanceof AttendRule && hashCode() == obj.hashCode();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(standardCheckInTime).append(standardCheckOutTime).append(center.toString()).append(maxDistance).toHashCode();
    }
}
