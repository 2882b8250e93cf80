/*
 * Picks stock devices for a new-install order and launches ChooseDeviceActivity with itself as the
 * chooser. start records the source device and its buffer, then runs three Waterfall steps in
 * order. Step one loads models if the buffer has none. Step two loads devices for each model that
 * lacks them, one request after another. Step three opens the screen. isValid then filters
 * candidates using state set in start.
 */
package com.ellalin.ect.util

import android.content.Context
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.xintent.Flow
import com.garrolia.xintent.Waterfall
import com.ellalin.ect.activity.stock.ChooseDeviceActivity
import com.ellalin.ect.data.order.IFromDevice
import com.ellalin.ect.data.order.Order
import com.ellalin.ect.data.order.ProdCatagory
import com.ellalin.ect.data.order.SelectDeviceBuffer
import com.ellalin.ect.data.stock.IDeviceChooser
import com.ellalin.ect.data.stock.ModelData
import com.ellalin.ect.data.stock.StockProd
import com.ellalin.ect.net.ApiUtil

class NewInstallDeviceChooser(val data: Order) : IDeviceChooser {
    /**
     * 选中的设备
     */
    override val selected = mutableSetOf<StockProd>()
    private var insuranceOnly: Boolean = false

    /**
     * Only wired source devices can count as insured, and then only if the order itself is
     * insured.
     */
    override fun isInsurance(d: IFromDevice) = if (d.isWired) data.isInsurance else false
    /**
     * A device passes only if it matches the source device's powerType and is not already
     * selected. When insuranceOnly is set, it must also be insured.
     */
    override fun isValid(device: StockProd) = (!insuranceOnly || device.isInsurance) &&
            fromDevice.powerType == device.powerType && !selected.contains(device)


    /**
     * Set in start; calling isValid before start throws UninitializedPropertyAccessException.
     */
    override lateinit var fromDevice: IFromDevice
    override var oldProdNum: String? = null
    override lateinit var buffer: SelectDeviceBuffer
     override fun isMultMode(): Boolean =  false

    override fun start(context: Context, device: IFromDevice, oldProdNum: String?) {
        this.fromDevice = device
        this.oldProdNum = oldProdNum
        this.buffer = device.buffer

        insuranceOnly = isInsuranceOnly(device, oldProdNum)


        Waterfall
            .flow {
                // Models already in the buffer are reused, so the network fetch happens only on
                // the first start for that buffer.
                if (buffer.modelData.orEmpty().isNotEmpty()) return@flow next()
                // The cast throws ClassCastException if the device is not a ProdCatagory.
                ApiUtil.api.fetchInstallProdModels(data.impUserId, (device as ProdCatagory).modelSpec)
                    .subscribeX(context) {
                        buffer.modelData = it.data.map { ModelData(it) }
                        next()
                    }
            }.flow {
                // Only models whose device list is null or empty are re-fetched; if none are, the
                // step goes straight on.
                val list = checkNotNull(buffer.modelData).filter { (it.devices == null || it.devices!!.isEmpty()) }
                if (list.isEmpty()) return@flow next()
                fetchModelDevice(context, list, this)
            }.flow {
                val list =  buffer.copy
                ChooseDeviceActivity.start(context, list, this@NewInstallDeviceChooser)
            }
    }

    /**
     * 查询安装清单
     */
    fun fetchModelDevice(context: Context, list: List<ModelData>, f: Flow, start: Int = 0) {
        val data = list[start]
        ApiUtil.api.fetchInstallProdsByModelId(this.data.impUserId, data.id).subscribeX(context) {
            data.devices = it.data.datas
            if (start + 1 < list.size) {
                return@subscribeX fetchModelDevice(context, list, f, start + 1)
            }
            f.next()
        }
    }
}
