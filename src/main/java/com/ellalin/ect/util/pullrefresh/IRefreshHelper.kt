/*
 * Drives paged loading for a screen whose layout has smartRefreshLayout and noResults views.
 * Pulling down asks the subclass's sendRequest for startPage. Pulling up asks for the next page
 * only while the last response suggests more exist. The subclass must pass each result to
 * onGetResponse with the page it requested. That call replaces or appends rows on the DataView,
 * ends the matching spinner, and updates load-more and the empty tip.
 */
package com.ellalin.ect.util.pullrefresh

import android.app.Activity
import android.view.View
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.ellalin.ect.R
import com.ellalin.ect.data.IListData
import com.ellalin.ect.data.IPagedData
import com.ellalin.ect.net.SwipeRefreshLayoutProgressStyle

/**
 * 下拉刷新上拉加载帮助类
 */
abstract class IRefreshHelper<ITEM, DV : DataView<ITEM>>
constructor(val activity: Activity, val dataView: DV, private val pageSize: Int, private val startPage: Int = 1, autoRefresh: Boolean = true) {
	private var data: IListData<ITEM>? = null
	private val smartRefreshLayout: SmartRefreshLayout = activity.findViewById(R.id.smartRefreshLayout)
	private val noResults: View = activity.findViewById(R.id.noResults)
	private var currentPage = 1
	val progress: SwipeRefreshLayoutProgressStyle

	init {
		currentPage = startPage
		progress = SwipeRefreshLayoutProgressStyle(smartRefreshLayout)
		noResults.visibility = View.GONE
		smartRefreshLayout.visibility = View.VISIBLE
		smartRefreshLayout.setOnRefreshListener { sendRefreshRequest() }
		smartRefreshLayout.setOnLoadMoreListener { sendLoadMoreRequest() }
		if (autoRefresh) sendRefreshRequest()
	}

	protected abstract fun sendRequest(pageSize: Int, page: Int)

	/**
	 * Before any response arrives, load-more falls back to startPage.
	 */
	private val nextPage: Int
		get() = if (data == null) startPage else currentPage + 1

	/**
	 * An IPagedData answers for itself. Otherwise a full page, for example 20 items with pageSize
	 * 20, means more may follow, and a short page or null means none.
	 */
	private fun hasMoreData(d: IListData<*>?): Boolean = if (d is IPagedData<*>) d.hasMoreData() else d != null && d.datas.size >= pageSize

	fun sendRefreshRequest() {
		sendRequest(pageSize, startPage)
	}

	private fun sendLoadMoreRequest() {
		val hasMoreData = hasMoreData(data)
		if (hasMoreData) {
			sendRequest(pageSize, nextPage)
		} else {
			smartRefreshLayout.finishLoadMore()
			smartRefreshLayout.setEnableLoadMore(false)
		}
	}

	private fun setCurrentPage(page: Int) {
		currentPage = page
	}

	private val isStartPage get() = currentPage <= startPage

	fun onGetResponse(page: Int, data: IListData<ITEM>) {
		this.data = data
		setCurrentPage(page)
		// With startPage 1, page 1 replaces the rows and page 2 appends to them.
		if (isStartPage) {
			dataView.setRefreshDatas(data)
			smartRefreshLayout.finishRefresh()
		} else {
			dataView.setLoadMoreDatas(data)
			smartRefreshLayout.finishLoadMore()
		}

		smartRefreshLayout.setEnableLoadMore(hasMoreData(data))
		updateNoResultsTip(dataView)
	}

	private fun updateNoResultsTip(dataView: DataView<*>) {
		noResults.visibility = if (dataView.dataCount() == 0) View.VISIBLE else View.GONE
	}
}
