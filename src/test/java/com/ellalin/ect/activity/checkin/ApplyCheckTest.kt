package com.ellalin.ect.activity.checkin

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.ellalin.ect.AppRun
import com.ellalin.ect.R
import com.ellalin.ect.elapse
import com.ellalin.ect.freshStatics
import com.ellalin.ect.location
import com.ellalin.ect.tap
import com.ellalin.ect.tapRow
import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi
import org.robolectric.Shadows.shadowOf
import backend.obj
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApplyCheckTest {
    /** Waits for the 提交成功 dialog and lets it close itself. */
    private fun submitted() {
        AppRun.waitUntil("提交成功") { AppRun.latestDialog()?.takeIf { it.isShowing }?.let { AppRun.texts(it.window!!.decorView) }?.contains("提交成功") == true }
        AppRun.elapse(2000)
    }

    @Test
    fun missedPunch() {
        val backend = AppRun.backend()
        try {
            AppRun.freshStatics()
            val main = AppRun.login()
            AppRun.waitUntil("the menu") { AppRun.texts(main).contains("补卡申请") }
            AppRun.location(31.23, 121.47)
            AppRun.tap(main, "补卡申请")
            val a = AppRun.next(ApplyCheckActivity::class.java)
            AppRun.waitUntil("rule") { a.findViewById<TextView>(R.id.textViewDate).text.endsWith("09:00") }
            a.findViewById<EditText>(R.id.editTextRemark).setText("忘记打卡")
            a.findViewById<View>(R.id.buttonCommit).performClick()
            AppRun.location(31.23, 121.47)
            AppRun.waitUntil("saved") { backend.state["attendApplies"].isNotEmpty() }
            println(backend.state["attendApplies"])
            submitted()
            val h = AppRun.next(ApplyCheckHistoryActivity::class.java)
            AppRun.waitUntil("list") { AppRun.texts(h).contains("日常签到补卡") }
            println(AppRun.texts(h))
        } finally {
            backend.stop()
        }
    }

    @Test
    fun missedVisit() {
        val backend = AppRun.backend()
        try {
            AppRun.freshStatics()
            val main = AppRun.login()
            AppRun.waitUntil("the menu") { AppRun.texts(main).contains("补卡申请") }
            AppRun.location(31.23, 121.47)
            AppRun.tap(main, "补卡申请")
            val a = AppRun.next(ApplyCheckActivity::class.java)
            AppRun.waitUntil("rule") { a.findViewById<TextView>(R.id.textViewDate).text.endsWith("09:00") }
            a.findViewById<View>(R.id.checkBoxVisitCheckIn).performClick()
            AppRun.waitUntil("company") { a.findViewById<View>(R.id.companyLayout).isShown }
            a.findViewById<View>(R.id.textViewCompany).performClick()
            val o = AppRun.next(OutworkerCheckInActivity::class.java)
            o.findViewById<View>(R.id.textViewSelectCompany).performClick()
            val c = AppRun.next(CorporateManageActivity::class.java)
            AppRun.tap(c, "全部")
            c.findViewById<EditText>(R.id.editTextSearch).setText("上海")
            AppRun.waitUntil("found") { AppRun.texts(c).contains("上海汽车销售公司") }
            AppRun.tap(c, "上海汽车销售公司")
            AppRun.waitUntil("corp") { AppRun.texts(o).contains("上海汽车销售公司") }
            o.findViewById<View>(R.id.textViewSelectCustomer).performClick()
            val s = AppRun.next(SelectCustomerActivity::class.java)
            AppRun.tapRow(s.window.decorView, "赵六")
            o.findViewById<EditText>(R.id.editTextRemark).setText("回访设备")
            AppRun.tap(o, "确定")
            a.findViewById<View>(R.id.textViewDate).performClick()
            val d = AppRun.latestDialog() as android.app.DatePickerDialog
            val y = java.util.Calendar.getInstance().apply { add(java.util.Calendar.DAY_OF_MONTH, -1) }
            d.updateDate(y.get(1), y.get(2), y.get(5))
            d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            AppRun.waitUntil("time") { AppRun.latestDialog() is android.app.TimePickerDialog }
            val t = AppRun.latestDialog() as android.app.TimePickerDialog
            t.updateTime(10, 30)
            t.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            AppRun.waitUntil("time") { !t.isShowing }
            println(AppRun.texts(a))
            a.findViewById<EditText>(R.id.editTextRemark).setText("忘记外勤签到")
            a.findViewById<View>(R.id.buttonCommit).performClick()
            AppRun.elapse(1500)
            AppRun.location(31.23, 121.47)
            AppRun.waitUntil("saved") { backend.state["visitApplies"].isNotEmpty() }
            println(backend.state["visitApplies"])
            submitted()
            val h = AppRun.next(ApplyCheckHistoryActivity::class.java)
            AppRun.waitUntil("list") { AppRun.texts(h).contains("外勤签到补卡") }
            AppRun.tap(h, "外勤签到补卡")
            val det = AppRun.next(ApplyCheckDetailActivity::class.java)
            println(AppRun.texts(det))
        } finally {
            backend.stop()
        }
    }

    @Test
    fun missedVisitCheckOut() {
        val backend = AppRun.backend()
        try {
            AppRun.freshStatics()
            val day = java.util.Calendar.getInstance().apply { add(java.util.Calendar.DAY_OF_MONTH, -1); set(java.util.Calendar.HOUR_OF_DAY, 9) }.time
            backend.state.add("visits", obj("empid" to 101, "visitcorpid" to 1, "visitcustid" to 1, "checkintime" to day, "recordtype" to 1, "visitremarks" to "安装回访"))
            val main = AppRun.login()
            AppRun.waitUntil("the menu") { AppRun.texts(main).contains("补卡申请") }
            AppRun.location(31.23, 121.47)
            AppRun.tap(main, "补卡申请")
            val a = AppRun.next(ApplyCheckActivity::class.java)
            AppRun.waitUntil("rule") { a.findViewById<TextView>(R.id.textViewDate).text.endsWith("09:00") }
            a.findViewById<View>(R.id.checkBoxVisitCheckOut).performClick()
            AppRun.waitUntil("open visit") { AppRun.texts(a).contains("上海汽车销售公司") }
            println(AppRun.texts(a))
            a.findViewById<View>(R.id.textViewCompany).performClick()
            val o = AppRun.next(OutworkerCheckInActivity::class.java)
            println(AppRun.texts(o))
            o.findViewById<ViewGroup>(R.id.imagesLayout).getChildAt(0).performClick()
            val req = shadowOf(o).nextStartedActivityForResult
            RxGalleryFinalApi.fileImagePath.writeBytes(byteArrayOf(1, 2, 3))
            shadowOf(o).receiveResult(req.intent, Activity.RESULT_OK, null)
            o.findViewById<EditText>(R.id.editTextRemark).setText("客户满意")
            AppRun.tap(o, "确定")
            a.findViewById<EditText>(R.id.editTextRemark).setText("忘记外勤签退")
            a.findViewById<View>(R.id.buttonCommit).performClick()
            AppRun.elapse(1500)
            AppRun.location(31.23, 121.47)
            AppRun.waitUntil("saved") { backend.state["visitApplies"].isNotEmpty() }
            println(backend.state["visitApplies"])
            submitted()
            val h = AppRun.next(ApplyCheckHistoryActivity::class.java)
            AppRun.waitUntil("list") { AppRun.texts(h).contains("外勤签退补卡") }
            AppRun.tap(h, "外勤签退补卡")
            val det = AppRun.next(ApplyCheckDetailActivity::class.java)
            println(AppRun.texts(det))
        } finally {
            println("DBG " + AppRun.latestDialog()?.let { AppRun.texts(it.window!!.decorView) } + " " + AppRun.toast())
            backend.stop()
        }
    }
}
