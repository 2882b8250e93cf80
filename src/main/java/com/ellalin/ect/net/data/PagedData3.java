/*
 * Gson-mapped page of records whose JSON keys total, size, pages and current feed the IPagedData
 * getters.
 */
package com.ellalin.ect.net.data;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.data.IPagedData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PagedData3<ITEM> implements IPagedData<ITEM>, Serializable {

    private List<ITEM> records;
    @SerializedName("total")
    private int totalRecords;
    @SerializedName("size")
    private int pageSize;
    @SerializedName("pages")
    private int totalPages;
    @SerializedName("current")
    private int currentPage;//当前页

    @Override
    public List<ITEM> getDatas() {
        // Lazily replaces a null list so callers can iterate without null checks; isEmpty reads
        // the field without creating it.
        if (records == null) {
            records = new ArrayList<>();
        }
        return records;
    }

    @Override
    public boolean isEmpty() {
        return records == null || records.isEmpty();
    }

    @Override
    public int getTotalRecords() {
        return totalRecords;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public int getTotalPages() {
        return totalPages;
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public boolean hasMoreData() {
        // With current 2 and pages 3 this gives true; current 3 of 3 gives false, and zero pages
        // always gives false.
        return currentPage < totalPages;
    }
}
