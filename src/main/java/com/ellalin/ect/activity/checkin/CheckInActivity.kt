/*
 * Shows today's check-in and check-out state and lets the user check in or out when the current
 * location is within the attendance rule's range. A tap only arms a CheckAction and shows a
 * progress dialog. The next location update from the base class then runs a two-step Waterfall: it
 * fills in a missing address, then sends the attendance to the API. Every result goes through
 * showCheckStatus, whether it comes from this screen, the intent extras or an auto-check event.
 * That method updates the views, stores the record in preferences and publishes a status code to a
 * content provider.
 */
package com.ellalin.ect.activity.checkin

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.amap.api.location.AMapLocation
import com.amap.api.maps.model.LatLng
import com.garrolia.retrofitrxutil.StyledProgress
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.retrofitrxutil.subscribeXBuilder
import com.garrolia.xintent.Waterfall
import com.garrolia.xintent.XCommon
import com.garrolia.xintent.XIntent
import com.garrolia.xintent.interfaces.IEventBus
import com.garrolia.xintent.readExtra
import com.garrolia.xpreference.XPreferences
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.data.Attendance
import com.ellalin.ect.data.checkIn.AttendRule
import com.ellalin.ect.data.checkIn.DaylyAttendance
import com.ellalin.ect.net.data.Response2
import com.ellalin.ect.util.AnalyticsUtil
import com.ellalin.ect.util.AutoCheckUtil
import com.ellalin.ect.util.fetchAddress
import com.ellalin.ect.util.markeStateForAutoCheck

import java.text.SimpleDateFormat

import kotlinx.android.synthetic.main.activity_check_in.*

import org.greenrobot.eventbus.Subscribe

class CheckInActivity : BaseCheckInActivity(), IEventBus {

    private var checkButton: View? = null

    /**
     * Lazy, so it is built only when a check request first needs progress UI; it sends that
     * request's progress to the shared helper dialog.
     */
    internal val checkDialogProgress: CheckDialogProgress by lazy { CheckDialogProgress(context) }

    private lateinit var attendRule: AttendRule

