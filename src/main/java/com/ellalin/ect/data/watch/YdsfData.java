/*
 * Carries a vehicle id, point, radius and user id as four strings with plain accessors; unlike
 * Ydsf, the ids are strings and there are no audit fields.
 */
package com.ellalin.ect.data.watch;

import java.io.Serializable;

public class YdsfData implements Serializable {

    private String vehicleid;
    /**
     * Point and radius are stored as given; no format or range is checked.
     */
    private String lnglat;
    private String radius;
    private String userid;

    public String getVehicleid() {
        return vehicleid;
    }

    public void setVehicleid(String vehicleid) {
        this.vehicleid = vehicleid;
    }

    public String getLnglat() {
        return lnglat;
    }

    public void setLnglat(String lnglat) {
        this.lnglat = lnglat;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
