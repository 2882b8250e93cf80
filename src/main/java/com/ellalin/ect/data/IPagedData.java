/*
 * A list that also reports paging position, sizes and totals.
 */
package com.ellalin.ect.data;

public interface IPagedData<ITEM> extends IListData<ITEM> {
    boolean hasMoreData();

    int getTotalPages();

    int getPageSize();

    int getCurrentPage();

    int getTotalRecords();
}
