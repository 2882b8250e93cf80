/*
 * Shows paged results in a ListView: each refresh builds a fresh adapter through the subclass, and
 * load-more appends to that adapter's list in place.
 */
package com.ellalin.ect.util.pullrefresh

import android.widget.ListView
import com.garrolia.xintent.adapter.IBaseAdapter
import com.ellalin.ect.data.IListData

abstract class DataViewL<DATA>(private val listView: ListView) : DataView<DATA> {

	private var adapter: IBaseAdapter<DATA>? = null

	override fun setRefreshDatas(data: IListData<DATA>) {
		val datas = data.datas
		adapter = createAdapter(datas)
		listView.adapter = adapter
	}

	abstract fun createAdapter(datas: List<DATA>): IBaseAdapter<DATA>

	override fun setLoadMoreDatas(data: IListData<DATA>) {
		// Requires an earlier setRefreshDatas, since adapter stays null until then.
		adapter!!.datas.addAll(data.datas)
		adapter!!.notifyDataSetChanged()
	}

	override fun dataCount(): Int {
		// Zero before the first refresh.
		return adapter?.count ?: 0
	}
}
