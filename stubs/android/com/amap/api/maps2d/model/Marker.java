// Stand-in for AMap 2D maps (not served here): a marker with an info window.
package com.amap.api.maps2d.model;

public class Marker {
    private boolean infoWindowShown;

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }
}
