/*
 * Lets the user pick stock devices, or part counts, from a three-level tree of storages, their
 * models and each model's devices, then posts the picks and finishes. A companion start method
 * posts the tree as a sticky ChooseDeviceData before the activity opens, and onCreate removes that
 * event again. Clicking a storage refills the model list and clicking a model refills the device
 * list through updateDevices. A search filters the same objects in place from the whole lists kept
 * in wholeModels and wholeDevices. Clearing, counting and commit read those whole lists, so picks
 * hidden by a search still count.
 */
package com.ellalin.ect.activity.stock

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

import com.garrolia.adapterx.LayoutId
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.xintent.XIntent
import com.garrolia.xintent.afterTextChanged
import com.garrolia.xintent.formatText
import com.garrolia.xintent.gone
import com.garrolia.xintent.isNotEmpty
import com.garrolia.xintent.layoutManagerOfLinearV
import com.garrolia.xintent.selectOne
import com.garrolia.xintent.show
import com.garrolia.xintent.toast
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.adapter.AdapterS
import com.ellalin.ect.adapter.IHolder
import com.ellalin.ect.data.order.isEmpty
import com.ellalin.ect.data.stock.BaseDeviceChooser
import com.ellalin.ect.data.stock.IDeviceChooser
import com.ellalin.ect.data.stock.ModelData
import com.ellalin.ect.data.stock.StockProd
import com.ellalin.ect.data.stock.StorageDevice
import com.ellalin.ect.util.EBus
import com.ellalin.ect.util.RepairPartChooser

import kotlinx.android.synthetic.main.activity_choose_device.*
import kotlinx.android.synthetic.main.choose_device_item_device.view.*

import org.greenrobot.eventbus.EventBus

class ChooseDeviceActivity : BaseActivity() {
    companion object {
        fun start(context: Context, userId: Int, storageId: Int = -1) {
            // Keeps only storages that have model data and passes no chooser, so rows stay
            // swipeable and counts follow the multi-mode branch.
            api.fetchStorageDevices(userId, storageId).subscribeX(context) {
                val data = it.data?.filter { it.modelData != null }
                if (data != null && data.isNotEmpty()) {
                    EventBus.getDefault().postSticky(ChooseDeviceData(data, null))
                    XIntent.startActivity(context, ChooseDeviceActivity::class)
                } else {
                    helper.showDialogWarning(context, "用户暂无设备")
                }
            }
        }

        fun start(context: Context, storages: MutableList<StorageDevice>, deviceChooser: IDeviceChooser) {
            // The caller's list is filtered in place, so it sees the removals too.
            filerProdModel(storages, deviceChooser)
            helper.dismissProgressDialog(context)
            if (storages.isNotEmpty()) {
                // The chooser must be a BaseDeviceChooser, or the cast throws.
                EBus.postSticky(ChooseDeviceData(storages, deviceChooser as BaseDeviceChooser))
                XIntent.startActivity(context, ChooseDeviceActivity::class)
            } else {
                helper.showDialogWarning(context, "用户暂无设备")
            }
        }

        fun start(context: Context, deviceChooser: RepairPartChooser) {
            val data = deviceChooser.buffer.copy
            helper.dismissProgressDialog(context)
            // An empty copy also shows the warning, because all on an empty list is true.
            if (data.all { it.isEmpty }) {
                helper.showDialogWarning(context, "用户暂无设备")
            } else {
                EBus.postSticky(ChooseDeviceData(data, deviceChooser as BaseDeviceChooser))
                XIntent.startActivity(context, ChooseDeviceActivity::class)
            }
        }

        /** Drops devices the chooser rejects, then models and storages left empty. */
        private fun filerProdModel(storages: MutableList<StorageDevice>, deviceChooser: IDeviceChooser) {
            storages.forEach { it.modelData?.forEach { it.devices?.removeAll { device -> !deviceChooser.isValid(device) } } }
            // Devices go first, then models and then storages, so anything emptied by an earlier
            // step is dropped by a later one. For example, a model whose only device is rejected
            // is dropped here, and its storage next if that was its only model.
            storages.forEach { it.modelData?.removeAll { model -> model.devices == null || model.devices.isEmpty() } }
            storages.removeAll { it.modelData == null || it.modelData.isEmpty() }
        }
    }

