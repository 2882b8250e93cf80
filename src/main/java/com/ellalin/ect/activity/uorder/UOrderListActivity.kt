/*
 * Shows a paged list of orders filtered by the status chosen in a tab bar, and lets a row's button
 * move an order to a later status through a bottom dialog. Selecting a tab stores the status and
 * asks RefreshHelper to reload, and its sendRequest reads that status on each fetch. Rows keep
 * their UOrderDetail in view tags, which both click listeners read back.
 */
package com.ellalin.ect.activity.uorder

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import com.garrolia.adapterx.AdapterX
import com.garrolia.adapterx.IViewHolder
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.retrofitrxutil.subscribeXBuilder
import com.garrolia.xintent.XIntent
import com.garrolia.xintent.afterTextChanged
import com.garrolia.xintent.bottomGravity
import com.garrolia.xintent.checkedChild
import com.garrolia.xintent.enableInputMethod
import com.garrolia.xintent.forUntil
import com.garrolia.xintent.formatText
import com.garrolia.xintent.show
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.data.UOrderDetail
import com.ellalin.ect.data.User
import com.ellalin.ect.util.pullrefresh.DataViewR
import com.ellalin.ect.util.pullrefresh.IRefreshHelper
import kotlinx.android.synthetic.main.activity_uorder_list.*
import kotlinx.android.synthetic.main.update_uorder_dialog.*
import kotlinx.android.synthetic.main.uorder_list_item.view.*

class UOrderListActivity : BaseActivity() {
    lateinit var refreshHelper: RefreshHelper
    // RefreshHelper.sendRequest reads this on every fetch; PAIED has ordinal 1, so the second tab
    // starts selected.
    var status = UOrderStatus.PAIED

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_uorder_list)
        // Tabs follow enum order, so a tab position equals the ordinal that the listener below
        // maps back through values().
        tabLayout.setTabData(ArrayList<CustomTabEntity>(UOrderStatus.values().asList()))
        // This is set before the listener is attached, so the initial selection does not call
        // refreshHelper, which is only assigned at the end of onCreate.
        tabLayout.currentTab = status.ordinal
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            val datas = UOrderStatus.values()
            override fun onTabSelect(position: Int) {
                this@UOrderListActivity.status = datas[position]
                refreshHelper.sendRefreshRequest()
            }

            override fun onTabReselect(position: Int) {
            }
        })
        refreshHelper = RefreshHelper()
    }

    // The row's tag is set to its UOrderDetail in Holder.update, and this cast relies on that.
    private val itemClickListener = View.OnClickListener {
        XIntent.startActivity(context, UOrderDetailActivity::class.java, it.tag as UOrderDetail)
    }
    private val statusClickListener = View.OnClickListener { it ->
        val order = it.tag as UOrderDetail
        val dialog = helper.showDialog(context, R.layout.update_uorder_dialog, false).bottomGravity()
        // Only later statuses are offered: for PAIED this gives SENT, FINISHED and BACK, and for
        // BACK it gives none.
        val allowStatus = order.order_status.validStatuses()
        // One radio button per allowed next status; spare buttons are hidden
        dialog.statusLayout.childCount.forUntil { index ->
            val button: RadioButton = dialog.statusLayout.getChildAt(index) as RadioButton
            // With three allowed statuses and four buttons, index 3 gets a null tag and is hidden,
            // so only visible buttons carry a status.
            val status: UOrderStatus? = if (index >= allowStatus.size) null else allowStatus[index]
            button.tag = status
            button.show(status != null)
            button.text = status?.title
        }
        dialog.buttonCancel.setOnClickListener {
            dialog.dismiss()
        }
        dialog.buttonCommit.setOnClickListener {
            val statusButton = dialog.statusLayout.checkedChild()
            // Committing without a selection shows a warning and leaves the dialog open.
            if (statusButton == null) {
                helper.showDialogWarning(dialog.context, "请选择变更状态")
                return@setOnClickListener
            }
            updateUOrder(order, (statusButton.tag as UOrderStatus), dialog.editTextRemark.text.toString(), dialog)
        }
        dialog.enableInputMethod(dialog.editTextRemark)
        dialog.editTextRemark.afterTextChanged {
            dialog.textViewCount.formatText(dialog.editTextRemark.length())
        }
    }

    // Sends only the id, the new status, and the remark and user id for that status; the dialog is
    // dismissed only after the request succeeds.
    private fun updateUOrder(order: UOrderDetail, status: UOrderStatus, remark: String, dialog: Dialog) {
        val data = UOrderDetail()
        data.id = order.id
        data.order_status = status
        val saler = User.it.userId3
        when (status) {
            UOrderStatus.SENT -> {
                data.delivery_remark = remark
                data.delivery_by = saler
            }
            UOrderStatus.FINISHED -> {
                data.complete_remark = remark
                data.complete_by = saler
            }
            UOrderStatus.BACK -> {
                data.refund_remark = remark
                data.refund_by = saler
            }
            else -> {
                helper.showDialogError(context, "数据错误")
                return
            }
        }
        // On success the list reloads with the current tab's status before the dialog closes and
        // the confirmation shows.
        api.updateUOrder(order.id, data).subscribeX(context) {
            refreshHelper.sendRefreshRequest()
            dialog.dismiss()
            helper.showDialogOk(context, "操作成功")
        }
    }

    inner class DVR : DataViewR<Holder, UOrderDetail>(recyclerView) {
        override fun createAdapter(datas: List<UOrderDetail>): AdapterX<Holder, UOrderDetail> {
            return AdapterX(context, Holder::class, datas, itemClickListener, statusClickListener)
        }
    }

    class Holder(view: View, itemClickListener: View.OnClickListener, statusClickListener: View.OnClickListener) : IViewHolder<UOrderDetail>(view, R.layout.uorder_list_item) {

        /**
         * Listeners are attached once per holder; the row they act on is found from the tags that
         * update resets on every bind.
         */
        init {
            itemView.setOnClickListener(itemClickListener)
            itemView.buttonCommit.setOnClickListener(statusClickListener)
        }

        override fun update(data: UOrderDetail, position: Int) {
            itemView.tag = data
            // This is false only for BACK, and a null status still counts as enabled; refunded
            // rows get a disabled status label and no change button.
            val enableStatus = data.order_status?.isBack() != true
            itemView.textViewStatus.text = data.order_status_name
            itemView.textViewStatus.isEnabled = enableStatus
            itemView.textViewPrice.text = data.order_total_price
            itemView.textViewName.text = data.uchMktProductinfoDTO.prodname
            itemView.textViewContent.text = data.order_spec
            itemView.textViewCount.formatText(data.uchMktOrderDetail.orderCount)
            itemView.textViewNumber.formatText(data.order_no)
            itemView.buttonCommit.tag = data
            itemView.buttonCommit.show(enableStatus)
        }
    }

    inner class RefreshHelper : IRefreshHelper<UOrderDetail, DVR>(
            this@UOrderListActivity, DVR(), 20, 1
    ) {

        /**
         * Reads status when called, so a refresh after a tab switch fetches only orders of the new
         * status; the response is passed back with its page number.
         */
        override fun sendRequest(pageSize: Int, page: Int) {
            api.fetchUOrderList(page, pageSize, status)
                    .subscribeXBuilder(context)
                    .progress { progress }
                    .response { onGetResponse(page, it.data) }
        }
    }
}
