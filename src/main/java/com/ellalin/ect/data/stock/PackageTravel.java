/*
 * Gson model of one stock movement record: when and by whom it happened, the source and target
 * storages, the batch, the per-group product counts, and optional shipping details in the nested
 * Delivery. The action type name arrives as an underscore-joined string and is exposed only
 * through getAction_type_name.
 */
package com.ellalin.ect.data.stock;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class PackageTravel implements Serializable {

    @SerializedName("createdate") public Date create_date;

    @SerializedName("actiondate") public Date action_date;

    @SerializedName("actiontype") public String action_type;

    /**
     * This field is private, but Gson still fills it through reflection from the "actiontypename"
     * key.
     */
    private @SerializedName("actiontypename") String action_type_name;

    @SerializedName("createby") public Integer create_by;

    @SerializedName("storageid") public int storage_id;

    @SerializedName("storagename") public String storage_name;

    @SerializedName("tostorageid") public int to_storage_id;

    @SerializedName("tostoragename") public String to_storage_name;

    @SerializedName("batchno") public String batch_no;

    @SerializedName("username") public String user_name;

    @SerializedName("groupCounts") public List<GroupProd> prods;

    public Delivery delivery;

    public String getAction_type_name() {
        // Returns the second underscore-separated segment, so "a_b" yields "b" and "a_b_c" also
        // yields "b". The stored value needs at least one underscore.
        String[] strings = action_type_name.split("_");
        return strings[1];
    }

    /**
     * Shipping details of the movement. Fields without an annotation, such as remarks and the
     * contact person and number fields, use their Java names as JSON keys.
     */
    public static class Delivery implements Serializable {

        @SerializedName("deliveryno") public String  delivery_no;

        @SerializedName("deliverycorp") public String  delivery_corp;

        @SerializedName("contactno") public String  contact_no;

        @SerializedName("vehicleplate") public String  vehicleplate;

        public String remarks;

        @SerializedName("deliverydate") public Date  delivery_date;

        @SerializedName("deliveryfee") public String  delivery_fee;

        @SerializedName("deliverytype") public DeliveryType  delivery_type;

        @SerializedName("deliveryreason") public String  delivery_reason;

        @SerializedName("deliverycorpname") public String  delivery_corp_name;

        public String  fromContactPerson;

        public String  fromContactNo;

        @SerializedName("fromAddress") public String  from_address;

        public String  toContactPerson;

        public String  toContactNo;

        @SerializedName("toAddress") public String  to_address;

        @SerializedName("estreceivedate")
        public Date  estreceive_date;

        @SerializedName("fromaddressid")
        public int from_address_id;

        @SerializedName("toaddressid")
        public int to_address_id;
    }
}
