/*
 * Serializable value for a package party: it is the sender by default, and its selected storage
 * and address stay null unless set.
 */
package com.ellalin.ect.activity.stock

import com.ellalin.ect.data.stock.DeviceStorage
import com.ellalin.ect.data.stock.StorageAddress
import java.io.Serializable

data class PackageUser(
        val isSender: Boolean=true,
        val selectedStorage: DeviceStorage?=null,
        val selectedAddress: StorageAddress?=null
) : Serializable
