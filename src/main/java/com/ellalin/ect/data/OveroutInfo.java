/*
 * One overout record. The paging list tells items apart by id, and toStockStatistic turns the
 * record into a stock statistic.
 */
package com.ellalin.ect.data;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.adapter.paging.IDiff;
import com.ellalin.ect.data.stock.StockStatistic;

import java.io.Serializable;

public class OveroutInfo implements Serializable, IDiff<OveroutInfo> {

    private int id;
    public String pmodelname;
    public String smodelname;
    @SerializedName("pmodelspec")
    public String modelspec;
    public String prodnum;
    public int storageid;
    public int overoutdate;

    @Override
    public boolean isDiff(OveroutInfo overoutInfo) {
        // Two records differ only when their ids differ.
        return overoutInfo.id != this.id;
    }


    /**
     * Only the storage id, the spec type and pmodelname are copied; smodelname and prodnum are
     * dropped.
     */
    public StockStatistic toStockStatistic() {
        StockStatistic stockStatistic = new StockStatistic();
        stockStatistic.storage_id = storageid;
        stockStatistic.type = modelspec;
        stockStatistic.name = pmodelname;
        return stockStatistic;
    }
}
