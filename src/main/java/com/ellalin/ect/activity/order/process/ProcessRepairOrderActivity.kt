/*
 * Loads and processes a repair order. fetchRepairOrderData first fills a RepairOrderBuffer through
 * a chain of requests, one after another, and then starts ProcessOrderActivity with the buffer as
 * a sticky value. In initData the activity takes the detail, choosers and dictionaries from
 * orderBuffer. It builds one device group per power type, and it gets replacement parts back from
 * ChooseDeviceActivity as an EventBus event. A stock-in box is shown only while some checked part
 * is not a consumable. On commit every device holder is validated, a Waterfall chain runs the
 * upload and check steps, and the request is sent with the current location.
 */
package com.ellalin.ect.activity.order.process

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garrolia.adapterx.AdapterX
import com.garrolia.adapterx.LayoutId
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.xintent.DividerDecorator
import com.garrolia.xintent.Waterfall
import com.garrolia.xintent.children
import com.garrolia.xintent.formatText
import com.garrolia.xintent.gone
import com.garrolia.xintent.layoutManagerOfLinearV
import com.garrolia.xintent.show
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.activity.stock.ChooseDeviceActivity
import com.ellalin.ect.activity.stock.SelectedParts
import com.ellalin.ect.adapter.IHolder
import com.ellalin.ect.data.order.CommitRepairOrderRequest
import com.ellalin.ect.data.order.OrderDetail
import com.ellalin.ect.data.order.ProdPowerType
import com.ellalin.ect.data.order.RepairOrderBuffer
import com.ellalin.ect.data.stock.StockProd
import com.ellalin.ect.net.urltail
import com.ellalin.ect.util.RepairDeviceChooser
import com.ellalin.ect.util.RepairPartChooser
import com.ellalin.ect.util.location.LocationHelper

import org.greenrobot.eventbus.Subscribe

import android.content.Context
import com.ellalin.ect.data.User
import com.ellalin.ect.data.order.Order
import com.ellalin.ect.data.watch.RepairReason
import com.ellalin.ect.net.ApiUtil
import com.ellalin.ect.util.startActivityWithSticky

class ProcessRepairOrderActivity: IProcessOrderActivity<RepairOrderBuffer>() {

    private lateinit var detail: OrderDetail
    /**
     * Holds one entry per power type, built by fetchRepairOrderData from the detail's
     * busiImpdetails.
     */
    private lateinit var repairFromDevices: List<RepairFromDevice>
    /**
     * The add-part button hands this chooser to ChooseDeviceActivity, and onGetParts replaces its
     * selected list.
     */
    private lateinit var repairPartChooser: RepairPartChooser

    /**
     * The group builders below read these lateinit fields, so they must be set before any group is
     * built.
     */
    override fun initData() {
        super.initData()
        detail = orderBuffer.detail

        deviceChooser = RepairDeviceChooser(data, detail.busiImpdetails, orderBuffer.cards)
        repairPartChooser = RepairPartChooser(orderBuffer.parts, orderBuffer.selectedParts)
        installPositionCodes = orderBuffer.dicts.installPositionCode

        repairFromDevices = orderBuffer.repairFromDevices
    }

    //更新入库选框，非消耗品更换需要
    private val updatePartsInStorageView = {
        findViewById<CheckBox>(R.id.addPartsInStorage).show(partNotConsumes.isNotEmpty())
    }

    override fun initDeviceGroup(prodsLayout: ViewGroup, powerType: ProdPowerType) {
        // The buffer groups by powerType, so there is at most one match; a power type with no
        // match yields an empty, hidden group.
        val device =
            repairFromDevices.find { it.powerType == powerType}
        val prods = device?.datas ?: emptyList()
        if (prods.isNotEmpty()) prodsLayout.tag = device
        loadProdsIfNot(
            prodsLayout, prods
        )
        prodsLayout.show(prods.isNotEmpty())
        // The first child is the group header that holds the total, the repaired count and the
        // action row.
        val groupLayout = prodsLayout.getChildAt(0)
        //初始化总台数
        groupLayout.findViewById<TextView>(R.id.tvTotal).formatText(prods.size)
        //初始化已修台数
        val count = getDeviceItemViewHolders(prodsLayout).count { it.repairType != null }
        groupLayout.findViewById<TextView>(R.id.textViewCount).text = "已修${count}台"
        groupLayout.findViewById<LinearLayout>(R.id.actionLayout).gone()
        showBuffer(prodsLayout, powerType)
    }

