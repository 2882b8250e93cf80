/*
 * Gathers what the install processing screen needs, then opens it. A Waterfall chain fetches the
 * order's product categories, then the order devices, then the dictionaries. Each step calls next
 * only from its success callback. The final step stores the categories in a NewOrderBuffer and
 * starts ProcessOrderActivity with that buffer.
 */
@file:JvmName("ProcessNewInstallOrderActivityKt")

package com.ellalin.ect.activity.order.process

import android.content.Context
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.xintent.Waterfall
import com.ellalin.ect.data.order.NewOrderBuffer
import com.ellalin.ect.data.order.Order
import com.ellalin.ect.data.order.ProdCatagory
import com.ellalin.ect.net.ApiUtil
import com.ellalin.ect.util.startActivityWithSticky

fun fetchNewInstallOrderData(context: Context, data: Order) {
    val buffer = NewOrderBuffer(data)
    val api = ApiUtil.api
    // This list is shared across the steps. Later stages read what the first stage assigned, so
    // the flows must stay in this order.
    var prods = emptyList<ProdCatagory>()
    Waterfall.flow {
        api.fetchInstallProdCatagory(data.id).subscribeX(context) {
            prods = it.data
            this@flow.next(it.data)
        }
    }.flow {

        fetchOrderDevices(context, true, data.impUserId, prods) {
            this@flow.next()
        }
    }.flow {
        api.fetchInstallDictionaries().subscribeX(context) {
            buffer.dicts = it.data
            this@flow.next()
        }
    }.flow {
        buffer.prodFromDevices = prods
        context.startActivityWithSticky(ProcessOrderActivity::class, buffer)
    }
}
