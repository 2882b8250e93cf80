/*
 * Gson-mapped shipment record whose upper-case JSON keys feed the IPackage accessors. Most
 * accessors return a field unchanged. sendDate formats the delivery date, and tag picks a single
 * label from the category and status.
 */
package com.ellalin.ect.data.stock;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.util.DateFormat;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Package implements IPackage, Serializable {
    @SerializedName("DELIVERYCATEGORY") public SendPackageType delivery_category;
    @SerializedName("DELIVERYDATE") public Date delivery_date;
    @SerializedName("DELIVERYSTATUS") public DeliveryStatus delivery_status;
    @SerializedName("DELIVERYTYPE") public String delivery_type;
    @SerializedName("ID") public int id;
    public int FROMID, R;
    public String DELIVERYNO;
    public String RECEIVADDRESS;
    public String SENDADDRESS;
    public String REMARKS;
    public String DELIVERYBY;
    public String CREATENAME;
    public String CREATEBY;
    public int TOADDRESSID;
    public int FROMADDRESSID;
    public int TOID;
    @SerializedName("RECEIVPERSON") public String receive_person;
    @SerializedName("RECEIVMOBILE") public String receive_mobile;
    @SerializedName("SENDMOBILE") public String send_mobile;
    @SerializedName("SENDPERSON") public String send_person;
    @SerializedName("PRODMODELS") public List<Product> products;

    @Override
    public String sendDate() {
        SimpleDateFormat format = DateFormat.FORMAT_DATE_FULL;
        // A null date is replaced by the Integer 0, which Format.format accepts as epoch
        // milliseconds, so the epoch instant is formatted.
        return format.format(this.delivery_date != null ? this.delivery_date : 0);
    }

    @Override
    public String shippingType() {
        return delivery_type;
    }

    @Override
    public String tag() {
        SendPackageType packageType = delivery_category;
        // The repair and back categories take precedence and yield the category's own name.
        // Otherwise a returned status gives "退回", and any other combination yields null.
        if (packageType == SendPackageType.REPAIR || packageType == SendPackageType.BACK) {
            return packageType.getName();
        }
        return delivery_status == DeliveryStatus.back ?  "退回" : null;
    }

    @Override
    public String receiver() {
        return receive_person;
    }

    @Override
    public String receiverMobile() {
        return receive_mobile;
    }

    @Override
    public String sender() {
        return send_person;
    }

    @Override
    public String senderMobile() {
        return send_mobile;
    }

}
