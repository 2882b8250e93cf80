/*
 * Wraps a card list as a single model group named for cards.
 */
package com.ellalin.ect.data.order

import com.ellalin.ect.data.stock.ModelData
import com.ellalin.ect.data.stock.StockProd

class SelectCardBuffer(cards: List<StockProd>) : SelectDeviceBuffer() {
    init {
        modelData = listOf(ModelData().apply {
            this.name = "卡"
            this.devices = cards
        })
    }
}
