/*
 * Links an int alarm parameter code and alarm type id to an int priority. Response wraps an array
 * of these entries in a ResponsePacket and hands them out as a List through IListData.
 */
package com.ellalin.ect.data.watch;

import com.ellalin.ect.data.IListData;
import com.ellalin.ect.data.ResponsePacket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlarmPriority implements Serializable {


    private int paramcode;
    private int alarmtypeid;
    private int priority;

    public int getParamcode() {
        return paramcode;
    }

    public void setParamcode(int paramcode) {
        this.paramcode = paramcode;
    }

    public int getAlarmtypeid() {
        return alarmtypeid;
    }

    public void setAlarmtypeid(int alarmtypeid) {
        this.alarmtypeid = alarmtypeid;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public static class Response extends ResponsePacket<AlarmPriority[]> implements IListData<AlarmPriority>{

        @Override
        public List<AlarmPriority> getDatas() {
            // A new ArrayList is built on each call, so adding or removing entries does not change
            // the packet's array. A null array gives an empty list.
            ArrayList<AlarmPriority> list = new ArrayList<>();
            if (data != null) Collections.addAll(list, data);
            return list;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }
    }
}
