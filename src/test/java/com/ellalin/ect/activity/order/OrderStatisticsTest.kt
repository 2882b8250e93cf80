/*
 * Robolectric tests of the two statistics screens opened from the order list's statistics button.
 * In the to-do list it opens per-installer counts by order type; tapping a count opens that
 * installer's orders. In the history list it opens time per order; tapping an order opens it alone
 * in the history list.
 */
package com.ellalin.ect.activity.order

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.ellalin.ect.R
import com.ellalin.ect.AppRun
import com.ellalin.ect.tap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrderStatisticsTest {
    private val backend = AppRun.backend()

    /**
     * Both statistics screens and the lists they open use the same RecyclerView id, so one helper
     * reads them all.
     */
    private fun rows(a: android.app.Activity) = OrderRun.rows(a.findViewById<RecyclerView>(R.id.recyclerView))

    @Test
    fun todoCountsOpenTheInstallersOrders() = try {
        val list = OrderRun.open("待办", OrderListActivity::class.java)
        list.findViewById<View>(R.id.btnStatistics).performClick()
        val stats = AppRun.next(TodoStatisticsActivity::class.java)
        AppRun.waitUntil("counts") { rows(stats).size == 3 }
        // Only the first three texts of a row are compared, as a set, so row order does not
        // matter.
        assertEquals(setOf("张三 新装 3", "张三 维修 1", "张三 拆除 1"), rows(stats).map { it.take(3).joinToString(" ") }.toSet())
        AppRun.tap(stats, "维修")
        val mine = AppRun.next(OrderListActivity::class.java)
        // The installer's list opens pre-searched by the installer's name.
        assertEquals("张三", mine.findViewById<EditText>(R.id.editTextSearch).text.toString())
        AppRun.waitUntil("the installer's orders") { rows(mine).size == 5 }
    } finally {
        backend.stop()
    }

    @Test
    fun timePerOrderOpensTheOrder() = try {
        val list = OrderRun.open("待办", OrderListActivity::class.java)
        // Switches to the history list first, so the statistics button opens the time screen.
        AppRun.tap(list, "待办工单")
        list.findViewById<View>(R.id.btnStatistics).performClick()
        val times = AppRun.next(TimeStatisticsActivity::class.java)
        AppRun.waitUntil("times") { rows(times).isNotEmpty() }
        assertEquals(listOf("AZ2024040001", "张三", "新装", "1小时30分钟0秒"), rows(times)[0])
        AppRun.tap(times, "AZ2024040001")
        val one = AppRun.next(OrderListActivity::class.java)
        // The opened list must hold just that order, under the title 历史工单.
        AppRun.waitUntil("the order in history", { rows(one) + AppRun.texts(one) }) { rows(one).singleOrNull()?.contains("AZ2024040001") == true }
        assertEquals("历史工单", AppRun.texts(one)[0])
    } finally {
        backend.stop()
    }
}
