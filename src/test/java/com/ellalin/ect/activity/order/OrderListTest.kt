/*
 * Robolectric tests of the order list screen against a backend whose orders the tests read and
 * edit. Order numbers are read off the list's rows, and the tests wait until they match an
 * expected sequence. They cover search, the type filter and switching to history, paging through
 * 35 orders, and accepting, rejecting and starting orders. They also cover an area manager
 * transferring an order and a clerk opening the dispatch web page. Each test stops the backend in
 * its own finally block.
 */
package com.ellalin.ect.activity.order

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import backend.str
import com.ellalin.ect.AppRun
import com.ellalin.ect.tap
import com.ellalin.ect.R
import com.ellalin.ect.activity.user.WebPage
import com.ellalin.ect.activity.user.WebPageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OrderListTest {
    /**
     * A new backend for each test instance; each test stops it in its finally block.
     */
    private val backend = AppRun.backend()

    /**
     * Reduces each row to its first text of two capital letters and ten digits, e.g.
     * "AZ2024050002". A row without such a text makes first throw.
     */
    private fun orders(list: OrderListActivity) = OrderRun.rows(list.findViewById(R.id.recyclerView))
        .map { row -> row.first { it.matches(Regex("[A-Z]{2}\\d{10}")) } }

    /**
     * The comparison keeps order, so both which orders are listed and their sequence must match.
     */
    private fun waitOrders(list: OrderListActivity, vararg nos: String) =
        AppRun.waitUntil("orders ${nos.toList()}", { orders(list) }) { orders(list) == nos.toList() }

    /**
     * Setting the text alone does not search; the IME search action fires it. Searching an empty
     * text brings back the full list.
     */
    private fun search(list: OrderListActivity, text: String) = list.findViewById<EditText>(R.id.editTextSearch).run {
        setText(text)
        onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    private fun dialog() = AppRun.latestDialog()!!.window!!.decorView

    /**
     * Throws if the backend has no order with that id.
     */
    private fun order(id: Int) = backend.state.byId("orders", id)!!

    @Test
    fun todoListSearchFilterAndHistory() = try {
        val list = OrderRun.open("待办", OrderListActivity::class.java)
        waitOrders(list, "AZ2024050002", "AZ2024050003", "AZ2024050004", "WX2024050001", "CC2024050001")
        search(list, "WX")
        waitOrders(list, "WX2024050001")
        search(list, "")
        waitOrders(list, "AZ2024050002", "AZ2024050003", "AZ2024050004", "WX2024050001", "CC2024050001")
        list.findViewById<View>(R.id.imageViewFilter).performClick()
        AppRun.tap(list.findViewById<View>(R.id.filterLayout), "拆除", false)
        AppRun.tap(list, "确定", false)
        waitOrders(list, "CC2024050001")
        // Tapping the title switches the list, which then holds AZ2024040001 alone.
        AppRun.tap(list, "待办工单")
        waitOrders(list, "AZ2024040001")
    } finally {
        backend.stop()
    }

    @Test
    fun pagesFollowOneAnother() = try {
        (1..30).forEach {
            // Makes 30 copies of order 3 without an id, numbered AZ2024060001 to AZ2024060030,
            // with dates June 01 to 30. Together with the five to-do orders that makes 35.
            backend.state.add("orders", order(3).deepCopy().apply {
                remove("id"); addProperty("orderno", "AZ20240600%02d".format(it)); addProperty("impapplydate", "2024-06-%02dT02:00:00.000+0000".format(it))
            })
        }
        val list = OrderRun.open("待办", OrderListActivity::class.java)
        AppRun.waitUntil("all pages") { orders(list).size >= 35 }
        // Checking both the distinct count and the raw count shows that no order is lost or
        // repeated across pages.
        assertEquals(35, orders(list).toSet().size)
        assertEquals(35, orders(list).size)
    } finally {
        backend.stop()
    }

    @Test
    fun acceptRejectAndStart() = try {
        val list = OrderRun.open("待办", OrderListActivity::class.java)
        waitOrders(list, "AZ2024050002", "AZ2024050003", "AZ2024050004", "WX2024050001", "CC2024050001")
        AppRun.tap(list, "AZ2024050002")
        AppRun.tap(dialog(), "接单")
        // Accepting sets status "3", and the first row then shows 订单-待施工.
        AppRun.waitUntil("accepted") { order(2).str("status") == "3" }
        AppRun.waitUntil("the row shows it") { OrderRun.rows(list.findViewById(R.id.recyclerView))[0].contains("订单-待施工") }
        AppRun.tap(list, "AZ2024050003")
        AppRun.tap(dialog(), "拒单")
        // The first 确定 comes before any remark is typed, and the order stays at status "3".
        AppRun.tap(dialog(), "确定")
        assertEquals("3", order(3).str("status"))
        dialog().findViewById<EditText>(R.id.editTextRemark).setText("车主改约")
        AppRun.tap(dialog(), "确定")
        // With a remark, rejecting sets status "1", stores the remark and drops the order from the
        // to-do list.
        AppRun.waitUntil("rejected") { order(3).str("status") == "1" }
        assertEquals("车主改约", order(3).str("returnremark"))
        waitOrders(list, "AZ2024050002", "AZ2024050004", "WX2024050001", "CC2024050001")
        AppRun.tap(list, "AZ2024050002")
        AppRun.tap(dialog(), "开始施工")
        AppRun.waitUntil("started") { order(2).str("status") == "4" }
        // The list's reload ends before the backend stops, so none of its errors reach the next test.
        AppRun.waitUntil("the row shows it started") { OrderRun.rows(list.findViewById(R.id.recyclerView))[0].contains("订单-施工中") }
    } finally {
        backend.stop()
    }

    @Test
    fun areaManagerTransfersToAColleague() = try {
        // As 13800000002, the to-do list holds one order; the area filter widens it to 7.
        val list = OrderRun.open("待办", OrderListActivity::class.java, "13800000002")
        waitOrders(list, "WX2024050002")
        list.findViewById<View>(R.id.imageViewFilter).performClick()
        AppRun.tap(list, "区域工单", false)
        AppRun.tap(list, "确定", false)
        AppRun.waitUntil("area orders") { orders(list).size == 7 }
        AppRun.tap(list, "WX2024050002")
        assertTrue(AppRun.texts(dialog()).containsAll(listOf("施工人员：李四", "维修原因：设备离线")))
        AppRun.tap(dialog(), "转派")
        AppRun.waitUntil("colleagues") { AppRun.texts(dialog()).contains("施工人员") }
        AppRun.tap(dialog(), "张三：13800000001")
        AppRun.tap(dialog(), "转派")
        // Choosing "张三：13800000001" stores impby "1" on order 8.
        AppRun.waitUntil("transferred") { order(8).str("impby") == "1" }
    } finally {
        backend.stop()
    }

    @Test
    fun clerkOpensTheDispatchPage() = try {
        val list = OrderRun.open("待办", OrderListActivity::class.java, "13800000003")
        waitOrders(list, "AZ2024050001", "AZ2024050002", "WX2024050002")
        AppRun.tap(list, "AZ2024050001")
        AppRun.tap(dialog(), "派单")
        // 派单 does not start a native screen. It starts WebPageActivity with a WebPage extra whose
        // URL carries the task and order ids.
        val page = shadowOf(AppRun.app).nextStartedActivity
        assertEquals(WebPageActivity::class.java.name, page.component!!.className)
        assertEquals(WebPage("派单", "http://apk.api-server.example:10002#/assignOrder?os=app&showTitle=false&taskid=1001&orderid=1&flow=1"),
            page.extras!!.getSerializable("XIntent.extra.0"))
    } finally {
        backend.stop()
    }
}
