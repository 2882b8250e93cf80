/*
 * Shows a shipment's logistics company, tracking number and contact mobile, plus a timeline of its
 * trace entries in reverse of their stored order, all read from the launching intent. Each Holder
 * row draws connector lines only between neighbouring entries and enables the dot only on the
 * first row. Tapping the mobile starts a call only when a non-empty number was passed.
 */
package com.ellalin.ect.activity.stock

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrolia.adapterx.LayoutId
import com.garrolia.xintent.gone
import com.garrolia.xintent.isNotEmpty
import com.garrolia.xintent.layoutManagerOfLinearV
import com.garrolia.xintent.readExtra
import com.garrolia.xintent.show
import com.garrolia.xintent.XIntent
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.adapter.AdapterS
import com.ellalin.ect.adapter.IHolder
import com.ellalin.ect.data.stock.Trace

class PackageTravelRouteActivity : BaseActivity() {

    @LayoutId(R.layout.package_travel_route)
    class Holder(v: View, private val lastPosition: Int) : IHolder<Trace>(v) {

        override fun update(data: Trace, position: Int) {
            itemView.run {
                // Row 0 has no top line and the last row has no bottom line; with 3 traces
                // (lastPosition 2), only the middle row shows both.
                show(findViewById<TextView>(R.id.lineTop), position != 0)
                show(findViewById<TextView>(R.id.lineBottom), position != lastPosition)
                findViewById<TextView>(R.id.dot).isEnabled = position == 0
                gone(findViewById<TextView>(R.id.textViewStatus))
                findViewById<TextView>(R.id.textViewDate).text = data.date
                findViewById<TextView>(R.id.textViewMessage).text = data.msg
            }
        }
    }

    private lateinit var data: Trace.LogisticsInfo
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_package_travel_route)
        // The !! throws if the intent carries no LogisticsInfo extra, while the mobile read below
        // may be null.
        this.data = XIntent.with(this)?.let { readExtra(it, Trace.LogisticsInfo::class.java, null) }!!
        val mobile = XIntent.with(this)?.let { readExtra(it, String::class.java, null) }
        findViewById<TextView>(R.id.textViewCompany).text = data.logisticName
        findViewById<TextView>(R.id.textViewNumber).text = data.logisticCode
        findViewById<TextView>(R.id.textViewMobile).text = mobile
        findViewById<TextView>(R.id.textViewMobile).setOnClickListener {
            if (mobile != null && mobile.isNotEmpty()) {
                helper.startCall(context, mobile)
            }
        }

        findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManagerOfLinearV()
            val list = data.traces.reversed()
            // The last argument becomes each Holder's lastPosition; traces.size-1 is also the last
            // index of the reversed list, because reversing keeps the size.
            adapter = AdapterS(this@PackageTravelRouteActivity.context, list, Holder::class,data.traces.size-1)
        }
    }
}
