/*
 * Holds one logistics tracking step, a time string and a station message, parsed from JSON.
 * LogisticsInfo groups these steps with the carrier and waybill details. getDateMillis parses the
 * time string once and caches the result, so steps can be compared or sorted by time cheaply.
 */
package com.ellalin.ect.data.stock;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class Trace implements Serializable
{
    /**
     * The pattern expects times such as year-month-day followed by 24-hour hours, minutes and
     * seconds.
     */
    private static final SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    @SerializedName(value = "acceptTime")
    public String date;
    @SerializedName(value = "acceptStation")
    public String msg;

    /**
     * 0 means the date has not been parsed yet.
     */
    private long dateMillis = 0;

    /**
     * The first call parses date and stores the epoch millis. Later calls return the cached value
     * without parsing again.
     */
    public long getDateMillis()
    {
        if (dateMillis == 0)
        {
            // 1 marks a date that could not be parsed, so it is not parsed again
            try
            {
                dateMillis = f.parse(date).getTime();
            } catch (ParseException ignored)
            {
                dateMillis = 1;
            }
        }
        return dateMillis;
    }

    /**
     * Carrier and waybill details together with the list of tracking steps for one shipment.
     */
    public static class LogisticsInfo implements Serializable
    {
        public String ebusinessID;
        public String logisticCode;
        public String logisticName;
        public String shipperCode;
        public String state;
        public boolean success;
        public List<Trace> traces;
    }
}
