// Stand-in for AMap location (not served here): an Android Location with an address.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private String address = "";

    public AMapLocation(Location location) {
        super(location);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
