/*
 * Holds one vehicle's mileage record: a record time, vehicle id and product number, GPS and
 * receive times, a position as longitude and latitude, and daily and total mileage. Every field
 * has a plain getter and setter with no checks. Response wraps an array of records in a
 * ResponsePacket and exposes it as a List through IListData.
 */
package com.ellalin.ect.data.watch;

import com.ellalin.ect.data.IListData;
import com.ellalin.ect.data.ResponsePacket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DailyMile implements Serializable
{

    private String recordtime;
    /**
     * The vehicle id is a String here, as in AlarmInfo, while Alarms and BasicData use an int.
     */
    private String vehicleid;
    private String prodnum;
    /**
     * The GPS time and receive time are kept as separate strings and are never parsed here, so
     * ordering or comparing them needs a conversion.
     */
    private String gpstime;
    private String recvtime;
    private double lng;
    private double lat;
    /**
     * dailymile and totalmile are independent doubles. Nothing here checks that the daily value
     * fits within the total or that either one is non-negative.
     */
    private double dailymile;
    private double totalmile;

    public String getRecordtime()
    {
        return recordtime;
    }

    public void setRecordtime(String recordtime)
    {
        this.recordtime = recordtime;
    }

    public String getVehicleid()
    {
        return vehicleid;
    }

    public void setVehicleid(String vehicleid)
    {
        this.vehicleid = vehicleid;
    }

    public String getProdnum()
    {
        return prodnum;
    }

    public void setProdnum(String prodnum)
    {
        this.prodnum = prodnum;
    }

    public String getGpstime()
    {
        return gpstime;
    }

    public void setGpstime(String gpstime)
    {
        this.gpstime = gpstime;
    }

    public String getRecvtime()
    {
        return recvtime;
    }

    public void setRecvtime(String recvtime)
    {
        this.recvtime = recvtime;
    }

    public double getLng()
    {
        return lng;
    }

    public void setLng(double lng)
    {
        this.lng = lng;
    }

    public double getLat()
    {
        return lat;
    }

    public void setLat(double lat)
    {
        this.lat = lat;
    }

    public double getDailymile()
    {
        return dailymile;
    }

    public void setDailymile(double dailymile)
    {
        this.dailymile = dailymile;
    }

    public double getTotalmile()
    {
        return totalmile;
    }

    public void setTotalmile(double totalmile)
    {
        this.totalmile = totalmile;
    }

    public static class Response extends ResponsePacket<DailyMile[]> implements IListData<DailyMile>
    {

        @Override
        public List<DailyMile> getDatas()
        {
            // A new list is built on each call and filled from the array when the array is not
            // null. An absent array gives an empty list, not null.
            ArrayList<DailyMile> list = new ArrayList<>();
            if (data != null)
            {
                Collections.addAll(list, data);
            }
            return list;
        }

        @Override
        public boolean isEmpty()
        {
            return false;
        }
    }
}
