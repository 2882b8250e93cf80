/*
 * Maps one device-type row from JSON keys such as productmodelid, prodspec, prodmodel and
 * balanceqty. Through ITypeDevice it exposes the type, the model name and the count.
 */
package com.ellalin.ect.data;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.data.stock.ITypeDevice;

import java.io.Serializable;

/**
 * 二级账户输入起运备货信息 设备类型
 */
public class TypeDevice implements Serializable, ITypeDevice {

    @SerializedName("productmodelid")
    public int product_model_id;

    /**
     * 设备类型名称
     */
    @SerializedName("prodspec")
    private String type;

    /**
     * 设备型号名称
     */
    @SerializedName("prodmodel")
    private String prod_model;

    /**
     * 设备数量
     */
    @SerializedName("balanceqty")
    public int count;

    /**
     * 配送员姓名
     */
    @SerializedName("employeename")
    public String employee_name;

    /**
     * 经销商/销售商
     */
    @SerializedName("groupname")
    public String group_name;

    /**
     * 类型名称
     */
    @Override
    public String getType() {
        return type;
    }

    /**
     * 设备名称，型号名称
     */
    @Override
    public String getName() {
        // Returns the prodmodel value; there is no separate name field.
        return prod_model;
    }

    @Override
    public int getCount() {
        // The count holds the balanceqty value from the JSON.
        return count;
    }


}
