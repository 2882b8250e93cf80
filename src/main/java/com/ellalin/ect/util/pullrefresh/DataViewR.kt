/*
 * Shows paged results in a RecyclerView with a vertical linear layout set at construction. Each
 * refresh swaps in a new subclass-made AdapterX, and load-more appends to its datas and redraws
 * the whole list.
 */
package com.ellalin.ect.util.pullrefresh

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrolia.adapterx.AdapterX
import com.garrolia.adapterx.IViewHolder
import com.ellalin.ect.data.IListData
import kotlin.reflect.KClass

abstract class DataViewR<HOLDER : IViewHolder<DATA>, DATA>(private val recyclerView: RecyclerView) : DataView<DATA> {

	var adapter: AdapterX<HOLDER, DATA>? = null

	init {
		recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
	}

	override fun setRefreshDatas(data: IListData<DATA>) {
		val datas = data.datas
		adapter = createAdapter(datas)
		recyclerView.adapter = adapter
	}

	override fun setLoadMoreDatas(data: IListData<DATA>) {
		// Requires an earlier setRefreshDatas, since adapter stays null until then.
		adapter!!.datas.addAll(data.datas)
		adapter!!.notifyDataSetChanged()
	}

	override fun dataCount(): Int {
		return adapter?.itemCount ?: 0
	}

	abstract fun createAdapter(datas: List<DATA>): AdapterX<HOLDER, DATA>

	/**
	 * Reified, so the caller's type argument survives to run time and comes back as its KClass.
	 */
	inline fun <reified HOLDER : Any> getHolderClass(): KClass<HOLDER> {
		return HOLDER::class
	}
}
