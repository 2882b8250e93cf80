/*
 * Lists delivery packages in one of two modes, sent or received, chosen by a Boolean extra. The
 * mode picks the view model class and the holder subclass, which fixes the row layout and whose
 * name is shown. It also sets the title, the create button's visibility and the search hint.
 * initForMode assigns the lateinit viewModel and adapter, so it must run before initPaging and
 * initSearch use them. Searches and DeliveryRecord events both refresh the view model, and a
 * tapped row's record travels through its view tag to PackageTravelActivity together with the
 * mode.
 */
package com.ellalin.ect.activity.stock

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garrolia.adapterx.LayoutId
import com.garrolia.xintent.XIntent
import com.garrolia.xintent.actionSearch
import com.garrolia.xintent.readExtra
import com.garrolia.xintent.setDrawableTop
import com.garrolia.xintent.show
import com.garrolia.xintent.showDefaultOrHint
import com.garrolia.xintent.showInputMethod
import com.garrolia.xintent.interfaces.IEventBus
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.adapter.IHolder
import com.ellalin.ect.adapter.paging.BaseViewModel
import com.ellalin.ect.adapter.paging.PagedListAdapterS
import com.ellalin.ect.adapter.paging.ReceivePackageListViewModel
import com.ellalin.ect.adapter.paging.SendPackageListViewModel
import com.ellalin.ect.data.stock.DeliveryRecord
import com.ellalin.ect.view.useBottomMarginDivider
import org.greenrobot.eventbus.Subscribe
import java.text.SimpleDateFormat

class PackageListActivity : BaseActivity(), IEventBus {

    /**
     * Replaced in initForMode during onCreate, before any row exists whose click could read it.
     */
    private var sendListMode = false
    private lateinit var viewModel: BaseViewModel<DeliveryRecord>
    /**
     * The out projection lets this one field hold an adapter of either SendHolder or
     * ReceivedHolder.
     */
    private lateinit var adapter: PagedListAdapterS<out Holder, DeliveryRecord>
    private val onClickListener = View.OnClickListener {
        PackageTravelActivity.start(context, it.tag as DeliveryRecord, sendListMode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_package_list)

        // Must come first: the lines below dereference viewModel and adapter, which would throw if
        // still uninitialised.
        initForMode()

        findViewById<ImageView>(R.id.buttonAction).setOnClickListener {
            // Called without a record, unlike the row listener, which passes the tapped record and
            // the mode.
            PackageTravelActivity.start(context)
        }

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.useBottomMarginDivider()
        viewModel.initPaging(this, adapter)
        initSearch()
    }

    @Subscribe
    fun forceRefresh(record: DeliveryRecord) {
        // The refresh here is not started by a pull gesture, so the spinner is switched on by hand
        // before reloading.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
        viewModel.refresh()
    }

    private fun initForMode() {
        val intent = XIntent.with(this)
        // The boxed Boolean class matches the extra passed by start; if XIntent.with or readExtra
        // yields null, the !! throws, so this activity has to be opened through start.
        this.sendListMode = intent?.readExtra(Boolean::class.javaObjectType, null)!!
        // For example, sendListMode true selects SendPackageListViewModel here and SendHolder
        // below, so rows show the recipient's name.
        val viewModelClazz = if (sendListMode) SendPackageListViewModel::class.java else ReceivePackageListViewModel::class.java
        viewModel = ViewModelProviders.of(this)[viewModelClazz]
        val holderClazz = if (sendListMode) SendHolder::class else ReceivedHolder::class
        // The lambda reads viewModel only when retry is requested, by which time the line above
        // has assigned it.
        adapter = PagedListAdapterS({ viewModel.retry() }, holderClazz, onClickListener)

        findViewById<TextView>(R.id.textViewTITLE).showDefaultOrHint(sendListMode)
        findViewById<ImageView>(R.id.buttonAction).show(sendListMode)
        // Send mode asks for the receiver or the number, receive mode for the sender or the
        // number, matching the name each holder shows.
        findViewById<EditText>(R.id.editTextSearch).hint = if (sendListMode) "请输入收货人或单号搜索" else "请输入发货人或单号搜索"
    }

    //搜索
    private fun initSearch() {
        findViewById<EditText>(R.id.editTextSearch).actionSearch {
            findViewById<EditText>(R.id.editTextSearch).clearFocus()
            findViewById<EditText>(R.id.editTextSearch).showInputMethod(false)
            if (it != viewModel.keyword) {
                viewModel.keyword = it
                viewModel.refresh()
            }
        }
    }

    companion object {
        fun start(context: Context, sendListMode: Boolean) {
            // The mode is the only extra passed, and initForMode reads it back by its Boolean
            // type.
            XIntent.startActivity(context, PackageListActivity::class, sendListMode)
        }
    }

    abstract class Holder(v: View, onClickListener: View.OnClickListener) : IHolder<DeliveryRecord>(v) {
        private val format = SimpleDateFormat("yyyy/MM/dd")

        init {
            itemView.setOnClickListener(onClickListener)
        }

        /**
         * The record stored as the tag is what the activity's click listener casts back to open
         * the detail screen.
         */
        override fun update(data: DeliveryRecord, position: Int) {
            itemView.run {
                tag = data

                //状态
                findViewById<TextView>(R.id.textViewStatus).setDrawableTop(data.deliveryStatus.iconColored)
                findViewById<TextView>(R.id.textViewStatus).text = data.delivery_status_name
                //单号
                findViewById<TextView>(R.id.textViewNumber).text = data.batch_no
                //日期
                findViewById<TextView>(R.id.textViewDate).text = if (data.action_date != null) format.format(data.action_date) else ""
                //类型
                findViewById<TextView>(R.id.textViewType).text = data.type
                //件数
                findViewById<TextView>(R.id.textViewCount).text = data.count.toString()
                //姓名
                findViewById<TextView>(R.id.textViewName).text = getName(data)

            }

        }

        abstract fun getName(data: DeliveryRecord): String

    }

    @LayoutId(R.layout.delivery_record_item)
    class SendHolder(v: View, onClickListener: View.OnClickListener) : Holder(v, onClickListener) {
        override fun getName(data: DeliveryRecord): String {
            // Sent rows show who the package goes to.
            return data.to_emploree_name
        }
    }

    @LayoutId(R.layout.delivery_record_receive_item)
    class ReceivedHolder(v: View, onClickListener: View.OnClickListener) : Holder(v, onClickListener) {
        override fun getName(data: DeliveryRecord): String {
            // Received rows show who sent the package.
            return data.from_emploree_name
        }
    }
}
