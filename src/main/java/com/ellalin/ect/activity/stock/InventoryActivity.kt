/*
 * Shows inventory records for one device storage as a list, with keyword search, a drawer of
 * filters and a title popup for switching storage. The storage list and the selected storage come
 * from the launch intent. Records are fetched from the api for the current storage, sorted, and
 * passed through filter, which builds a new adapter. A subscribed storage event sets a flag so
 * records are fetched again on resume. The companion start either launches with a given storage or
 * first fetches the user's storages.
 */
package com.ellalin.ect.activity.stock

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.cpiz.android.bubbleview.RelativePos
import com.garrolia.adapterx.LayoutId
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.xintent.XIntent
import com.garrolia.xintent.actionSearch
import com.garrolia.xintent.checkChild
import com.garrolia.xintent.children
import com.garrolia.xintent.clearDrawables
import com.garrolia.xintent.formatText
import com.garrolia.xintent.layoutManagerOfLinearV
import com.garrolia.xintent.readExtra
import com.garrolia.xintent.readExtraList
import com.garrolia.xintent.startActivity
import com.garrolia.xintent.interfaces.IEventBus
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.adapter.AdapterS
import com.ellalin.ect.adapter.IHolder
import com.ellalin.ect.data.OveroutInfo
import com.ellalin.ect.data.stock.DeviceStorage
import com.ellalin.ect.data.stock.InventoryRecord
import com.ellalin.ect.util.createPopWindow
import com.ellalin.ect.view.RadioGroupX
import com.ellalin.ect.view.RoundBGView
import com.ellalin.ect.view.useBottomMarginDivider

import kotlinx.android.synthetic.main.activity_inventory.*
import kotlinx.android.synthetic.main.inventory_item.view.*

import org.greenrobot.eventbus.Subscribe

import java.io.Serializable

class InventoryActivity : BaseActivity(), IEventBus {

    /**
     * Last fetched records, sorted but unfiltered, so a new search keyword can be applied without
     * another api call.
     */
    private var datas = listOf<InventoryRecord>()
    private lateinit var currentStorage: DeviceStorage
    private lateinit var storages: List<DeviceStorage>
    /**
     * Set by the event handler and cleared in onResume before the reload starts.
     */
    private var update = false

    override fun register(o: Any) {
        super.register(o)
    }

    override fun unregister(o: Any) {
        super.unregister(o)
    }

    // Marks the list for reload on resume when the changed storage is the one shown
    @Subscribe
    fun update(s: DeviceStorage) {
        // The OR keeps a pending reload: a later event for another storage cannot clear a flag
        // already set.
        update = update || s.id == currentStorage.id
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_inventory)

        recyclerView.layoutManagerOfLinearV()
        recyclerView.useBottomMarginDivider()

        // initStorages sets currentStorage and storages, which the button listeners below pass on,
        // and starts the first fetch.
        initStorages()
        initSearch()
        initDrawer()

        buttonSetWarningCount.setOnClickListener {
            startActivity(InventoryWaringSettingActivity::class, storages, currentStorage)
        }
        buttonReqestPackage.setOnClickListener {
            ApplyDeviceActivity.start(context)
        }
        btnStatistics.setOnClickListener {
            startActivity(DeviceOveroutActivity::class, storages, currentStorage)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading waits for resume, so events received while another screen is on top cause one
        // fetch, not one per event.
        if (update) {
            update = false
            fetchInventoryRecords()
        }
    }

    private fun initDrawer() {
        imageViewFilter.setOnClickListener {
            drawerLayout.openDrawer(Gravity.END)
        }
        buttonReset.setOnClickListener {
            resetFilter()
        }
        buttonCommit.setOnClickListener {
            // Filter choices take effect only here; the fetch reads mineOnly.isChecked when it
            // runs.
            drawerLayout.closeDrawers()
            fetchInventoryRecords()
        }
    }

    private fun resetFilter() {
        // Resetting only moves each group back to its first choice and does not fetch; the user
        // still has to commit.
        filterLayout.children.filterIsInstance<RadioGroup>().forEach {
            if (it is RadioGroupX)
                it.check(0)
            else
                it.checkChild(0)
        }
    }

    private fun initSearch() {
        // Search works only on the records already loaded in datas.
        editTextSearch.actionSearch {
            filter(datas, it)
        }
    }

