/*
 * Holds one alarm record as a Serializable bean. It has an int creator id, an int alarm parameter
 * code, and string guid, vehicle id and content, each read and written through its own getter and
 * setter with no checks.
 */
package com.ellalin.ect.data.watch;

import java.io.Serializable;

/**
 * 报警信息
 */
public class AlarmInfo implements Serializable {

    private int createby;
    private int alarmparamcode;
    private String guid;
    /**
     * The vehicle id is kept as a String here, while Alarms stores its vehicle id as an int, so
     * comparing ids across the two needs a conversion.
     */
    private String vehicleid;
    private String alarmcontent;

    public int getCreateby() {
        return createby;
    }

    public void setCreateby(int createby) {
        this.createby = createby;
    }

    public int getAlarmparamcode() {
        return alarmparamcode;
    }

    public void setAlarmparamcode(int alarmparamcode) {
        this.alarmparamcode = alarmparamcode;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getVehicleid() {
        return vehicleid;
    }

    public void setVehicleid(String vehicleid) {
        this.vehicleid = vehicleid;
    }

    public String getAlarmcontent() {
        return alarmcontent;
    }

    public void setAlarmcontent(String alarmcontent) {
        this.alarmcontent = alarmcontent;
    }
}
