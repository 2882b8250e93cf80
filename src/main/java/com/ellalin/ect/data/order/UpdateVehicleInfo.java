/*
 * Gson model that holds a single boolean read from the JSON key "flag".
 */
package com.ellalin.ect.data.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateVehicleInfo implements Serializable
{
    @SerializedName("flag")
    public boolean unconfirmed;
}
