/*
 * Turns a stock product's repair status and isold value into a short coloured label on a TextView.
 * show clears the text for info that is not a StockProd, and also when parse finds no match. In
 * both of those cases the text colour is left as it was.
 */
package com.ellalin.ect.activity.stock

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ellalin.ect.R
import com.ellalin.ect.data.stock.IProdInfo
import com.ellalin.ect.data.stock.RepairStatus
import com.ellalin.ect.data.stock.StockProd

enum class ProdQuality constructor(val label: String, val colorId: Int) {
    NEW("新", R.color.green),
    BROKEN("坏", R.color.red),
    REPAIRING("修", R.color.yellow);

    companion object {
        fun show(tv: TextView, info: IProdInfo) {
            if (info !is StockProd) {
                tv.text = ""
                return
            }
            val quality = parse(info)
            if (quality != null) {
                tv.text = quality.label
                tv.setTextColor(ContextCompat.getColor(tv.context, quality.colorId))
            } else {
                tv.text = ""
            }
        }

        /**
         * Checks run in order: BROKEN, then REPAIRING, then isold == 0. For example, isold 0 with
         * status REPAIRING gives REPAIRING, and isold 1 with any other status gives null.
         */
        fun parse(info: StockProd): ProdQuality? {
            val isold = info.isold
            val status = info.isrepairing
            return when {
                status === RepairStatus.BROKEN -> BROKEN
                status === RepairStatus.REPAIRING -> REPAIRING
                isold == 0 -> NEW
                else -> null
            }
        }
    }
}
