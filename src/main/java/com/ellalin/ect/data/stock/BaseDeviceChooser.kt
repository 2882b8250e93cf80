/*
 * Contract for a serializable device picker that exposes the set of selected stock products and
 * says whether several may be picked.
 */
package com.ellalin.ect.data.stock

import java.io.Serializable

//可以多选,单选数据可以被获取
interface BaseDeviceChooser:Serializable {
    val selected: MutableSet<StockProd>
    fun isMultMode(): Boolean
}
