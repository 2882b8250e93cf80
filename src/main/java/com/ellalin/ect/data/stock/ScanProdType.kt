/*
 * Scan product kind whose toString yields its private numeric code, from 0 to 2.
 */
package com.ellalin.ect.data.stock

enum class ScanProdType(private val code:Int) {//组装设备 ，一机， ，二选一，
    UNIT(0) , SINGLE(1),ALL(2); override fun toString()="$code"
}
