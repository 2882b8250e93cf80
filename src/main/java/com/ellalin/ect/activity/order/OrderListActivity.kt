package com.ellalin.ect.activity.order

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Switch
import android.widget.TextView

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.garrolia.adapterx.paging.PagingDataAdapterX
import com.garrolia.retrofitrxutil.ThrowableBZ
import com.garrolia.retrofitrxutil.dismissProgress
import com.garrolia.retrofitrxutil.showProgress
import com.garrolia.xintent.XIntent
import com.garrolia.xintent.actionSearch
import com.garrolia.xintent.children
import com.garrolia.xintent.checkChild
import com.garrolia.xintent.interfaces.IEventBus
import com.garrolia.xintent.readExtra
import com.garrolia.xintent.show
import com.garrolia.xintent.showDefaultOrHint
import com.garrolia.xintent.showInputMethod
import com.ellalin.ect.App
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.activity.order.process.OrderDetailDialog
import com.ellalin.ect.activity.order.process.ProcessOrderActivity
import com.ellalin.ect.activity.user.WebPageActivity
import com.ellalin.ect.data.OrderStatistics
import com.ellalin.ect.data.TimeStatistics
import com.ellalin.ect.data.User
import com.ellalin.ect.data.base.DomSearch
import com.ellalin.ect.data.order.Order
import com.ellalin.ect.data.order.OrderStatus
import com.ellalin.ect.holder.OrderHolder
import com.ellalin.ect.net.RxUtil
import com.ellalin.ect.net.data.PagedResponse3
import com.ellalin.ect.util.interfaces.IRefresh
import com.ellalin.ect.util.location.LocationHelper
import com.ellalin.ect.view.RadioGroupX
import com.ellalin.ect.view.useBottomMarginDivider

import ezy.ui.view.RoundButton

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe

class OrderListActivity : BaseActivity(), IEventBus {
    /**
     * Committed state of the area switch. Opening the drawer resets the switch to this value, so a
     * toggle without commit is dropped; it is also passed to the order detail dialog.
     */
    private var isAreaManager = false
    internal lateinit var adapter: PagingDataAdapterX<OrderHolder, Order>
    private val orderDetailDialog = OrderDetailDialog()
    /**
     * Skips the first onResume refresh, because collecting the pager already starts the initial
     * load.
     */
    private var isFirst = true
    /**
     * Read by every load: true fetches user tasks with params, false fetches history without them.
     */
    private var todoTask = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_list)
        initDrawer()
        initPaging()
        initSearch()
        initShowPop()
        findViewById<ImageView>(R.id.btnStatistics).setOnClickListener {
            // Uses the switch's live state, which can differ from the committed isAreaManager if
            // it was toggled without commit.
            val isAreaManager = findViewById<Switch>(R.id.areaOrderSwitch).isChecked
            if (todoTask) {
                XIntent.startActivity(context, TodoStatisticsActivity::class, isAreaManager)
            } else {
                XIntent.startActivity(context, TimeStatisticsActivity::class, isAreaManager)
            }
        }
        OrderHolder.isClerk = User.it.isClerk()
    }

    override fun onResume() {
        super.onResume()
        // Later resumes reload the list so changes made on screens opened from here show up.
        if (!isFirst) {
            adapter.refresh()
        }
        isFirst = false
    }

    private fun onAreaLayoutLongClick(view: View): Boolean {
        findViewById<FrameLayout>(R.id.areaLayout).show()
        // performClick runs the filter icon's listener, which opens the drawer.
        findViewById<ImageView>(R.id.imageViewFilter).performClick()
        return true
    }

    private fun initDrawer() {
        findViewById<ImageView>(R.id.imageViewFilter).setOnClickListener {
            findViewById<Switch>(R.id.areaOrderSwitch).isChecked = isAreaManager
            findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.END)
        }

        // The area section is visible only to area managers.
        findViewById<FrameLayout>(R.id.areaLayout).show(user.isAreaManager())
        resetFilter()
        // initDrawer runs before initPaging, so params holds the default filters before the first
        // load.
        readFilterParams()
        findViewById<RoundButton>(R.id.buttonReset).setOnClickListener { resetFilter() }
        findViewById<RoundButton>(R.id.buttonCommit).setOnClickListener {
            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawers()
            isAreaManager = findViewById<Switch>(R.id.areaOrderSwitch).isChecked
            readFilterParams()
            adapter.refresh()
        }
    }

    private fun resetFilter() {
        findViewById<LinearLayout>(R.id.filterLayout).children.filterIsInstance<RadioGroup>().forEach {
            if (it is RadioGroupX)
                it.check(0)
            else
                it.checkChild(0)
        }
    }

    /**
     * Query values sent with to-do requests, keyed by view tags; fetchData also stores "distance"
     * here.
     */
    private val params = mutableMapOf<String, String>()

    /**
     * Collects the filter values: each RadioGroup's tag is the key, the checked button's tag the value.
     */
    private fun readFilterParams() {
        // Clearing also drops "distance"; fetchData puts it back when sorting by distance.
        params.clear()
        // The switch's tag is the key and its checked state is sent as "true" or "false".
        params[findViewById<Switch>(R.id.areaOrderSwitch).tag.toString()] = findViewById<Switch>(R.id.areaOrderSwitch).isChecked.toString()
        findViewById<LinearLayout>(R.id.filterLayout).children.filterIsInstance<RadioGroup>().forEach {
            val rb: View = it.findViewById(it.checkedRadioButtonId)
            val key = it.tag.toString()
            (rb.tag as String?)?.let { value ->
                params[key] = value
            } ?: params.remove(key)
        }
    }

    private fun initShowPop() {
        findViewById<TextView>(R.id.textViewTITLE).setOnClickListener {
            // The title's tag holds the current mode, and a missing tag counts as true, so the
            // first click switches to history mode.
            val tag = it.tag as Boolean? ?: true
            todoTask = !tag
            // The filter icon shows only in to-do mode, since history requests ignore params.
            findViewById<ImageView>(R.id.imageViewFilter).show(todoTask)
            setOrderMode(todoTask)
        }
    }

    private fun setOrderMode(todo: Boolean) {
        todoTask = todo
        findViewById<TextView>(R.id.textViewTITLE).showDefaultOrHint(todo)
        // Storing the mode in the tag lets the next title click toggle it back.
        findViewById<TextView>(R.id.textViewTITLE).tag = todo
        adapter.refresh()
    }

    private fun initPaging() {
        findViewById<RecyclerView>(R.id.recyclerView).useBottomMarginDivider()
        adapter = PagingDataAdapterX(this, OrderHolder::class)
        lifecycleScope.launch {
            // dataPager is a getter that builds a new Pager on each access; it is read once here.
            // collectLatest drops an unfinished submission when newer data arrives.
            dataPager.collectLatest { pagingData ->
                adapter.submitData(pagingData)
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnItemClickListener {
            // Each holder's view tag carries its Order.
            onOrderClick(it.v.tag as Order)
        }
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            adapter.refresh()
            // The swipe spinner stops at once; load shows its own progress instead.
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        }
        adapter.addLoadStateListener {
            println("addLoadStateListener ${it.refresh}")
        }
    }

    private fun onOrderClick(order: Order) {
        when (order.status) {
            OrderStatus.WAIT_DISPATCH, OrderStatus.WAIT_ACCEPT, OrderStatus.WAIT_PROCESS -> {
                orderDetailDialog.show(context, order, isAreaManager)
            }
            OrderStatus.PROCESSING -> {
                // A processing order opens the processing screen only for its owner; others get
                // the read-only dialog.
                if (order.isMine) {
                    ProcessOrderActivity.start(context, order)
                } else {
                    orderDetailDialog.show(context, order, isAreaManager)
                }
            }
            OrderStatus.FINISH, OrderStatus.CANCELLED, OrderStatus.INSURANCE_POLICY -> {
                // Closed orders open a web page built from the order id, with a fixed title.
                App.getInstance(context).apiUtil.run {
                    val title = "订单详情"
                    val url = getOrderDetailUrl(order.id)
                    WebPageActivity.start(context, title, url)
                }
            }
            else -> {
            }
        }
    }

    private fun initSearch() {
        // Search hides the keyboard and reloads; the text is read inside fetchData, not passed
        // along.
        findViewById<EditText>(R.id.editTextSearch).actionSearch {
            findViewById<EditText>(R.id.editTextSearch).clearFocus()
            findViewById<EditText>(R.id.editTextSearch).showInputMethod(false)
            adapter.refresh()
        }
        // A TimeStatistics extra prefills its order number and selects history mode. adapter
        // already exists because initPaging runs first.
        XIntent.with(this)?.readExtra(TimeStatistics::class.java, null)?.also {
            findViewById<EditText>(R.id.editTextSearch).setText(it.orderno)
            setOrderMode(false)
        }
        // An OrderStatistics extra prefills impbyname and selects to-do mode. If both extras are
        // present, this one runs last and wins.
        XIntent.with(this)?.readExtra(OrderStatistics::class.java, null)?.also {
            findViewById<EditText>(R.id.editTextSearch).setText(it.impbyname)
            setOrderMode(true)
        }
    }

    @Subscribe
    fun refresh(data: IRefresh) {
        // Any IRefresh posted on the event bus reloads the list.
        adapter.refresh()
    }

    @Subscribe
    fun refresh(data: FinishedOrder) {
        // A finished-order event switches to history mode, which also triggers a reload.
        setOrderMode(false)
        findViewById<TextView>(R.id.textViewTITLE).showDefaultOrHint(false)
    }

    private val dataPager: Flow<PagingData<Order>>
        get() {
            // initialLoadSize equals pageSize, so the first load uses the same page boundaries as
            // later ones: page 2 covers items 11 to 20.
            val config = PagingConfig(pageSize = 10, initialLoadSize = 10)
            return Pager(config, initialKey = 1, pagingSourceFactory = {
                NetDataSource()
            }).flow
        }

    inner class NetDataSource : PagingSource<Int, Order>() {

        /**
         * Returning null makes a refresh load with a null key, which load maps to page 1.
         */
        override fun getRefreshKey(state: PagingState<Int, Order>): Int? = null

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Order> {
            val page = params.key ?: 1
            return try {
                showProgress()
                val res = fetchData(params.loadSize, page)
                if (res.isSuccess) {
                    // nextKey is set only when the response reports more data; page 3 with more
                    // gives 4, while null stops appending.
                    val nextPage = if (res.data?.hasMoreData() == true) page + 1 else null
                    LoadResult.Page(
                        data = res.data.datas,
                        prevKey = null,
                        nextKey = nextPage
                    ).also {
                        // The progress shown at the start of load is dismissed only after a
                        // successful page is built.
                        onEnd()
                    }
                } else {
                    onFailed(params, ThrowableBZ(res))
                }
            } catch (e: Exception) {
                onFailed(params, e)
            }

        }

        /**
         * A shared page with no items and no keys, so a failed refresh shows an empty list and
         * stops paging.
         */
        private val empty by lazy {
            LoadResult.Page<Int, Order>(
                data = emptyList<Order>(),
                prevKey = null,
                nextKey = null
            )
        }

        /**
         * A failed refresh shows an empty page; a failed append offers a retry in the error dialog.
         */
        private fun onFailed(params: LoadParams<Int>, e: Throwable): LoadResult<Int, Order> {
            if (e is CancellationException) {
                // Cancellation, for example from collectLatest replacing an old load, returns an
                // error without showing a dialog or dismissing progress.
                return LoadResult.Error(e)
            }
            RxUtil.onFailed(context, e)
            onEnd()
            // A failed refresh yields the empty page. A failed append returns an error, and the
            // error dialog gets a retry that repeats it through adapter.retry().
            return if (params is LoadParams.Refresh) {
                empty
            } else {
                val holder = RxUtil.defaultErrorHandler
                holder.addRetryToCurrentDialog { adapter.retry() }
                LoadResult.Error(e)
            }
        }

        /**
         * The fields to search in; toJson combines them with the search box text for each request.
         */
        private val domSearch = DomSearch().apply {
            select.add("orderno")
            select.add("ownername")
            select.add("vin")
            select.add("model")
            select.add("corpname")
            select.add("statusname")
            select.add("impbyname")
        }

        private suspend fun fetchData(pageSize: Int, page: Int): PagedResponse3<Order> {
            val search = domSearch.toJson(findViewById<EditText>(R.id.editTextSearch).text.toString())
            return if (todoTask) {
                if (findViewById<RadioButton>(R.id.sortByDistance).isChecked) {
                    // Without a last known location the earlier "distance" value, if any, stays in
                    // params.
                    val location = LocationHelper.getInstance(context).lastKnownLocation
                    location?.let {
                        params["distance"] = "${it.longitude},${it.latitude}"
                    }
                } else {
                    params.remove("distance")
                }
                // History requests ignore params and send only the page and the search.
                api.fetchUserTaskSuspend(pageSize, page, params, search)
            } else {
                api.fetchHistoryTaskSuspend(pageSize, page, search)
            }
        }

        private fun onEnd() {
            dismissProgress(false)
        }
    }

}
