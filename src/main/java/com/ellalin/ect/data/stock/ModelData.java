/*
 * A selectable product model that records how many units the user picked and converts to and from
 * stock items. The StockProd constructor stores part names with a "配件-" prefix, and toStockProd
 * splits that prefix off again to build a parts-category StockProd whose quantity is
 * selectedCount.
 */
package com.ellalin.ect.data.stock;

import com.garrolia.xintent.interfaces.Selectable;
import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.data.order.ProdModel;

import java.io.Serializable;
import java.util.List;

public class ModelData implements Serializable, Selectable {

    @SerializedName("modelid") public int id;

    @SerializedName("modelname") public String name;

    @SerializedName("pros") public List<StockProd> devices;

    public int selectedCount;

    public boolean isInsurance;

    public boolean isconsume;

    /**
     * True when the name contains "配件" anywhere, which includes every name built by the StockProd
     * constructor; false for a null name.
     */
    public boolean isPart() {
        return name!=null && name.contains("配件");
    }

    @Override
    public Boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    private boolean checked;

    public ModelData() {
    }


    public ModelData(ProdModel model) {
        name = model.model_name;
        id = model.id;
        isInsurance = model.isInsurance();
    }

    public ModelData(StockProd prod) {
        name = prod.modelName;
        // The prefix is added only once, so a name already starting with "配件-" stays as it is.
        if (!name.startsWith("配件-")) name = "配件-" + name;
        id = prod.modelId;
        isconsume = prod.isconsume;
    }

    public StockProd toStockProd() {
        StockProd prod = new StockProd();
        // Splits at the first hyphen only: "配件-A-B" gives spec "配件" and name "A-B".
        String[] ns = name.split("-", 2);

        prod.modelId = id;
        prod.modelSpec = ns[0];
        prod.modelName = ns[1];
        prod.isconsume = isconsume;
        prod.count = selectedCount;
        prod.asParts();
        return prod;
    }

}
