/*
 * Holds the current and target map coordinates and converts each one into a NaviLatLng for
 * navigation. Both coordinates are null after the no-argument constructor until their setters run.
 */
package com.ellalin.ect.data;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;

import java.io.Serializable;

/**
 * 保存经纬度
 */
public class NavigationData implements Serializable {

    public NavigationData(LatLng curLatLng, LatLng tagerLatLng) {
        this.curLatLng = curLatLng;
        this.tagerLatLng = tagerLatLng;
    }

    public NavigationData() {

    }

    private LatLng curLatLng;
    private LatLng tagerLatLng;

    public LatLng getCurLatLng() {
        return curLatLng;
    }

    public void setCurLatLng(LatLng curLatLng) {
        this.curLatLng = curLatLng;
    }

    public LatLng getTagerLatLng() {
        return tagerLatLng;
    }

    public void setTagerLatLng(LatLng tagerLatLng) {
        this.tagerLatLng = tagerLatLng;
    }

    public NaviLatLng getTagerNaviLatLng() {
        // Throws NullPointerException if the target coordinate has not been set.
        return new NaviLatLng(tagerLatLng.latitude, tagerLatLng.longitude);
    }

    public NaviLatLng getCurNaviLatLng() {
        return new NaviLatLng(curLatLng.latitude, curLatLng.longitude);
    }
}
