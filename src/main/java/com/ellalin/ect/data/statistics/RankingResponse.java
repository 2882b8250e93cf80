/*
 * Ranking reply that combines the status fields with a paged list and a "queryMap" object that
 * holds the caller's own row.
 */
package com.ellalin.ect.data.statistics;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.activity.order.IRankingData;
import com.ellalin.ect.net.data.PagedData3;
import com.ellalin.ect.net.data.StatusResponse3;

import java.util.List;

public class RankingResponse<ITEM extends IRankingData> extends StatusResponse3 implements IRankingResponse<ITEM>{
    public PagedData<ITEM> data;

    /**
     * Returns null when data is absent or its list is empty; otherwise it returns the top-ranked
     * item.
     */
    public ITEM firstOrNull(){
        if(data != null) {
            List<ITEM> datas = data.getDatas();
            if (!datas.isEmpty()) {
                return datas.get(0);
            }
        }
        return null;
    }

    /**
     * Has no null check, so a reply without data throws NullPointerException here and in getMine.
     */
    @Override
    public List<ITEM> getDatas() {
        return data.getDatas();
    }

    @Override
    public ITEM getMine() {
        return data.mine;
    }

    public static class PagedData<ITEM> extends PagedData3 <ITEM> {
        @SerializedName("queryMap")
        public ITEM mine;
    }
}
