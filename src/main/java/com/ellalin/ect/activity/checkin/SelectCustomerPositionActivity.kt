/*
 * Shows a searchable list of DictionaryData entries for the user to pick from. The shared list and
 * selection logic comes from BaseSelectListItemActivity, and this class adds the filter, row
 * layout and row text. Other screens open it through the companion start.
 */
package com.ellalin.ect.activity.checkin

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ellalin.ect.R
import com.ellalin.ect.data.base.DictionaryData
import android.content.Context

class SelectCustomerPositionActivity : BaseSelectListItemActivity<DictionaryData>() {

	/**
	 * Keeps entries whose value contains the key as a case-sensitive substring.
	 */
	override fun onSearch(datas: List<DictionaryData>, key: String): List<DictionaryData> =
		datas.filter { it.value.contains(key) }

	override fun getListItemLayoutId(): Int = R.layout.select_list_item

	override fun updateItemView(i: DictionaryData, convertView: View) {
		(convertView as TextView).text = i.value
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_select_customer_position)
	}

	companion object {

		fun start(context: Context, datas: List<DictionaryData>, selectedItem: DictionaryData?) {
			BaseSelectListItemActivity.start(context, SelectCustomerPositionActivity::class, datas, selectedItem)
		}
	}
}
