/*
 * Converts a coordinate by adding latitude and longitude offsets, which come from a polynomial
 * plus sine series centred on longitude 105 and latitude 35. The LatLng and ILatLng overloads, and
 * the corrected extension through the LatLng overload, all lead to the Double overload. There, the
 * two private series helpers return raw offsets that are scaled into degrees using a, ee and the
 * sine and cosine of the latitude.
 */
package com.ellalin.ect.util

import com.amap.api.maps.model.LatLng
import com.ellalin.ect.util.interfaces.ILatLng

object Rectification {
    /**
     * 将地表坐标系（WGS84）转化为国测局坐标系（GCJ-02），获取到的经纬度是国测局坐标系
     */
    @JvmStatic
    fun transformWGStoGCJ(latLng: LatLng): LatLng {
        return transformWGStoGCJ(latLng.latitude, latLng.longitude)
    }

    /**
     * 将地表坐标系（WGS84）转化为国测局坐标系（GCJ-02），获取到的经纬度是国测局坐标系
     */
    @JvmStatic
    fun transformWGStoGCJ(latLng: ILatLng): LatLng {
        return transformWGStoGCJ(latLng.lat, latLng.lng)
    }

    /**
     * 将地表坐标系（WGS84）转化为国测局坐标系（GCJ-02），获取到的经纬度是国测局坐标系
     */
    @JvmStatic
    fun transformWGStoGCJ(wgLat: Double, wgLon: Double): LatLng {
        val a = 6378245.0
        val ee = 0.00669342162296594323
        // Both helpers take x as the longitude minus 105 and y as the latitude minus 35. At
        // exactly 105 and 35, x and y are 0, every sine and square-root term is zero, and dLat is
        // -100 while dLon is 300.
        val dLat = transformLat(wgLon - 105.0, wgLat - 35.0)
        val dLon = transformLon(wgLon - 105.0, wgLat - 35.0)
        val radLat = wgLat / 180.0 * Math.PI
        var magic = Math.sin(radLat)
        magic = 1 - ee * magic * magic
        val sqrtMagic = Math.sqrt(magic)
        val mgLat: Double
        val mgLon: Double
        // The latitude offset is divided by a term that depends only on the latitude's sine. The
        // longitude offset also involves the cosine, so the same raw dLon moves the result further
        // in degrees the nearer the point is to a pole.
        mgLat = wgLat + dLat * 180.0 / (a * (1 - ee) / (magic * sqrtMagic) * Math.PI)
        mgLon = wgLon + dLon * 180.0 / (a / sqrtMagic * Math.cos(radLat) * Math.PI)
        return LatLng(mgLat, mgLon)
    }

    /**
     * 纬度矫正
     */
    @JvmStatic
    private fun transformLat(x: Double, y: Double): Double {
        var ret = -100 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0
        return ret
    }

    /**
     * 经度矫正
     */
    @JvmStatic
    private fun transformLon(x: Double, y: Double): Double {
        var ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x *  Math.PI)) * 2.0 / 3.0
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0
        return ret
    }

}

/**
 * Treats the receiver as the input coordinate and returns a new, shifted LatLng. The receiver is
 * left unchanged.
 */
public fun LatLng.corrected(): LatLng = Rectification.transformWGStoGCJ(this)
