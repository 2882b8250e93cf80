/*
 * Holds one vehicle alarm as a Serializable bean: vehicle identity (id, plate, vin, product
 * number, owner, corp id), the alarm's code, content, status and handler, and two parallel groups
 * of fields for where and when the alarm started and ended. Every field has a plain getter and
 * setter with no checks. Response wraps an array of alarms in a ResponsePacket and implements
 * IListData. Its getDatas builds a List view once and caches it in the response object, and
 * isEmpty reports whether the array is null or has no entries.
 */
package com.ellalin.ect.data.watch;

import com.ellalin.ect.data.IListData;
import com.ellalin.ect.data.ResponsePacket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Alarms implements Serializable {

    /**
     * Field names start with a capital letter, unlike the lowercase names in AlarmInfo. Each
     * setter's parameter shadows its field, so the assignment must go through this.
     */
    private String Recordtime;
    private int Vehicleid;
    private String Licenseplatenum;
    private String Vin;
    private String Prodnum;
    /**
     * Alarmparamcode is an int, the same type as AlarmInfo's alarmparamcode and AlarmPriority's
     * paramcode.
     */
    private int Alarmparamcode;
    private String Alarmoperby;
    private String Alarmcontent;
    private String Alarmstatus;
    /**
     * The fields from here to Alarmstartrecordid describe the start: GPS time and receive time as
     * strings that are never parsed here, longitude and latitude as doubles, and two int values.
     */
    private String Alarmstartgpstime;
    private String Alarmstartrecvtime;
    private double Alarmstartlng;
    private double Alarmstartlat;
    private int Alarmstartveo;
    private int Alarmstartrecordid;
    /**
     * The Alarmend fields mirror the Alarmstart group for the end. Nothing here requires them to
     * be set. Unset strings read as null, and unset numbers read as 0 or 0.0, the Java defaults.
     */
    private String Alarmendgpstime;
    private String Alarmendrecvtime;
    private double Alarmendlng;
    private double Alarmendlat;
    private int Alarmendveo;
    private int Alarmendrecordid;
    /**
     * Alarmcount is a plain int with no range check, and it reads 0 if never set.
     */
    private int Alarmcount;
    private int Corpid;
    private String Ownername;

    public String getRecordtime() {
        return Recordtime;
    }

    public void setRecordtime(String Recordtime) {
        this.Recordtime = Recordtime;
    }

    public int getVehicleid() {
        return Vehicleid;
    }

    public void setVehicleid(int Vehicleid) {
        this.Vehicleid = Vehicleid;
    }

    public String getLicenseplatenum() {
        return Licenseplatenum;
    }

    public void setLicenseplatenum(String Licenseplatenum) {
        this.Licenseplatenum = Licenseplatenum;
    }

    public String getVin() {
        return Vin;
    }

    public void setVin(String Vin) {
        this.Vin = Vin;
    }

    public String getProdnum() {
        return Prodnum;
    }

    public void setProdnum(String Prodnum) {
        this.Prodnum = Prodnum;
    }

    public int getAlarmparamcode() {
        return Alarmparamcode;
    }

    public void setAlarmparamcode(int Alarmparamcode) {
        this.Alarmparamcode = Alarmparamcode;
    }

    public String getAlarmoperby() {
        return Alarmoperby;
    }

    public void setAlarmoperby(String Alarmoperby) {
        this.Alarmoperby = Alarmoperby;
    }

    public String getAlarmcontent() {
        return Alarmcontent;
    }

    public void setAlarmcontent(String Alarmcontent) {
        this.Alarmcontent = Alarmcontent;
    }

    public String getAlarmstatus() {
        return Alarmstatus;
    }

    public void setAlarmstatus(String Alarmstatus) {
        this.Alarmstatus = Alarmstatus;
    }

    public String getAlarmstartgpstime() {
        return Alarmstartgpstime;
    }

    public void setAlarmstartgpstime(String Alarmstartgpstime) {
        this.Alarmstartgpstime = Alarmstartgpstime;
    }

    public String getAlarmstartrecvtime() {
        return Alarmstartrecvtime;
    }

    public void setAlarmstartrecvtime(String Alarmstartrecvtime) {
        this.Alarmstartrecvtime = Alarmstartrecvtime;
    }

    public double getAlarmstartlng() {
        return Alarmstartlng;
    }

    public void setAlarmstartlng(double Alarmstartlng) {
        this.Alarmstartlng = Alarmstartlng;
    }

    public double getAlarmstartlat() {
        return Alarmstartlat;
    }

    public void setAlarmstartlat(double Alarmstartlat) {
        this.Alarmstartlat = Alarmstartlat;
    }

    public int getAlarmstartveo() {
        return Alarmstartveo;
    }

    public void setAlarmstartveo(int Alarmstartveo) {
        this.Alarmstartveo = Alarmstartveo;
    }

    public int getAlarmstartrecordid() {
        return Alarmstartrecordid;
    }

    public void setAlarmstartrecordid(int Alarmstartrecordid) {
        this.Alarmstartrecordid = Alarmstartrecordid;
    }

    public String getAlarmendgpstime() {
        return Alarmendgpstime;
    }

    public void setAlarmendgpstime(String Alarmendgpstime) {
        this.Alarmendgpstime = Alarmendgpstime;
    }

    public String getAlarmendrecvtime() {
        return Alarmendrecvtime;
    }

    public void setAlarmendrecvtime(String Alarmendrecvtime) {
        this.Alarmendrecvtime = Alarmendrecvtime;
    }

    public double getAlarmendlng() {
        return Alarmendlng;
    }

    public void setAlarmendlng(double Alarmendlng) {
        this.Alarmendlng = Alarmendlng;
    }

    public double getAlarmendlat() {
        return Alarmendlat;
    }

    public void setAlarmendlat(double Alarmendlat) {
        this.Alarmendlat = Alarmendlat;
    }

    public int getAlarmendveo() {
        return Alarmendveo;
    }

    public void setAlarmendveo(int Alarmendveo) {
        this.Alarmendveo = Alarmendveo;
    }

    public int getAlarmendrecordid() {
        return Alarmendrecordid;
    }

    public void setAlarmendrecordid(int Alarmendrecordid) {
        this.Alarmendrecordid = Alarmendrecordid;
    }

    public int getAlarmcount() {
        return Alarmcount;
    }

    public void setAlarmcount(int Alarmcount) {
        this.Alarmcount = Alarmcount;
    }

    public int getCorpid() {
        return Corpid;
    }

    public void setCorpid(int Corpid) {
        this.Corpid = Corpid;
    }

    public String getOwnername() {
        return Ownername;
    }

    public void setOwnername(String Ownername) {
        this.Ownername = Ownername;
    }

    public static class Response extends ResponsePacket<Alarms[]> implements IListData<Alarms> {

        /**
         * This cache for getDatas starts null and is filled on the first call. After that it is
         * returned as is, so every caller shares the same mutable list.
         */
        private List<Alarms> alarmses;

        @Override
        public List<Alarms> getDatas() {
            // The list is built only once. Example: an array of 3 alarms gives a 3-entry list on
            // the first call, and each later call returns that same list object even if data is
            // replaced afterwards. A null array caches an empty list.
            if (alarmses == null) {
                alarmses = new ArrayList<>();
                if (data != null) Collections.addAll(alarmses, data);
            }
            return alarmses;
        }

        @Override
        public boolean isEmpty() {
            // A null array and a zero-length one both count as empty. This reads data directly and
            // does not fill the cache.
            return data == null || data.length == 0;
        }
    }
}
