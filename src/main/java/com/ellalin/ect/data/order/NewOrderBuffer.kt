/*
 * Adds install dictionaries and selectable product categories, both lateinit, to an order buffer.
 */
package com.ellalin.ect.data.order

import com.ellalin.ect.net.data.InstallDictionaries

class NewOrderBuffer(data: Order) : OrderBuffer(data) {
    lateinit var dicts:InstallDictionaries

    /**
     * 可选的设备
     */

    lateinit var prodFromDevices: List<ProdCatagory>
}
