/*
 * Adds order detail to the shared buffer, and detail must be set before any read.
 */
package com.ellalin.ect.data.order

open class RemoveOrderBuffer(data: Order) : OrderBuffer(data) {
    /**
     * 订单详情
     */
    lateinit var detail: OrderDetail
}
