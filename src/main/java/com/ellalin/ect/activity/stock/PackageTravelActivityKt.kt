/*
 * Stores buffered stock items by sending one request for each parts item and a single batched
 * request for all other items, then zipping the responses into one result. The zipper returns the
 * first failed response, so callers see a success only when every request succeeded.
 */
@file:JvmName("PackageTravelActivityKt")

package com.ellalin.ect.activity.stock

import com.ellalin.ect.data.stock.IGroupKid
import com.ellalin.ect.data.stock.ProdPartsStoreRequest
import com.ellalin.ect.data.stock.ProdStoreRequest
import com.ellalin.ect.data.stock.StockProd
import com.ellalin.ect.net.ApiUtil
import com.ellalin.ect.net.data.StatusResponse3
import io.reactivex.Observable
import io.reactivex.functions.Function

// First failed response, or an empty response when all succeeded
val allSuccessZipper = Function<Array<Any>, StatusResponse3> { os ->
    return@Function (os.map { it as StatusResponse3 }.firstOrNull { !it.isSuccess }
            ?: StatusResponse3())
}

fun storeBufferProds(list: List<IGroupKid>, batchNo: String, storageId: Int): Observable<StatusResponse3> {
    // Each item is cast to StockProd here and below, so an item of any other type throws.
    val reqs = list.filter { kid -> kid.isParts }
            .map { ProdPartsStoreRequest(batchNo, storageId, it as StockProd) }
            .map { ApiUtil.api.storeBufferParts(it) }
            .toMutableList()

    val storeKids = list.filter { kid -> !kid.isParts }
    // The batch call is skipped when there are no non-parts items, so reqs can end up empty.
    if (storeKids.isNotEmpty()) {
        val api = ApiUtil.api
        val os = storeKids.map { ProdStoreRequest(batchNo, storageId, it as StockProd) }.toTypedArray()
        reqs.add(api.storeBufferProds(os))
    }

    // zip waits for one response from each request; if reqs is empty, the Observable completes
    // without emitting anything.
    return Observable.zip(reqs, allSuccessZipper)
}
