/*
 * Groups a day's morning and afternoon attendance entries. update files an entry under am, pm or
 * both according to its half-day marker. Identity comes from the text of yearMonth joined with
 * day.
 */
package com.ellalin.ect.data.checkIn;

public class AttendanceDay {
    public AttendanceX am;
    public AttendanceX pm;
    public int day;
    public final String yearMonth;

    public AttendanceDay(String yearMonth, int day) {
        this.yearMonth = yearMonth;
        this.day = day;
    }

    public void update(AttendanceX x) {
        if (x.isAm())
            am = x;
        if (x.isPm())
            pm = x;
    }

    public boolean hasData() {
        return am != null || pm != null;
    }

    @Override
    public int hashCode() {
        return (yearMonth + day).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AttendanceDay && obj.hashCode() == hashCode();
    }
}