    private lateinit var storageAdapter: AdapterS<StorageHolder, StorageDevice>
    private lateinit var typeAdapter: AdapterS<TypeHolder, ModelData>
    private lateinit var deviceAdapter: AdapterS<DeviceHolder, StockProd>
    /**
     * The part-type model last shown, whose selectedCount the plus-minus widget edits.
     */
    private var modelPart: ModelData? = null
    /** Each storage's models and each model's devices, whole, as before any search. */
    private var wholeModels = mapOf<StorageDevice, List<ModelData>>()
    private var wholeDevices = mapOf<ModelData, List<StockProd>>()
    /**
     * Null on the userId path.
     */
    private var deviceChooser: BaseDeviceChooser? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_device)
        initInputCount()
        // Removing the sticky event keeps a later instance from receiving the same data again.
        val data = EventBus.getDefault().removeStickyEvent(ChooseDeviceData::class.java)
        deviceChooser = data.deviceChooser
        val storages = data.storages
        swipeItemLayout.setSwipeAble(deviceChooser == null)
        recyclerViewStorages.layoutManagerOfLinearV()
        recyclerViewTypes.layoutManagerOfLinearV()
        recyclerViewDevices.layoutManagerOfLinearV()
        // Must run before initSearch, because getStorages reads the storage adapter that this
        // sets.
        initAdapters(storages)
        initTab(storages)
        buttonCommit.setOnClickListener { commit() }
        initSearch()
    }

    private fun initAdapters(storageDevices: List<StorageDevice>) {
        // Models and devices are first shown for the storage that selectOne returns.
        val device = storageDevices.selectOne()

        storageAdapter = AdapterS(context, storageDevices, StorageHolder::class, View.OnClickListener {
            // Clicking the storage that is already checked does nothing.
            val device = storageDevices.find { it.isChecked }
            val t = it.tag as StorageDevice
            if (t == device) return@OnClickListener
            // Switching storage drops every pick, so picks never carry over from one storage to
            // another.
            clearAllSelectedDevice()
            storageAdapter.datas.forEach { it.isChecked = it == t }
            storageAdapter.notifyDataSetChanged()
            typeAdapter.datas.clear()
            typeAdapter.datas.addAll(t.modelData!!)
            val data = typeAdapter.datas.selectOne()
            typeAdapter.notifyDataSetChanged()
            updateDevices(data)
        })
        recyclerViewStorages.adapter = storageAdapter
        // The first model shown, whose devices fill the device list.
        val data = device?.modelData?.selectOne()
        typeAdapter = AdapterS(context, device?.modelData?.toMutableList(), TypeHolder::class, View.OnClickListener {
            val d = it.tag as ModelData
            typeAdapter.datas.forEach { it.isChecked = it == d }
            typeAdapter.notifyDataSetChanged()
            updateDevices(d)
        })
        recyclerViewTypes.adapter = typeAdapter
        deviceAdapter = AdapterS(context, data?.devices?.toMutableList(), DeviceHolder::class, updateSelectedDeviceCount())
        recyclerViewDevices.adapter = deviceAdapter
        // For a part model this also sets modelPart and shows the count widget. Other models need
        // nothing more, since their devices are already in the adapter.
        if (data?.isPart() == true) updateDevices(data)
    }

    private fun initSearch() {
        val storages = getStorages()
        // storages, models and devices were captured before any search ran. Each search filters
        // the whole lists put back on these same objects, so what is checked while searching
        // stays checked when the text changes or is cleared.
        wholeModels = storages.associateWith { it.modelData.orEmpty().toList() }
        wholeDevices = wholeModels.values.flatten().associateWith { it.devices.orEmpty().toList() }
        editTextSearch.afterTextChanged {
            // Whole lists are restored before each filter. Otherwise deleting a character could
            // not bring back devices that an earlier, longer keyword had removed.
            wholeModels.forEach { (storage, list) -> storage.modelData = list.toMutableList() }
            wholeDevices.forEach { (model, list) -> model.devices = list.toMutableList() }
            // The filter runs on a copy, so hidden storages stay in the captured list and return
            // later.
            val shown = storages.toMutableList()
            if (it.isNotEmpty()) shown.filterProdModel(it)
            // A storage the search hides gives up being the checked one to a shown storage.
            storages.forEach { storage -> if (storage !in shown) storage.isChecked = false }
            // All three adapters are rebuilt from the storages the search shows.
            initAdapters(shown)
        }
    }

    private fun MutableList<StorageDevice>.filterProdModel(search: String) {
        // Same order as filerProdModel, so emptied models and storages drop out.
        forEach { it.modelData?.forEach { it.devices?.removeAll { !it.containsKeyword(search) } } }
        forEach { it.modelData?.removeAll { it.devices == null || it.devices.isEmpty() } }
        removeAll { it.modelData == null || it.modelData.isEmpty() }
    }

    private fun StockProd.containsKeyword(keyword: String): Boolean {
        // Card devices match on their SIM number and all others on their product number, as a
        // substring.
        return (if (modelCategory.isCard) simNum else prodNum).contains(keyword)
    }

    private fun clearAllSelectedDevice() {
        // Also what the search hides.
        wholeModels.values.forEach {
            // A part carries only a count. Other models also uncheck every device in their whole
            // list.
            it.filter { it.isPart() }.forEach { it.selectedCount = 0 }
            it.filter { !it.isPart() }.forEach {
                it.selectedCount = 0
                wholeDevices.getValue(it).forEach { it.isChecked = false }
            }
        }
    }

    /**
     * Reads from the live adapter rather than a captured list, because each search rebuilds the
     * adapters from the storages it shows.
     */
    private fun getStorages(): List<StorageDevice> = (recyclerViewStorages.adapter as AdapterS<StorageHolder, StorageDevice>).datas

    private fun commit() {
        val list = ArrayList<StockProd>()
        // Only the checked storage's models are collected.
        val storage = getStorages().find { it.isChecked }
        storage?.apply {
            // Also what the search hides.
            wholeModels[this]?.forEach {
                if (it.isPart()) {
                    if (it.selectedCount > 0) {
                        // A part with a count, say 3, becomes one StockProd through toStockProd.
                        list.add(it.toStockProd())
                    }
                } else {
                    list.addAll(wholeDevices.getValue(it).filter { it.isChecked })
                }
            }
        }
        if (list.isEmpty()) {
            toast("请选择设备")
            return
        }
        val s: Any
        // Part choosers get the list alone. Otherwise the storage id goes with it, and storage is
        // set because a non-empty list needs a checked storage.
        if (deviceChooser is RepairPartChooser) {
            s = SelectedParts(list)
        } else {
            s = SelectedProds(storage!!.storageId, list)
        }
        EventBus.getDefault().post(s)
        finish()
    }

    private fun initTab(storageDevices: List<StorageDevice>) {
        storageList.setOnClickListener {
            // Assumes a checked storage and a checked model. Reloading them undoes the
            // selected-only narrowing.
            val data = getStorages().find { it.isChecked }!!.modelData!!.find { it.isChecked }!!
            updateDevices(data)
        }
        selectedDevices.setOnClickListener {
            checkTabMode(true)
        }
    }

    private fun checkTabMode(force: Boolean) {
        if (selectedDevices.isChecked || force) {
            // Unchecked devices leave only the list being shown. The storage tab's click puts the
            // model's devices back.
            deviceAdapter.datas.removeAll { !it.isChecked }
            deviceAdapter.notifyDataSetChanged()
        }
    }

    private fun initInputCount() {
        // Hidden until updateDevices shows a part model.
        add_minue_count_layout.gone()
        AddOrMinusCountUtil(add_minue_count_layout) {
            // The new count goes onto the current part model, and the model rows are redrawn to
            // show it.
            modelPart?.selectedCount = it
            typeAdapter.notifyDataSetChanged()
        }
    }

    /**
     * With a single-mode chooser, checking a device first clears every pick, then re-checks this
     * one. A null chooser takes the multi branch below, since null != false.
     */
    private fun updateSelectedDeviceCount(): (CheckBox) -> Unit {
        return { cb ->
            if (deviceChooser?.isMultMode() == false && cb.isChecked) {
                clearAllSelectedDevice()
                val tag = cb.tag as StockProd
                tag.isChecked = true
            }
            val device = getStorages().find { it.isChecked }!!
            // Multi mode recounts only the checked model. Single mode recounts all models of the
            // storage, because clearing may have zeroed others. Example: with A checked in model
            // X, checking B in model Y clears everything, re-checks B, and so sets X to 0 and Y to
            // 1.
            if (deviceChooser?.isMultMode() != false) {
                device.modelData!!.find { it.isChecked }!!.run {
                    selectedCount =  wholeDevices.getValue(this).count { it.isChecked }
                }
            } else {
                device.modelData!!.forEach {
                    it.selectedCount =  wholeDevices.getValue(it).count { it.isChecked }
                }
            }
            typeAdapter.notifyDataSetChanged()
            deviceAdapter.notifyDataSetChanged()
        }
    }

    /**
     * A null model empties the device list and hides the count widget.
     */
    private fun updateDevices(d: ModelData?) {
        if (d?.isPart() == true) {
            modelPart = d
            editTextCount.setText(d.selectedCount.toString())
        }
        add_minue_count_layout.show(d != null && d.isPart())
        val list = d?.devices
        deviceAdapter.datas.clear()
        if (list != null) {
            deviceAdapter.datas.addAll(list)
        }
        // Keeps the selected-only view if that tab is checked.
        checkTabMode(false)
        deviceAdapter.notifyDataSetChanged()
    }

    @LayoutId(R.layout.choose_device_item_storage)
    class StorageHolder(v: View, l: View.OnClickListener) : IHolder<StorageDevice>(v) {
        val tv = itemView as TextView
        override fun update(data: StorageDevice, position: Int) {
            tv.tag = data
            tv.text = data.storageName
            // The checked storage is shown disabled.
            tv.isEnabled = !data.isChecked
        }

        init {
            itemView.setOnClickListener(l)
        }
    }

    @LayoutId(R.layout.choose_device_item_type)
    class TypeHolder(v: View, l: View.OnClickListener) : IHolder<ModelData>(v) {
        val name: TextView = v.findViewById(com.ellalin.lib.R.id.textViewName)
        val count: TextView = v.findViewById(R.id.textViewCount)

        override fun update(data: ModelData, position: Int) {
            itemView.tag = data
            name.text = data.name
            name.isEnabled = !data.isChecked
            updateCount(data.selectedCount)
        }

        private fun updateCount(c: Int) {
            count.text = c.toString()
            // The badge shows only for a count above zero.
            count.visibility = if (c > 0) View.VISIBLE else View.GONE
        }

        init {
            itemView.setOnClickListener(l)
        }
    }

    @LayoutId(R.layout.choose_device_item_device)
    class DeviceHolder(v: View, val updateSelectedCount: (CompoundButton) -> Unit) : IHolder<StockProd>(v) {
        private val onItemClickListener: View.OnClickListener
        lateinit var data: StockProd
        override fun update(data: StockProd, position: Int) {
            this.data = data
            itemView.tag = data
            itemView.tv_imei.text = if (data.modelCategory.isCard) data.simNum else data.prodNum
            itemView.tv_imei.tag = data
            itemView.tv_imei.isChecked = data.isChecked
            itemView.checkBox.isChecked = data.isChecked
            ProdQuality.show(itemView.prodQuality, data)
            itemView.tvStorageAge.formatText(data.storageage)
            itemView.tvInstallAge.formatText(data.installage)
        }

        init {
            onItemClickListener = View.OnClickListener {
                val prod = data
                val box = itemView.tv_imei
                // The new state comes from the shown checkbox, not from the data. The -1 position
                // is passed because update does not use it.
                prod.isChecked = !box.isChecked
                update(prod, -1)
                // tv_imei's tag is this device, which the callback reads back as a StockProd.
                updateSelectedCount(itemView.tv_imei)
            }
            itemView.setOnClickListener(onItemClickListener)
        }
    }
}