    /**
     * Holds a tapped action while permissions are requested; the no-argument startCheckStatus
     * replays it once permissions arrive.
     */
    private var pendingAction = CheckAction.NONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_in)
        initCheckStatus()
    }

    /**
     * Long-pressing the check-in button calls updateBandedUDID and returns true to consume the
     * press, so no click follows.
     */
    private fun onCreateLongClick(view: View): Boolean {
        updateBandedUDID()
        return true
    }

    override fun onResume() {
        super.onResume()
        updateDate()
    }

    override fun initOnClickEvent() {
        super.initOnClickEvent()
        buttonCheckIn.setOnClickListener {
            // Remembered so onLocationChanged can disable this exact button during the request and
            // resetCheckUI can enable it again.
            checkButton = it
            startCheckStatus(CheckAction.IN)
        }
        buttonCheckIn.setOnLongClickListener(::onCreateLongClick)
        buttonCheckOut.setOnClickListener {
            checkButton = it
            startCheckStatus(CheckAction.OUT)
        }
        buttonShowHistory.setOnClickListener {
            AnalyticsUtil.onEvent(context, "ShowCheckHistory")
            XIntent.startActivity(context, CheckListActivity::class.java)
        }
    }

    private fun initCheckStatus() {
        // The rule extra is required; start always passes it, and opening the screen without it
        // throws here.
        attendRule = XIntent.readSerializableExtra(this, AttendRule::class.java)!!
        XCommon.setText(textViewStartWork, attendRule.standardCheckInTime)
        XCommon.setText(textViewOffWork, attendRule.standardCheckOutTime)
        // Today's record, if given, is shown for both sides; showCheckStatus returns early for the
        // null record of a side not yet checked.
        XIntent.with(this)?.readExtra(DaylyAttendance::class.java, null)?.apply {
            showCheckStatus(Attendance.getCheckInRecord(this))
            showCheckStatus(Attendance.getCheckOutRecord(this))
        }
    }

    private fun startCheckStatus(checkAction: CheckAction) {
        if (isInvalidUniqueDeviceId()) {
            return
        }
        if (hasNoPermissions()) {
            pendingAction = checkAction
            requestPermissions()
            return
        }
        // Setting checkAction only arms the request; the check itself waits for the next location
        // callback. Dismissing the dialog resets the action, so later updates no longer trigger
        // it.
        this.checkAction = checkAction
        helper.showProgressDialog(context).apply {
            this?.setOnDismissListener { resetCheckUI() }
        }
    }

    override fun onLocationChanged(location: AMapLocation?) {
        super.onLocationChanged(location)
        updateDate()
        showCurrentLocation(location)
        // The enabled flag stops duplicate submissions when several location updates arrive before
        // a request ends.
        if (checkButton?.isEnabled == true && checkAction != CheckAction.NONE) {
            checkButton!!.isEnabled = false
            startCheckStatus(location!!)
        }
    }

    override fun isValidLocation(location: AMapLocation?): Boolean? {
        // A null location is invalid; otherwise the rule decides from latitude and longitude.
        return location != null && attendRule.isValidLocation(location.latitude, location.longitude)
    }

    private fun startCheckStatus(location: AMapLocation) {
        val isValidLocation = isValidLocation(location)!!
        if (isValidLocation) {
            Waterfall.flow<Any, Any> { thisFlow, it ->
                if (location.address.isNullOrEmpty()) {
                    // Reverse lookup is asynchronous, so the next step runs only from its
                    // callback, after the address is set on the location.
                    LatLng(location.latitude, location.longitude).fetchAddress(context) {
                        location.address = it
                        thisFlow.next()
                    }
                } else {
                    thisFlow.next()
                }
            }.flow { thisFlow, it ->
                if (checkAction.isNone) return@flow
                // The action is checked again just above, because a dismissed dialog may have
                // cleared it while the address was loading; in that case nothing is sent.
                val attendance = Attendance()
                attendance.type(checkAction.isIn)
                attendance.address(location.latitude, location.longitude, location.address)
                BaseActivity.api.checkStatus(attendance).subscribeXBuilder(context)
                    .progress { checkDialogProgress }
                    .response<Response2<Attendance>> {
                        showCheckStatus(it.data)
                        it.data?.also {
                            // The record returned by the server is marked for the auto-check
                            // utilities.
                            it.markeStateForAutoCheck()
                        }
                    }
                // This runs right after subscribing, not inside the response callback.
                resetCheckUI()
            }
        } else {
            // Out of range: the progress dialog closes and a warning fills in the action word and
            // the rule's maxDistance in metres.
            helper.dismissProgressDialog(context)
            val action = if (checkAction.isIn) "签到" else "签退"
            helper.showDialogWarning(context, "距离%1\$s地点太远，请在%2\$d米内%1\$s".format(action, attendRule.maxDistance))
            resetCheckUI()
        }
    }

    private fun resetCheckUI() {
        checkAction = CheckAction.NONE
        checkButton?.isEnabled = true
    }

    override fun startCheckStatus() {
        // Does nothing unless a tap is waiting for the permissions.
        if (pendingAction != CheckAction.NONE) {
            startCheckStatus(pendingAction)
            pendingAction = CheckAction.NONE
        }
    }

    /**
     * Receives attendance posted on the event bus by auto checks, so the screen matches them while
     * it is registered.
     */
    @Subscribe
    fun afterAutoCheck(attendance: Attendance) {
        showCheckStatus(attendance)
    }

    internal fun showCheckStatus(attendance: Attendance?) {
        if (attendance == null) return
        val sdf = SimpleDateFormat("HH:mm:ss")
        val isCheckIn = attendance.isCheckIn()
        // Both sides use the same steps; the record's type picks the check-in or check-out set of
        // views.
        val statusView = (if (isCheckIn) checkInStatusLayout else checkOutStatusLayout) as LinearLayout
        val checkStatusTextView = if (isCheckIn) textViewCheckInStatus else textViewCheckOutStatus
        val addressTextView = if (isCheckIn) textViewCheckInAddress else textViewCheckOutAddress
        statusView.visibility = View.VISIBLE
        checkStatusTextView.tag = true
        // Example: a check-in at 09:02:11 shows the checked-in word and "(09:02:11)"; any non-null
        // status is appended and the text turns the error colour.
        checkStatusTextView.text = String.format("%s (%s)", "已签" + if (isCheckIn) "到" else "退", sdf.format(attendance.time))
        attendance.status?.let {
            checkStatusTextView.text = "${checkStatusTextView.text} $it"
        }
        checkStatusTextView.setTextColor(ContextCompat.getColor(context, if (attendance.status != null) R.color.check_status_error else R.color.default_gray_content))
        XCommon.setText(addressTextView, attendance.address)
        XPreferences.put(this, attendance)
        // After a check-in the check-in button is hidden and check-out enabled; a check-out record
        // changes neither button.
        if (isCheckIn) {
            buttonCheckIn.visibility = View.GONE
            buttonCheckOut.isEnabled = true
        }
        rootLayout.postInvalidate()
        notifyCheckStatus(attendance)
    }

    // Publishes the check state to the auto-check content provider; failures are ignored
    private fun notifyCheckStatus(ctx: Context, uid: Int, check: Int) {
        val uri = Uri.parse("content://com.garrolia.autocheck")
        val values = ContentValues()
        values.put("check", check)
        values.put("uid", uid)
        try {
            ctx.contentResolver.insert(uri, values)
        } catch (e: Exception) {
        }
    }

    private fun notifyCheckStatus(attendance: Attendance) {
        val ctx: Context = this
        val code = getCheckStatus(attendance)
        // The code is sent with the current user's id, so each provider entry is tied to one user.
        notifyCheckStatus(ctx, user.userId, code)
    }

    // 1: checked in today, 3: checked out today, 0: otherwise
    private fun getCheckStatus(attendance: Attendance): Int {
        return if (attendance.isEmpty) 0 else {
            val date = attendance.time
            val format = SimpleDateFormat("yyyy-MM-dd")
            // Compares formatted calendar days, so a record from yesterday yields 0 even if it is
            // a check-in; for example, a check-out timed today yields 3.
            if (format.format(date) == format.format(System.currentTimeMillis())) if (attendance.isCheckIn) 1 else 3 else 0
        }
    }

    internal class CheckDialogProgress(val context: Context) : StyledProgress {

        override fun showProgress() {
            BaseActivity.helper.showProgressDialog(context)
        }

        /**
         * The delay flag is not used; the shared dialog is dismissed at once.
         */
        override fun dismissProgress(delay: Boolean) {
            BaseActivity.helper.dismissProgressDialog(context)
        }
    }

    companion object {

        /**
         * Three steps run in order, and each advances only when its asynchronous call returns. If
         * the rule fetch returns no data, an error dialog shows and the flow stops, so the screen
         * is not opened.
         */
        fun start(context: Context) {
            Waterfall.flow<AttendRule, DaylyAttendance> { thisFlow, it ->
                if (AutoCheckUtil.attendRule != null) {
                    // A rule already cached by the auto-check utility is reused without a network
                    // call.
                    thisFlow.next(AutoCheckUtil.attendRule)
                } else {
                    BaseActivity.api.fetchAttendRule().subscribeX(context) {
                        if (it.data == null) {
                            BaseActivity.helper.showDialogError(context, context.getString(R.string.fetch_attend_rule_failed))
                        } else {
                            thisFlow.next(it.data)
                        }
                    }
                }
            }.flow { thisFlow, it ->
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                val today = sdf.format(System.currentTimeMillis())
                BaseActivity.api.fetchCheckStatusHistory(today, today).subscribeX(context) {
                    // Only the first of today's records is passed on, or null when there is none;
                    // the screen then shows no status.
                    thisFlow.next(it.data?.firstOrNull())
                }
            }.flow { thisFlow, it ->
                val attendRule = it.getResult(AttendRule::class)
                val attendance = it.getResult(DaylyAttendance::class)
                XIntent.startActivity(context, CheckInActivity::class.java, attendRule, attendance)
            }
        }
    }
}
