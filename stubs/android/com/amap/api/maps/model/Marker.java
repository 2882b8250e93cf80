// Stand-in for AMap 3D maps (not served here): a marker put on the map.
package com.amap.api.maps.model;

public class Marker {
}
