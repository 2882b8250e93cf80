/*
 * Builds one model group for each distinct modelName among the stock parts.
 */
package com.ellalin.ect.data.order

import com.ellalin.ect.data.stock.ModelData
import com.ellalin.ect.data.stock.StockProd

class SelectPartBuffer(parts: List<StockProd>) : SelectDeviceBuffer() {
    init {
        val modelData = mutableListOf<ModelData>()
        // Keys keep first-seen order; parts named A, B, A give two groups, each built from the
        // first stock item of that name.
        parts.groupBy { stock -> stock.modelName }.keys.forEach { name ->
            ModelData(parts.groupBy { stock -> stock.modelName }[name]!!.first()).apply {
                modelData.add(this)
            }
        }
        this.modelData = modelData
    }
}
