/*
 * Default methods that fill the order-detail views from an Order: the header, the status tip, the
 * dispatch block and the contact rows. Each method looks up its child views by id inside the
 * layout it is given, so that layout must contain those ids. showDetailOne calls showOrderStatus
 * for the tip, and the showContact(Order, View) overload calls the single-view overload once for
 * each contact row.
 */
package com.ellalin.ect.activity.order.process

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garrolia.xintent.XCommon
import com.garrolia.xintent.formatSlashWithoutSecond
import com.garrolia.xintent.formatText
import com.garrolia.xintent.gone
import com.garrolia.xintent.show
import com.garrolia.xintent.showAddressInMap
import com.ellalin.ect.App
import com.ellalin.ect.R
import com.ellalin.ect.data.order.Order
import com.ellalin.ect.data.order.OrderType
import ezy.ui.view.RoundButton

interface IOrderDetail {
    /**
     * Sets the label and name on one contact row and makes the whole row place a call when tapped.
     */
    fun showContact(v: View, label: String, name: String, mobile: String?) {
        XCommon.setText(v, R.id.textViewTitle, label)
        XCommon.setText(v, com.ellalin.lib.R.id.textViewName, name)
        v.setOnClickListener {
            // A null mobile becomes an empty string, so startCall is still called and gets an
            // empty number.
            App.helper.startCall(it.context, mobile ?: "")
        }
    }

    fun showContact(data: Order, contactLayout: View) {
        with(data) {
            contactLayout.findViewById<View>(R.id.contactView1).run {
                showContact(this, "示例公司文员", assign_by_name, data.assign_by_phone)
            }
            contactLayout.findViewById<View>(R.id.contactView2).run {
                showContact(this, "安装联系人", contactname, data.contactmobile)
            }
            // INSTALL orders hide the third contact row. REPAIR and REMOVE orders fill it with the
            // vehicle owner's name and mobile.
            when (order_type) {
                OrderType.INSTALL -> contactLayout.findViewById<View>(R.id.contactView3).gone()
                OrderType.REPAIR, OrderType.REMOVE -> {
                    vehicleInfo.let {
                        contactLayout.findViewById<View>(R.id.contactView3).run {
                            showContact(this, "车主", it.ownerName, it.ownerMobile)
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示工单头部信息
     */
    fun showDetailOne(detailOne: View, data: Order) {
        detailOne.findViewById<TextView>(R.id.tv_number).formatText(data.order_no)
        detailOne.findViewById<ImageView>(R.id.imageFire).show(data.isHot)
        showOrderStatus(detailOne.findViewById(R.id.textViewTip), data)
        data.order_type.let {
            // The tag keeps the order type that was last applied. If the same view is filled again
            // with the same type, the background is not set again; the text is still refreshed
            // every time.
            if (detailOne.findViewById<RoundButton>(R.id.tv_type).tag != it) {
                detailOne.findViewById<RoundButton>(R.id.tv_type).tag = it
                detailOne.findViewById<RoundButton>(R.id.tv_type).setBackgroundResource(it.bgRes)
            }
            detailOne.findViewById<RoundButton>(R.id.tv_type).text = it.typeName
        }
        detailOne.findViewById<TextView>(R.id.tvContent).text = data.cmsPackageInfo?.pack_content
        detailOne.findViewById<TextView>(R.id.textViewCarInfo).formatText(data.vehicleInfo.licensePlateNum
                ?: "", data.vehicleInfo.model)
        (if (data.order_type.isInstall()) {
            if (data.vehicle_status_arrived) "车已到" else "车未到"
        } else {
            ""
        }).let {
            detailOne.findViewById<TextView>(R.id.tvVIN).formatText(data.vehicleInfo.vin, it)
        }
        detailOne.findViewById<TextView>(R.id.textViewDate).text = data.imp_apply_date.formatSlashWithoutSecond()
        detailOne.findViewById<TextView>(R.id.textViewAddress).run {
            text = data.imp_address
            // Tapping the address opens imp_address in a map.
            setOnClickListener {
                (detailOne.context.showAddressInMap(data.imp_address))
            }
        }
    }

    /**
     * 显示工单状态
     */
    fun showOrderStatus(textViewTip: TextView, data: Order) {
        // timeout is checked first. If both timeout and remainTime are set, the timeout text is
        // shown and the view is disabled. remainTime shows with the view enabled, and when neither
        // is set the tip is cleared.
        when {
            data.timeout != null -> {
                textViewTip.let {
                    it.text = data.timeout
                    it.isEnabled = false
                }
            }
            data.remainTime != null -> {
                textViewTip.let {
                    it.text = data.remainTime
                    it.isEnabled = true
                }
            }
            else -> textViewTip.text = ""

        }
    }

    /**
     * 显示派单信息
     */
    fun showDispatchInfo(data: Order, dispatchInfo: View) {
        dispatchInfo.findViewById<TextView>(R.id.textViewCompany).formatText(data.corp_name)
        dispatchInfo.findViewById<TextView>(R.id.textViewDispacthDate).formatText(data.assign_date.formatSlashWithoutSecond())
        dispatchInfo.findViewById<TextView>(R.id.textViewReason).also {
            // Install orders hide the reason line. Remove and repair orders prefix the reason with
            // their own label.
            when (data.order_type) {
                OrderType.INSTALL -> it.gone()
                OrderType.REMOVE -> {
                    it.text = "拆除原因：${data.reason}"
                }
                OrderType.REPAIR -> {
                    it.text = "维修原因：${data.reason}"
                }
            }
        }

        // A null declare_remark is shown as "无".
        dispatchInfo.findViewById<TextView>(R.id.textViewRemark).formatText("${data.declare_remark ?: "无"}")
    }
}
