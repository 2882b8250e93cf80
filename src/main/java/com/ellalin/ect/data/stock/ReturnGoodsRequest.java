/*
 * Request body for returning goods: it names the delivery by id and gives shipping details. Here
 * the delivery type is an int and the date is plain text, unlike the Date and enum used in the
 * other models.
 */
package com.ellalin.ect.data.stock;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReturnGoodsRequest implements Serializable {

    @SerializedName("id") public int id;

    @SerializedName("deliverytype") public int delivery_type;

    @SerializedName("contactno") public String contact_no;

    @SerializedName("deliverydate") public String delivery_date;

    @SerializedName("deliveryfee") public String delivery_fee;

    @SerializedName("deliveryno") public String delivery_no;

    @SerializedName("deliverycorp") public String delivery_corp;

    @SerializedName("deliveryreason") public String delivery_reason;

    @SerializedName("vehicleplate") public String vehicleplate;

}
