/*
 * Lists items by their text and narrows them with a case-sensitive substring search on that text.
 */
package com.ellalin.ect.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import com.garrolia.xintent.adapter.IBaseAdapter
import com.ellalin.ect.data.ItemText

class SearchAdapter<ITEM : ItemText>(context: Context, list: List<ITEM>) : IBaseAdapter<ITEM>(context, list, android.R.layout.simple_list_item_1), Filterable {
    override fun updateItemView(i: ITEM, p: Int, v: View?, g: ViewGroup) {
        if (v is TextView) v.text = i.itemText
    }

    /**
     * Matching always starts from the list given at construction, so clearing the query restores
     * every item even after earlier searches replaced the shown data.
     */
    private val simpleFiler = object : SimpleFiler<ITEM>(list, { p, i -> i.itemText.contains(p) }) {
        override fun publishResults(results: List<ITEM>) {
            this@SearchAdapter.setDatas(results)
            this@SearchAdapter.notifyDataSetInvalidated()
        }
    }

    override fun getFilter(): Filter {
        return simpleFiler
    }
}
