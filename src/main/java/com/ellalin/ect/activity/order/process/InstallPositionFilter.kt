package com.ellalin.ect.activity.order.process

import com.ellalin.ect.data.watch.DictItem

private class InstallPositionFilter(private val holder: IOrderDeviceHolder) : (String) -> Unit {
    override fun invoke(text: String) {
        // Every install position code needs a name, or the !! throws.
        val filterCodes = holder.installPositionCodes.filter { it.name!!.contains(text) }
        val showDictItems = mutableListOf<DictItem>()
        // Always three items when at least three codes exist. For example, one match gives that
        // match plus the first two other codes.
        if (filterCodes.size > 3)
            showDictItems.addAll(filterCodes.subList(0, 3))
        else {
            showDictItems.addAll(filterCodes)
            showDictItems.addAll(holder.installPositionCodes.filter { it !in filterCodes }.take(3 - filterCodes.size))
        }
        holder.initPositionImage(showDictItems)
    }
}
