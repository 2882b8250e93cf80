/*
 * Submission payload that flattens a VehicleType into its id and its plate color description, next
 * to the vehicle id.
 */
package com.ellalin.ect.data.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VehicleInfo4NewCommit implements Serializable {
    @SerializedName("ID")
    public int id;

    @SerializedName("platecolorid")
    public int plateColorId;

    @SerializedName("licenseplatecolor")
    public String licensePlateColor;

    /**
     * Copies vehicleType.id and colorDesc when it is built, so later changes to the VehicleType do
     * not reach this object; a null vehicleType throws NullPointerException.
     */
    public VehicleInfo4NewCommit(int id, VehicleType vehicleType){
        this.id = id;
        this.plateColorId = vehicleType.id;
        this.licensePlateColor = vehicleType.colorDesc;
    }
}
