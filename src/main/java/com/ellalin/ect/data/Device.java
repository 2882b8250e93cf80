/*
 * Maps one server record, through Gson keys, onto a BaseDevice that may be a device, a SIM card,
 * or both bound together. Most accessors fall back from the device-side field to the card-side
 * one: the record id goes id, then equipment_id, then sim_card_id; the model goes model, then
 * simCardModel; the update date goes e_update_date, then c_update_date. getProductType decides the
 * kind of record from which numbers are present, and getProductId uses that kind to choose between
 * the SIM id and the equipment id. equals and hashCode both rest on getRecordId, so records that
 * resolve to the same id compare equal.
 */
package com.ellalin.ect.data;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.App;
import com.ellalin.ect.R;
import com.ellalin.ect.data.device.BaseDevice;
import com.ellalin.ect.data.device.DevicePhoto;
import com.ellalin.ect.data.stock.ProductTypeD;
import com.ellalin.ect.util.DateFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class Device extends BaseDevice {

    /**
     * setAsInstalled writes this status value.
     */
    public static final String STATUS_INSTALLED = "\u5df2\u6dfb\u52a0";

    @SerializedName("ID")
    private Integer id;
    @SerializedName("E_PRODUNUM")
    private String deviceId;
    @SerializedName("C_PRODUNUM")
    private String simCardNum;
    @SerializedName("E_SELFNUM")
    private String selfNum;
    @SerializedName("EMPLOYEENAME")
    private String employee_name;

    // 设备型号
    @SerializedName("E_PRODMODEL")
    private String model;
    @SerializedName("C_PRODMODEL")
    private String simCardModel;
    // 设备类型
    @SerializedName(alternate = "E_PRODTYPE", value = "PRODSPEC")
    private String type;
    @SerializedName("E_STATUS")
    private String status;
    // 是否续保
    @SerializedName("E_INSURANCEFLAG")
    private boolean insurance_flag;
    @SerializedName("E_NORMALFLAG")
    private boolean normal_flag;
    @SerializedName("C_ICCID")
    private String iccid;
    @SerializedName("C_UPDATEDATE")
    private Date c_update_date;
    // 设备更新日期
    @SerializedName("E_UPDATEDATE")
    private Date e_update_date;
    @SerializedName("SIMCARDID")
    private Integer sim_card_id; // SIM卡ID
    @SerializedName("EQUIPMENTID")
    private Integer equipment_id;// 设备ID
    /**
     * This field has no SerializedName, so Gson binds it under its own field name; getDevicePhotos
     * replaces a null list with an empty one.
     */
    private List<DevicePhoto> devicePhotos;
    /**
     * Gson reads it from either key; it stays 0 when neither key is present, because it is a
     * primitive int.
     */
    @SerializedName(value = "PRODUCTMODELID", alternate = "PRODMODELID")
    public int prod_model_id;
    /**
     * The field is boxed, so setChecked can store null and isChecked then returns null.
     */
    private Boolean checked = false;

    /**
     * 依次取 id、设备ID、SIM卡ID，都为空时返回 -1
     */
    @Override
    public int getRecordId() {
        if (id != null) return id;
        // Example: with id null, equipment_id 12 and sim_card_id 5, the result is 12.
        if (equipment_id != null) return equipment_id;
        if (sim_card_id != null) return sim_card_id;
        return -1;
    }


    /**
     * @return ProdModelID
     */
    @Override
    public int getProdModelId() {
        return prod_model_id;
    }

    /**
     * 获取证机/卡 的ID
     */
    public int getProductId() {
        // A card record answers its SIM id. Device and unit records answer the equipment id, which
        // is -1 when equipment_id is absent.
        return getProductType() == ProductTypeD.card ? getSimId() : getEquipmentId();
    }

    /**
     * 获取入库包分配的ID
     */
    public int getPackId() {
        return id != null ? id : -1;
    }


    /**
     * 获取证机/SIM卡
     */
    public int getEquipmentOrSimId() {
        // Unlike getRecordId, this skips id, so a record that has only id yields -1.
        Integer equipmentId = equipment_id;
        if (equipmentId == null) {
            equipmentId = sim_card_id;
        }
        return (equipmentId != null) ? equipmentId : -1;
    }


    /**
     * 获取 SIM卡ID
     */
    @Override
    public int getSimId() {
        return sim_card_id != null ? sim_card_id : -1;
    }

    /**
     * 获取设备ID
     */
    public int getEquipmentId() {
        return equipment_id != null ? equipment_id : -1;
    }


    /**
     * 获取设备最后活动时间
     */
    public String getUpdateDate() {
        // The inner null branch adds nothing, so the date is e_update_date, else c_update_date,
        // else null; null produces an empty string instead of a formatted date.
        Date date = e_update_date != null ? e_update_date : (c_update_date != null ? c_update_date : null);
        if (date != null) {
            return DateFormat.FORMAT_DATE_MINUS_yMd.format(date);
        } else {
            return "";
        }
    }

    /**
     * 获取设备状态
     */
    @Override
    public String getStatus() {
        return status;
    }


    /**
     * 是否展示日期
     */
    public boolean showDate() {
        // True exactly when getWatermark picks one of its two drawables.
        return getWatermark() != 0;
    }

    /**
     * 根据状态返回水印图片，无水印时为 0
     */
    public int getWatermark() {
        if (status == null) return 0;
        // 维修
        if (status.contains("\u4fee")) {
            return R.drawable.icon_stock_status_repair;
        } else if (status.contains("\u5931")) {
            return R.drawable.icon_stock_status_lost;
        }
        return 0;
    }

    /**
     * 是否续保
     */
    @Override
    public boolean isInsurance() {
        return insurance_flag;
    }

    @Override
    public boolean isNormal() {
        return normal_flag;
    }

    /**
     * 获取卡的编码
     */
    @Override
    public String getIccid() {
        return App.helper.emptyForNull(iccid);
    }

    /**
     * 获取证机的类型
     */
    @Override
    public ProductTypeD getProductType() {
        // Both numbers present means a device bound with a card (unit), and only a device number
        // means device. Anything else, including both numbers null, counts as card. Example:
        // deviceId "A1" with simCardNum null gives device.
        if (deviceId != null && simCardNum != null) {
            return ProductTypeD.unit;
        } else if (deviceId != null) {
            return ProductTypeD.device;
        }
        return ProductTypeD.card;
    }

    /**
     * 将状态设为已添加
     */
    @Deprecated
    public void setAsInstalled() {
        status = STATUS_INSTALLED;
    }

    /**
     * 是否可用？
     *
     * @return 只有不是在途 或 挂失的才可用
     */
    @Override
    public boolean isAvailable() {
        // Whole strings are compared against UNAVAILABLE; a null status is not in the list, so it
        // counts as available.
        return !UNAVAILABLE.contains(status);
    }

    /**
     * 不可用状态
     */
    private final static List<String> UNAVAILABLE = Arrays.asList("\u5728\u9014", "\u6302\u5931");

    @Override
    public Boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    /**
     * 是否是无线
     */
    @Override
    public boolean isWireless() {
        return "\u65e0\u7ebf".equals(type);
    }

    @Override
    public String getType() {
        // A null type reports the same fixed string that DeviceModel.Data uses to recognise SIM
        // card models.
        return type == null ? "\u5361" : type;
    }

    @Override
    public String getOwnerName() {
        return App.helper.emptyForNull(employee_name);
    }

    @Override
    public String getDeviceID() {
        return App.helper.emptyForNull(deviceId);
    }

    @Override
    public String getSelfNumber() {
        return App.helper.emptyForNull(selfNum);
    }

    @Override
    public String getModel() {
        // Returns null when both model fields are null, whereas getSimModel passes through
        // emptyForNull.
        return model == null ? simCardModel : model;
    }

    @Override
    public String getSimModel() {
        return App.helper.emptyForNull(simCardModel);
    }

    @Override
    public String getSimNumber() {
        return App.helper.emptyForNull(simCardNum);
    }

    @Override
    public List<DevicePhoto> getDevicePhotos() {
        if (devicePhotos == null) {
            devicePhotos = new ArrayList<>();
        }
        return devicePhotos;
    }

    @Override
    public int hashCode() {
        // Records with no ids all hash to -1, so equals treats them as equal to each other.
        return getRecordId();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Device) {
            // Only the resolved record ids are compared; no other field takes part.
            return o.hashCode() == this.hashCode();
        }
        return false;
    }

    @Override
    public boolean isNewDevice() {
        // Every instance of this class reports itself as new.
        return true;
    }
}