    override fun initPartDeviceGroup(prodsLayout: ViewGroup, powerType: ProdPowerType) {
        findViewById<LinearLayout>(R.id.partsLayout).show()
        findViewById<TextView>(R.id.buttonAddPart).show()
        // The picked parts come back as a SelectedParts event, which onGetParts handles.
        findViewById<TextView>(R.id.buttonAddPart).setOnClickListener {
            ChooseDeviceActivity.start(this, repairPartChooser)
        }


        // Only ticking the box prompts; unticking it returns at once.
        findViewById<CheckBox>(R.id.addPartsInStorage).setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) return@setOnCheckedChangeListener
            val noConsumes = partNotConsumes
            if (noConsumes.isNotEmpty()) {
                val partNames = noConsumes.joinToString("、") { it.modelName }
                // The callback's Boolean becomes the box's state, so a false answer unticks it;
                // that untick re-enters this listener and stops at the guard.
                BaseActivity.helper.showDefaultConfirmDialog(context,
                        "提示", "更换下来的 $partNames 为非耗材类配件，是否确定入库？",
                        "确定入库", "不入库",
                        { setChecked: Boolean ->
                            findViewById<CheckBox>(R.id.addPartsInStorage).isChecked = setChecked
                        })
            }
        }
    }

    /**
     * Receives the parts picked in ChooseDeviceActivity and replaces the previous selection
     * instead of merging into it.
     */
    @Subscribe
    fun onGetParts(d: SelectedParts) {
        repairPartChooser.selected.apply {
            clear()
            addAll(d.list)
        }
        // Every newly picked part starts checked, so it counts for parts and partNotConsumes until
        // it is unticked in its row.
        d.list.forEach { it.isChecked = true }
        findViewById<TextView>(R.id.tvPartCount).formatText(d.list.size)
        findViewById<RecyclerView>(R.id.recyclerViewPart).apply {
            isNestedScrollingEnabled = false
            layoutManagerOfLinearV()
            // The guard stops repeated events from stacking one more divider each time.
            if (itemDecorationCount == 0) addItemDecoration(DividerDecorator(this@ProcessRepairOrderActivity.context))
            // Each row's checkbox calls updatePartsInStorageView, so the stock-in box follows the
            // ticked non-consumable parts.
            adapter =
                    AdapterX(this@ProcessRepairOrderActivity.context, PartHolder::class, d.list, updatePartsInStorageView)
        }
        findViewById<CheckBox>(R.id.addPartsInStorage)
            .show(partNotConsumes.isNotEmpty())
    }

    override fun getAllDeviceHolders(): List<IOrderDeviceHolder> {

        return getDeviceItemViewHolders()
    }

    /**
     * Walks depth-first from contentLayout and collects, in view order, each group tagged under
     * install_device_item with a holder. The children of a tagged group are not searched, and one
     * list is passed down the recursion as the accumulator.
     */
    private fun getDeviceItemViewHolders(
        vg: ViewGroup = findViewById(R.id.contentLayout),
        list: MutableList<IOrderDeviceHolder> = mutableListOf()
    ): List<IOrderDeviceHolder> {
        val deviceHolder =vg.getTag(R.layout.install_device_item)
        if (deviceHolder is IOrderDeviceHolder) {
            list.add(deviceHolder )
        } else vg.children<View>().filterIsInstance<ViewGroup>()
            .forEach { getDeviceItemViewHolders(it, list) }
        return list
    }

    override fun initDeviceItem(deviceGroup: ViewGroup, device: StockProd?, oldProdNum: String?) {
        val deviceHolder = getDeviceItemView(deviceGroup, oldProdNum).deviceItemViewHolder
        // The item is filled only when a device is given, and the group display is refreshed in
        // both cases.
        if (device != null) deviceHolder.init(device)
        initDeviceGroup()
    }

    override fun commitOrder(ignoreSignalCheck: Boolean) {
        val allDeviceHolders = getAllDeviceHolders()
        allDeviceHolders.forEach {
            // This return inside the inline forEach leaves commitOrder itself, so one failing
            // holder stops the commit before any upload starts.
            if (!it.isAllOk()) return
        }

        val request = CommitRepairOrderRequest(data)

        // Each step gets the flow as this and must call next() for the next step to run, so this
        // order is the order of the network work.
        Waterfall.flow {
            handleRemarks(request, this)
        }.flow {
            if (ignoreSignalCheck) next()
            else checkProdsSignalOK(allDeviceHolders, this)
        }.flow {
            uploadBillImages(request, this)
        }.flow {
            uploadImages(allDeviceHolders, this)
        }.flow {
            fetchAddress(allDeviceHolders, this)
        }.flow {
            commitVehicleInfo(this)
        }.flow {
            request.also {
                it.remark = findViewById<EditText>(R.id.editTextRemark).text.toString()
                it.addPart(parts)
                // isShown is true only when the box and all its ancestors are visible, so a hidden
                // box never sends the flag even if it was ticked earlier.
                it.partsInStoFlag = findViewById<CheckBox>(R.id.addPartsInStorage).run { isShown && isChecked }
                allDeviceHolders.forEach {holder->
                    (holder as RepairOrderDeviceHolder).loadReason(it)
                    val picHolders = holder.picHolders
                    picHolders?.forEach { pic -> pic.pic_link = pic.pic_link.urltail() }
                    val detailDevice = CommitRepairOrderRequest.DetailDevice(
                        holder.detail!!, holder.repairType!!, holder.installPosition, holder.device, picHolders)
                    detailDevice.setFirstOnlinePosition(holder.address)
                    detailDevice.setOnlineStatus(holder.latLng != null)
                    it.installed.add(detailDevice)
                }
                // The request goes out only after a location arrives, and onCommited runs when it
                // succeeds.
                LocationHelper.getInstance(context).peekLocation(true) { l ->
                    BaseActivity.api.commitReparirOrder(
                        data.task_id, it, l.latitude, l.longitude
                    ).subscribeX(context) {
                                onCommited()
                    }
                }
            }
        }
    }

    /**
     * Rows that are unticked in the parts list are left out of the request.
     */
    private val parts: List<StockProd>
        get() {
            return orderBuffer.selectedParts.filter { it.isChecked }
        }

    //已勾选的非耗材类配件
    private val partNotConsumes: List<StockProd>
        get() {
            // A part drives the stock-in box only while it is checked and is not a consumable.
            return orderBuffer.selectedParts.filter {
                (it.isChecked)
                        && (!it.isconsume)
            }
        }


    /**
     * Row for one selected part; AdapterX passes the refresh callback as the second constructor
     * argument.
     */
    @LayoutId(R.layout.install_part_item_layout)
    private class PartHolder(v: View, updatePartsInStorageView: () -> Unit) : IHolder<StockProd>(v) {
        val name = v.findViewById<CheckBox>(R.id.textViewName)
        val count = v.findViewById<TextView>(R.id.textViewCount)
        private lateinit var data: StockProd

        override fun update(data: StockProd, position: Int) {
            // data is assigned before the checkbox is set, because setting isChecked can fire the
            // listener, which must write to this row's part and not to the previous one or an
            // uninitialised field.
            this.data = data
            name.isChecked = data.isChecked
            name.text = data.modelName
            count.text = data.count.toString()
        }

        init {
            // A toggle writes straight into the StockProd of the list, then refreshes whether the
            // stock-in box is visible.
            name.setOnCheckedChangeListener { _, isChecked ->
                data.isChecked = isChecked
                updatePartsInStorageView()
            }
        }
    }
}

