/*
 * Request body for storing one individually numbered device or card, built from a StockProd.
 */
package com.ellalin.ect.data.stock;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProdStoreRequest implements Serializable {

    private String batchno;
    @SerializedName("modelcategory") private String model_category;
    @SerializedName("prodnum") private String prod_num;
    private String simnum;
    @SerializedName("storageid") public int  storage_id;
    @SerializedName("prodid") private Integer id;

    public ProdStoreRequest(String batchno, int storage_id, StockProd prod) {
        this.batchno = batchno;
        this.id = prod.id;
        ModelCategory mc = prod.getModelCategory();
        // An assembled unit is sent as a device without card, so the unit category is never sent.
        // The SIM number still goes along in simnum.
        if(mc == ModelCategory.unit) mc = ModelCategory.deviceWithoutCard;
        this.model_category = mc.code;
        this.prod_num = prod.prodNum;
        this.simnum = prod.simNum;
        this.storage_id = storage_id;
    }


}
