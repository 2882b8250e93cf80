package com.ellalin.ect.activity.stock

import com.ellalin.ect.data.stock.InventoryWaring
import java.io.Serializable

/**
 * 部品预警设置
 * @param warns 预警信息
 */
data class WarningSettings(val warns: List<InventoryWaring>) : Serializable
