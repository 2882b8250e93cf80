/*
 * Request body for a removal order. It copies the order's id and task id, then collects one entry
 * per removed item, pairing a detail id with a pack id, serialized under busiImpdetails.
 */
package com.ellalin.ect.data.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommitRemoveOrderRequest implements Serializable {
    private int id;
    private int taskid;
    @SerializedName("impremark")
    public String remark;
    private final List<BusiImpdetailsBean> busiImpdetails = new ArrayList<>();

    public CommitRemoveOrderRequest(Order order) {
        id = order.id;
        taskid = order.task_id;
    }

    /**
     * Each call appends a new entry, so calling twice with the same ids gives two entries.
     */
    public void addRemoved(int detailId, int packId){
        BusiImpdetailsBean bean=new BusiImpdetailsBean();
        bean.id=detailId;
        bean.packid=packId;
        busiImpdetails.add(bean);
    }

    private static class BusiImpdetailsBean implements Serializable {
        public int id;
        int packid;
    }
}
