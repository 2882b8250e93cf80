/*
 * Gson model of one product model line inside a shipment, read from either upper-case or
 * lower-case JSON keys. It also serves as an expandable list group whose children are the
 * individual devices attached later through setChildren.
 */
package com.ellalin.ect.data.stock;

import com.garrolia.xintent.interfaces.Expandable;
import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.data.device.SimpleDevice;

import java.io.Serializable;
import java.util.List;

public class  Product implements Serializable, IProduct, Expandable<SimpleDevice> {
    /**
     * Gson writes "ID" and, when reading, also accepts "prodmodelid". The same value-and-alternate
     * pair applies to each annotated field below.
     */
    @SerializedName(alternate = "prodmodelid", value = "ID") public int prod_model_id;
    @SerializedName(alternate = "prodcategory", value = "PRODCATEGORY") private ProductTypeD prod_category;

    @SerializedName(alternate = "prodmodel", value = "PRODMODEL") public String prod_model;
    @SerializedName(alternate = "counts", value = "SUM") public int counts;
    @SerializedName(alternate = "insuranceflag", value = "INSURANCEFLAG") public boolean insurance_flag;
    @SerializedName(alternate = "ispack", value = "ISPACK") public boolean is_pack;


    @Override
    public ProductTypeD getProductType() {
        // A packed device is reported as an assembled unit; every other combination returns the
        // raw category, which may be null.
        if(is_pack && prod_category == ProductTypeD.device) return ProductTypeD.unit;
        return prod_category;
    }

    @Override
    public String getModel() {
        return prod_model;
    }

    @Override
    public boolean isInsurance() {
        return insurance_flag;
    }

    @Override
    public int getCount() {
        return counts;
    }

    @Override
    public int getChildCount() {
        return getChildren()!=null ? getChildren().size() : 0;
    }

    //<editor-fold desc="Expandable">
    private List<SimpleDevice> devices;

    @Override
    public List<SimpleDevice> getChildren() {
        return devices;
    }

    @Override
    public void setChildren(List<SimpleDevice> children) {
        devices = children;
    }
    //</editor-fold>
}
