/*
 * Shows stock statistics for one of the user's storages, or for all of them, as a list of rows and
 * as a web chart. The storage list arrives through the launching intent from start. Changing the
 * storage or the "mine only" checkbox calls refresh, which fetches the table and reloads the
 * chart. The top-right menu opens other stock screens, and one of its items shows a
 * pending-receive count fetched when the screen opens.
 */
package com.ellalin.ect.activity.stock

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.cpiz.android.bubbleview.RelativePos
import com.garrolia.adapterx.LayoutId
import com.garrolia.adapterx.context
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.xintent.XIntent
import com.garrolia.xintent.checkChild
import com.garrolia.xintent.readExtraList
import com.ellalin.ect.App
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.adapter.AdapterS
import com.ellalin.ect.adapter.IHolder
import com.ellalin.ect.data.stock.DeviceStorage
import com.ellalin.ect.data.stock.StockStatistic
import com.ellalin.ect.util.IMenuItem
import com.ellalin.ect.util.createPopWindow
import com.ellalin.ect.util.popWindowInTopRight
import kotlinx.android.synthetic.main.activity_stock.*
import java.io.Serializable

class StockActivity : BaseActivity() {

    lateinit var currentStorage: DeviceStorage
    private lateinit var storages:List<DeviceStorage>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stock)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        showMenu.setOnClickListener{ v ->
            popWindowInTopRight(v, MenuAction.values()) { item ->
                item.runAction(context)
            }
        }
        // initStorages must run first because it sets the lateinit currentStorage. initChart and
        // refresh both read currentStorage when they build the chart URL.
        initStorages()
        initChart()
        refresh()
        fetchPackageCount()
    }

    private fun fetchPackageCount() {
        api.fetchPackageCount().subscribeX(context) {
            // count is a var on an enum constant, so it is shared by every menu opened afterwards.
            // It stays null until this response arrives, so a menu opened earlier shows no count.
            MenuAction.RECEIVE.count = it.data
        }
    }

    private fun initStorages() {
        storages = XIntent.with(this)?.readExtraList(DeviceStorage::class.java) ?: emptyList()
        // Pseudo storage with id 0 that stands for all storages
        val allStorage = DeviceStorage().apply {
            id = 0
            name = "全部库房"
        }
        currentStorage = allStorage
        // A copy is made because the read list may be immutable. The all-storages entry is placed
        // at index 0, so the picker lists it first.
        storages = storages.toMutableList().apply { add(0, allStorage) }
        textViewTITLE.text = currentStorage.name
        textViewTITLE.setOnClickListener {
            val items = storages.toTypedArray()
            createPopWindow(items){ item ->
                currentStorage = item
                textViewTITLE.text = currentStorage.name
                refresh()
            }.showArrowTo(it, RelativePos(0, 2), 0, 0)
        }
        checkBoxShowMineOnly.setOnCheckedChangeListener { _, _ -> refresh() }
    }

    fun refresh() {
        // staticParams.mineOnly is updated before the request, so it already holds the new value
        // while the request is in flight.
        staticParams.mineOnly = checkBoxShowMineOnly.isChecked
        val storageId = currentStorage.id
        val mineOnly = checkBoxShowMineOnly.isChecked
        api.fetchStorageProductStatistics(storageId, mineOnly)
                .subscribeX(context) {
                    // This drops stale responses. For example, if the user picks storage 3 and
                    // then storage 5 before the first reply arrives, the reply for 3 is ignored
                    // and does not overwrite the table for 5.
                    if (storageId != currentStorage.id || mineOnly != checkBoxShowMineOnly.isChecked) return@subscribeX
                    // Each row is stamped with the storage id it was requested for. The row object
                    // is what Holder passes to StockListActivity on click, so the detail screen
                    // receives that id.
                    it.data?.tableList?.forEach {s-> s.storage_id = storageId }
                    recyclerView.adapter = AdapterS(context, it.data?.tableList, StockActivity.Holder::class)
                }
        // The chart reloads right away, without waiting for the table response. It uses
        // currentStorage at call time.
        loadChart(statisticsType.checkedRadioButtonId)
    }

    /** Loads the chart checked in statisticsType for the current storage; none while no chart is checked. */
    private fun loadChart(checkedId: Int) {
        val checked = statisticsType.findViewById<View>(checkedId) ?: return
        // Any page still loading is stopped before the new URL starts, so an older chart cannot
        // finish after a newer one.
        webView.stopLoading()
        webView.loadUrl("${App.getInstance(context).apiUtil.getStockStatistics()}${checked.tag}?token=${user.accessToken}&storageId=${currentStorage.id}")
    }

    private fun initChart() {
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        webView.settings.setAppCacheEnabled(true)
        webView.settings.domStorageEnabled = true
        // The listener is set before checkChild, so any check that checkChild makes goes through
        // loadChart.
        statisticsType.setOnCheckedChangeListener { _, checkedId -> loadChart(checkedId) }
        statisticsType.checkChild()
    }

    companion object {
        fun start(context: Context) {
            api.fetchUserStorages().subscribeX(context){
                val list = it.data
                // A null or empty storage list shows a warning dialog instead of opening the
                // screen.
                if (list != null && list.isNotEmpty()) {
                    XIntent.startActivity(context, StockActivity::class, list as Serializable)
                } else {
                    helper.showDialogWarning(context, "暂无库房，请联系管理员")
                }
            }
        }
    }

    /**
     * action defaults to null, and runAction then does nothing. Every entry declared here supplies
     * an action.
     */
    enum class MenuAction(val label:String, val icon:Int, var count:Int?, private val action:((Context)->Unit)? = null):IMenuItem{
        SEND("调拨发货", R.drawable.icon_send_package, null, {PackageListActivity.start(it, true)}),
        SEARCH("库存查询", R.drawable.icon_stock_search, null, {InventoryActivity.start(it)}),
        RECEIVE("待收货",R.drawable.icon_receive_package, null,{PackageListActivity.start(it, false)}),
        LOST("遗失", R.drawable.icon_stock_lost_package,null, {it.startActivity(Intent(it, LostDeviceListActivity::class.java))}),
        APPLY("要货", R.drawable.icon_apply_package, null, {ApplyDeviceActivity.start(it)}),
        CHECK_INVENTORY("待盘点", R.drawable.check_inventory, null, { CheckInventoryActivity.start(it) });

        fun runAction(context: Context) {
            action?.invoke(context)
        }

        override val menuLabel: String
            get() = label

        override val menuIcon: Int?
            get() = icon

        override val showCount: Int?
            get() = count
    }

    @LayoutId(R.layout.stock_home_statistic_item)
    class Holder(v: View) : IHolder<StockStatistic>(v) {
        init {
            itemView.setOnClickListener {
                // The tag is the StockStatistic bound in update. Only rows whose hadDetail returns
                // true open the detail screen, and clicks on other rows are ignored.
                val d = it.tag as StockStatistic
                if (d.hadDetail()) {
                    XIntent.startActivity(context, StockListActivity::class, d)
                }
            }
        }

        override fun update(data: StockStatistic, position: Int) {
            itemView.tag = data
            itemView.findViewById<TextView>(R.id.textViewType).text = data.type
            itemView.findViewById<TextView>(R.id.textViewTitle).text = data.name
            itemView.findViewById<TextView>(R.id.textViewCount).text= data.count.toString()
        }

    }
}
