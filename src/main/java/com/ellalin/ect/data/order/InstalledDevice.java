/*
 * Represents a device already installed on an order, as parsed from JSON. The record's own fields
 * hold its id, install position, pictures, fault remark and pack id, while nearly every device
 * property is delegated to the nested pack info object d. Install address and address code prefer
 * a value held by the base class and otherwise fall back to the position name and code from JSON.
 * Identity is the pack id, so two records with the same pack id are equal.
 */
package com.ellalin.ect.data.order;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.data.Device;
import com.ellalin.ect.data.device.BaseDevice;
import com.ellalin.ect.data.device.DevicePhoto;
import com.ellalin.ect.data.stock.ProductTypeD;

import java.util.List;

public class InstalledDevice extends BaseDevice {
    public String id;
    @Nullable
    @SerializedName("packInfo")
    public Device d;
    @SerializedName("installpositioncode")
    public String installAddressId;
    @Nullable
    @SerializedName("installpic1")
    public String picRoot;
    @Nullable
    @SerializedName("installpic2")
    public String picAddress;
    @Nullable
    @SerializedName("installpic3")
    public String picCode;
    public String installpic4;
    public String installpic5;

    public List<Picture> pictures;
    public int declarationid;
    public int packid;

    @Override
    public boolean isAvailable() {
        // Availability and checked state come from d, so checking this record changes d's flag.
        return d.isAvailable();
    }

    @Override
    public Boolean isChecked() {
        return d.isChecked();
    }

    @Override
    public void setChecked(Boolean checked) {
        d.setChecked(checked);
    }

    @Override
    public boolean isNewDevice() {
        // Returns false whatever d holds.
        return false;
    }

    @Override
    public boolean isWireless() {
        return d.isWireless();
    }

    @Override
    public int getRecordId() {
        // The record id is taken from d, not from this record's id or packid.
        return d.getRecordId();
    }

    @Override
    public int getProdModelId() {
        return d.getProdModelId();
    }

    @Override
    public int getSimId() {
        return d.getSimId();
    }

    @Override
    public String getType() {
        return d.getType();
    }

    @Override
    public ProductTypeD getProductType() {
        return d.getProductType();
    }

    @Override
    public String getModel() {
        return d.getModel();
    }

    @Override
    public String getStatus() {
        return d.getStatus();
    }

    @Override
    public boolean isInsurance() {
        return d.isInsurance();
    }

    @Override
    public boolean isNormal() {
        return d.isNormal();
    }


    @Override
    public String getSimModel() {
        return d.getSimModel();
    }

    @Override
    public String getSimNumber() {
        return d.getSimNumber();
    }

    @Override
    public String getIccid() {
        return d.getIccid();
    }

    @NonNull
    public String getFaultRemark() {
        // Reads this record's own fault remark from JSON, not a value from d.
        return faultRemark;
    }

    @Override
    public String getOwnerName() {
        return d.getOwnerName();
    }

    @Override
    public String getDeviceID() {
        return d.getDeviceID();
    }

    @Override
    public String getSelfNumber() {
        return d.getSelfNumber();
    }

    @Override
    public List<DevicePhoto> getDevicePhotos() {
        return d.getDevicePhotos();
    }

    @Override
    public String getInstallAddress() {
        // If the base class holds an address (_installAddress is set), its name is used. Otherwise
        // the JSON position name is used, or an empty string when that is null.
        return _installAddress != null ? super.getInstallAddress() : installAddressName == null ? "" : installAddressName;
    }

    @SerializedName("installpositionname")
    public String installAddressName;

    @Override
    public String getInstallAddressCode() {
        // Uses the same precedence as getInstallAddress, falling back to the JSON position code or
        // an empty string.
        return _installAddress != null ? super.getInstallAddressCode() : installAddressId == null ? "" : installAddressId;
    }

    @SerializedName("faultremark")
    @NonNull
    String faultRemark;

    @Override
    public int hashCode() {
        // The hash is just the pack id, so two records with pack id 7 hash alike whatever their
        // other fields hold.
        return packid;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof InstalledDevice)) return false;
        // Since the hash is the pack id itself, this compares pack ids.
        return obj.hashCode() == hashCode();
    }
}
