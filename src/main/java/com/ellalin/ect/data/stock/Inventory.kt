/*
 * Stock and allocation states, each with a display label, an optional row background, a label text
 * colour and a label background resource.
 */
package com.ellalin.ect.data.stock

import com.ellalin.ect.R

/**
 * 库存/分配-状态
 */
enum class Inventory(val label: String, val itemBg: Int?, val labelTextColorRes:Int,val labelBg:Int) {
    OK("正常", null, R.color.stock_warning_ok, R.drawable.inventory_status_bg_blue),
    HIGH("过高", R.drawable.stock_warning_high, R.color.stock_warning_high, R.drawable.inventory_status_bg_white),
    LOW("过低", R.drawable.stock_warning_low, R.color.stock_warning_low, R.drawable.inventory_status_bg_white),
    TOBE_OVEROUT("即将超龄", null, R.color.white, R.drawable.inventory_status_bg_orange),
    OVEROUT("超龄", null, R.color.white, R.drawable.inventory_status_bg_red);

    /**
     * Only HIGH and LOW set a row background, so only they count as errors; TOBE_OVEROUT and
     * OVEROUT do not.
     */
    val isError = itemBg != null
}
