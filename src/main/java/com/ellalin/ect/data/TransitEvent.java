/*
 * Collects the fields of a transit order being edited; Gson uses the SerializedName keys where
 * they are given. Devices enter one at a time through addDevice. Unit-type devices are stored in
 * packInfos by their pack id, and all others go to details by their product id. Both lists start
 * empty and are private, so addDevice is the only way to fill them. setDeliveryDate stores the
 * date as formatted text.
 */
package com.ellalin.ect.data;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.data.stock.ProductTypeD;
import com.ellalin.ect.util.DateFormat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 编辑中的转运单实体
 */
public class TransitEvent implements Serializable{
    /**
     * Boxed, so it can be null, unlike deliveryCategory and deliveryStatus, which default to 0.
     */
    public Integer id;
    @SerializedName("deliverycategory")
    public int deliveryCategory;

    @SerializedName("deliverystatus")
    public int deliveryStatus;

    /**
     * 转运单编号
     */
    public String deliveryno;

    /**
     * 转运单类型 - 来自字典
     */
    public String deliverytype;

    /**
     * 备注
     */
    public String remarks;

    /**
     * 责任人
     */
    public String deliveryby;

    /**
     * 联系电话
     */
    public String contactno;

    /**
     * Also boxed, so an unset fee stays null rather than 0.
     */
    public Integer deliveryfee;
    public String deliverydate;

    /**
     * 来源 id (地址/销售商)
     */
    public Integer fromid;

    /**
     * 来源 id (地址)
     */
    public Integer fromaddressid;

    /**
     * 目标 id (地址/销售商)
     */
    public Integer toid;

    /**
     * 目标 id (地址)
     */
    public Integer toaddressid;
    /**
     * [{"productid":9883},{"productid":9884},...]
     */
    private List<SingleDevice> details = new ArrayList<>();

    /**
     * [{"ID":1},{"ID":2},...]
     */
    private List<PackInfoId> packInfos = new ArrayList<>();

    /**
     * 用于中转单标记对应的中转地址
     */
    public AddressItem fromAddress;

    public void setDeliveryDate(Date date){
        // Converts the Date into a string with the shared format, so deliverydate always holds
        // text and never a Date object.
        this.deliverydate = DateFormat.FORMAT_DATE_MINUS_yMdHms.format(date);
    }

    /**
     * 转运设备类型.型号
     * [{"ID":34,"PRODMODEL":"G15C-2G","PRODSPEC":"LAC+CID","COUNT":2},{"ID":40,"PRODMODEL":"YL-1A2","PRODSPEC":"WIFI自明","COUNT":2},...]
     */
    public List<ModelInfo> modelInfo;

    public void addDevice(Device device) {
        // For example, a unit device with pack id 7 adds an entry with ID 7 to packInfos and
        // leaves details untouched; any other type adds its product id to details.
        if (device.getProductType() == ProductTypeD.unit) {
            packInfos.add(new PackInfoId(device));
        } else {
            details.add(new SingleDevice(device));
        }
    }

    /**
     * Holds only productid, so each entry serializes as one productid field.
     */
    private static class SingleDevice implements Serializable{
        Integer productid;

        SingleDevice(Device device) {
            this.productid = device.getProductId();
        }
    }

    /** 包装箱的成员
     * */
    private static class PackInfoId implements Serializable{
        Integer ID;

        /**
         * Takes the device's pack id, not its product id.
         */
        PackInfoId(Device device) {
            this.ID = device.getPackId();
        }
    }

    /**
     * 转运设备类型.型号实体
     */
    public static class ModelInfo implements Serializable,ITravelingDevice{

        /**
         * ID : 34
         * PRODMODEL : G15C-2G
         * PRODSPEC : LAC+CID
         * COUNT : 2
         */

        public int ID;

        /**
         * The JSON key PRODMODEL fills name, which getModel returns; PRODSPEC fills type, which
         * getType returns.
         */
        @SerializedName("PRODMODEL")
        public String name;

        @SerializedName("PRODSPEC")
        public String type;

        @SerializedName("COUNT")
        public int count;

        public ModelInfo (){
        }

        @Override
        public String getType() {
            return type;
        }

        @Override
        public String getModel() {
            return name;
        }

        @Override
        public int getCount() {
            return count;
        }
    }
}
