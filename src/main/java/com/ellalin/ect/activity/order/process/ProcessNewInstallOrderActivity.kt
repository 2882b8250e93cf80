/*
 * Runs the new-install order screen. It shows the product categories buffered for the order,
 * grouped by power type, lets the installer pick devices by hand or by QR scan, and submits the
 * filled request. Picked devices live in deviceChooser, and each category layout is redrawn after
 * a pick so its count and add/scan buttons match the selection. Scan results arrive as EventBus
 * events and are looked up through the API, or in the buffered model data when offline. Committing
 * chains steps through Waterfall; each step gets the chain as its receiver, as the signal-check
 * step shows by calling next() directly.
 */
package com.ellalin.ect.activity.order.process

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garrolia.adapterx.AdapterX
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.xintent.DividerDecorator
import com.garrolia.xintent.Waterfall
import com.garrolia.xintent.formatText
import com.garrolia.xintent.isNetworkConnected
import com.garrolia.xintent.layoutManagerOfLinearV
import com.garrolia.xintent.show
import com.garrolia.xintent.toast
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.activity.base.QrscanActivity
import com.ellalin.ect.activity.base.ScanResult
import com.ellalin.ect.data.order.CommitNewInstallOrderRequest
import com.ellalin.ect.data.order.NewOrderBuffer
import com.ellalin.ect.data.order.ProdCatagory
import com.ellalin.ect.data.order.ProdPowerType
import com.ellalin.ect.data.stock.StockProd
import com.ellalin.ect.util.NewInstallDeviceChooser
import com.ellalin.ect.util.location.LocationHelper

import org.greenrobot.eventbus.Subscribe

class ProcessNewInstallOrderActivity : IProcessOrderActivity<NewOrderBuffer>() {
    /*
    上传的请求
     */
    lateinit var newInstallReq: CommitNewInstallOrderRequest

