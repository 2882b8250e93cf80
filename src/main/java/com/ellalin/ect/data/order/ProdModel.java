/*
 * Product model with name, spec, id and a Y/N insurance flag; only "Y" counts as insured, and DVR
 * is judged from the model name by the shared IFromDevice check.
 */
package com.ellalin.ect.data.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProdModel implements Serializable {

    @SerializedName(value = "modelname")
    public String model_name;
    @SerializedName(value = "modelspec")
    public String model_spec;
    public int id;
    private String insuranceflag;//是否保险 Y/N

    public boolean isInsurance(){
        return "Y".equals(insuranceflag);
    }

    public boolean isDVR() {
        return IFromDevice.Companion.isDvr(model_name);
    }
}