/**
 * 异步获取进行处理所需的数据
 */
fun fetchRepairOrderData(context: Context, data: Order) {
    val buffer = RepairOrderBuffer(data)
    val api = ApiUtil.api
    // The steps run strictly in sequence through next(); the last step starts the screen instead
    // of calling next().
    Waterfall.flow {
        api.fetchOrderDetail(data.id).subscribeX(context) {
            buffer.detail = it.data
            next()
        }
    }.flow {
        // This step needs the detail from the step before; for example, power types A, A, B give
        // two entries, with 2 details and 1 detail.
        buffer.repairFromDevices = buffer.detail.busiImpdetails.groupBy { it.powerType }.map {
            RepairFromDevice(it.value)
        }
        fetchOrderDevices(context, false, data.impUserId, buffer.repairFromDevices) {
            next()
        }
    }.flow {
        api.fetchCards(User.it.userId).subscribeX(context) {
            // A missing data or datas gives an empty list, not null.
            buffer.cards = it.data?.datas ?: emptyList()
            next()
        }
    }.flow {
        api.fetchParts(User.it.userId).subscribeX(context) {
            buffer.parts = it.data?.datas ?: emptyList()
            next()
        }
    }.flow {
        api.fetchInstallDictionaries().subscribeX(context) {
            buffer.dicts = it.data
            next()
        }
    }.flow {
        api.fetchDictionaries(arrayOf("REPAIR_REASON")).subscribeX(context) {
            // Only the first value list of the REPAIR_REASON reply is used, and each item becomes
            // one RepairReason.
            buffer.reasons = it.data.values.first().map { RepairReason().withItem(it) }
            next()
        }
    }.flow {
        // Each reason's item value is a dictionary key, and all keys are fetched in one call; a
        // reason whose key is missing from the reply gets a null list.
        api.fetchDictionaries(buffer.reasons.map { it.item.value }.toTypedArray()).subscribeX(context) {
            buffer.reasons.forEach { reason ->
                reason.list = it.data[reason.item.value]
            }
            // The buffer is passed on as a sticky value, so the new screen can still read it after
            // it has started.
            context.startActivityWithSticky(ProcessOrderActivity::class, buffer)
        }
    }

}
