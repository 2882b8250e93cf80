/*
 * Robolectric tests that drive the field check-in screens against a backend fake. Each test runs
 * inside AppRun.withBackend, seeds backend.state with an attendance rule, visits or files, and
 * opens the home screen through openHome. It then clicks views and waits for texts, toasts or
 * dialogs before asserting on what the app wrote back to the state. Every visit from visit()
 * shares one employee, company, customer and place at 31.23, 121.47, so the check-out latitude
 * alone decides whether a check-out is near enough.
 */
package com.ellalin.ect.activity.checkin

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import backend.Backend
import backend.obj
import backend.set
import backend.str
import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi
import com.ellalin.ect.AppRun
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.ImagePreviewZoomActivity
import com.ellalin.ect.closeAll
import com.ellalin.ect.elapse
import com.ellalin.ect.freshStatics
import com.ellalin.ect.location
import com.ellalin.ect.tap
import com.ellalin.ect.tapRow
import com.ellalin.ect.withBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class OutworkerCheckInTest {
    @After
    fun closeAll() = AppRun.closeAll()

    /** Opens 外勤打卡 at the office, under a rule of the whole day (no automatic punch at the app's start). */
    private fun Backend.openHome(): OutworkerCheckInHomeActivity {
        // The first rule is edited in the backend state before login, so the widened hours are in
        // place before the app first asks for them.
        state["attendRules"][0].apply { this["standardintime"] = "00:00:00"; this["standardouttime"] = "23:59:59" }
        val main = AppRun.login()
        AppRun.waitUntil("the menu") { AppRun.texts(main).contains("外勤打卡") }
        // This is the same point visit() stores as the visit address, so a check-in made here
        // starts at the spot later check-outs are measured from.
        AppRun.location(31.23, 121.47)
        AppRun.tap(main, "外勤打卡")
        return AppRun.next(OutworkerCheckInHomeActivity::class.java)
    }

    /**
     * The layout is looked up first because the check-in and check-out layouts each hold a view
     * with the id buttonCheck; a lookup on the activity alone would stop at the first match.
     */
    private fun button(home: Activity, layout: Int) = home.findViewById<View>(layout).findViewById<View>(R.id.buttonCheck).performClick()

    /** Types the remark and commits; the next fix, 2 s later, is where the phone is. */
    private fun commit(a: OutworkerCheckInActivity, remark: String, lat: Double) {
        a.findViewById<EditText>(R.id.editTextRemark).setText(remark)
        a.findViewById<View>(R.id.buttonCommit).performClick()
        AppRun.elapse(2000)
        AppRun.location(lat, 121.47)
    }

    /**
     * day is an offset from today, and the milliseconds stay those of the current time. For
     * example, at(-1, 14, 0) is yesterday at 14:00:00.
     */
    private fun at(day: Int, h: Int, m: Int, s: Int = 0): Date =
        Calendar.getInstance().apply { add(Calendar.DATE, day); set(Calendar.HOUR_OF_DAY, h); set(Calendar.MINUTE, m); set(Calendar.SECOND, s) }.time

    /**
     * The extra pairs follow the defaults in the call, which lets a test add check-in and
     * check-out times, remarks, results and photos to an otherwise fixed visit with recordtype 1.
     */
    private fun Backend.visit(vararg pairs: Pair<String, Any?>) = state.add("visits", obj("empid" to 101, "recordtype" to 1, "visitcorpid" to 1,
        "visitcustid" to 1, "visitaddresslat" to 31.23, "visitaddresslng" to 121.47, "visitaddress" to "张江路100号", *pairs))

    /** Check in at a chosen company and contact, then check out near it with a photo. */
    @Test
    fun checkInAndOutAtACustomerWithPhotos() {
        AppRun.withBackend { backend ->
            val home = backend.openHome()
            button(home, R.id.checkInLayout)
            val a = AppRun.next(OutworkerCheckInActivity::class.java)
            AppRun.tap(a, "请选择拜访客户")
            val corp = AppRun.next(CorporateManageActivity::class.java)
            AppRun.tap(corp, "全部")
            corp.findViewById<EditText>(R.id.editTextSearch).setText("上海汽车")
            // Search results arrive asynchronously, so the test waits for the row before tapping
            // it.
            AppRun.waitUntil("the company found") { AppRun.texts(corp).contains("上海汽车销售公司") }
            AppRun.tap(corp, "上海汽车销售公司")
            // The customer picker is opened from the check-in screen a, not from the company list,
            // after the company choice has returned there.
            a.findViewById<View>(R.id.textViewSelectCustomer).performClick()
            AppRun.tapRow(AppRun.next(SelectCustomerActivity::class.java).window.decorView, "赵六")
            commit(a, "回访新车安装", 31.23)
            AppRun.waitUntil("checked in") { AppRun.toast() == "签到成功" }
            AppRun.elapse(1500)
            AppRun.waitUntil("the check-in on the home screen") { AppRun.texts(home).containsAll(listOf("已签到", "上海汽车销售公司", "赵六", "拜访事由：回访新车安装")) }

            button(home, R.id.checkOutLayout)
            val o = AppRun.next(OutworkerCheckInActivity::class.java)
            o.findViewById<ViewGroup>(R.id.imagesLayout).getChildAt(0).performClick()
            // Writing bytes to the path the gallery API exposes, before the picker result comes
            // back, gives the app a non-empty file to upload.
            RxGalleryFinalApi.fileImagePath.writeBytes(byteArrayOf(1, 2, 3))
            shadowOf(o).receiveResult(shadowOf(o).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
            // 31.231 lies 0.001° of latitude, about 111 m, from the check-in point, which is
            // inside the 500 m rule.
            commit(o, "客户满意", 31.231)
            AppRun.waitUntil("the end of the visit") { ShadowDialog.getShownDialogs().any { it.isShowing && "本次外勤签到签退已完成" in AppRun.texts(it.window!!.decorView) } }
            val v = backend.state["visits"].single()
            // str reads every field as a string, so the ids are compared as "1".
            assertEquals(listOf("1", "1", "回访新车安装", "客户满意"), listOf("visitcorpid", "visitcustid", "visitremarks", "visitresult").map { v.str(it) })
            // The photo URL must end with a key in the backend's file store, which shows that the
            // picked file was uploaded.
            assertTrue(v.has("checkouttime") && backend.state.files.keys.any { v.str("visitphotourl1")!!.endsWith(it) })
        }
    }

    /** Check-out is refused farther than the rule's 500 m from the check-in place; the visit stays open. */
    @Test
    fun checkOutRefusedBeyondTheDistance() {
        AppRun.withBackend { backend ->
            val v = backend.visit("checkintime" to Date(), "visitremarks" to "回访")
            val home = backend.openHome()
            AppRun.waitUntil("the open visit") { AppRun.texts(home).contains("已签到") }
            button(home, R.id.checkOutLayout)
            // 31.25 lies 0.02° of latitude, about 2.2 km, from the visit address, which is far
            // past 500 m.
            commit(AppRun.next(OutworkerCheckInActivity::class.java), "客户满意", 31.25)
            AppRun.waitUntil("refused") { ShadowDialog.getShownDialogs().any { it.isShowing && "超过签到地址500米不能签退，请移动到考勤范围" in AppRun.texts(it.window!!.decorView) } }
            assertFalse(v.has("checkouttime"))
        }
    }

    /** The finished visits by day; a row opens to its detail and its photo. */
    @Test
    fun visitHistoryAndDetail() {
        AppRun.withBackend { backend ->
            val photo = backend.putFile("image/VAS3/upload/visit.jpg", byteArrayOf(1, 2, 3))
            backend.visit("checkintime" to at(-1, 14, 0), "checkouttime" to at(-1, 15, 0), "visitremarks" to "送货", "visitresult" to "已签收")
            backend.visit("checkintime" to at(0, 10, 0), "checkouttime" to at(0, 11, 2, 5), "visitremarks" to "回访新车安装", "visitresult" to "客户满意",
                "visitoutaddress" to "张江路101号", "visitphotourl1" to photo)
            val home = backend.openHome()
            AppRun.tap(home, "外勤记录")
            val log = AppRun.next(OutworkerCheckInLogActivity::class.java)
            // Times are shown as HH:mm:ss, and both days' visits must be listed before a row is
            // read.
            AppRun.waitUntil("the visits") { AppRun.texts(log).containsAll(listOf("10:00:00", "11:02:05", "14:00:00", "15:00:00")) }
            val list = log.findViewById<ViewGroup>(R.id.recyclerView)
            val row = list.getChildAt(0)
            row.findViewById<View>(R.id.titleLayout).performClick()
            // Row 0 is today's visit: 01:02:05 is 11:02:05 minus 10:00:00, and 张江路101号 is the
            // check-out address set only on that visit.
            assertTrue(AppRun.texts(row).containsAll(listOf("张江路100号", "张江路101号", "01:02:05", "赵六", "回访新车安装", "客户满意")))
            row.findViewById<ViewGroup>(R.id.imagesLayout).getChildAt(0).performClick()
            val extras = AppRun.next(ImagePreviewZoomActivity::class.java).intent.extras!!
            assertTrue(extras.keySet().any { extras.get(it) == photo })
        }
    }
}
