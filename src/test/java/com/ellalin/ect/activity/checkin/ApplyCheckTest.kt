/*
 * Drives 补卡申请 against the backend replacement and checks both what the backend stores and what the
 * history and detail screens show. open logs in, sets a location, opens the screen and waits for
 * the rule's 09:00. pick fills the date dialog, then the time dialog. submit types the reason,
 * commits, keeps reporting fixes until 提交成功 appears, and expects the screen to finish into
 * ApplyCheckHistoryActivity. detail opens a listed entry by its type name. openVisit seeds a visit
 * of yesterday 09:00 that has no check-out, which the check-out, refusal and lock tests rely on.
 */
package com.ellalin.ect.activity.checkin

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import backend.Backend
import backend.obj
import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi
import com.ellalin.ect.AppRun
import com.ellalin.ect.R
import com.ellalin.ect.elapse
import com.ellalin.ect.location
import com.ellalin.ect.shown
import com.ellalin.ect.tap
import com.ellalin.ect.tapRow
import com.ellalin.ect.withBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** Missed punch and visit applications, my applications and their detail. */
@RunWith(RobolectricTestRunner::class)
class ApplyCheckTest {
    /** From the start through the menu item 补卡申请, once the rule's time is shown. */
    private fun open(): ApplyCheckActivity {
        val main = AppRun.login()
        AppRun.waitUntil("the menu") { AppRun.texts(main).contains("补卡申请") }
        // The location is set before the screen opens, and submit later keeps re-sending this same
        // point.
        AppRun.location(31.23, 121.47)
        AppRun.tap(main, "补卡申请")
        val a = AppRun.next(ApplyCheckActivity::class.java)
        // The date text reaches 09:00 only after the screen has loaded the rule, so tests start
        // from that state.
        AppRun.waitUntil("the rule's time") { a.findViewById<TextView>(R.id.textViewDate).text.endsWith("09:00") }
        return a
    }

    /**
     * The texts of every showing dialog are flattened into one list, so a match in any of them
     * counts.
     */
    private fun dialogTexts() = ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { AppRun.texts(it.window!!.decorView) }

