/*
 * Holds one stored point-and-radius entry for a vehicle, together with who created, updated or
 * deleted it and when. It has plain accessors only, with no checks or parsing. The two ids are
 * ints, while the point, radius, flags and dates are strings.
 */
package com.ellalin.ect.data.watch;

import java.io.Serializable;

public class Ydsf implements Serializable {

    private int ID;
    private int VehicleId;
    /**
     * Point kept as one string; nothing in this class parses it.
     */
    private String LngLat;
    private String Radius;
    private String IsDelete;
    private String Remarks;
    private String CreateDate;
    private String CreateBy;
    private String UpdateDate;
    private String UpdateBy;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getVehicleId() {
        return VehicleId;
    }

    public void setVehicleId(int VehicleId) {
        this.VehicleId = VehicleId;
    }

    public String getLngLat() {
        return LngLat;
    }

    public void setLngLat(String LngLat) {
        this.LngLat = LngLat;
    }

    public String getRadius() {
        return Radius;
    }

    public void setRadius(String Radius) {
        this.Radius = Radius;
    }

    public String getIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(String IsDelete) {
        this.IsDelete = IsDelete;
    }

    /**
     * Declared to return Object though the field is a String, so callers must cast to use String
     * methods.
     */
    public Object getRemarks() {
        return Remarks;
    }

    public void setRemarks(String Remarks) {
        this.Remarks = Remarks;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    public String getCreateBy() {
        return CreateBy;
    }

    public void setCreateBy(String CreateBy) {
        this.CreateBy = CreateBy;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String UpdateDate) {
        this.UpdateDate = UpdateDate;
    }

    /**
     * Returns Object like getRemarks, while setUpdateBy still takes a String.
     */
    public Object getUpdateBy() {
        return UpdateBy;
    }

    public void setUpdateBy(String UpdateBy) {
        this.UpdateBy = UpdateBy;
    }
}
