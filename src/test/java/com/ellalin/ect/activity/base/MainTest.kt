/*
 * Checks the home screen after login against the backend replacement: its two tabs, the pending
 * stocktake dialog, a menu built from each user's permissions, and the editing of that menu in
 * EditAppActivity. Each test runs inside AppRun.withBackend and logs in one of three test phones
 * through loggedIn, which waits for 更多 before anything reads the menu. menu reads the texts of
 * menusRecyclerView with the "i" mark dropped, so comparisons see item names only. The menu order
 * is changed by a synthetic drag or by the items' edit icons, and is checked on the home menu and
 * again after a restart.
 */
package com.ellalin.ect.activity.base

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.GridView
import com.ellalin.ect.AppRun
import com.ellalin.ect.R
import com.ellalin.ect.activity.checkin.ApplyCheckActivity
import com.ellalin.ect.activity.checkin.CheckInActivity
import com.ellalin.ect.activity.checkin.CorporateManageActivity
import com.ellalin.ect.activity.checkin.OutworkerCheckInHomeActivity
import com.ellalin.ect.activity.order.CreateOrderActivity
import com.ellalin.ect.activity.order.OrderListActivity
import com.ellalin.ect.activity.order.RankingListActivity
import com.ellalin.ect.activity.other.QrcodeMoneyActivity
import com.ellalin.ect.activity.stock.CheckInventoryActivity
import com.ellalin.ect.activity.stock.StockActivity
import com.ellalin.ect.activity.uorder.UOrderListActivity
import com.ellalin.ect.activity.user.UserInfoActivity
import com.ellalin.ect.activity.user.WebPageActivity
import com.ellalin.ect.restart
import com.ellalin.ect.shown
import com.ellalin.ect.tap
import com.ellalin.ect.withBackend
import com.fennonia.menu.DragGridView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainTest {
    /**
     * The !! on the dialog and its window make this throw for a null dialog, so it is only called
     * on a dialog that was found shown.
     */
    private fun texts(d: Dialog?) = AppRun.texts(d!!.window!!.decorView)

    /** The home menu's names (the "i" mark of 库存 left out). */
    private fun menu(main: Activity) = AppRun.texts(main.findViewById<View>(R.id.menusRecyclerView)).filter { it != "i" }

    /**
     * The menu is filled after the login, so reading it before 更多 appears would see a partial
     * list.
     */
    private fun loggedIn(phone: String): MainActivity {
        val main = AppRun.login(phone)
        AppRun.waitUntil("the menu") { menu(main).contains("更多") }
        return main
    }

    /** The main screen with its two tabs; the pending stocktakes are told in a dialog that opens the stocktake. */
    @Test
    fun mainScreenTabsAndPendingStocktakeDialog() {
        AppRun.withBackend {
            val main = loggedIn("13800000001")
            val tip = AppRun.shown("待盘点处理")
            // The dialog's texts come in order: the title, the message with the count of 2, then
            // the two buttons.
            assertEquals(listOf("待盘点处理", "您有2项待盘点任务，请您及时处理。", "稍后盘点", "马上盘点"), texts(tip))
            // Raw texts are used here rather than menu(), because the "i" mark next to 库存 is part
            // of what is asserted.
            assertTrue(AppRun.texts(main.findViewById<View>(R.id.menusRecyclerView)).containsAll(listOf("库存", "i")))
            AppRun.tap(tip, "马上盘点")
            AppRun.next(CheckInventoryActivity::class.java)
            AppRun.tap(main, "我的")
            AppRun.waitUntil("the Me tab") { AppRun.texts(main).contains("退出登录") }
            AppRun.tap(main, "首页")
            // The Home check also requires 退出登录 to be gone, so the wait ends only once the Me
            // tab's content has left the screen.
            AppRun.waitUntil("the Home tab") { AppRun.texts(main).contains("待办") && !AppRun.texts(main).contains("退出登录") }
        }
    }

    /** A clerk with no pending stocktake gets no dialog and no mark, and just the items of the clerk's permissions. */
    @Test
    fun clerkGetsNoStocktakeDialogAndOwnMenu() {
        AppRun.withBackend {
            val main = loggedIn("13800000003")
            // The absence of the dialog is checked only after the pending stocktake count reads 0.
            AppRun.waitUntil("the stocktake count") { StockActivity.MenuAction.CHECK_INVENTORY.count == 0 }
            assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && "待盘点处理" in texts(it) })
            // Raw texts are compared whole, so any "i" mark shown to this clerk would break the
            // equality.
            assertEquals(listOf("待办", "库存", "更多"), AppRun.texts(main.findViewById<View>(R.id.menusRecyclerView)))
        }
    }

    /** The home menu shows the items of the user's permissions, in the app's order; each opens its screen. */
    @Test
    fun menuItemsOpenTheirScreens() {
        AppRun.withBackend {
            val main = loggedIn("13800000001")
            // The stocktake dialog is dismissed with 稍后盘点 before any menu tap.
            AppRun.tap(AppRun.shown("待盘点处理"), "稍后盘点")
            // linkedMapOf keeps insertion order, so keys.toList() is the expected menu order. Two
            // names map to WebPageActivity, which is allowed because the keys differ.
            val screens = linkedMapOf("待办" to OrderListActivity::class.java, "库存" to StockActivity::class.java,
                "签到" to CheckInActivity::class.java, "外勤打卡" to OutworkerCheckInHomeActivity::class.java,
                "补卡申请" to ApplyCheckActivity::class.java, "客户管理" to CorporateManageActivity::class.java,
                "报单" to CreateOrderActivity::class.java, "报单查询" to WebPageActivity::class.java,
                "排行榜" to RankingListActivity::class.java, "商品订单" to UOrderListActivity::class.java,
                "收款账号" to QrcodeMoneyActivity::class.java, "个人资料" to UserInfoActivity::class.java,
                "规章制度" to WebPageActivity::class.java, "更多" to EditAppActivity::class.java)
            // Fourteen names are compared in order, so a missing, extra or moved item fails here.
            assertEquals(screens.keys.toList(), menu(main))
            // After each tap, AppRun.next is called with that item's expected screen.
            screens.forEach { (name, screen) ->
                AppRun.tap(main.findViewById<View>(R.id.menusRecyclerView), name)
                AppRun.next(screen)
            }
        }
    }

    /** Drags the item at [from] of the grid onto [to] with a finger: long press, move, lift. */
    private fun drag(grid: DragGridView, from: Int, to: Int) {
        // Gives the centre of the i-th visible child in the grid's coordinates. For example, a
        // child at left 0 and top 0 with width 100 and height 80 gives (50, 40).
        fun at(i: Int) = grid.getChildAt(i).let { floatArrayOf(it.left + it.width / 2f, it.top + it.height / 2f) }
        // All events of the gesture share one down time, as a single MotionEvent gesture requires;
        // only the event time moves forward.
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, p: FloatArray) = grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, p[0], p[1], 0))
        touch(MotionEvent.ACTION_DOWN, at(from))
        // Advancing the main looper past the long press timeout plus 200 ms lets the grid's long
        // press fire before the move arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200L))
        touch(MotionEvent.ACTION_MOVE, at(to))
        touch(MotionEvent.ACTION_UP, at(to))
        // Idling the looper runs whatever the lift posted before the test continues.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The area manager's menu is reordered by dragging in 更多, saved, and found so after a restart. */
    @Test
    fun customisedMenuIsSavedAndKeptAfterARestart() {
        AppRun.withBackend {
            val main = loggedIn("13800000002")
            // This is the area manager's menu before the edit, and it is the baseline the drag
            // changes.
            assertEquals(listOf("待办", "库存", "签到", "排行榜", "更多"), menu(main))
            AppRun.tap(main.findViewById<View>(R.id.menusRecyclerView), "更多")
            val edit = AppRun.next(EditAppActivity::class.java)
            AppRun.tap(edit, "编辑")
            // Dragging child 0 (待办) onto child 2 puts it after 签到, which gives the order asserted
            // below.
            drag(edit.findViewById(R.id.menu_grid_view_mine), 0, 2)
            AppRun.tap(edit, "完成")
            val order = listOf("库存", "签到", "待办", "排行榜", "更多")
            AppRun.waitUntil("the new order") { menu(main) == order }
            // After the restart, the launch passes the login screen without any typing, so the
            // order shown can only come from what was saved.
            AppRun.restart()
            AppRun.launch()
            AppRun.next(LoginActivity::class.java)
            val again = AppRun.next(MainActivity::class.java)
            AppRun.waitUntil("the menu") { menu(again).contains("更多") }
            // Equality with the edited order shows that the drag's result outlived the restart.
            assertEquals(order, menu(again))
        }
    }

    /** An item taken off the home menu can be added back from all items; one already there is refused. */
    @Test
    fun itemRemovedAndAddedBack() {
        AppRun.withBackend {
            val main = loggedIn("13800000002")
            AppRun.tap(main.findViewById<View>(R.id.menusRecyclerView), "更多")
            val edit = AppRun.next(EditAppActivity::class.java)
            AppRun.tap(edit, "编辑")
            val mine = edit.findViewById<GridView>(R.id.menu_grid_view_mine)
            // The edit icon on the first child of mine removes 待办, leaving the three items the
            // next wait expects.
            mine.getChildAt(0).findViewById<View>(R.id.img_edit).performClick()
            AppRun.waitUntil("待办 to leave") { AppRun.texts(mine) == listOf("库存", "签到", "排行榜") }
            val all = edit.findViewById<GridView>(R.id.menu_grid_view_all)
            // The all grid's second item is refused with 应用已添加. Its first item is then added, and
            // by the final check that item is 待办.
            all.getChildAt(1).findViewById<View>(R.id.img_edit).performClick()
            assertEquals("应用已添加", AppRun.toast())
            all.getChildAt(0).findViewById<View>(R.id.img_edit).performClick()
            AppRun.tap(edit, "完成")
            // The re-added 待办 lands after the remaining items and before 更多.
            AppRun.waitUntil("待办 at the end") { menu(main) == listOf("库存", "签到", "排行榜", "待办", "更多") }
        }
    }
}