    /** Taps the date of a visit application, picks [day] and the time. */
    private fun pick(a: ApplyCheckActivity, day: Calendar, hour: Int, minute: Int) {
        a.findViewById<View>(R.id.textViewDate).performClick()
        (AppRun.latestDialog() as DatePickerDialog).apply {
            updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // The time picker follows the date's positive button, and it is waited for in case it is
        // posted rather than shown at once.
        AppRun.waitUntil("the time picker") { AppRun.latestDialog() is TimePickerDialog && AppRun.latestDialog()!!.isShowing }
        (AppRun.latestDialog() as TimePickerDialog).apply { updateTime(hour, minute); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        // The condition also holds when there is no dialog at all, because a null isShowing is not
        // true.
        AppRun.waitUntil("the time") { AppRun.latestDialog()?.isShowing != true }
    }

    /** Types the reason, taps 提交, waits for 提交成功 to close itself: the history opens. */
    private fun submit(a: ApplyCheckActivity, reason: String): ApplyCheckHistoryActivity {
        a.findViewById<EditText>(R.id.editTextRemark).setText(reason)
        a.findViewById<View>(R.id.buttonCommit).performClick()
        // The phone keeps reporting fixes, as its GPS does every 1.5 s, until the answer shows.
        AppRun.waitUntil("提交成功") { dialogTexts().contains("提交成功") || AppRun.elapse(1500).let { AppRun.location(31.23, 121.47); false } }
        // Two more seconds let the success dialog close itself and the screen finish, which the
        // next line asserts.
        AppRun.elapse(2000)
        assertTrue(a.isFinishing)
        return AppRun.next(ApplyCheckHistoryActivity::class.java)
    }

    private fun detail(h: ApplyCheckHistoryActivity, type: String): ApplyCheckDetailActivity {
        AppRun.waitUntil("the application listed") { AppRun.texts(h).contains(type) }
        AppRun.tap(h, type)
        return AppRun.next(ApplyCheckDetailActivity::class.java)
    }

    /**
     * Yesterday at the current time of day; add rolls back the month or the year when today is the
     * first day.
     */
    private fun yesterday() = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }

    /** A visit of yesterday 09:00 at 上海汽车销售公司 with 赵六, checked in and never out. */
    private fun openVisit(backend: Backend) = backend.state.add("visits", obj("empid" to 101, "visitcorpid" to 1, "visitcustid" to 1,
        "checkintime" to yesterday().apply { set(Calendar.HOUR_OF_DAY, 9); set(Calendar.MINUTE, 0) }.time, "recordtype" to 1, "visitremarks" to "安装回访"))

    @Test
    fun missedPunchIsAppliedAndShown() = AppRun.withBackend { backend ->
        val a = open()
        val h = submit(a, "忘记打卡")
        // single() fails unless exactly one attendance application was saved.
        val saved = backend.state["attendApplies"].single()
        assertEquals("IN", saved.get("addtype").asString)
        // The saved time ends in 09:00:00, so the rule's default time went through unchanged.
        assertTrue(saved.get("addtime").asString.endsWith("09:00:00"))
        assertEquals(101, saved.get("empid").asInt)
        val d = detail(h, "日常签到补卡")
        val shown = AppRun.texts(d)
        assertTrue(shown.toString(), shown.containsAll(listOf("日常签到", "缺卡事由", "忘记打卡")) && shown.any { it.endsWith("09:00:00") })
    }

    @Test
    fun missedVisitCheckInWithCompanyAndContact() = AppRun.withBackend { backend ->
        val a = open()
        // Checking 外勤签到 reveals companyLayout, which is waited for before tapping the company.
        a.findViewById<View>(R.id.checkBoxVisitCheckIn).performClick()
        AppRun.waitUntil("外勤信息") { a.findViewById<View>(R.id.companyLayout).isShown }
        a.findViewById<View>(R.id.textViewCompany).performClick()
        val o = AppRun.next(OutworkerCheckInActivity::class.java)
        o.findViewById<View>(R.id.textViewSelectCompany).performClick()
        val c = AppRun.next(CorporateManageActivity::class.java)
        // The 全部 tab is chosen before searching, and the test waits until 上海 brings up the
        // company.
        AppRun.tap(c, "全部")
        c.findViewById<EditText>(R.id.editTextSearch).setText("上海")
        AppRun.waitUntil("the search") { AppRun.texts(c).contains("上海汽车销售公司") }
        AppRun.tap(c, "上海汽车销售公司")
        o.findViewById<View>(R.id.textViewSelectCustomer).performClick()
        AppRun.tapRow(AppRun.next(SelectCustomerActivity::class.java).window.decorView, "赵六")
        o.findViewById<EditText>(R.id.editTextRemark).setText("回访设备")
        AppRun.tap(o, "确定")
        // Back on the application after 确定, the chosen company shows on it.
        assertTrue(AppRun.texts(a).contains("上海汽车销售公司"))
        // Picking yesterday at 10:30 is why the saved addtime must end in 10:30:00.
        pick(a, yesterday(), 10, 30)
        val h = submit(a, "忘记外勤签到")
        val saved = backend.state["visitApplies"].single()
        // All four fields are read as strings, so the numeric ids compare as "1".
        assertEquals(listOf("IN", "1", "1", "回访设备"), listOf("addtype", "visitcorpid", "visitcustid", "visitremarks").map { saved.get(it).asString })
        assertTrue(saved.get("addtime").asString.endsWith("10:30:00"))
        val shown = AppRun.texts(detail(h, "外勤签到补卡"))
        assertTrue(shown.toString(), shown.containsAll(listOf("外勤签到", "上海汽车销售公司", "赵六", "拜访事由", "回访设备")))
    }

    @Test
    fun missedVisitCheckOutWithPhoto() = AppRun.withBackend { backend ->
        openVisit(backend)
        val a = open()
        a.findViewById<View>(R.id.checkBoxVisitCheckOut).performClick()
        AppRun.waitUntil("the open visit") { AppRun.texts(a).contains("上海汽车销售公司") }
        // Once the open visit is loaded, the date reads 10:00 instead of the rule's 09:00.
        assertTrue(a.findViewById<TextView>(R.id.textViewDate).text.endsWith("10:00"))
        a.findViewById<View>(R.id.textViewCompany).performClick()
        val o = AppRun.next(OutworkerCheckInActivity::class.java)
        // The first image slot starts the camera, whose request is taken from the shadow.
        o.findViewById<ViewGroup>(R.id.imagesLayout).getChildAt(0).performClick()
        val camera = shadowOf(o).nextStartedActivityForResult
        RxGalleryFinalApi.fileImagePath.writeBytes(byteArrayOf(1, 2, 3))
        // The result carries no data, so the photo can only be the three bytes just written to
        // RxGalleryFinalApi.fileImagePath.
        shadowOf(o).receiveResult(camera.intent, Activity.RESULT_OK, null)
        o.findViewById<EditText>(R.id.editTextRemark).setText("客户满意")
        AppRun.tap(o, "确定")
        val h = submit(a, "忘记外勤签退")
        val saved = backend.state["visitApplies"].single()
        // A check-out is saved against visitrecordid "1" with the visit result, not against a
        // company and customer.
        assertEquals(listOf("OUT", "1", "客户满意"), listOf("addtype", "visitrecordid", "visitremarks").map { saved.get(it).asString })
        // The photo URL ends with one of the backend's stored file keys, which shows the upload
        // reached the backend.
        assertTrue(backend.state.files.keys.any { saved.get("visitphotourl1").asString.endsWith(it) })
        val d = detail(h, "外勤签退补卡")
        assertTrue(AppRun.texts(d).containsAll(listOf("拜访结果", "客户满意")))
        // The detail's first image keeps the saved URL as its tag.
        assertEquals(saved.get("visitphotourl1").asString, d.findViewById<ViewGroup>(R.id.imagesLayout).getChildAt(0).tag.toString())
    }

    @Test
    fun refusedDatesAndMissingVisitInfo() = AppRun.withBackend { backend ->
        openVisit(backend)
        val a = open()
        a.findViewById<View>(R.id.textViewDate).performClick()
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        (AppRun.latestDialog() as DatePickerDialog).apply {
            updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH))
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // After the refusal of tomorrow is dismissed, the date picker comes back, and it is
        // dismissed too.
        AppRun.shown("只能选择当日或当日之前的日期").dismiss()
        AppRun.waitUntil("the picker again") { AppRun.latestDialog() is DatePickerDialog && AppRun.latestDialog()!!.isShowing }
        AppRun.latestDialog()!!.dismiss()
        a.findViewById<View>(R.id.checkBoxCheckOut).performClick()
        // Switching to 签退 moves the time to 18:00.
        assertTrue(a.findViewById<TextView>(R.id.textViewDate).text.endsWith("18:00"))

        a.findViewById<View>(R.id.checkBoxVisitCheckOut).performClick()
        AppRun.waitUntil("the open visit") { AppRun.texts(a).contains("上海汽车销售公司") }
        // 08:00 yesterday is before the seeded 09:00 check-in, so the commit is warned.
        pick(a, yesterday(), 8, 0)
        a.findViewById<View>(R.id.buttonCommit).performClick()
        AppRun.waitUntil("the warning") { dialogTexts().any { it.startsWith("外勤签退时间必须大于签到时间") } }
        AppRun.latestDialog()!!.dismiss()
        // 09:30 passes the time check, but no visit result has been filled in, so the commit is
        // answered with 请填写外勤信息.
        pick(a, yesterday(), 9, 30)
        a.findViewById<View>(R.id.buttonCommit).performClick()
        AppRun.waitUntil("the hint") { AppRun.toast() == "请填写外勤信息" }
        // Both lists are still empty, so none of the refused commits reached the backend.
        assertTrue(backend.state["visitApplies"].isEmpty() && backend.state["attendApplies"].isEmpty())
    }

