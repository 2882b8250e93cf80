package com.ellalin.ect.activity.order.process

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import backend.int
import backend.o
import backend.obj
import backend.set
import backend.str
import com.ellalin.ect.AppRun
import com.ellalin.ect.tap
import com.ellalin.ect.elapse
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.QrscanActivity
import com.ellalin.ect.activity.order.OrderListActivity
import com.ellalin.ect.activity.order.OrderRun
import com.ellalin.ect.activity.stock.ChooseDeviceActivity
import com.huawei.hms.hmsscankit.RemoteView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ProcessOrderTest {
    private val backend = AppRun.backend()
    private lateinit var list: OrderListActivity

    private fun order(id: Int) = backend.state.byId("orders", id)!!

    private fun prod(id: Int) = backend.state.byId("products", id)!!

    private fun dialog() = AppRun.latestDialog()!!.window!!.decorView

    /** The devices report a fresh fix with a good signal. */
    private fun online(vararg prods: Int) = prods.forEach {
        prod(it).add("realdata", obj("gpstime" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()),
            "lat" to 31.2, "lng" to 121.6, "signalqulity" to 4))
    }

    /** Answers the picker the app opened with a photo the run writes. */
    private fun pickPhoto(a: Activity) {
        val f = File(a.cacheDir, "photo${System.nanoTime()}.png")
        f.outputStream().use { Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val asked = shadowOf(a).nextStartedActivityForResult
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(f)))
        AppRun.elapse(600)
    }

    /** Opens the order from the to-do list: the first step of processing it. */
    private fun openStep1(no: String): ProcessOrderActivity {
        list = OrderRun.open("待办", OrderListActivity::class.java)
        AppRun.waitUntil("the list") { OrderRun.rows(list.findViewById(R.id.recyclerView)).any { no in it } }
        AppRun.tap(list, no)
        return AppRun.next(ProcessOrderActivity::class.java)
    }

    private fun step1(a: ProcessOrderActivity, vin: String, plate: String, photo: Boolean = true) {
        a.findViewById<EditText>(R.id.editTextVIN).setText(vin)
        a.findViewById<EditText>(R.id.editTextCarNumber).setText(plate)
        a.findViewById<View>(R.id.tvCarClass).performClick()
        AppRun.tap(dialog(), "二手车")
        AppRun.tap(dialog(), "确定")
        if (photo) {
            OrderRun.rows(a.findViewById(R.id.recyclerViewUploadImages))
            OrderRun.find(a.findViewById(R.id.recyclerViewUploadImages)) { it.id == R.id.image }!!.performClick()
            pickPhoto(a)
        }
        AppRun.tap(a, "下一步")
    }

    private fun item(a: Activity, prodNum: String) = a.findViewById<ViewGroup>(R.id.contentLayout).findViewWithTag<ViewGroup>(prodNum)

    /** Both photos of the device: its plate and where it sits. */
    private fun photos(a: Activity, prodNum: String) = (0..1).forEach { slot ->
        (item(a, prodNum).findViewById<ViewGroup>(R.id.takePhotoLayout).getChildAt(slot) as ViewGroup).getChildAt(0).performClick()
        pickPhoto(a)
    }

    /** The other information: install method and vehicle state, each the first offered. */
    private fun remarks(a: Activity) {
        a.findViewById<View>(R.id.tvInstallMethod).performClick()
        AppRun.tap(dialog(), "确定")
        a.findViewById<View>(R.id.tvCurrStatus).performClick()
        AppRun.tap(dialog(), "确定")
    }

    /** Commits (a long press skips the signal check), with the phone's position coming in, until the order is done; after the tip it shows in the history list. */
    private fun commit(a: Activity, id: Int, longPress: Boolean = false) {
        if (longPress) a.findViewById<View>(R.id.buttonCommit).performLongClick() else AppRun.tap(a, "提交")
        AppRun.waitUntil("order $id finished") { OrderRun.location(31.2, 121.6); order(id).str("status") == "6" }
        AppRun.waitUntil("the tip") { AppRun.texts(dialog()) == listOf("操作成功") }
        AppRun.latestDialog()!!.cancel()
        AppRun.waitUntil("the history list", { OrderRun.rows(list.findViewById(R.id.recyclerView)) + AppRun.texts(list) }) {
            list.findViewById<TextView>(R.id.textViewTITLE).text == "历史工单" &&
                    OrderRun.rows(list.findViewById(R.id.recyclerView)).any { order(id).str("orderno") in it }
        }
    }

    /** Devices chosen from stock and scanned, placed and photographed; the signal check refuses an offline one until a long press skips it. */
    @Test
    fun installFromStockAndByScan() = try {
        online(3)
        order(4).o("cmsPackageInfo")!!.apply {
            getAsJsonArray("cmsProduct").add(obj("id" to 9, "prodcategory" to "P_ACCESSORY", "proddesc" to "安装配件"))
            getAsJsonArray("cmsPackprod").add(obj("id" to 9, "packageid" to 1, "productid" to 9, "prodqty" to 2))
        }
        val a = openStep1("AZ2024050004")
        // With no VIN scanner app, its bundled copy goes to the installer once settings allow this app to install apps.
        a.findViewById<View>(R.id.imageViewVinScan).performClick()
        AppRun.tap(dialog(), "确定")
        val allow = shadowOf(a).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, allow.intent.action)
        shadowOf(a.packageManager).setCanRequestPackageInstalls(true)
        shadowOf(a).receiveResult(allow.intent, Activity.RESULT_CANCELED, null)
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).nextStartedActivity.action)
        step1(a, "LSVAA4187E2000003", "沪C12345")
        val first = AppRun.next(ProcessNewInstallOrderActivity::class.java)
        assertEquals("沪C12345", order(4).o("vehicleinfo")!!.str("licenseplatenum"))
        // A part ticked, the step left and opened again: it shows ticked.
        fun part(b: Activity): CheckBox {
            OrderRun.rows(b.findViewById(R.id.recyclerViewPart))
            return OrderRun.find(b.findViewById(R.id.recyclerViewPart)) { it.id == R.id.textViewName } as CheckBox
        }
        part(first).performClick()
        first.onBackPressed()
        AppRun.tap(a, "下一步")
        val b = AppRun.next(ProcessNewInstallOrderActivity::class.java)
        assertTrue(part(b).isChecked)
        part(b).performClick()
        b.findViewById<ViewGroup>(R.id.wiredLayout).findViewById<View>(R.id.buttonAdd).performClick()
        val choose = AppRun.next(ChooseDeviceActivity::class.java)
        // Checked while searching, it stays checked when the search is cleared, and is chosen while another search hides it.
        choose.findViewById<EditText>(R.id.editTextSearch).setText("0001")
        OrderRun.rows(choose.findViewById(R.id.recyclerViewDevices))
        AppRun.tap(choose, "860000000000001")
        choose.findViewById<EditText>(R.id.editTextSearch).setText("")
        OrderRun.rows(choose.findViewById(R.id.recyclerViewDevices))
        choose.findViewById<EditText>(R.id.editTextSearch).setText("0002")
        AppRun.tap(choose, "确定")
        fun scan(no: String) {
            RemoteView.setScannedText(no)
            b.findViewById<ViewGroup>(R.id.wirelessLayout).findViewById<View>(R.id.buttonScan).performClick()
            AppRun.next(QrscanActivity::class.java)
        }
        scan("860000000000004")
        AppRun.waitUntil("the refusal of a device out of his stock") { AppRun.texts(dialog()).contains("库存中未找到该设备") }
        AppRun.latestDialog()!!.cancel()
        scan("860000000000003")
        AppRun.waitUntil("the scanned device") { AppRun.texts(b).contains("IMEI：860000000000003") }
        for (no in listOf("860000000000001", "860000000000003")) {
            AppRun.tap(item(b, no).findViewById<View>(R.id.showImageLayout), "仪表台下")
            photos(b, no)
        }
        remarks(b)
        AppRun.tap(b, "提交")
        AppRun.waitUntil("the signal check") { AppRun.texts(dialog()).contains("设备信号检测未通过") }
        AppRun.latestDialog()!!.cancel()
        commit(b, 4, longPress = true)
        assertEquals(listOf("已安装", "已安装"), listOf(prod(1), prod(3)).map { it.str("status") })
        assertEquals(listOf(4, 4), listOf(prod(1), prod(3)).map { it.int("orderid") })
    } finally {
        backend.stop()
    }

    /** The reason from the two-level dictionary, the device swapped, a part used; a commit the backend refuses leaves the order open. */
    @Test
    fun repairSwapsTheDeviceAndUsesParts() = try {
        online(2)
        // The device's stored pictures hold the plate picture alone: step 2 still shows.
        prod(6)["pictures"] = listOf(obj("piccode" to 20, "piclink" to "image/qrcode/wechat.png"))
        val a = openStep1("WX2024050001")
        step1(a, "LSVAA4183E2000001", "沪A12345")
        val b = AppRun.next(ProcessRepairOrderActivity::class.java)
        item(b, "860000000000006").findViewById<View>(R.id.reasonLayout).performClick()
        AppRun.tap(dialog(), "更换设备")
        AppRun.tap(dialog(), "确定")
        AppRun.tap(b, "更换设备")
        val choose = AppRun.next(ChooseDeviceActivity::class.java)
        OrderRun.rows(choose.findViewById(R.id.recyclerViewDevices))
        AppRun.tap(choose, "860000000000002")
        AppRun.tap(choose, "确定")
        AppRun.waitUntil("the new device") { AppRun.texts(b).contains("IMEI：860000000000002") }
        item(b, "860000000000002").findViewById<View>(R.id.reason2Layout).performClick()
        AppRun.tap(dialog(), "确定")
        photos(b, "860000000000002")
        AppRun.tap(b, "添加配件")
        val parts = AppRun.next(ChooseDeviceActivity::class.java)
        AppRun.tap(parts, "＋")
        AppRun.tap(parts, "确定")
        AppRun.waitUntil("the part") { AppRun.texts(b).contains("螺丝") }
        remarks(b)
        // The part leaves the stock meanwhile: the backend refuses the commit and the order stays open.
        val part = backend.state["parts"].first { it.int("storageid") == 1 }.apply { addProperty("qty", 0) }
        AppRun.tap(b, "提交")
        AppRun.waitUntil("the refusal") { OrderRun.location(31.2, 121.6); AppRun.texts(dialog()).contains("配件螺丝库存不足") }
        AppRun.latestDialog()!!.cancel()
        assertEquals("4", order(5).str("status"))
        part.addProperty("qty", 50)
        commit(b, 5)
        assertEquals("在库", prod(6).str("status"))
        assertEquals(listOf("已安装", 501), listOf(prod(2).str("status"), prod(2).int("vehicleid")))
        assertEquals(49, backend.state["parts"].first { it.int("storageid") == 1 }.int("qty"))
    } finally {
        backend.stop()
    }

    /** Two devices repaired for the same reason with different details: the reason sent is the last device's own, though the other was picked after it. */
    @Test
    fun repairSendsEachDevicesOwnReason() = try {
        backend.state.add("products", obj("prodnum" to "860000000000008", "modelid" to 1, "status" to "已安装", "vehicleid" to 501, "installpositioncode" to 10))
        val a = openStep1("WX2024050001")
        step1(a, "LSVAA4183E2000001", "沪A12345")
        val b = AppRun.next(ProcessRepairOrderActivity::class.java)
        for ((no, sub) in listOf("860000000000008" to 0, "860000000000006" to 1)) {
            item(b, no).findViewById<View>(R.id.reasonLayout).performClick()
            AppRun.tap(dialog(), "维修")
            AppRun.tap(dialog(), "确定")
            item(b, no).findViewById<View>(R.id.reason2Layout).performClick()
            AppRun.latestDialog()!!.findViewById<NumberPicker>(R.id.wheelViewRight).value = sub
            AppRun.tap(dialog(), "确定")
            photos(b, no)
        }
        item(b, "860000000000006").findViewById<EditText>(R.id.etReason2).setText("线束松动")
        remarks(b)
        commit(b, 5, longPress = true)
        assertEquals("RR_OFFLINE/RR_OFFLINE_POWER", order(5).str("repairReason"))
    } finally {
        backend.stop()
    }

    /** The commit is refused until every device is marked removed; the devices go back to stock. */
    @Test
    fun removalTakesTheDevicesOff() = try {
        val a = openStep1("CC2024050001")
        step1(a, "LSVAA4185E2000002", "")
        val b = AppRun.next(ProcessRemoveOrderActivity::class.java)
        AppRun.tap(b, "提交")
        assertTrue(ShadowToast.showedToast("请拆除所有设备"))
        AppRun.tap(b, "拆除设备")
        commit(b, 6)
        assertEquals(listOf("在库", 1), listOf(prod(7).str("status"), prod(7).int("storageid")))
    } finally {
        backend.stop()
    }

    /** Step 1 refuses a VIN with a wrong check digit, then a plate of the wrong form, then no photo (lower case passes the rules): nothing is sent; a long press skips the VIN rule. */
    @Test
    fun step1RefusesBadVinPlateAndNoPhoto() = try {
        val a = openStep1("AZ2024050004")
        fun next(vin: String, plate: String, refusal: String) {
            a.findViewById<EditText>(R.id.editTextVIN).setText(vin)
            a.findViewById<EditText>(R.id.editTextCarNumber).setText(plate)
            AppRun.tap(a, "下一步")
            assertEquals(refusal, AppRun.toast())
        }
        next("LSVAA4188E2000003", "沪C12345", "车架号错误，请务必输入现场车架号")
        next("LSVAA4187E2000003", "沪12345", "车牌号错误，请务必输入现场车牌号")
        next("lsvaa4187e2000003", "沪c12345", "请拍摄车辆照片")
        assertEquals(null, order(4).o("vehicleinfo")!!.str("licenseplatenum"))
        // A long press on 下一步 skips the VIN rule alone.
        a.findViewById<EditText>(R.id.editTextVIN).setText("LSVAA4188E2000003")
        OrderRun.rows(a.findViewById(R.id.recyclerViewUploadImages))
        OrderRun.find(a.findViewById(R.id.recyclerViewUploadImages)) { it.id == R.id.image }!!.performClick()
        pickPhoto(a)
        a.findViewById<View>(R.id.buttonCommit).performLongClick()
        AppRun.next(ProcessNewInstallOrderActivity::class.java)
        assertEquals("LSVAA4188E2000003", order(4).o("vehicleinfo")!!.str("vin"))
    } finally {
        backend.stop()
    }
}
