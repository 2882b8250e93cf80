/*
 * Serializable value holding a device id, an integer status, an optional remark and an optional
 * loss type.
 */
package com.ellalin.ect.data.stock

import java.io.Serializable

class DeviceHealthStatus(val id:Int,
                         val status:Int,
                         val remark:String?,
                         val lostType: Int?):Serializable