    private lateinit var prodCatagorys: List<ProdCatagory>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built from data after super.onCreate; commitOrder reads this lateinit field, so it must
        // not run before onCreate.
        newInstallReq = CommitNewInstallOrderRequest(data)
    }

    override fun initData() {
        super.initData()
        // prodCatagorys is lateinit and set only here, so every device-group method depends on
        // initData having run first.
        deviceChooser = NewInstallDeviceChooser(data)
        installPositionCodes = orderBuffer.dicts.installPositionCode
        prodCatagorys = orderBuffer.prodFromDevices
    }

    override fun initDeviceGroup(prodsLayout: ViewGroup, powerType: ProdPowerType) {
        // Only the first category with this power type is drawn; if none matches, the layout is
        // hidden but showBuffer still runs.
        val prodCatagory1 = prodCatagorys.firstOrNull {
            it.powerType == powerType
        }
        prodCatagory1?.let {
            initDeviceGroup(prodsLayout, it)
        }

        prodsLayout.show(prodCatagory1 != null)
        showBuffer(prodsLayout, powerType)
    }

    override fun initPartDeviceGroup(prodsLayout: ViewGroup, powerType: ProdPowerType) {
        // Parts are selected by ProdPowerType.PART; the parts section is hidden when there are
        // none, and the count text shows how many there are.
        val parts = prodCatagorys.filter { it.powerType == ProdPowerType.PART }
        findViewById<LinearLayout>(R.id.partsLayout).show(parts.isNotEmpty())
        if (parts.isNotEmpty()) {
            findViewById<TextView>(R.id.tvPartCount).formatText(parts.size)
            findViewById<RecyclerView>(R.id.recyclerViewPart).apply {
                isNestedScrollingEnabled = false
                layoutManagerOfLinearV()
                // The check keeps a second divider from stacking up when this group is set up
                // again.
                if (itemDecorationCount == 0) addItemDecoration(DividerDecorator(this@ProcessNewInstallOrderActivity.context))
                adapter = AdapterX(this@ProcessNewInstallOrderActivity.context, PartHolder::class, parts)
            }
        }

    }

    private fun initDeviceGroup(prodsLayout: ViewGroup, prod: ProdCatagory) {
        // The category is stored as the layout tag so the group carries the product it shows.
        prodsLayout.tag = prod
        prodsLayout.getChildAt(0).apply {
            findViewById<TextView>(R.id.tvTotal).apply {
                contentDescription = prodsLayout.contentDescription
                formatText(prod.count)
            }
            val type = prod.powerType
            // Counts picks of this power type across all selections: with prod.count 3 and two
            // picked, the text shows 2 and the buttons stay; at 3 the action layout hides, so no
            // further picks are offered.
            val chooseCount = deviceChooser.selected.count {
                it.powerType == type
            }
            findViewById<TextView>(R.id.textViewCount).formatText(chooseCount)
            findViewById<LinearLayout>(R.id.actionLayout)
                .show(chooseCount < prod.count)
            findViewById<ImageView>(R.id.buttonAdd)
                .setOnClickListener { selectDevice(prod, false) }

            findViewById<ImageView>(R.id.buttonScan)
                .setOnClickListener { selectDevice(prod, true) }

        }

    }

    private fun selectDevice(prod: ProdCatagory, scan: Boolean, oldProdNum: String? = null) {
        if (scan) {
            // Scanning stores the category in fromDevice because the scan result comes back later
            // as an event without it; the manual path passes it straight to the chooser.
            deviceChooser.fromDevice = prod
            QrscanActivity.start(context)
        } else deviceChooser.start(context, prod, oldProdNum)
    }

    @Subscribe
    fun onGetScanDevice(d: ScanResult) {
        d.content.also {
            // A null lookup shows a "not found in stock" dialog; a found device that fails isValid
            // is dropped without a message.
            val callback: (StockProd?) -> Unit = {
                if (it != null) {
                    if (deviceChooser.isValid(it))
                        onGetDevice(it)
                } else BaseActivity.helper.showDialogError(context, "库存中未找到该设备")
            }

            if (!isNetworkConnected) {
                //No network
                val prods = prodCatagorys.flatMap { it.buffer.modelData!! }
                callback.invoke(prods.flatMap { it.devices }.firstOrNull { dev ->
                    dev.prodNum == it
                })
            } else BaseActivity.api.fetchScanProd(it).subscribeX(context) { rsp ->
                callback.invoke(rsp.data)
            }
        }
    }


    override fun initDeviceItem(deviceGroup: ViewGroup, device: StockProd?, oldProdNum: String?) {
        getDeviceItemView(deviceGroup, oldProdNum).deviceItemViewHolder
            .init(device!!)
        // Redraws the group for the category saved in fromDevice so its selected count and buttons
        // refresh after the new device.
        initDeviceGroup(deviceGroup, deviceChooser.fromDevice as ProdCatagory)
    }

    override fun getAllDeviceHolders(): List<IOrderDeviceHolder> {
        val prodNums = deviceChooser.selected.map { it.prodNum }
        val rootView = findViewById<LinearLayout>(R.id.contentLayout)
        return prodNums.map {
            // Each selected device's view is found by a tag equal to its prodNum inside
            // contentLayout, so holders come back in selection order.
            rootView.findViewWithTag<View>(it).deviceItemViewHolder
        }
    }

    private fun isAllInstalled(): Boolean {
        val prodNums = deviceChooser.selected.map { it.prodNum }
        // Parts are left out of the required total: categories with counts 2 and 1 need exactly 3
        // selected devices.
        val total = prodCatagorys.filterNot { it.isPart }.sumOf { it.count }
        return prodNums.size == total
    }

    override fun commitOrder(ignoreSignalCheck: Boolean) {
        if (!isAllInstalled()) {
            toast("请安装好所有设备")
            return
        }
        val allDeviceHolders = getAllDeviceHolders()
        // Every holder must report isAllOk; if any does not, the commit stops here.
        if (!allDeviceHolders.all(IOrderDeviceHolder::isAllOk)) return

        Waterfall.flow {
            handleRemarks(newInstallReq, this)
        }.flow {
            if (ignoreSignalCheck) next()
            else checkProdsSignalOK(allDeviceHolders, this)
        }.flow {
            uploadBillImages(newInstallReq, this)
        }.flow {
            uploadImages(allDeviceHolders, this)
        }.flow {
            fetchAddress(allDeviceHolders, this)
        }.flow {
            commitVehicleInfo(this)
        }.flow {
            // The final step rebuilds the install list from scratch; the position code's value is
            // parsed as an Int, and online status is true when the holder has a latLng.
            newInstallReq.apply {
                installed.clear()
                installed.addAll(
                    allDeviceHolders.map { item ->
                        CommitNewInstallOrderRequest.Prod(item.device!!).apply {
                            install_position_code = item.installPosition!!.value.toInt()
                            pictures.addAll(item.picHolders!!)
                            setFirstOnlinePosition(item.address)
                            setOnlineStatus(item.latLng != null)
                        }
                    }
                )
                // Only part categories the user checked are added, with the model scope parsed as
                // an Int and the category count.
                val parts = prodCatagorys.filter { it.isPart && it.isChecked }
                parts.forEach {
                    addPart(it.cmsProduct.prod_model_scope.toInt(), it.count)
                }
                remark = findViewById<EditText>(R.id.editTextRemark).text.toString()
            }
            // The request is posted with the task id and the peeked coordinates, and onCommited
            // runs after a successful response.
            LocationHelper.getInstance(context).peekLocation(true) {
                BaseActivity.api.commitNewInstallOrder(data.task_id, newInstallReq, it.latitude, it.longitude)
                    .subscribeX(context) { _ -> onCommited() }
            }
        }
    }
}
