/*
 * Pairs a list of storage devices with a device chooser that may be null.
 */
package com.ellalin.ect.activity.stock

import com.ellalin.ect.data.stock.BaseDeviceChooser
import com.ellalin.ect.data.stock.StorageDevice

data class ChooseDeviceData(
    val storages: List<StorageDevice>,
    val deviceChooser: BaseDeviceChooser?
)
