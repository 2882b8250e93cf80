/*
 * Shows a searchable, paged list of lost-device records and opens the apply screen, either blank
 * or for a tapped record. The view model feeds the adapter through initPaging, and both a search
 * and a LostApplyRequest event end in viewModel.refresh(). Each Holder puts its LostRecord in the
 * row view's tag so that one shared click listener can read it back.
 */
package com.ellalin.ect.activity.stock

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.garrolia.adapterx.LayoutId
import com.garrolia.xintent.actionSearch
import com.garrolia.xintent.format
import com.garrolia.xintent.showInputMethod
import com.garrolia.xintent.interfaces.IEventBus
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.adapter.IHolder
import com.ellalin.ect.adapter.paging.LostRecordListViewModel
import com.ellalin.ect.adapter.paging.PagedListAdapterS
import com.ellalin.ect.data.stock.LostApplyRequest
import com.ellalin.ect.data.stock.LostRecord
import com.ellalin.ect.view.useBottomMarginDivider
import org.greenrobot.eventbus.Subscribe
import java.text.SimpleDateFormat

class LostDeviceListActivity : BaseActivity(), IEventBus {

    /**
     * Built lazily, so the provider is only queried once the activity exists; the adapter's retry
     * lambda reads this property only when it is called.
     */
    private val viewModel by lazy { ViewModelProviders.of(this)[LostRecordListViewModel::class.java] }
    private val onClickListener = View.OnClickListener {
        // The cast relies on Holder.update having set the row's tag to its LostRecord; a view
        // whose tag is anything else makes it throw.
        LostDeviceApplyActivity.start(context, it.tag as LostRecord)
    }
    private val adapter = PagedListAdapterS({ viewModel.retry() }, Holder::class, onClickListener)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lost_device)

        findViewById<ImageView>(R.id.buttonAction).setOnClickListener {
            LostDeviceApplyActivity.start(context)
        }

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.useBottomMarginDivider()
        // The adapter already holds a retry callback into this same view model, so paging and
        // retry share one data source.
        viewModel.initPaging(this, adapter)
        initSearch()
    }

    /**
     * The event's payload is ignored; any posted LostApplyRequest just reloads the list so a new
     * application shows up.
     */
    @Subscribe
    fun onLostApplied(apply: LostApplyRequest) {
        viewModel.refresh()
    }

    //搜索
    private fun initSearch() {
        findViewById<EditText>(R.id.editTextSearch).actionSearch {
            findViewById<EditText>(R.id.editTextSearch).clearFocus()
            findViewById<EditText>(R.id.editTextSearch).showInputMethod(false)
            // Searching the same text again does nothing, so the list is only reloaded when the
            // keyword actually changes.
            if (it != viewModel.keyword) {
                viewModel.keyword = it
                viewModel.refresh()
            }
        }
    }

    @LayoutId(R.layout.lost_device_item)
    class Holder(v: View, onClickListener: View.OnClickListener) : IHolder<LostRecord>(v) {
        /**
         * One formatter per holder, reused on every bind; it prints a four-digit year, two-digit
         * month and two-digit day separated by slashes.
         */
        private val format = SimpleDateFormat("yyyy/MM/dd")

        init {
            // The listener is attached once, but the tag is replaced on each bind, so a recycled
            // row still opens the record it currently shows.
            itemView.setOnClickListener(onClickListener)
        }

        override fun update(data: LostRecord, position: Int) {
            itemView.run {
                tag = data

                //单号
                findViewById<TextView>(R.id.textViewNumber).text = data.batchNo
                //姓名
                findViewById<TextView>(R.id.textViewName).text = data.user
                //日期
                findViewById<TextView>(R.id.textViewDate).text = data.date.format(format)
                //原因
                findViewById<TextView>(R.id.textViewReason).text = data.remark
                //数量
                findViewById<TextView>(R.id.textViewCount).text = data.count.toString()

            }

        }

    }
}
