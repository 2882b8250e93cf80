/*
 * Shows the outworker check-in home screen, with a check-in panel and a check-out panel whose
 * texts and button states follow the latest visit record. The record comes from the launch intent,
 * from start fetching it when none is passed, or later from an event-bus VisitRecord message. Both
 * initData and onGetVisitRecord pass it to updateOneCheck. Tapping check-in or check-out runs
 * toCheck, which for check-out first loads the check-out rule, then opens the check screen with
 * the direction, the current record and the rule. The lateinit buttons are bound in initCheckView,
 * so initOnClickEvent must run before reset or updateOneCheck touches them.
 */
package com.ellalin.ect.activity.checkin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.xintent.Waterfall
import com.garrolia.xintent.XCommon
import com.garrolia.xintent.XIntent
import com.garrolia.xintent.gone
import com.garrolia.xintent.interfaces.IEventBus
import com.garrolia.xintent.isToday
import com.garrolia.xintent.show
import com.garrolia.xintent.visible
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.data.User
import com.ellalin.ect.data.checkIn.VisitRecord
import com.ellalin.ect.net.data.SysParam

import java.text.SimpleDateFormat

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 外勤签到首页
 */
class OutworkerCheckInHomeActivity : BaseCheckInActivity(), IEventBus {

    private lateinit var buttonCheckIn: TextView
    private lateinit var buttonCheckOut: TextView
    /**
     * Holds the visit in progress; a fresh VisitRecord means nothing is checked in yet, and this
     * object is handed to the check screen.
     */
    private lateinit var visitRecord: VisitRecord//最新签到记录

