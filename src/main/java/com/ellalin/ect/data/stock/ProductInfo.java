/*
 * Shipment detail model used both to read a delivery from JSON and to send one back, with the
 * sender's company, name, address and mobile kept private behind getters. The delivery type
 * decides which label-and-value pairs the shipping section gets. addDevice turns a device list
 * into the product id list held in details.
 */
package com.ellalin.ect.data.stock;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.data.Device;
import com.ellalin.ect.util.DateFormat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductInfo implements Serializable {
    @SerializedName("id") public Integer id;

    @SerializedName("fromid") public Integer from_id;
    private String corpname;
    private String fperson;
    private String address;
    private String mobile;

    @SerializedName("toaddressid") public Integer to_address_id;
    @SerializedName("toid") public Integer to_id;
    @SerializedName("fromaddressid") public Integer from_address_id;
    @SerializedName("deliverycategory") public String delivery_category;
    @SerializedName("deliveryreason") public String delivery_reason;
    @SerializedName("deliveryno") public String packageNum;
    @SerializedName("deliverytype") public String delivery_type;
    @SerializedName("contact_no") public String contact_no;
    @SerializedName("deliveryby") public String delivery_by;
    @SerializedName("deliverydate") private String delivery_date;
    @SerializedName("deliveryfee") public String delivery_fee;
    @SerializedName("deliverystatus") public DeliveryStatus delivery_status;
    @SerializedName("estreceivedate") public String estreceive_date;

    public void setDeliveryDate(String delivery_date) {
        this.delivery_date = delivery_date;
    }
    /**
     * Treats delivery_date as epoch milliseconds in text form. Null or non-numeric text fails
     * parsing, the exception is swallowed, and the epoch is formatted instead.
     */
    public String getDeliveryDate() {
        long date = 0;
        try {
            date = Long.parseLong(delivery_date);
        } catch (Exception ignored) {
        }

        return DateFormat.FORMAT_DATE_FULL.format(date);
    }

    public String getSenderName() {
        return fperson;
    }
    public String getSenderMobile() {
        return mobile;
    }
    public String getSenderAddress() {
        return address;
    }
    public String getSenderCompany() {
        return corpname;
    }
    public boolean isSendBack() {
        return delivery_status == DeliveryStatus.back;
    }

    /**
     * Returns a two-element label and value array, with a null value replaced by an empty string.
     * Express uses the delivery number, a special delivery uses delivery_by as the plate, and any
     * other type returns null.
     */
    public String[] getShippingTitle() {
        if(isExpress()) {
            return new String[] {"快递单号", packageNum != null ? packageNum : ""};
        }
        if (isSpecial()) {
            return new String[] {"车牌号", delivery_by != null ? delivery_by : ""};
        }
        return null;
    }

    /**
     * Uses the same type checks as getShippingTitle. For express, delivery_by is shown as the
     * carrier; for special, the phone comes from contact_no.
     */
    public String[] getShippingContent() {
        if(isExpress()) {
            return new String[] {"货运单位", delivery_by != null ? delivery_by : ""};
        }
        if(isSpecial()) {
            return new String[] {"电话", contact_no != null ? contact_no : ""};
        }
        return null;
    }

    public boolean isExpress() {
        return DeliveryType.isExpress(delivery_type);
    }

    private boolean isSpecial() {
        return DeliveryType.isSpecial(delivery_type);
    }

    private List<ProductId> details;

    private static class ProductId implements Serializable {
        @SerializedName("productid") Integer product_id;

        ProductId(Integer productId) {
            this.product_id = productId;
        }
    }

    /**
     * A null list leaves details untouched. Otherwise details is replaced, not appended to, by one
     * ProductId per device, and an empty list yields an empty details list.
     */
    public void addDevice(List<Device> devices) {
        if (devices != null) {
            details = new ArrayList<>();
            for (Device device : devices) {
                details.add(new ProductId(device.getProductId()));
            }
        }
    }

    public List<Product> product;
    public String remarks;
}
