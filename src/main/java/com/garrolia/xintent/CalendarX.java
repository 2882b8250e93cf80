/*
 * Wraps a Calendar so that get and set treat MONTH as 1 to 12 and DAY_OF_WEEK as Monday=1 through
 * Sunday=7; all other fields and calls pass straight through to the wrapped instance. setCalendar
 * replaces the instance that all later calls use.
 */
package com.garrolia.xintent;

import java.util.Calendar;

public class CalendarX {
    private Calendar calendar=Calendar.getInstance();

    public static CalendarX getInstance() {
        return new CalendarX();
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public int get(int field){
        int value= calendar.get(field);
        if (field== Calendar.MONTH){
            ++value;
        }else if (field==Calendar.DAY_OF_WEEK){
            // Calendar counts SUNDAY as 1 and SATURDAY as 7, so Sunday 1 maps to 7 and Wednesday 4
            // maps to 3.
            value=value==1?7:--value;
        }
        return value;
    }

    public void set(int field, int value) {
        if (field==Calendar.MONTH){
            --value;
        }else if (field==Calendar.DAY_OF_WEEK){
            // This is the inverse of get: 7 maps back to SUNDAY (1) and 3 back to 4.
            value=value==7?1:++value;
        }
        calendar.set(field, value);
    }

    /**
     * This value is not converted, so for MONTH it stays 0-based, for example 11 for December.
     */
    public int getActualMaximum(int field) {
        return calendar.getActualMaximum(field);
    }

    public void setTimeInMillis(long milliseconds) {
        calendar.setTimeInMillis(milliseconds);
    }

    public long getTimeInMillis() {
        return calendar.getTimeInMillis();
    }
}
