/*
 * Accessory line to submit: a model id set in the constructor and a quantity, serialized as
 * accessorymodelid and accessoryqty.
 */
package com.ellalin.ect.data.order;

import com.google.gson.annotations.SerializedName;

public class PartCommiting implements IInstalled {
    public PartCommiting(int accessory_model_id, int count) {
        this.accessory_model_id = accessory_model_id;
        this.count = count;
    }

    @SerializedName("accessoryqty")
    public int count;

    @SerializedName("accessorymodelid")
    int accessory_model_id;
}
