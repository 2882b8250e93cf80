/*
 * A Robolectric test of the ranking screen, logged in as 13800000002. It first moves every order's
 * start and finish dates to the year two before this one. It then checks the install, to-do,
 * overdue-stock and time rankings, switches to the repair tab, and uses the drawer's year and
 * group filters to show empty and filled results. The ranking helper switches types through a
 * popup, and filters opens the drawer.
 */
package com.ellalin.ect.activity.order

import android.view.View
import android.widget.NumberPicker
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ellalin.ect.AppRun
import com.ellalin.ect.tap
import com.ellalin.ect.elapse
import com.ellalin.ect.R
import com.ellalin.ect.tapRow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class RankingListTest {
    private val backend = AppRun.backend()

    /**
     * Lays out the ranking list and returns each row's texts.
     */
    private fun rows(a: RankingListActivity) = OrderRun.rows(a.findViewById<RecyclerView>(R.id.rankingListView))

    /**
     * Waits until the rows equal the given lists, in order.
     */
    private fun waitRows(a: RankingListActivity, vararg rows: List<String>) = AppRun.waitUntil("ranking ${rows.toList()}", { rows(a) }) { rows(a) == rows.toList() }

    /**
     * Tapping the current type label opens a popup. The chosen type must then replace the label.
     */
    private fun ranking(a: RankingListActivity, name: String) {
        AppRun.tap(a, a.findViewById<android.widget.TextView>(R.id.rankingType).text.toString())
        AppRun.tapRow(shadowOf(AppRun.app).latestPopupWindow!!.contentView, name)
        assertEquals(name, a.findViewById<android.widget.TextView>(R.id.rankingType).text.toString())
    }

    /** Opens the filter drawer; Robolectric never runs its slide, so the slide is finished here. */
    private fun filters(a: RankingListActivity) {
        val drawer = a.findViewById<DrawerLayout>(R.id.rankingDrawerLayout)
        a.findViewById<View>(R.id.buttonMore).performClick()
        // The drawer is opened only once its group list has an adapter.
        AppRun.waitUntil("the groups") { a.findViewById<RecyclerView>(R.id.area_selector).adapter != null }
        drawer.openDrawer(GravityCompat.END, false)
        AppRun.elapse(600)
    }

    /** The install, to-do, overdue-stock and time rankings; the order-type tabs, the year and the group filters. */
    @Test
    fun rankingsWithTabsFiltersAndDates() = try {
        // the year picker lists this year and the four before it: the finished orders move to two years back
        val years = (0..4).map { Calendar.getInstance().get(Calendar.YEAR) - it }
        // Replaces the first four characters, the year, of each date. For example, if this year is
        // 2030, years[2] is 2028 and "2024-05-10..." becomes "2028-05-10...".
        backend.state["orders"].forEach { o -> listOf("startdate", "finishdate").forEach { k -> o.get(k)?.let { o.addProperty(k, "${years[2]}" + it.asString.drop(4)) } } }
        val a = OrderRun.open("排行榜", RankingListActivity::class.java, "13800000002")
        waitRows(a, listOf("1", "张三", "安装一组", "1单"))
        // Page 1 is the repair tab, which has no data.
        a.findViewById<ViewPager>(R.id.ranking_viewpager).currentItem = 1
        AppRun.waitUntil("no repairs") { AppRun.texts(a).contains("暂无数据") && AppRun.texts(a).contains("维修单") }
        a.findViewById<ViewPager>(R.id.ranking_viewpager).currentItem = 0
        ranking(a, "待办黑榜")
        waitRows(a, listOf("1", "张三", "安装一组", "3个"))
        ranking(a, "库龄排行榜")
        // The stock row's fourth text starts with "1台(", and the rest of that text is not checked.
        AppRun.waitUntil("the overdue storages", { rows(a) }) { rows(a).singleOrNull()?.let { it.take(3) == listOf("1", "华东仓", "华东") && it[3].startsWith("1台(") } == true }
        ranking(a, "时效排行榜")
        waitRows(a, listOf("1", "张三", "安装一组", "1小时30分钟0秒"))
        filters(a)
        AppRun.tap(a, "选择时间")
        // Picker value 1 selects years[1]. That year has no orders, and its label then appears as
        // the year button tapped below.
        OrderRun.find(AppRun.latestDialog()!!.window!!.decorView) { it is NumberPicker }!!.let { (it as NumberPicker).value = 1 }
        AppRun.tap(AppRun.latestDialog()!!.window!!.decorView, "确定")
        AppRun.tap(a, "确定")
        AppRun.waitUntil("nothing in ${years[1]}") { AppRun.texts(a).contains("暂无数据") }
        filters(a)
        AppRun.tap(a, "${years[1]}年")
        // Value 2 selects years[2], where the dates were moved, so the time ranking comes back.
        OrderRun.find(AppRun.latestDialog()!!.window!!.decorView) { it is NumberPicker }!!.let { (it as NumberPicker).value = 2 }
        AppRun.tap(AppRun.latestDialog()!!.window!!.decorView, "确定")
        AppRun.tap(a, "确定")
        waitRows(a, listOf("1", "张三", "安装一组", "1小时30分钟0秒"))
        filters(a)
        AppRun.tap(a, "区域")
        // Laying out the group list lets its items be found and tapped.
        OrderRun.rows(a.findViewById(R.id.area_selector))
        AppRun.tap(a, "调度组")
        AppRun.tap(a, "确定")
        // Choosing the 调度组 group leaves the ranking empty.
        AppRun.waitUntil("nothing in the clerks' group") { AppRun.texts(a).contains("暂无数据") }
    } finally {
        backend.stop()
    }
}
