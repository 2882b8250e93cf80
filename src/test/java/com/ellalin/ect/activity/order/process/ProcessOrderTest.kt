package com.ellalin.ect.activity.order.process

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import backend.int
import backend.o
import backend.obj
import backend.str
import com.ellalin.ect.AppRun
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.QrscanActivity
import com.ellalin.ect.activity.order.OrderListActivity
import com.ellalin.ect.activity.order.OrderRun
import com.ellalin.ect.activity.order.OrderRun.tap
import com.ellalin.ect.activity.stock.ChooseDeviceActivity
import com.huawei.hms.hmsscankit.RemoteView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ProcessOrderTest {
    private val backend = AppRun.backend()
    init { org.robolectric.shadows.ShadowLog.stream = System.out }

    private fun order(id: Int) = backend.state.byId("orders", id)!!

    private fun dialog() = AppRun.latestDialog()!!.window!!.decorView

    /** The devices report a fresh fix with a good signal. */
    private fun online(vararg prods: Int) = prods.forEach {
        backend.state.byId("products", it)!!.add("realdata", obj("gpstime" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()),
            "lat" to 31.2, "lng" to 121.6, "signalqulity" to 4))
    }

    /** Answers the picker the app opened with a photo the run writes. */
    private fun pickPhoto(a: Activity) {
        val f = File(a.cacheDir, "photo${System.nanoTime()}.png")
        f.outputStream().use { Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val asked = shadowOf(a).nextStartedActivityForResult
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(f)))
        OrderRun.frames()
    }

    /** Opens the order from the to-do list: the first step of processing it. */
    private fun openStep1(no: String): ProcessOrderActivity {
        val list = OrderRun.open("待办", OrderListActivity::class.java)
        OrderRun.until("the list") { OrderRun.rows(list.findViewById(R.id.recyclerView)).any { no in it } }
        tap(list, no)
        return OrderRun.next(ProcessOrderActivity::class.java)
    }

    private fun step1(a: ProcessOrderActivity, vin: String, plate: String) {
        a.findViewById<EditText>(R.id.editTextVIN).setText(vin)
        a.findViewById<EditText>(R.id.editTextCarNumber).setText(plate)
        a.findViewById<View>(R.id.tvCarClass).performClick()
        tap(dialog(), "二手车")
        tap(dialog(), "确定")
        OrderRun.rows(a.findViewById(R.id.recyclerViewUploadImages))
        OrderRun.find(a.findViewById(R.id.recyclerViewUploadImages)) { it.id == R.id.image }!!.performClick()
        pickPhoto(a)
        tap(a, "下一步")
    }

    @Test
    fun a() = try { OrderRun.location(1.0, 2.0); OrderRun.open("待办", OrderListActivity::class.java); Unit } finally { backend.stop() }

    @Test
    fun installFromStockAndByScan() = try {
        online(1, 3)
        val a = openStep1("AZ2024050004")
        step1(a, "LSVAA4187E2000003", "沪C12345")
        val b = OrderRun.next(ProcessNewInstallOrderActivity::class.java)
        assertEquals("沪C12345", order(4).o("vehicleinfo")!!.str("licenseplatenum"))
        b.findViewById<ViewGroup>(R.id.wiredLayout).findViewById<View>(R.id.buttonAdd).performClick()
        val choose = OrderRun.next(ChooseDeviceActivity::class.java)
        OrderRun.rows(choose.findViewById(R.id.recyclerViewDevices))
        tap(choose, "860000000000001")
        tap(choose, "确定")
        RemoteView.setScannedText("860000000000003")
        b.findViewById<ViewGroup>(R.id.wirelessLayout).findViewById<View>(R.id.buttonScan).performClick()
        OrderRun.next(QrscanActivity::class.java)
        OrderRun.until("the scanned device") { AppRun.texts(b).contains("IMEI：860000000000003") }
        println(AppRun.texts(b))
        for (no in listOf("860000000000001", "860000000000003")) {
            val item = b.findViewById<ViewGroup>(R.id.contentLayout).findViewWithTag<ViewGroup>(no)
            tap(item.findViewById<View>(R.id.showImageLayout), "仪表台下")
            for (slot in 0..1) {
                (item.findViewById<ViewGroup>(R.id.takePhotoLayout).getChildAt(slot) as ViewGroup).getChildAt(0).performClick()
                pickPhoto(b)
            }
        }
        b.findViewById<View>(R.id.tvInstallMethod).performClick()
        tap(dialog(), "确定")
        b.findViewById<View>(R.id.tvCurrStatus).performClick()
        tap(dialog(), "确定")
        tap(b, "提交")
        OrderRun.until("finished") { OrderRun.location(31.2, 121.6); order(4).str("status") == "6" }
        assertEquals(listOf(4, 4), backend.state["products"].filter { it.str("prodnum") in listOf("860000000000001", "860000000000003") }.map { it.int("orderid") })
    } finally {
        backend.stop()
    }
}
