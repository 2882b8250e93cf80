/*
 * Runs the choice of a replacement product for a repair order. start decides whether the product
 * being replaced is a device or a card and picks the matching buffer. It then runs a three-step
 * Waterfall: load model data if the buffer has none, load each model's devices one request at a
 * time, then open ChooseDeviceActivity with a copy of the buffer. isValid relies on the fields
 * that start sets, so start must run first.
 */
package com.ellalin.ect.util

import android.content.Context
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.xintent.Flow
import com.garrolia.xintent.Waterfall
import com.ellalin.ect.App
import com.ellalin.ect.activity.order.process.RepairFromDevice
import com.ellalin.ect.activity.stock.ChooseDeviceActivity
import com.ellalin.ect.data.order.IFromDevice
import com.ellalin.ect.data.order.Order
import com.ellalin.ect.data.order.OrderDetail
import com.ellalin.ect.data.order.SelectCardBuffer
import com.ellalin.ect.data.order.SelectDeviceBuffer
import com.ellalin.ect.data.stock.IDeviceChooser
import com.ellalin.ect.data.stock.ModelData
import com.ellalin.ect.data.stock.StockProd
import com.ellalin.ect.net.ApiUtil

class RepairDeviceChooser(val data: Order, val devices: List<OrderDetail.BusiImpDetail>, cards: List<StockProd>) : IDeviceChooser {
    private var insuranceOnly = false
    private var isDevice = false
    override lateinit var fromDevice: IFromDevice
    override val selected: MutableSet<StockProd> = LinkedHashSet<StockProd>()
    override lateinit var buffer: SelectDeviceBuffer
    private var cardBuffer: SelectCardBuffer = SelectCardBuffer(cards)
    override var oldProdNum: String? = null

    /**
     * Assumes d is a RepairFromDevice whose kid is a BusiImpDetail; any other type fails the cast.
     */
    override fun isInsurance(d: IFromDevice): Boolean = ((d as RepairFromDevice).kid as OrderDetail.BusiImpDetail).isInsurance()
    override fun isMultMode(): Boolean = false

    /**
     * For a device, a candidate passes only if it is insured (when insuranceOnly is set), has the
     * same power type as fromDevice, and is not already selected; a card only needs to be
     * unselected.
     */
    override fun isValid(device: StockProd): Boolean {
        return if (isDevice) {
            (!insuranceOnly || device.isInsurance()) && fromDevice.powerType == device.powerType && device !in selected
        } else device !in selected
    }

    override fun start(context: Context, device: IFromDevice, oldProdNum: String?) {
        isDevice = isChangeDevice(oldProdNum)
        fromDevice = device
        this.oldProdNum = oldProdNum
        if (isDevice) {
            buffer = device.buffer
            insuranceOnly = isInsuranceOnly(device, oldProdNum)
        } else {
            buffer = cardBuffer
            insuranceOnly = false
        }
        // Models are fetched only when the buffer has none. An empty response shows an error and
        // never calls flow.next, so the chooser does not open.
        Waterfall.flow { flow, _ ->
            if (buffer.modelData.isNullOrEmpty()) {
                ApiUtil.api.fetchInstallProdModels(data.impUserId, device.powerType.code).subscribeX(context) {
                    if (it.data.isEmpty()) {
                        App.helper.dismissProgressDialog(context)
                        App.helper.showDialogError(context, "未找到该型号对应设备")
                    } else {
                        buffer.modelData = it.data.map(::ModelData)
                        flow.next()
                    }
                }
            } else flow.next()
        }.flow { flow, _ ->
            val list = buffer.modelData!!.filter { it.devices.isNullOrEmpty() }
            if (list.isNotEmpty()) fetchModelDevice(context, list, flow)
            else flow.next()
        }.flow { _, _ -> ChooseDeviceActivity.start(context, buffer.copy, this) }
    }

    /**
     * A matching order device decides by its checked flag. Otherwise a matching selected product
     * counts as a device when its category is not a card. No match, or a null category, gives
     * false.
     */
    private fun isChangeDevice(prodNum: String?): Boolean {
        val old = devices.firstOrNull { it.stoPackinfoDto.prodnum == prodNum }
        if (old != null) return old.stoPackinfoDto.isChecked()
        return selected.firstOrNull { it.prodNum == prodNum }?.modelCategory?.run { !isCard() } ?: false
    }

    /**
     * Loads one model per request and recurses with index + 1 from each response, so requests run
     * in order; flow.next runs after the last one. The list must be non-empty.
     */
    private fun fetchModelDevice(context: Context, list: List<ModelData>, flow: Flow, index: Int = 0) {
        val data = list[index]
        ApiUtil.api.fetchInstallProdsByModelId(this.data.impUserId, data.id).subscribeX(context) {
            data.devices = it.data.datas
            if (index + 1 < list.size) fetchModelDevice(context, list, flow, index + 1)
            else flow.next()
        }
    }
}
