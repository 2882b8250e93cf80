/*
 * Holds the state for picking several repair parts, wrapping the offered parts in a
 * SelectPartBuffer.
 */
package com.ellalin.ect.util

import com.ellalin.ect.data.order.SelectPartBuffer
import com.ellalin.ect.data.stock.BaseDeviceChooser
import com.ellalin.ect.data.stock.StockProd

class RepairPartChooser(parts: List<StockProd>, selectedParts: Set<StockProd>) : BaseDeviceChooser {
    /**
     * The cast keeps the caller's set, so changes through selected also change it; the passed set
     * must be mutable.
     */
    override var selected: MutableSet<StockProd> = selectedParts as MutableSet<StockProd>
        private set

    override fun isMultMode(): Boolean = true

    val buffer: SelectPartBuffer

    init {
        buffer = SelectPartBuffer(parts)
    }
}
