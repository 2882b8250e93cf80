/*
 * A page of records bound from the server, together with paging counters. getDatas never returns
 * null because it creates the list when needed, while hasData checks without creating anything.
 */
package com.ellalin.ect.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PagedData<ITEM> implements Serializable, IPagedData<ITEM> {

    public int currentPage;
    public int showCount;
    public int totalPage;
    public Map<String, String> queryMap;
    @SerializedName("totalResult")
    private int totalCount;
    private List<ITEM> records;


    @Override
    public boolean hasMoreData() {
        // Example: with totalPage 3, currentPage 2 gives true and currentPage 3 gives false;
        // totalPage 0 always gives false.
        return !(totalPage == 0 || currentPage >= totalPage);
    }

    public boolean isStartPage() {
        // Both 0 and 1 count as the start page.
        return currentPage <= 1;
    }

    public void setDatas(List<ITEM> datas) {
        this.records = datas;
    }

    @Override
    public List<ITEM> getDatas() {
        // The created list is stored, so later calls and setDatas-free readers share the same
        // instance.
        if (records == null) records = new ArrayList<>();
        return records;
    }

    @Override
    public boolean isEmpty() {
        return getDatas().isEmpty();
    }

    public boolean hasData() {
        // Unlike isEmpty, this check leaves records null when it is null.
        return records != null && !records.isEmpty();
    }


    @Override
    public int getTotalRecords() {
        return totalCount;
    }

    @Override
    public int getPageSize() {
        return showCount;
    }

    @Override
    public int getTotalPages() {
        return totalPage;
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }
}
