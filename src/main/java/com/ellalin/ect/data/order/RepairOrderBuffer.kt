/*
 * Holds repair-order state on top of the removal buffer: removed devices, repair reasons, usable
 * parts and cards, chosen parts and install option dictionaries.
 */
package com.ellalin.ect.data.order

import com.ellalin.ect.activity.order.process.RepairFromDevice
import com.ellalin.ect.data.stock.StockProd
import com.ellalin.ect.data.watch.RepairReason
import com.ellalin.ect.net.data.InstallDictionaries

/**
 * Every lateinit field here must be assigned before it is read, and OrderBuffer.fromDevices reads
 * repairFromDevices; only selectedParts starts filled, as an empty set.
 */
class RepairOrderBuffer(data: Order) : RemoveOrderBuffer(data) {

    /**
     * 拆除设备数据
     */
    lateinit var repairFromDevices: List<RepairFromDevice>

    /**
     * 维修原因
     */
    lateinit var reasons: List<RepairReason>

    /**
     * 可以使用的物资，主要用于配件
     */
    lateinit var parts: List<StockProd>

    /**
     * 可以使用的物资，主要用于卡
     */
    lateinit var cards: List<StockProd>

    /**
     * 选中的物资，主要用于配件
     */
    var selectedParts: Set<StockProd> = mutableSetOf()

    /**
     * 安装选项数据
     */
    lateinit var dicts: InstallDictionaries
}
