/*
 * Binds one Order to a row of the order list, and tints the VIN in the vehicle line.
 * getStatusLabel builds the title and getInfos the vehicle line. The shared isClerk flag decides
 * whether the return reason row appears. Views are looked up from itemView on each bind, so a
 * recycled row is rewritten in full except the type badge background, which is cached by tag.
 */
package com.ellalin.ect.holder

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.garrolia.adapterx.IViewHolder
import com.garrolia.xintent.formatSlashWithoutSecond
import com.garrolia.xintent.formatText
import com.garrolia.xintent.isNotEmpty
import com.garrolia.xintent.show
import com.ellalin.ect.R
import com.ellalin.ect.activity.order.process.IOrderDetail
import com.ellalin.ect.data.order.IVehicleinfo
import com.ellalin.ect.data.order.Order
import com.ellalin.ect.data.order.OrderStatus
import com.ellalin.ect.data.order.OrderType
import com.ellalin.ect.hasContent

class OrderHolder(v: View) : IViewHolder<Order>(v, R.layout.order_list_item), IOrderDetail {

    companion object {
        /**
         * Shared by every OrderHolder and read by update on each bind, so it must be set before
         * rows are bound to have any effect.
         */
        var isClerk: Boolean = false
    }

    /**
     * Theme colour, resolved once per holder from the row's context; getInfos uses it to tint the
     * VIN.
     */
    val color = ContextCompat.getColor(v.context, R.color.theme)


    override fun update(data: Order, position: Int) {
        itemView.tag = data
        with(itemView) {
            findViewById<TextView>(R.id.tv_name).text = "订单-" + getStatusLabel(data)
            findViewById<TextView>(R.id.tv_name).isEnabled = !data.isCancelled
            findViewById<TextView>(R.id.textViewNumber).text = data.order_no

            data.initStatus()
            findViewById<ImageView>(R.id.imageFire).show(data.isHot)

            val tvTip = findViewById<TextView>(R.id.textViewTip)
            showOrderStatus(tvTip, data)
        }

        val orderType: OrderType = data.order_type

        with(itemView) {
            //订单类型
            val tv_type: TextView

            tv_type = findViewById(R.id.tv_type)
            // Compares by identity, so the background is set again only when a recycled row
            // switches to another order type; the text and enabled state are still set on every
            // bind.
            if (tv_type.tag !== orderType) {
                tv_type.tag = orderType
                tv_type.setBackgroundResource(orderType.bgRes)
            }
            tv_type.isEnabled = !data.isCancelled
            tv_type.text = orderType.typeName

            //套餐内容
            val tvContent = findViewById<TextView>(R.id.tvContent)
            tvContent.text = data.cmsPackageInfo?.pack_content

            //车辆信息
            findViewById<TextView>(R.id.textViewInfo).text = getInfos(data)
            //预约日期
            findViewById<TextView>(R.id.textViewDate).text = data.imp_apply_date?.formatSlashWithoutSecond()
            findViewById<TextView>(R.id.textViewAddress).text = data.imp_address

            //退单原因
            val showReturnReason: Boolean = isClerk && data.return_remark.hasContent()
            findViewById<TextView>(R.id.tvRetrunReason).show(showReturnReason)
            if (showReturnReason) {
                findViewById<TextView>(R.id.tvRetrunReason).formatText(data.return_remark)
            }
        }

    }


    private fun getStatusLabel(order: Order): String {
        // Falls back to the server's status_name when the status is UNKNOWN.
        return if (order.getStatus() == OrderStatus.UNKNOWN)
            order.status_name
        else
            order.getStatus().label
    }

    private fun getInfos(data: Order): SpannableStringBuilder {
        val v: IVehicleinfo = data.vehicleInfo
        // Missing parts become empty strings but the slashes stay, so an order with no vehicle
        // data and no corp shows "///".
        val sp = SpannableStringBuilder(v.ownerName ?: "").append("/")
        val vin = v.vin ?: ""
        sp.append(vin)
                .append("/")
                .append(v.model ?: "")
                .append("/")
                .append(data.corp_name ?: "")

        if (vin.isNotEmpty()) {
            val spanColor = ForegroundColorSpan(color)
            // Example: owner "Li", VIN "ABC", model "M" and corp "C" give "Li/ABC/M/C"; indexOf
            // returns 3, and the span covers offsets 3 to 6.
            val start = sp.toString().indexOf(vin)
            sp.setSpan(spanColor, start, start + vin.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }

        return sp
    }

}
