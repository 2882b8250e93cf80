/*
 * Fills one list row from a DeviceApply record, writing its type, both counts, date and remark
 * into the row's text views each time update is called.
 */
package com.ellalin.ect.activity.stock

import android.view.View
import android.widget.TextView
import com.garrolia.adapterx.LayoutId
import com.ellalin.ect.R
import com.ellalin.ect.adapter.IHolder
import com.ellalin.ect.data.stock.DeviceApply
import kotlinx.android.synthetic.main.apply_device_history_kid_item.view.*
import java.text.SimpleDateFormat

@LayoutId(R.layout.apply_device_history_kid_item)
class ApplyDeviceHistoryKidHolder(v: View) : IHolder<DeviceApply>(v) {
    /**
     * Reused across every update of this holder; prints year/month/day with slashes.
     */
    private val format = SimpleDateFormat("yyyy/MM/dd")
    override fun update(data: DeviceApply, position: Int) {
        itemView.run {
            textViewType.text = data.type
            textViewCount.text = data.count.toString()
            textViewBuyCount.text = data.buyCount.toString()
            // A null date or remark is written as empty text, so a recycled row does not keep the
            // previous record's value.
            textViewDate.text = data.date?.let { format.format(it) } ?: ""
            textViewRemark.text = data.remark ?: ""
        }
    }
}
