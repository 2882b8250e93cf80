/*
 * Marks objects that can write their current state to the cache database.
 */
package com.ellalin.ect.activity.order.exbinding

/**
 * 绑定到缓存数据库
 */
interface BufferBinding {
    fun setToBuffer()
}
