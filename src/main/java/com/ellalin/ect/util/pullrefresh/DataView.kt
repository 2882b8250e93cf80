/*
 * Contract for a list view that takes first-page results, appended next-page results, and reports
 * its row count.
 */
package com.ellalin.ect.util.pullrefresh

import com.ellalin.ect.data.IListData

interface DataView<ITEM> {
	/**
	 * 设置开头加载的结果
	 */
	fun setRefreshDatas(data: IListData<ITEM>)

	/**
	 * 设置加载更多的结果
	 */
	fun setLoadMoreDatas(data: IListData<ITEM>)

	/**
	 * 显示数据条数
	 */
	fun dataCount(): Int
}
