package com.ellalin.ect.activity.order.process

import android.content.Context

import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.xintent.Waterfall
import com.ellalin.ect.data.User
import com.ellalin.ect.data.order.Order
import com.ellalin.ect.data.order.RepairOrderBuffer
import com.ellalin.ect.data.watch.RepairReason
import com.ellalin.ect.net.ApiUtil
import com.ellalin.ect.util.startActivityWithSticky

/**
 * 异步获取进行处理所需的数据
 */
fun fetchRepairOrderData(context: Context, data: Order) {
    val buffer = RepairOrderBuffer(data)
    val api = ApiUtil.api
    Waterfall.flow {
        api.fetchOrderDetail(data.id).subscribeX(context) {
            buffer.detail = it.data
            // Each step calls next() from its callback, so steps run strictly in order.
            next()
        }
    }.flow {
        // One RepairFromDevice per powerType group; needs the detail loaded in the previous step.
        buffer.repairFromDevices = buffer.detail.busiImpdetails.groupBy { it.powerType }.map {
            RepairFromDevice(it.value)
        }
        fetchOrderDevices(context, false, data.impUserId, buffer.repairFromDevices) {
            next()
        }
    }.flow {
        api.fetchCards(User.it.userId).subscribeX(context) {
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
            // Only the first map value is read; first() throws if the map is empty.
            buffer.reasons = it.data.values.first().map { RepairReason().withItem(it) }
            next()
        }
    }.flow {
        // Uses each reason's item value as a dictionary key, so it must follow the REPAIR_REASON
        // step; a key missing from the reply leaves that reason's list null.
        api.fetchDictionaries(buffer.reasons.map { it.item.value }.toTypedArray()).subscribeX(context) {
            buffer.reasons.forEach { reason ->
                reason.list = it.data[reason.item.value]
            }
            context.startActivityWithSticky(ProcessOrderActivity::class, buffer)
        }
    }

}
