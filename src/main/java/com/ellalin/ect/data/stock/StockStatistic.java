/*
 * Holds one row of a stock statistics table parsed from JSON, with a model name, spec, storage id
 * and count. The category name, which is kept private, drives the two checks that say whether a
 * row is a device and whether it has a detail view. Response wraps the table together with summary
 * totals.
 */
package com.ellalin.ect.data.stock;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StockStatistic implements Serializable
{
    @SerializedName(value = "modelcategoryname")
    private String model_category_name;

    @SerializedName(value = "modelname")
    public String name;

    @SerializedName(value = "storageid")
    public int storage_id;

    @SerializedName(value = "modelspec")
    public String type;
    public Integer count;

    /**
     * Only the exact SIM-card and device category names give true. Any other category, or null,
     * gives false.
     */
    public boolean hadDetail()
    {
        return "SIM卡".equals(model_category_name) || "设备".equals(model_category_name);
    }

    public boolean isDevice()
    {
        // A null category counts as a device. Any category name containing the character 卡 does
        // not.
        return model_category_name == null || !model_category_name.contains("卡");
    }

    public static class Response implements Serializable
    {
        public int cardNum;
        public int partsNum;
        public List<StockStatistic> tableList;
        public int wifiProductNum;
        public int wiredProdcutNum;
    }
}
