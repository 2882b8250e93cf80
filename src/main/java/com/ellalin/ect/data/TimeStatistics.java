/*
 * Holds one row of a time-used list and, through IDiff, compares rows by their private id alone.
 */
package com.ellalin.ect.data;

import com.ellalin.ect.adapter.paging.IDiff;
import com.ellalin.ect.data.order.OrderType;

import java.io.Serializable;

/**
 * 已用时间列表
 */

public class TimeStatistics implements Serializable, IDiff<TimeStatistics> {

    public String orderno;
    public String impbyname;
    public String usertime;
    public OrderType ordertype;

    private int id;

    @Override
    public boolean isDiff(TimeStatistics newObject) {
        // Returns true only when the ids differ, so a row with the same id but changed fields
        // counts as unchanged; a null argument throws.
        return newObject.id != id;
    }
}
