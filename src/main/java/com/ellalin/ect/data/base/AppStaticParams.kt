/*
 * Holds one mutable boolean setting, which stays off until something sets it.
 */
package com.ellalin.ect.data.base

class AppStaticParams {
    /**
     * 订单列表只显示我的订单
     */
    var mineOnly: Boolean = false
}
