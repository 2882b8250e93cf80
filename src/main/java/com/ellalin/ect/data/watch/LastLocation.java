/*
 * Holds a latitude and longitude pair and wraps it in a new AMap LatLng on each call.
 */
package com.ellalin.ect.data.watch;

import com.amap.api.maps2d.model.LatLng;

import java.io.Serializable;

public class LastLocation implements Serializable {
    public double lat;
    public double lng;

    public LatLng getLatLng(){
        return new LatLng(lat,lng);
    }
}
