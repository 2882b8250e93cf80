/*
 * Lists order statistics and opens the matching order list when a row is tapped. onCreate reads a
 * Boolean extra into isAreaOrder. loadDatas sends that flag and the current search text to
 * getOrderStatistics, then puts a new AdapterX of Holder rows on the RecyclerView. Holder copies
 * each OrderStatistics into the row's text views.
 */
package com.ellalin.ect.activity.order

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.garrolia.adapterx.AdapterX
import com.garrolia.adapterx.IViewHolder
import com.garrolia.adapterx.LayoutId
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.xintent.XIntent
import com.garrolia.xintent.readExtra
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseStatisticsActivity
import com.ellalin.ect.data.OrderStatistics
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.order_statistics_item.*

class TodoStatisticsActivity : BaseStatisticsActivity() {
    private var isAreaOrder: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The `!!` throws if XIntent.with returns null or the Boolean extra is missing, so this
        // screen must be started with that extra.
        isAreaOrder = XIntent.with(this)?.readExtra<Boolean>()!!
        setContentView(R.layout.activity_todo_statistics)
    }

    override fun loadDatas() {
        // The search box is read on each call, so every load uses whatever text is there at that
        // moment; each successful result replaces the whole adapter.
        api.getOrderStatistics(isAreaOrder, findViewById<EditText>(R.id.editTextSearch).text)
                .subscribeX(context) { r ->
                    findViewById<RecyclerView>(R.id.recyclerView).adapter = AdapterX(context, Holder::class, r.data).apply { setOnItemClickListener { XIntent.startActivity<OrderListActivity>(context, it.data) } }
                }
    }

    @LayoutId(R.layout.order_statistics_item)
    class Holder(override val containerView: View) : IViewHolder<OrderStatistics>(containerView), LayoutContainer {
        /**
         * The type label's text and background both come from the row's ordertype.
         */
        override fun update(data: OrderStatistics, position: Int) {
            tvTitle.text = data.impbyname
            tvType.text = data.ordertype.typeName
            tvType.setBackgroundResource(data.ordertype.bgRes)
            tvNum.text = data.num
            tvOveroutNum.text = data.overoutnum
        }
    }
}