    fun filter(datas: List<InventoryRecord>, keyword: String) {
        // An empty keyword shows every record.
        val filtered = if (keyword.isEmpty()) {
            datas
        } else {
            // The keyword is upper-cased; model_spec and model_name are compared ignoring case.
            val word = keyword.toUpperCase()
            datas.filter {
                it.model_spec.contains(word, true) || it.model_name.contains(word, true)
            }
        }
        // A new adapter is built on every filter call, and the current storage name is handed to
        // each Holder. Clicking a row opens the stock list only when the record has detail.
        recyclerView.adapter = AdapterS(context, filtered, Holder::class, currentStorage.name).apply {
            setOnItemClickListener {
                val info = OveroutInfo()
                val item = it.data
                info.storageid = currentStorage.id
                info.modelspec = item.model_spec
                info.pmodelname = item.model_name

                if (it.data.hadDetail())
                    StockListActivity.start(this@InventoryActivity.context, info)
            }
        }
    }

    private fun initStorages() {
        // When the activity was started with a single storage, this list is empty, and switching
        // storage is turned off below.
        storages = XIntent.with(this)?.readExtraList(DeviceStorage::class.java) ?: emptyList()
        // A DeviceStorage extra is required; without one the !! throws here.
        currentStorage = XIntent.with(this)?.readExtra(DeviceStorage::class.java, null)!!
        textViewTITLE.text = currentStorage.name
        fetchInventoryRecords()

        if (storages.isNotEmpty()) {
            textViewTITLE.setOnClickListener {
                val items: Array<DeviceStorage> = storages.toTypedArray()

                // Picking a storage replaces currentStorage, updates the title and fetches that
                // storage's records.
                createPopWindow(items) { select ->
                    currentStorage = select
                    textViewTITLE.text = currentStorage.name
                    fetchInventoryRecords()
                }.showArrowTo(it, RelativePos(0, 2), 0, 0)
            }
        } else {
            textViewTITLE.clearDrawables()
        }
    }

    fun fetchInventoryRecords() {
        // The fetched list replaces datas and is sorted by order, highest first, so orders 3, 1, 2
        // become 3, 2, 1. The current search text is then applied again, so the keyword stays in
        // effect after a reload.
        api.storageProductStatistics(currentStorage.id, mineOnly.isChecked).subscribeX(context) { resp ->
            datas = resp.data.list.sortedByDescending { it.order }
            filter(datas, editTextSearch.text.toString())
        }
    }

    @LayoutId(R.layout.inventory_item)
    class Holder(v: View, private val storageName: String) : IHolder<InventoryRecord>(v) {

        /**
         * The item layout's root must be a RoundBGView or this cast throws.
         */
        private val roundBGView: RoundBGView = itemView as RoundBGView
        private val tvs: MutableList<TextView> = mutableListOf()

        init {
            // The text views are collected once, so every later setError call toggles the same
            // views.
            findTV(tvs, roundBGView)
        }

        // Collects all TextViews in the item, recursively
        private fun findTV(list: MutableList<TextView>, group: ViewGroup) {
            group.children.forEach {
                when (it) {
                    is TextView -> list.add(it)
                    is ViewGroup -> findTV(list, it)
                }
            }
        }

        override fun update(data: InventoryRecord, position: Int): Unit = itemView.run {
            val inventory = data.inventory
            roundBGView.setInventory(inventory)
            (data.model_category_name?.let { "$it-${data.model_spec}" } ?: data.model_spec)
                .run { formatText(textViewModel, this) }
            textViewStorageName.text = storageName
            formatText(textViewType, data.model_name)
            formatText(textViewCount, data.count)
            formatText(tvMax,data.max)
            formatText(tvMin,data.min)
            tv_status.text = inventory.label
            tv_status.setTextColor(ContextCompat.getColor(context, inventory.labelTextColorRes))
            tv_status.setBackgroundResource(inventory.labelBg)

            // Holders are reused across rows, so the views are toggled only when the error state
            // differs from the one cached in isError.
            inventory.isError.takeIf { it != isError }?.let {
                setError(it)
            }
        }

        /**
         * Tracks the enabled state last applied to tvs.
         */
        private var isError = false
        private fun setError(b: Boolean) {
            isError = b
            tvs.forEach {
                it.isEnabled = !b
            }
        }
    }

    companion object {
        fun start(context: Context, selectedStorage: DeviceStorage? = null) {
            // With a storage given, only that storage is passed, so the activity gets an empty
            // list and the title popup is turned off.
            if (selectedStorage != null) {
                XIntent.startActivity(context, InventoryActivity::class, selectedStorage)
            } else {
                // Otherwise the user's storages are fetched. A null or empty result shows a
                // warning dialog; else the whole list is passed, with its first storage selected.
                api.fetchUserStorages().subscribeX(context) { resp ->
                    val data: List<DeviceStorage>? = resp.data
                    if (data.isNullOrEmpty())
                        helper.showDialogWarning(context, "暂无库房，请联系管理员")
                    else
                        XIntent.startActivity(context, InventoryActivity::class, data as Serializable, data.first())
                }
            }
        }
    }
}
