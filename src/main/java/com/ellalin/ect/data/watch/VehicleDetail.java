/*
 * Plain serializable record of one vehicle: owner, registration, status and reading fields.
 * Callers set and read the fields directly, since the class has no accessors and no checks.
 */
package com.ellalin.ect.data.watch;

import java.io.Serializable;
import java.util.List;

public class VehicleDetail implements Serializable {
    public String path;
    public List<String> devices;
    public double temperature;

    public String vehicle_model;

    public int status;
    public String statusStr;

    public boolean valid_locate ;

    public int vehicle_id;
    public String mobile;
    public String create_by;
    public String address;
    public String current_distance;
    public String trans_type;
    public Object id_card;
    public String owner_sex;
    public double fuel;
    public String owner_name;
    public String licence_plate_num;
    public String create_time;
    public String driver;
    public String license_plate_color;
    public int speed;
    public String gps_time;
    public String password;
    public String vehicle_pass;
    public double total_distance;
    public String vehicle_type;
    public String registered_flag;
    public Object vehicle_color;
    public String vin;
    public double lng;
    public double lat;

    /**
     * Coordinates held apart from lng and lat; nothing in this class keeps the two in step.
     */
    public double[] latLng;
    /**
     * checked and hasFollowed are plain flags with no logic attached here.
     */
    public boolean checked;
    public boolean hasFollowed;
}
