/*
 * Processing screen for a removal order, reading its OrderDetail from the RemoveOrderBuffer.
 * initDeviceGroup shows the detail entries for each power type, with a total, a count of checked
 * entries, and the action layout hidden. commitOrder requires every entry to be checked. It then
 * sends each entry's id and packid, the remark and the current location, and calls onCommited on
 * success.
 */
package com.ellalin.ect.activity.order.process

import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.xintent.formatText
import com.garrolia.xintent.gone
import com.garrolia.xintent.show
import com.garrolia.xintent.toast
import com.ellalin.ect.R
import com.ellalin.ect.data.order.CommitRemoveOrderRequest
import com.ellalin.ect.data.order.OrderDetail
import com.ellalin.ect.data.order.ProdPowerType
import com.ellalin.ect.data.order.RemoveOrderBuffer
import com.ellalin.ect.data.stock.StockProd
import com.ellalin.ect.util.location.LocationHelper

class ProcessRemoveOrderActivity : IProcessOrderActivity<RemoveOrderBuffer>() {

    /**
     * Set in initData, which must run before the group and commit methods read it.
     */
    private lateinit var detail: OrderDetail

    override fun initData() {
        super.initData()
        detail = orderBuffer.detail
    }


    override fun initDeviceGroup(prodsLayout: ViewGroup, powerType: ProdPowerType) {
        // Example: three entries of this power type with two checked give a total of 3 and a count
        // of 2.
        val list = detail.busiImpdetails.filter {
            it.powerType == powerType
        }
        loadProdsIfNot(prodsLayout, list)

        // An empty list hides the whole group.
        prodsLayout.show(list.isNotEmpty())
        // Child 0 of the group is taken as its header layout.
        val headLayout = prodsLayout.getChildAt(0)
        formatText(headLayout.findViewById<TextView>(R.id.tvTotal), list.size)

        val count = list.count { it.stoPackinfoDto.isChecked }

        headLayout.findViewById<TextView>(R.id.textViewCount).setText("已拆${count}台")

        val actionLayout = headLayout.findViewById<LinearLayout>(R.id.actionLayout).gone()

    }


    override fun initDeviceItem(deviceGroup: ViewGroup, device: StockProd?, oldProdNum: String?) {
    }


    override fun commitOrder(ignoreSignalCheck: Boolean) {

        // A single unchecked entry blocks the commit with a toast. Past this check, the filter
        // below keeps every entry.
        val notChecked = detail.busiImpdetails.firstOrNull { ! it.stoPackinfoDto.isChecked }
        if (notChecked != null) {
            toast("请拆除所有设备")
            return
        }
        val request = CommitRemoveOrderRequest(data)
        for (d in detail.busiImpdetails.filter { it.stoPackinfoDto.isChecked }) {
            request.addRemoved(d.id, d.packid)
        }
        request.remark = findViewById<EditText>(R.id.editTextRemark).text.toString()
        // The request is sent from inside the location callback, using that location's latitude
        // and longitude.
        LocationHelper.getInstance(context).peekLocation(true) {
            api.commitRemoveOrder(data.task_id, request, it.latitude, it.longitude).subscribeX(context) {
                onCommited()
            }
        }

    }

}
