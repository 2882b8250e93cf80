/*
 * Holds one paged load's state, its initial-load flag and optional response status.
 */
package com.ellalin.ect.adapter.paging

import com.garrolia.retrofitrxutil.IResponseStatus

class ResultBean(
    var isInit: Boolean = false,
    var loadingState: LoadingState = LoadingState.Normal,
    val msg: IResponseStatus? = null
)
