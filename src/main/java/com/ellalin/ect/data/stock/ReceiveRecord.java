/*
 * Gson model of one receiving record row, listing a delivery with its batch, count, sender and
 * display names.
 */
package com.ellalin.ect.data.stock;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class ReceiveRecord implements Serializable {

    /**
     * The JSON "id" is the delivery id, while the field named id holds "actionid".
     */
    @SerializedName("id") public int  delivery_id;
    @SerializedName("actionid") public int  id;
    @SerializedName("batchno") public String  batch_no;
    @SerializedName("deliverynum") public int delivery_num;
    @SerializedName("createdate") public Date  create_date;
    @SerializedName("fromname") public String  from_name;
    @SerializedName("fromstoname") public String  from_sto_name;
    @SerializedName("deliverystatusname") public String delivery_status_name;
    @SerializedName("deliverycategoryname") public String delivery_category_name;

    @SerializedName("delivery_type")
    public String deliverytype;


    /**
     * This field has no annotation, so its JSON key is the field name itself.
     */
    public String deliverycategory;

    public String deliverytypename;

}
