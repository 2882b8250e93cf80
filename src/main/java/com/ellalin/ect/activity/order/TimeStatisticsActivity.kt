/*
 * Lists order time statistics page by page with a search filter. init reads from the intent
 * whether area orders are wanted. It then builds a PageDataViewModel whose loader calls
 * api.getOrderTime with that flag, the current keyword, the page and the page size. It also
 * attaches a paged adapter whose retry hook calls back into the view model. loadDatas copies the
 * search box text into the keyword and refreshes. Each row opens OrderListActivity for its record.
 */
package com.ellalin.ect.activity.order

import android.widget.EditText
import android.widget.TextView
import com.garrolia.adapterx.IViewHolder
import com.garrolia.adapterx.LayoutId
import com.garrolia.xintent.XIntent
import com.garrolia.xintent.readExtra
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseStatisticsActivity
import com.ellalin.ect.adapter.paging.PageDataViewModel
import com.ellalin.ect.adapter.paging.PagedListAdapterS
import com.ellalin.ect.data.TimeStatistics
import kotlinx.android.extensions.LayoutContainer
import android.os.Bundle
import android.view.View

class TimeStatisticsActivity : BaseStatisticsActivity() {
    /**
     * The loader lambda reads this at each fetch, and init sets it before initPaging, so the first
     * page already uses it.
     */
    private var isAreaOrder = false
    private lateinit var viewModel: PageDataViewModel<TimeStatistics>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_time_statistics)
    }

    override fun init() {
        // The Boolean extra is required, and the !! throws if the intent had none.
        isAreaOrder = XIntent.with<TimeStatisticsActivity>(this)?.readExtra<Boolean?>(null)!!
        initPaging()
    }

    private fun initPaging() {
        viewModel = PageDataViewModel(
                application,
                { page, pageSize, keyword -> api.getOrderTime(isAreaOrder, keyword, page, pageSize) }
        )
        viewModel.initPaging(this, PagedListAdapterS({ viewModel.retry() }, Holder::class))
    }

    override fun loadDatas() {
        // The keyword is set before refresh so the reloaded pages are filtered by the current
        // search text.
        viewModel.keyword = findViewById<EditText>(R.id.editTextSearch).text.toString()
        viewModel.refresh()
    }

    @LayoutId(R.layout.time_statistics_item)
    class Holder(override val containerView: View) : IViewHolder<TimeStatistics>(containerView), LayoutContainer {
        override fun update(data: TimeStatistics, position: Int) {
            // The bound record is stored in the tag because the click listener is set only once in
            // init. The listener then reads whatever record the recycled row currently shows.
            itemView.tag = data

            containerView.findViewById<TextView>(R.id.tv_orderno).text = data.orderno
            containerView.findViewById<TextView>(R.id.tv_name).text = data.impbyname
            containerView.findViewById<TextView>(R.id.tvType).text = data.ordertype.typeName
            containerView.findViewById<TextView>(R.id.tvType).setBackgroundResource(data.ordertype.bgRes)
            containerView.findViewById<TextView>(R.id.tvRed).text = data.usertime
        }

        init {
            // The tag is cast back to TimeStatistics, which relies on update having run before any
            // click.
            itemView.setOnClickListener { v -> XIntent.startActivity<OrderListActivity>(itemView.context, v.tag as TimeStatistics) }
        }
    }
}
