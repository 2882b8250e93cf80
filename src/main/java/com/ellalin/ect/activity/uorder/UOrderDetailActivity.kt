/*
 * Shows one user order passed in through the intent: onCreate reads the order, fills the header
 * and contact views, then builds a newest-first timeline of order events in the RecyclerView.
 * detail must be assigned before initOrderEventData runs, since every timeline entry is read from
 * it.
 */
package com.ellalin.ect.activity.uorder

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.garrolia.adapterx.LayoutId
import com.garrolia.xintent.XIntent
import com.garrolia.xintent.formatText
import com.garrolia.xintent.layoutManagerOfLinearV
import com.garrolia.xintent.show
import com.garrolia.xintent.visible
import com.ellalin.ect.App
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.adapter.AdapterS
import com.ellalin.ect.adapter.IHolder
import com.ellalin.ect.data.UOrderDetail
import com.ellalin.ect.net.UOrderApi
import kotlinx.android.synthetic.main.activity_uorder_detail.*
import java.text.SimpleDateFormat

/**
 * 【用户订单】详情
 */
class UOrderDetailActivity : BaseActivity() {
    lateinit var detail: UOrderDetail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_uorder_detail)
        // Throws if the extra is missing, so the screen never runs without an order.
        detail = XIntent.readSerializableExtra(this, UOrderDetail::class.java)!!

        textViewNumber.formatText(detail.order_no)
        textViewStatus.text = detail.order_status.title
        textViewStatus.isEnabled = !detail.order_status.isBack()
        // Uses the first picture only; first() throws if the picture list is empty.
        val url = App.getInstance(context).apiUtil.getUsingDomain(UOrderApi::class) + "/uche_img/" + detail.uchMktProductinfoDTO.uchMktPictureInfo.first().picurl
        imageView.setImageURI(url)
        tvProductName.text = detail.uchMktProductinfoDTO.prodname
        tvContent.text = detail.order_spec
        textViewCount.formatText(detail.uchMktOrderDetail.orderCount)
        textViewPrice.text = detail.order_total_price
        textViewName.formatText(detail.contact_name)
        textViewMobile.formatText(detail.contact_mobile)
        textViewAddress.formatText(detail.contact_address)
        textViewRemark.formatText(detail.remark?:"")

        initOrderEventData()
    }

    /**
     * A null date means the step has not happened yet.
     */
    data class UOrderEvent(val date: Long?, val status: String, val remark: String? = null)

    @LayoutId(R.layout.uorder_event_item)
    class Holder(item: View, val last: Int) : IHolder<UOrderEvent>(item){
        /**
         * The pattern puts the date and the time on separate lines.
         */
        private val f = SimpleDateFormat("yyyy/MM/dd\nHH:mm:ss")

        override fun update(data: UOrderEvent, position: Int) {
            // date is never null here, because null-dated events are filtered out before the
            // adapter is built.
            itemView.findViewById<TextView>(R.id.textViewDate).text = f.format(data.date)
            itemView.findViewById<View>(R.id.lineTop).visible(position != 0)
            itemView.findViewById<View>(R.id.lineBottom).show(position != last)
            // With no remark, the status is followed by an empty second line.
            itemView.findViewById<TextView>(R.id.textViewStatus).text = "${data.status}\n${data.remark?:""}"
        }
    }

    private fun initOrderEventData() {
        val datas = mutableListOf<UOrderEvent>()
        // Events are added oldest step first, so reversing them puts refund at the top.
        datas += UOrderEvent(detail.submit_date, "已下单")
        datas += UOrderEvent(detail.pay_date, "已付款")
        datas += UOrderEvent(detail.delivery_date, "已发货", detail.delivery_remark)
        datas += UOrderEvent(detail.complete_date, "已完成", detail.complete_remark)
        datas += UOrderEvent(detail.refund_date, "已退款", detail.refund_remark)
        // only events that have happened, newest first
        val orders = datas.filter { it.date != null }.asReversed()

        recyclerView.layoutManagerOfLinearV()
        // With three events, last is 2, so only row 2 hides its bottom line. With no events, last
        // is -1 and no rows are shown.
        recyclerView.adapter = AdapterS(context, orders, Holder::class, orders.size - 1)
    }
}
