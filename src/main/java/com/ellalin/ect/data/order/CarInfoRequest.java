/*
 * Request body for an order's vehicle information. Only the order id is fixed at construction.
 * Callers fill the public plate, VIN, category, type, remark and picture fields afterwards, and
 * the annotations give their Gson names.
 */
package com.ellalin.ect.data.order;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.util.ImageHolder;

import java.io.Serializable;
import java.util.List;

public class CarInfoRequest implements Serializable {
    @SerializedName("declarationid")
    private int order_id;
    @Nullable
    @SerializedName("licenseplatenum")
    public String license_plate_num;
    @Nullable
    public String vin;
    @Nullable
    @SerializedName("vehiclecategory")
    public Integer vehicle_category;
    @Nullable
    @SerializedName("vehicletype")
    public Integer vehicle_type;
    @Nullable
    @SerializedName("impremark")
    public String remark;
    public List<String> vehiclePic;
    public List<ImageHolder> _pic;

    public CarInfoRequest(Order order) {
        // Copies only the order's id and keeps no reference to the order.
        order_id=order.id;
    }
}
