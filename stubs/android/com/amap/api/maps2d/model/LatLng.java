// Stand-in for AMap 2D maps (not served here): a point, latitude first.
package com.amap.api.maps2d.model;

import java.io.Serializable;

public class LatLng implements Serializable {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
