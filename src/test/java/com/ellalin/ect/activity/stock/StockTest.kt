/*
 * Runs each stock job end to end against the test backend, from logging in and the home menu's 库存
 * to a check of the backend's state. The private helpers share one set of moves: main logs in and
 * answers the stocktake tip, stock opens the dashboard, menu taps an entry of its 更多 popup, row
 * finds a list row by its text, and pick commits a choice in an option dialog. Most tests use the
 * phone "13800000002", whose storage has id 2, or the default user with storage 1. Counts are
 * checked from the seed, for example a part count of 50 rising to 60 after a package of 10 is
 * received.
 */
package com.ellalin.ect.activity.stock

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.date
import backend.days
import backend.int
import backend.o
import backend.obj
import backend.overoutDays
import backend.str
import com.ellalin.ect.AppRun
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.LoginActivity
import com.ellalin.ect.activity.base.MainActivity
import com.ellalin.ect.activity.base.QrscanActivity
import com.ellalin.ect.back
import com.ellalin.ect.shown
import com.ellalin.ect.tap
import com.ellalin.ect.tapRow
import com.ellalin.ect.withBackend
import com.huawei.hms.hmsscankit.RemoteView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The stock jobs, each from the home menu's 库存 (or the stocktake tip) to its result. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class StockTest {
    /**
     * A null dialog gives an empty list, so waits built on this keep polling until a dialog is
     * showing instead of throwing.
     */
    private fun texts(d: android.app.Dialog?) = d?.let { AppRun.texts(it.window!!.decorView) }.orEmpty()

    /**
     * Waits until every text given is on the screen at once; the joined texts name the wait.
     */
    private fun shown(a: Activity, vararg t: String) = AppRun.waitUntil(t.joinToString()) { AppRun.texts(a).containsAll(t.toList()) }

    /** Logged in, on the main screen; the stocktake tip answered with [tip]. */
    private fun main(phone: String = "13800000001", tip: String = "稍后盘点"): MainActivity {
        val main = AppRun.login(phone)
        AppRun.waitUntil("the menu") { AppRun.texts(main).contains("库存") }
        // For this phone the tip is never tapped, and relogin, which logs in as the same phone,
        // does not tap it either.
        if (phone != "13800000003") {
            AppRun.tap(AppRun.shown(tip), tip)
        }
        return main
    }

    /** Logged out and in again as another user. */
    private fun relogin(main: MainActivity, phone: String): MainActivity {
        AppRun.tap(main, "我的")
        AppRun.waitUntil("the Me tab") { AppRun.texts(main).contains("退出登录") }
        AppRun.tap(main, "退出登录")
        // Logging out needs the 退出 button of the dialog that 退出登录 opens before the login screen
        // comes up.
        AppRun.tap(AppRun.latestDialog()!!, "退出")
        AppRun.typeLogin(AppRun.next(LoginActivity::class.java), phone, "123456")
        return AppRun.next(MainActivity::class.java).also { AppRun.waitUntil("the menu") { AppRun.texts(it).contains("库存") } }
    }

    /** The 库存 screen, opened from the home menu. */
    private fun stock(main: MainActivity = main()): StockActivity {
        AppRun.tap(main.findViewById<View>(R.id.menusRecyclerView), "库存")
        return AppRun.next(StockActivity::class.java)
    }

    /** Taps an item of the stock screen's menu. */
    private fun menu(stock: StockActivity, item: String) {
        AppRun.tap(stock, "更多")
        AppRun.tap(shadowOf(AppRun.app).latestPopupWindow.contentView, item)
    }

    /** The texts of the list row that shows [text]. */
    private fun row(a: Activity, text: String, list: Int = R.id.recyclerView): View {
        val rv = a.findViewById<RecyclerView>(list)
        AppRun.waitUntil(text) { AppRun.texts(rv).any { it.contains(text) } }
        // Only rows attached to the RecyclerView as children are searched, so a row that was never
        // laid out is not found and first throws.
        return (0 until rv.childCount).map { rv.getChildAt(it) }.first { v -> AppRun.texts(v).any { it.contains(text) } }
    }

    /** Types into the field as a person does: it takes the focus first. */
    private fun type(a: Activity, field: EditText, text: String) {
        field.requestFocus()
        // Robolectric's shadow is told the focus as well, so the activity reports this field as
        // the one in focus.
        shadowOf(a).setCurrentFocus(field)
        field.setText(text)
    }

    /** Picks the option in the option dialog that shows. */
    private fun pick(option: String) {
        AppRun.waitUntil("the options") { texts(AppRun.latestDialog()).contains(option) }
        val d = AppRun.latestDialog()!!
        AppRun.tap(d, option)
        // Tapping the option only selects it; the dialog's buttonCommit commits the choice.
        d.findViewById<View>(com.garrolia.R.id.buttonCommit).performClick()
    }

    /** The receive list of 张三, with the package of the seed in it. */
    private fun incoming(main: MainActivity): PackageListActivity {
        menu(stock(main), "待收货")
        // Waits for the seed package's batch number and its type before handing back the list.
        return AppRun.next(PackageListActivity::class.java).also { shown(it, "DB20240501001", "调拨发货") }
    }

    /** The dashboard of all the user's storages, its chart page (then one storage's) and the stock menu. */
    @Test
    fun dashboardCountsChartAndMenu() = AppRun.withBackend {
        val stock = stock()
        AppRun.waitUntil("the counts") { AppRun.texts(stock).contains("螺丝") }
        // The fixed labels of the screen are filtered out, so the list holds the storage picker,
        // then each group with its model and count, in screen order.
        assertEquals(listOf("全部库房", "有线", "GT06", "2", "无线", "WL100", "1", "物联卡", "移动物联卡", "1", "配件", "螺丝", "50"),
            AppRun.texts(stock).filter { it !in listOf("更多", "只看我的", "库存分布", "库龄分布", "ECT") })
        // The chart page is loaded with the login token in its query.
        assertTrue(shadowOf(stock.findViewById<WebView>(R.id.webView)).lastLoadedUrl.contains("/stockCount?token="))
        AppRun.tap(stock, "全部库房")
        AppRun.tap(shadowOf(AppRun.app).latestPopupWindow.contentView, "张三个人库")
        // After picking one storage, its id is the last query parameter of the chart URL.
        assertEquals("storageId=1", shadowOf(stock.findViewById<WebView>(R.id.webView)).lastLoadedUrl.substringAfterLast('&'))
        menu(stock, "待收货")
        // 李四 appears as the sender of the seed package in 张三's receive list.
        shown(AppRun.next(PackageListActivity::class.java), "DB20240501001", "李四")
    }

    /** A model's devices, one set to repairing, another's online status and place; a model's SIM cards. */
    @Test
    fun devicesRepairOnlineAndSims() = AppRun.withBackend { b ->
        val stock = stock()
        // A model's row opens that model's device list.
        AppRun.tap(row(stock, "GT06"), "GT06")
        val list = AppRun.next(StockListActivity::class.java)
        // The device's row is tapped first, and its repair button and 确定 are then reached inside
        // that same row.
        AppRun.tap(row(list, "860000000000002"), "860000000000002")
        row(list, "860000000000002").findViewById<View>(R.id.buttonStatusRepairing).performClick()
        AppRun.tap(row(list, "860000000000002"), "确定")
        AppRun.waitUntil("repairing") { b.state.byId("products", 2)!!.str("isrepairing") == "1" }
        // A second device's online status shows its last time and coordinates.
        row(list, "860000000000001").findViewById<View>(R.id.tv_online_status).performClick()
        shown(list, "2024/05/01 10:00:00", "31.230000, 121.470000")
        // The row is looked up again in each poll, so the wait sees the rebound row with the
        // repair mark.
        AppRun.waitUntil("the repair mark") { AppRun.texts(row(list, "860000000000002")).contains("修") }
        AppRun.tap(row(stock, "移动物联卡"), "移动物联卡")
        shown(AppRun.next(StockListActivity::class.java), "1440000000002")
    }

    /** A storage's inventory, its warning thresholds saved, its overdue devices. */
    @Test
    fun inventoryWarningsAndOverdue() = AppRun.withBackend { b ->
        menu(stock(main("13800000002")), "库存查询")
        val inv = AppRun.next(InventoryActivity::class.java)
        shown(inv, "华东仓", "GT06", "库存：1", "螺丝", "库存：200")
        AppRun.tap(inv, "预警设置")
        val warn = AppRun.next(InventoryWaringSettingActivity::class.java)
        shown(warn, "GT06")
        // Each limit is typed through the focusing helper before 保存.
        type(warn, warn.findViewById(R.id.editTextMin), "2")
        type(warn, warn.findViewById(R.id.editTextMax), "9")
        AppRun.tap(warn, "保存")
        // One saved warning must hold storage 2, model 1, minimum 2 and maximum 9.
        AppRun.waitUntil("saved") { b.state["warnings"].any { it.int("storageid") == 2 && it.int("modelid") == 1 && it.int("minlimit") == 2 && it.int("maxlimit") == 9 } }
        AppRun.tap(inv, "超期统计")
        val over = AppRun.next(DeviceOveroutActivity::class.java)
        // The expected overdue figure is derived from the product's storage date: its days up to
        // the backend's now, minus overoutDays.
        assertTrue(AppRun.texts(row(over, "860000000000004")).contains("${days(b.state.byId("products", 4)!!.date("storagedate"), b.state.now())!! - overoutDays}"))
        AppRun.tap(row(over, "860000000000004"), "860000000000004")
        shown(AppRun.next(StockListActivity::class.java), "860000000000004")
    }

    /** A device request for the storage, then the storage's requests. */
    @Test
    fun applyDevicesAndHistory() = AppRun.withBackend { b ->
        menu(stock(main("13800000002")), "要货")
        val apply = AppRun.next(ApplyDeviceActivity::class.java)
        AppRun.tap(apply, "有线-GT06")
        val count = apply.findViewById<EditText>(R.id.editTextCount)
        // The oversized count is replaced by 3 before submitting, and 3 is what the history shows.
        count.setText("99999999999")
        count.setText("3")
        AppRun.tap(apply, "提交")
        AppRun.waitUntil("the request") { b.state["applyRequests"].isNotEmpty() }
        // The request is made for the logged-in user's storage, id 2.
        assertEquals(2, b.state["applyRequests"][0].int("storageid"))
        AppRun.tap(apply, "要货记录")
        shown(AppRun.next(ApplyDeviceHistoryActivity::class.java), "有线-GT06", "3")
    }

    /** 李四 sends parts and a SIM chosen and a device scanned from 华东仓 to 华南仓; 王五 sees it incoming. */
    @Test
    fun dispatchPackage() = AppRun.withBackend { b ->
        b.state.add("products", obj("id" to 40, "prodnum" to "860000000000040", "modelid" to 2, "storageid" to 2, "status" to "在库"))
        val main = main("13800000002")
        menu(stock(main), "调拨发货")
        AppRun.next(PackageListActivity::class.java).findViewById<View>(R.id.buttonAction).performClick()
        val travel = AppRun.next(PackageTravelActivity::class.java)
        // The batch number generated on this screen is kept to find the package later in the
        // receiver's list.
        val batch = travel.findViewById<TextView>(R.id.textViewOrderNumber).text.toString()
        travel.findViewById<View>(R.id.textViewStoActionType).performClick()
        pick("调拨发货")
        travel.findViewById<View>(R.id.textViewDeliveryType).performClick()
        pick("物流快递")
        travel.findViewById<View>(R.id.textViewCompany).performClick()
        pick("顺丰速运")
        travel.findViewById<EditText>(R.id.editTextPackageNumber).setText("SF2000000001")
        // Sender and receiver are each set on their own user screen: pick the storage, wait until
        // its address is loaded, then go back.
        for ((field, storage) in listOf(R.id.textViewSender to "华东仓", R.id.textViewReceiver to "华南仓")) {
            travel.findViewById<View>(field).performClick()
            val user = AppRun.next(PackageUserActivity::class.java)
            user.findViewById<View>(R.id.textViewStorage).performClick()
            pick(storage)
            AppRun.waitUntil("the address") { user.findViewById<TextView>(R.id.textViewAddress).text.isNotEmpty() }
            AppRun.back(user)
        }
        AppRun.tap(travel, "添加设备")
        val choose = AppRun.next(ChooseDeviceActivity::class.java)
        AppRun.tap(choose, "配件-螺丝")
        // Two taps of ＋ send 2 of the part, so storage 2's 200 drop to 198 below.
        AppRun.tap(choose, "＋")
        AppRun.tap(choose, "＋")
        AppRun.tap(choose, "移动物联卡")
        shown(choose, "1440000000003")
        AppRun.tap(choose, "1440000000003")
        AppRun.tap(choose, "确定")
        // The scanner's result is set before the scan screen is brought up, and that screen then
        // hands the code back to the package.
        RemoteView.setScannedText("860000000000040")
        AppRun.tap(travel, "扫码添加")
        AppRun.next(QrscanActivity::class.java)
        shown(travel, "其它-移动物联卡", "配件-螺丝", "无线-WL100")
        AppRun.tap(travel, "提交")
        AppRun.shown("操作成功")
        // Index 1 is the package created here, after the seed package at index 0.
        val pkg = b.state["packages"][1]
        // Checks sender storage 2, receiver storage 3, the transfer type and the express company
        // and number.
        assertEquals(listOf(2, 3, "ALLO_DB", "SF", "SF2000000001"), listOf(pkg.int("storageid"), pkg.int("tostorageid"), pkg.str("actiontype"),
            pkg.o("delivery")!!.str("deliverycorp"), pkg.o("delivery")!!.str("deliveryno")))
        // The part count, the SIM and the scanned device all show that the package left storage 2:
        // 198 parts, and 在途 for both the SIM and the device.
        assertEquals(listOf(198, "在途", "在途"), listOf(b.state["parts"].first { it.int("storageid") == 2 }.int("qty"),
            b.state.byId("sims", 3)!!.str("status"), b.state.byId("products", 40)!!.str("status")))
        // The receiving user must log in again to see the package in transit.
        val received = stock(relogin(main, "13800000003"))
        menu(received, "待收货")
        shown(AppRun.next(PackageListActivity::class.java), batch, "李四", "已发货")
    }

    /** 张三 reads the trace of the package and confirms it with a count error; his counts grow by its items. */
    @Test
    fun receiveWithCountErrorAndTrace() = AppRun.withBackend { b ->
        val main = main()
        val list = incoming(main)
        AppRun.tap(list, "DB20240501001")
        val travel = AppRun.next(PackageTravelActivity::class.java)
        // The package screen shows its express details and items, including 10 of the part.
        shown(travel, "顺丰速运", "SF1000000001", "无线-WL100", "配件-螺丝", "10")
        travel.findViewById<View>(R.id.logisticsInfoLayout).performClick()
        shown(AppRun.next(PackageTravelRouteActivity::class.java), "顺丰速运", "华东仓已发货", "2024-05-01 10:00:00")
        travel.findViewById<View>(R.id.buttonConfirm).performClick()
        // The confirm dialog's choice and remark are stored on the package as its reason and
        // remarks.
        AppRun.tap(AppRun.latestDialog()!!, "数量不符")
        AppRun.latestDialog()!!.findViewById<EditText>(R.id.editTextRemark).setText("少了一个螺丝")
        AppRun.tap(AppRun.latestDialog()!!, "确定")
        AppRun.waitUntil("done") { texts(AppRun.latestDialog()).contains("操作成功") }
        val pkg = b.state.byId("packages", 1)!!
        assertEquals(listOf("已收货", "数量不符", "少了一个螺丝"), listOf(pkg.str("status"), pkg.str("deliveryreason"), pkg.str("remarks")))
        // The success dialog is dismissed so the list under it can refresh to 已收货.
        AppRun.latestDialog()!!.dismiss()
        shown(list, "已收货")
        val stock = stock(main)
        // Storage 1 goes from 1 to 2 of the model and from 50 to 60 of the part, the package's
        // items.
        assertEquals(listOf("无线", "WL100", "2"), AppRun.texts(row(stock, "WL100")))
        assertEquals(listOf("配件", "螺丝", "60"), AppRun.texts(row(stock, "螺丝")))
    }

    /** 张三 rejects the package and sends it back by express with a reason; it is back in 华东仓. */
    @Test
    fun rejectAndSendBack() = AppRun.withBackend { b ->
        AppRun.tap(incoming(main()), "DB20240501001")
        AppRun.tap(AppRun.next(PackageTravelActivity::class.java), "拒收")
        val back = AppRun.next(SendPackageBackActivity::class.java)
        back.findViewById<View>(R.id.textViewReason).performClick()
        // 货物损坏 is stored as the reason DAMAGED in the return delivery.
        pick("货物损坏")
        back.findViewById<View>(R.id.textViewCompany).performClick()
        pick("顺丰速运")
        back.findViewById<EditText>(R.id.editTextPackageNumber).setText("SF3000000001")
        AppRun.tap(back, "提交")
        AppRun.waitUntil("sent back") { b.state.byId("packages", 1)!!.str("status") == "已退回" }
        val ret = b.state.byId("packages", 1)!!.o("returnDelivery")!!
        assertEquals(listOf("DAMAGED", "SF", "SF3000000001"), listOf(ret.str("deliveryreason"), ret.str("deliverycorp"), ret.str("deliveryno")))
        // Product 5 of the package is back in storage 2 with status 在库.
        assertEquals(listOf(2, "在库"), listOf(b.state.byId("products", 5)!!.int("storageid"), b.state.byId("products", 5)!!.str("status")))
    }

    /** A package confirmed on two open screens is received once: the second is refused and the counts stay. */
    @Test
    fun packageConfirmedTwiceIsReceivedOnce() = AppRun.withBackend { b ->
        val list = incoming(main())
        // Two detail screens of the same package are opened from the list before either is
        // confirmed.
        val screens = (1..2).map {
            AppRun.tap(list, "DB20240501001")
            AppRun.next(PackageTravelActivity::class.java)
        }
        for (screen in screens) {
            screen.findViewById<View>(R.id.buttonConfirm).performClick()
            AppRun.tap(AppRun.latestDialog()!!, "货物破损")
            // Either answer ends the wait: success for the first confirm, 包裹已收货 for the second.
            AppRun.waitUntil("the answer") { texts(AppRun.latestDialog()).let { "操作成功" in it || "包裹已收货" in it } }
        }
        assertTrue(texts(AppRun.latestDialog()).contains("包裹已收货"))
        // A count of 60 is 50 plus the package's 10 once; a second receipt would raise it again.
        assertEquals(60, b.state["parts"].first { it.int("storageid") == 1 }.int("qty"))
    }

    /** 张三 reports a device of his lost (a part added and deleted again); it leaves his stock, and the list shows the report on return. */
    @Test
    fun reportLostDevice() = AppRun.withBackend { b ->
        menu(stock(), "遗失")
        val list = AppRun.next(LostDeviceListActivity::class.java)
        list.findViewById<View>(R.id.buttonAction).performClick()
        val apply = AppRun.next(LostDeviceApplyActivity::class.java)
        apply.findViewById<View>(R.id.textViewLoser).performClick()
        // The loser list opens as a popup, and the wait holds until it is showing.
        AppRun.waitUntil("the users") { shadowOf(AppRun.app).latestPopupWindow?.isShowing == true }
        AppRun.tap(shadowOf(AppRun.app).latestPopupWindow.contentView, "张三")
        AppRun.tap(apply, "添加遗失设备")
        val choose = AppRun.next(ChooseDeviceActivity::class.java)
        AppRun.tap(choose, "860000000000002")
        AppRun.tap(choose, "配件-螺丝")
        AppRun.tap(choose, "＋")
        AppRun.tap(choose, "确定")
        // The added part is selected in the list and deleted, so only the device is reported.
        AppRun.tapRow(apply.findViewById(R.id.expandableListView), "配件-螺丝")
        AppRun.tap(apply, "删除")
        assertTrue("配件-螺丝" !in AppRun.texts(apply))
        apply.findViewById<EditText>(R.id.editTextReason).setText("施工中丢失")
        AppRun.tap(apply, "提交")
        AppRun.waitUntil("the report") { b.state["lostRecords"].isNotEmpty() }
        val lost = b.state["lostRecords"][0]
        // The record carries the batch number shown on the screen, the loser's id 1 and the
        // reason, and product 2 becomes 遗失.
        assertEquals(listOf(apply.findViewById<TextView>(R.id.textViewOrderNumber).text.toString(), 1, "施工中丢失", "遗失"),
            listOf(lost.str("batchno"), lost.int("lostuserid"), lost.str("remarks"), b.state.byId("products", 2)!!.str("status")))
        // The success dialog is cancelled, and the report's batch number must then show in the
        // list the test came back to.
        AppRun.shown("操作成功").cancel()
        row(list, lost.str("batchno")!!)
    }

    /**
     * Answering the tip with 马上盘点 opens the stocktake screen directly.
     */
    private fun stocktake() = main(tip = "马上盘点").let { AppRun.next(CheckInventoryActivity::class.java) }

    /** From the stocktake tip, one pending device scanned, another reported lost. */
    @Test
    fun stocktakeScanAndLost() = AppRun.withBackend { b ->
        val check = stocktake()
        // Stocktake rows are in R.id.rv, not the default list.
        AppRun.tap(row(check, "860000000000002", R.id.rv), "扫码盘点")
        RemoteView.setScannedText("860000000000002")
        AppRun.next(QrscanActivity::class.java)
        // Stocktake 1 is done once the scanned code matches the pending device.
        AppRun.waitUntil("checked") { b.state.byId("stocktakes", 1)!!.str("status") == "done" }
        AppRun.waitUntil("the list") { AppRun.texts(check).none { it.contains("860000000000002") } }
        AppRun.tap(row(check, "860000000000003", R.id.rv), "遗失申请")
        AppRun.tap(AppRun.latestDialog()!!, "确定")
        AppRun.waitUntil("lost") { b.state.byId("stocktakes", 2)!!.str("status") == "lost" }
        assertEquals("遗失", b.state.byId("products", 3)!!.str("status"))
        // After one device scanned and one lost, nothing is left pending.
        shown(check, "待盘点：0　本期：1")
    }

    /** A scanned code that is not the pending device's is refused and nothing is counted. */
    @Test
    fun stocktakeScanOfAnotherDeviceIsRefused() = AppRun.withBackend { b ->
        val check = stocktake()
        AppRun.tap(row(check, "860000000000002", R.id.rv), "扫码盘点")
        // The scanned code belongs to another device than the row's.
        RemoteView.setScannedText("860000000000001")
        AppRun.next(QrscanActivity::class.java)
        AppRun.waitUntil("the refusal") { AppRun.toast() == "设备号不一致，请再次确认" }
        // Both stocktakes still wait, so the wrong scan counted nothing.
        assertEquals(listOf("wait", "wait"), b.state["stocktakes"].map { it.str("status") })
    }
}
