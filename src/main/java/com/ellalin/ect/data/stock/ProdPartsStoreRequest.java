/*
 * Request body for storing a quantity of a parts model into a storage within a batch.
 */
package com.ellalin.ect.data.stock;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProdPartsStoreRequest implements Serializable {

    @SerializedName("batchno") public String  batch_no;
    @SerializedName("storageid") public int  storage_id;
    @SerializedName("modelcategory") public ModelCategory  model_category;
    @SerializedName("modelcategoryname") public String model_category_name;
    @SerializedName("modelname") public String  model_name;
    @SerializedName("modelnameSpan") public String  model_name_Span;
    @SerializedName("storagename") public String  storage_name;
    @SerializedName("qty") public int  count;
    @SerializedName("prodid") public int  prod_id;
    @SerializedName("modelnameArr") public List<String> model_nameArr;
    /**
     * Fills only the batch, storage, quantity and product id, always with the parts category; the
     * name, storage name and category name fields stay null. prod_id takes the model id, not the
     * item's own id.
     */
    public ProdPartsStoreRequest(String batch_no, int storage_id, StockProd prod) {
        this.batch_no = batch_no;
        this.model_category = ModelCategory.parts;
        this.storage_id = storage_id;
        this.count = prod.count;
        this.prod_id = prod.modelId;
    }
}
