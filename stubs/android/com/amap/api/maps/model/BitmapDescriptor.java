// Stand-in for AMap 3D maps (not served here): a marker icon; nothing is drawn.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
