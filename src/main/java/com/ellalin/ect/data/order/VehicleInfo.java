/*
 * Serializable vehicle record with public fields that are filled by field name; the plate is
 * stored as a full VehicleType, not as a color string.
 */
package com.ellalin.ect.data.order;

import com.ellalin.ect.data.CarOwner;

import java.io.Serializable;

public class VehicleInfo implements Serializable {
    public int id;
    public int corpid;
    public int ownerid;
    public String licenseplatenum;
    /**
     * Holds the whole plate-type object, so its color and description travel with the vehicle.
     */
    public VehicleType vehiclePlateColor;
    public String vin;
    public String color;
    public String hastheftinsurance;
    public String model;
    public float price;
    public int yearsofservice;
    public int generalproductcount;
    public String isdelete;
    public String value;

    CarOwner ownerInfo;
}
