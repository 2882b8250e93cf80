/*
 * Wraps a device's real-time data and exposes its GPS time with dashes turned into slashes, or
 * null when the data or its time is missing.
 */
package com.ellalin.ect.data.device;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.data.watch.RealData;

import java.io.Serializable;

/**
 * 设备实时信息
 */
public class ProdGisInfo implements Serializable {
    //设备实时数据
    @SerializedName("realdata")
    public RealData real_data;

    //更新时间
    public String getRealDataTime() {
        if (real_data != null && real_data.gpstime != null) {
            return real_data.gpstime.replace('-', '/');
        }
        return null;
    }
}