    @Test
    fun openVisitOfAnEarlierDayLocksTheApplicationToItsCheckOut() = AppRun.withBackend { backend ->
        openVisit(backend)
        val main = AppRun.login()
        AppRun.waitUntil("the menu") { AppRun.texts(main).contains("外勤打卡") }
        AppRun.tap(main, "外勤打卡")
        AppRun.next(OutworkerCheckInHomeActivity::class.java)
        // The home screen offers 签退补卡 for the seeded open visit, and that button opens the
        // application.
        AppRun.tap(AppRun.shown("您有一次外勤未签退"), "签退补卡")
        val a = AppRun.next(ApplyCheckActivity::class.java)
        // Of the four type boxes, only 外勤签退 stays enabled.
        assertEquals(listOf(false, false, false, true), listOf(R.id.checkBoxCheckIn, R.id.checkBoxCheckOut, R.id.checkBoxVisitCheckIn, R.id.checkBoxVisitCheckOut).map { a.findViewById<View>(it).isEnabled })
        assertTrue(AppRun.texts(a).contains("上海汽车销售公司") && a.findViewById<TextView>(R.id.textViewDate).text.endsWith("09:00"))
        a.findViewById<View>(R.id.textViewDate).performClick()
        // With the day locked, tapping the date opens the time picker directly.
        assertTrue("a locked day goes straight to the time", AppRun.latestDialog() is TimePickerDialog)
    }
}
