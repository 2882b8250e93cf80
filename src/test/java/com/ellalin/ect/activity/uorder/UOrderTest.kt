/*
 * Walks the shop order list against a backend kept in a field and stopped in the finally block
 * whatever the test's outcome. Rows are read as lists of their texts through OrderRun.rows. The
 * test opens one paid order's detail, sets its status in the change dialog, checks the backend,
 * then looks at the 已发货 tab.
 */
package com.ellalin.ect.activity.uorder

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.str
import com.ellalin.ect.AppRun
import com.ellalin.ect.tap
import com.ellalin.ect.R
import com.ellalin.ect.activity.order.OrderRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UOrderTest {
    private val backend = AppRun.backend()

    /**
     * Each row comes back as the list of its texts, so whole rows can be compared.
     */
    private fun rows(a: UOrderListActivity) = OrderRun.rows(a.findViewById<RecyclerView>(R.id.recyclerView))

    /**
     * The latest dialog's decor view, on which taps and text reads work.
     */
    private fun dialog() = AppRun.latestDialog()!!.window!!.decorView

    @Test
    fun shopOrdersByStatusDetailAndChange() = try {
        val a = OrderRun.open("商品订单", UOrderListActivity::class.java)
        AppRun.waitUntil("paid orders") { rows(a).size == 1 }
        assertEquals(listOf(listOf("订单号：U2024050001", "已付款", "行车记录仪", "x1", "199.00", "变更状态")), rows(a))
        a.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).performClick()
        val detail = AppRun.next(UOrderDetailActivity::class.java)
        assertTrue(AppRun.texts(detail).containsAll(listOf("联系人：钱先生", "联系电话：13600000001", "收货地址：上海市徐汇区漕溪路1号")))
        AppRun.tap(a, "变更状态")
        // The change dialog is kept, since a second, smaller dialog opens on top of it and is
        // cancelled before the status is picked.
        val change = dialog()
        AppRun.tap(change, "确定")
        // Confirming without a chosen status is refused with this message.
        assertTrue(AppRun.texts(dialog()).contains("请选择变更状态"))
        AppRun.latestDialog()!!.cancel()
        AppRun.tap(change, "已发货")
        change.findViewById<EditText>(R.id.editTextRemark).setText("顺丰 SF1000000009")
        AppRun.tap(change, "确定")
        // Choosing 已发货 stores order status "2" together with the typed remark.
        AppRun.waitUntil("sent") { backend.state.byId("uorders", 1)!!.str("order_status") == "2" }
        assertEquals("顺丰 SF1000000009", backend.state.byId("uorders", 1)!!.str("delivery_remark"))
        // The sent order leaves the paid list, which empties.
        AppRun.waitUntil("no paid orders left") { rows(a).isEmpty() }
        AppRun.tap(a, "已发货")
        AppRun.waitUntil("sent orders") { rows(a).size == 2 }
        // The sent tab lists the newer order first.
        assertEquals(listOf("U2024050002" to "已发货", "U2024050001" to "已发货"), rows(a).map { it[0].removePrefix("订单号：") to it[1] })
    } finally {
        backend.stop()
    }
}
