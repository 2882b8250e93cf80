/*
 * A plain device record read from JSON that maps the stock fields for the equipment and its SIM
 * card onto the ISimpleDevice getters. Each field accepts either its lowercase or its uppercase
 * JSON key. Owner, status, insurance and normal flags are not carried here, so those getters
 * return fixed null or false values.
 */
package com.ellalin.ect.data.device;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.App;

import java.io.Serializable;

/**
 * 设备
 */
public class SimpleDevice implements Serializable, ISimpleDevice {
    /**
     * id
     */
    @SerializedName(alternate = "ID", value = "id")
    public int id;

    //eprodnum,物资（设备编码）
    @SerializedName(alternate = "EPRODNUM", value = "eprodnum")
    public String eprodnum;
    //eprodsnnum,物资（自编号）
    @SerializedName(alternate = "EPRODSNNUM", value = "eprodsnnum")
    public String eprodsnnum;
    //prodspec，物资（设备类型）
    @SerializedName(alternate = "PRODSPEC", value = "prodspec")
    public String prodspec;
    //prodmodel，物资（设备型号）
    @SerializedName(alternate = "PRODMODEL", value = "prodmodel")
    public String prodmodel;
    //cprodmodel，sim卡（卡型号）
    @SerializedName(alternate = "CPRODMODEL", value = "cprodmodel")
    public String cprodmodel;
    //cprodnum，sim卡（手机号）
    @SerializedName(alternate = "CPRODNUM", value = "cprodnum")
    public String cprodnum;
    //sim卡（ICCID号）
    @SerializedName(alternate = "CPRODSNNUM", value = "cprodsnnum")
    public String iccid;
    //设备状态
    @SerializedName(alternate = "STATUS", value = "status")
    public String status;

    @Override
    public String getDeviceID() {
        // The equipment and SIM text fields pass through App.helper.emptyForNull, while getIccid
        // does its own null-to-empty check.
        return App.helper.emptyForNull(eprodnum);
    }

    @Override
    public String getSelfNumber() {
        return App.helper.emptyForNull(eprodsnnum);
    }

    @Override
    public String getType() {
        return App.helper.emptyForNull(prodspec);
    }

    @Override
    public String getModel() {
        return App.helper.emptyForNull(prodmodel);
    }

    @Override
    public String getSimModel() {
        return App.helper.emptyForNull(cprodmodel);
    }

    @Override
    public String getSimNumber() {
        return App.helper.emptyForNull(cprodnum);
    }

    @Override
    public String getIccid() {
        // The ICCID comes from the cprodsnnum key, not from a key named iccid.
        return iccid == null ? "" : iccid;
    }

    @Override
    public String getOwnerName() {
        return null;
    }

    @Override
    public String getStatus() {
        return null;
    }

    /**
     * Always false here, so every SimpleDevice counts as non-insured and, through isNormal, as not
     * normal.
     */
    @Override
    public boolean isInsurance() {
        return false;
    }

    @Override
    public boolean isNormal() {
        return false;
    }
}
