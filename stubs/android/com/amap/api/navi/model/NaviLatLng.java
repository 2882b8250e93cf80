// Stand-in for AMap navigation (not served here): a point to navigate from or to.
package com.amap.api.navi.model;

public class NaviLatLng {
    public NaviLatLng(double latitude, double longitude) {
    }
}
