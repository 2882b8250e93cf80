/*
 * Preset device entry offered for adding. A non-null model id without the 设备 marker text makes it
 * a new order, whose id getProdModelId parses as an integer and whose model name getShowText
 * appends in brackets.
 */
package com.ellalin.ect.data.order;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.App;

import java.io.Serializable;

public class PreDevice implements Serializable {

    @SerializedName(value = "installtype")
    public String modelType;
    @SerializedName(value = "installModel")
    private String modelId;
    @SerializedName(value = "installremark")
    public String modelName;

    public boolean byInsuranceType;

    public Integer getProdModelId() {
        if (isNewOrder()) {
            return Integer.parseInt(modelId);
        }
        return null;
    }

    /**
     * Returns true or null, never false: true only when byInsuranceType is set and modelType
     * contains the insurance text.
     */
    public Boolean isInsurance(){
        if(byInsuranceType){
            if(modelType != null && modelType.contains("保险")){
                return true;
            }
        }
        return null;
    }

    public boolean isNewOrder() {
        return modelId != null && !modelId.contains("设备");
    }

    public String getShowText() {
        if (isNewOrder()) {
            return String.format("+ 添加%s【%s】", modelType, modelName);
        } else {
            return String.format("+ 添加%s", modelType);
        }

    }

    /**
     * Equality compares hashes of the three text fields joined, so modelType "ab" with modelId "c"
     * equals "a" with "bc"; byInsuranceType is ignored.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof PreDevice && obj.hashCode() == hashCode();
    }

    @Override
    public int hashCode() {
        return (modelType + modelId + modelName).hashCode();
    }

    @Override
    public String toString() {
        return App.helper.objectToJson(this);
    }
}