    companion object {

        @JvmStatic
        fun start(context: Context, visitRecord: VisitRecord? = null) {
            // The first step passes on either the given record or the first fetched latest record
            // (null when the list is empty), and the second step starts this screen with it as an
            // extra.
            Waterfall.flow { f ->
                if (visitRecord == null) {
                    BaseActivity.api.fetchLatestVisitRecords(User.it.empId3).subscribeX(context) { res -> f.next(res.data.datas.firstOrNull()) }
                } else {
                    f.next(visitRecord)
                }

            }.flow { f ->
                XIntent.startActivity(context, OutworkerCheckInHomeActivity::class.java, f.preResult)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_outworker_check_in_home)

        initData(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The existing instance is reused here, so the screen is rebuilt from the new intent
        // rather than keeping the old record's state.
        initData(intent)
    }

    private fun initData(intent: Intent?) {
        // Clears both panels first so nothing from an earlier record stays visible.
        reset()

        // A missing intent or extra falls back to an empty record.
        visitRecord = XIntent.readSerializableExtra(intent ?: Intent(), VisitRecord::class.java) ?: VisitRecord()
        if (visitRecord.hasCheckOut()) {//已签退的记录不再沿用
            visitRecord = VisitRecord()
        }

        visitRecord.apply {
            if (hasCheckIn()) {//有签到记录
                if (checkInTime.isToday) {//签到当天
                    // Only a check-in made today is shown in the panel.
                    updateOneCheck(true, checkInTime.time, checkInAddress, checkInRemark, isNoCheckIn())
                } else {//签到非当天
                    // A check-in from an earlier day with no check-out is dropped, and the dialog
                    // offers to apply for the missed check-out; the screen closes whichever button
                    // is chosen.
                    visitRecord = VisitRecord()//重置
                    helper.showDefaultConfirmDialog(context, "提示", "您有一次外勤未签退", "签退补卡", "取消") { toCheckin ->
                        if (toCheckin) {
                            // this is the receiver of apply, which is the stale record read from
                            // the intent, not the empty one assigned above.
                            ApplyCheckActivity.start(context, this)
                        }
                        finish()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        updateDate()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetVisitRecord(v: VisitRecord) {

        // Replaces the record as received, without the already-checked-out test that initData
        // applies.
        visitRecord = v
        v.apply {
            if (hasCheckIn()) {//有签到记录
                updateOneCheck(true, checkInTime.time, checkInAddress, checkInRemark, isNoCheckIn())
            }
        }
    }

    override fun initOnClickEvent() {
        super.initOnClickEvent()

        initCheckView()

        findViewById<TextView>(R.id.buttonShowHistory).setOnClickListener {
            XIntent.startActivity(context, OutworkerCheckInLogActivity::class)
        }

        buttonCheckIn.setOnClickListener {
            toCheck(true)
        }
        buttonCheckOut.setOnClickListener {
            toCheck(false)
        }
        findViewById<TextView>(R.id.commitForgetedCheck).setOnClickListener {
            ApplyCheckActivity.start(context)
        }
    }

    /**
     * isCheckin true goes straight to the check screen; false needs the check-out rule first.
     */
    private fun toCheck(isCheckin: Boolean) {
        Waterfall.flow { f ->
            if (isCheckin) {//签到
                f.next()
            } else {//签退 需要检查相关规则
                api.fetchCheckOutRule().subscribeX(context) { res ->
                    val param = res.firstOrNull()
                    // An empty rule list shows an error and does not call next, so the check
                    // screen does not open.
                    if (null == param) {
                        helper.showDialogError(context, "获取签退规则失败，请联系管理员")
                    } else {
                        f.next(param)
                    }
                }
            }
        }.flow { next ->
            helper.dismissProgressDialog(context)

            val sysParam = next.getResult<SysParam>()

            // Extras are passed in this order: direction flag, current record, rule.
            XIntent.startActivity(context, OutworkerCheckInActivity::class.java, *arrayOf(isCheckin, visitRecord, sysParam))
        }
    }

    private fun initCheckView() {
        // Both panels use the same child ids, so each lookup is scoped to its panel's layout.
        buttonCheckIn = findViewById<View>(R.id.checkInLayout).findViewById(R.id.buttonCheck)
        buttonCheckIn.isEnabled = true

        findViewById<ViewGroup>(R.id.checkOutLayout).apply {
            XCommon.setText(this, R.id.textViewDoCheck, "签退")
            // The check-out panel uses the same child layout as check-in, so its labels are
            // rewritten here and its button is taken from setText's return value.
            buttonCheckOut = XCommon.setText(this, R.id.buttonCheck, "签退")
        }
    }

    private fun reset() {
        findViewById<View>(R.id.checkInLayout).apply {
            XCommon.setText(this, R.id.textViewDoCheck, "签到")

            findViewById<View>(R.id.textViewCheckTime).gone()
            findViewById<View>(R.id.textViewTag).gone()

            buttonCheckIn.show()
            buttonCheckIn.isEnabled = true
            // Check-out stays disabled until updateOneCheck shows a check-in.
            buttonCheckOut.isEnabled = false

            findViewById<View>(R.id.checkStatusLayout).visible(false)
        }
    }


    /**
     * Fills one panel with a finished check; isNoCheckOut receives isNoCheckIn(), and when true it
     * shows the tag, disables the time text and hides the check address.
     */
    private fun updateOneCheck(isCheckIn: Boolean, time: Long, address: String?, remark: String?, isNoCheckOut: Boolean) {
        val view = findViewById<View>(if (isCheckIn) R.id.checkInLayout else R.id.checkOutLayout)
        XCommon.setText(view, R.id.textViewDoCheck, if (isCheckIn) "已签到" else "已签退")

        XCommon.setText(view, R.id.textViewCheckTime, formatCheckTime(isCheckIn, time)).apply {
            show()
            isEnabled = !isNoCheckOut
        }

        view.findViewById<View>(R.id.textViewTag).show(isNoCheckOut)
        view.findViewById<View>(R.id.buttonCheck).gone()
        view.findViewById<View>(R.id.checkStatusLayout).visible(true)

        XCommon.setText(view, R.id.textViewAddress, visitRecord.corporateInfo.corpName)

        XCommon.setText(view, R.id.textViewCheckAddress, address).show(!isNoCheckOut)

        val customerInfo = visitRecord.customerInfo
        // The contact block appears only when the record has customer info; tapping the mobile
        // number asks for confirmation before calling.
        view.findViewById<View>(R.id.checkUserLayout).show(null != customerInfo)
        if (null != customerInfo) {
            XCommon.setText(view, R.id.textViewName, customerInfo.name)
            XCommon.setText(view, R.id.textViewPosition, customerInfo.positionName)
            XCommon.setText(view, R.id.textViewMobile, customerInfo.mobile).setOnClickListener {
                helper.showDefaultConfirmDialog(context, "是否拨打此电话？", "拨打", "取消") {
                    if (it) {
                        helper.startCall(context, customerInfo.mobile)
                    }
                }
            }
        }
        // The label prefix depends on direction; a null remark leaves just the prefix.
        XCommon.setText(view, R.id.textViewTableIcon, when (isCheckIn) {
            true -> "拜访事由：${remark ?: ""}"
            false -> "拜访结果：${remark ?: ""}"
        })

        // After a check-in, check-in is locked and check-out unlocked; after a check-out,
        // check-out is locked.
        when (isCheckIn) {
            true -> {
                buttonCheckIn.isEnabled = false
                buttonCheckOut.isEnabled = true
            }
            false -> {
                buttonCheckOut.isEnabled = false
            }
        }
    }


    override fun formatCheckTime(isCheckIn: Boolean, time: Long): String {
        // Shows only the time of day, so a check at half past nine prints as 09:30:00; isCheckIn
        // does not change the pattern.
        return SimpleDateFormat("HH:mm:ss").format(time)
    }
}
