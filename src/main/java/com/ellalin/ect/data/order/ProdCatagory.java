/*
 * Product entry with a quantity, usable as a selectable IFromDevice. Its power type comes from the
 * product category code, with wired products split into DVR or wired by the description; isWired,
 * isPart and getModelSpec all derive from that type.
 */
package com.ellalin.ect.data.order;

import com.garrolia.xintent.interfaces.Selectable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProdCatagory implements Serializable, Selectable, IFromDevice {

    @SerializedName(value = "prodqty")
    public int count;

    public CmsProductBean cmsProduct;

    public static class CmsProductBean implements Serializable {

        @SerializedName(value = "prodcategory")
        String prod_category;//产品类别;P_WIRE  有线0 P_WIRELESS  无线 1 P_OTH0 元线 2 P_ACCESSORY  辅材 3 没有 其他
        @SerializedName(value = "proddesc")
        public String prod_desc;// 描述
        @SerializedName(value = "prodmodelscope")
        public Integer prod_model_scope;

        public boolean isDvr() {
            return Companion.isDvr(prod_desc);
        }

    }

    private boolean checked;//选中状态
    private SelectDeviceBuffer buffer;

    public String getModelSpec() {
        return getPowerType().getCode();
    }

    @Override
    public boolean isWired() {//有线设备
        return getPowerType().isWired();
    }

    @Override
    public ProdPowerType getPowerType() {
        // Needs cmsProduct and its category to be non-null, since switching on a null string
        // throws. P_WIRE with a DVR description gives DVR; P_ACCESSORY and any unlisted code fall
        // through to PART.
        switch (cmsProduct.prod_category) {
            case "P_WIRE":
                if (cmsProduct.isDvr()) return ProdPowerType.DVR;
                return ProdPowerType.WIRED;
            case "P_WIRELESS":
                return ProdPowerType.WIRELESS;
            case "P_OTH":
                return ProdPowerType.OTHER;
            case "P_ACCESSORY":
            default:
                return ProdPowerType.PART;
        }
    }

    public boolean isPart() {
        return getPowerType().isPart();
    }

    @Override
    public Boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(Boolean state) {
        checked = state;
    }

    /**
     * Checks the description only, so it can be true for a non-wired category whose power type is
     * not DVR, and is false when cmsProduct is absent.
     */
    @Override
    public boolean isDVR() {
        return cmsProduct != null && cmsProduct.isDvr();
    }

    /**
     * Maps a wired flag to P1 and anything else to P2, the same codes StoPackInfo reads as wired
     * and wireless.
     */
    @Deprecated
    public static String getModelSpec(boolean isWire) {
        return isWire ? "P1" : "P2";
    }

    @Override
    public SelectDeviceBuffer getBuffer() {
        if (buffer == null) {
            buffer = new SelectDeviceBuffer();
        }
        return buffer;
    }

    @Override
    public void setKidFromDevice(IFromDevice parent) {
        // 无

    }
}
