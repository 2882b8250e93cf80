/*
 * Serializable holder passing a list of CustomerInfo as one object.
 */
package com.ellalin.ect.activity.checkin

import com.ellalin.ect.data.checkIn.CustomerInfo
import java.io.Serializable

data class CustomerinfoBatch(val customerinfo: List<CustomerInfo>) : Serializable
