/*
 * Holds a device's live status, which the server nests under Data.realdata. isOnline inverts the
 * istate flag. The address is set locally and falls back to a fixed placeholder. For an online
 * device, getMessage formats the GPS time, else the receive time, else the epoch. The static
 * getAddress and getMessage accept null, so callers can pass a status that was never loaded.
 */
package com.ellalin.ect.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 设备状态
 */
public class DeviceStatus implements Serializable {

    public static class Data implements Serializable {
        private DeviceStatus realdata;

        public DeviceStatus getDeviceStatus() {
            return realdata;
        }
    }

    /**
     * A value of true means offline.
     */
    @SerializedName("istate")
    private boolean offline;//离线
    public double lat;
    public double lng;

    public boolean isOnline() {
        return !offline;
    }


    private String _address;

    public void setAddress(String address) {
        _address = address;
    }

    public boolean hasAddress() {
        return !TextUtils.isEmpty(_address);
    }

    public String getAddress() {
        return getAddress(this);
    }

    public static String getAddress(DeviceStatus status) {
        // Both a null status and an empty address give the placeholder.
        return (status != null && !TextUtils.isEmpty(status._address)) ? status._address : "\u672a\u5b9a\u4f4d";
    }

    /**
     * SimpleDateFormat only treats ASCII letters as pattern letters, so the leading text is copied
     * as it is. M and d print without zero padding. The formatter is one shared static instance.
     */
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("\u4e0a\u7ebf yyyy/M/d");

    private Date gpstime;
    private Date recvtime;


    public String getMessage() {
        return getMessage(this);
    }

    private Date getDate() {
        // new Date(0) is the epoch, so an online status that has neither time prints the epoch's
        // date.
        return gpstime != null ? gpstime : (recvtime != null ? recvtime : new Date(0));
    }

    public static String getMessage(DeviceStatus status) {
        if (status == null || !status.isOnline()) {
            return "\u672a\u4e0a\u7ebf";
        } else {
            return dateFormat.format(status.getDate());
        }
    }

}
