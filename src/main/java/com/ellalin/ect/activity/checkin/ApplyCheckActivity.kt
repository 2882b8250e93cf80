/*
 * Lets the user submit a make-up attendance record, either a plain check-in or check-out or a
 * field-visit check-in or check-out. The selected radio button in applyCheckTypes decides the date
 * logic: plain types snap the time to the attendance rule through updateDate, while visit types
 * load that day's visit records through fetchVisitData. selectedDate is the state that the
 * pickers, validation and submission all read and write. startCommit runs a Waterfall chain of
 * validation, filling apply, optional image upload, location lookup and one of two API calls.
 * Opening the screen with a VisitRecord locks it to visit check-out.
 */
package com.ellalin.ect.activity.checkin

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup

import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.xintent.Flow
import com.garrolia.xintent.Waterfall
import com.garrolia.xintent.XIntent
import com.garrolia.xintent.autoDismiss
import com.garrolia.xintent.children
import com.garrolia.xintent.dayOfMonth
import com.garrolia.xintent.gone
import com.garrolia.xintent.houre24
import com.garrolia.xintent.isSameDay
import com.garrolia.xintent.isToday
import com.garrolia.xintent.minute
import com.garrolia.xintent.month
import com.garrolia.xintent.second
import com.garrolia.xintent.show
import com.garrolia.xintent.toastHint
import com.garrolia.xintent.year
import com.garrolia.xintent.interfaces.IEventBus
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.data.checkIn.ApplyCheckType
import com.ellalin.ect.data.checkIn.ApplyVisit
import com.ellalin.ect.data.checkIn.AttendRule
import com.ellalin.ect.data.checkIn.BaseVisit
import com.ellalin.ect.data.checkIn.VisitRecord
import com.ellalin.ect.util.DateFormat
import com.ellalin.ect.util.location.LocationHelper
import com.ellalin.ect.util.location.fetchAddress

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.activity_apply_check.*

import org.greenrobot.eventbus.Subscribe

class ApplyCheckActivity : BaseActivity(), IEventBus {

    /**
     * Cached attendance rule, fetched once by updateDate; null means it has not been loaded yet.
     */
    var attendRule: AttendRule? = null

    /**
     * Epoch milliseconds of the time being applied for; it drives the displayed text, the checks
     * in startCommit and the submitted date.
     */
    var selectedDate: Long = 0

    private val f: SimpleDateFormat = DateFormat.FORMAT_DATE_MINUS_yMd

    /**
     * The RadioButton currently selected in applyCheckTypes; it stays null until the change
     * listener first fires.
     */
    private var checked: RadioButton? = null

    /**
     * Reused across commits; startCommit calls init() on it before filling it again.
     */
    var apply: ApplyVisit = ApplyVisit()

    /**
     * The open visit for the chosen day (last record, if not full), or the record passed in at
     * launch; visit check-out validates against it.
     */
    var visitRecord: VisitRecord? = null

    /**
     * Record edited in OutworkerCheckInActivity and sent for visit types; getOutterCheck replaces
     * it according to the selected type.
     */
    private var outterCheck: VisitRecord? = null

    /**
     * Formatted day of the last successful visit fetch, so the same day is not requested twice.
     */
    private var requestedDate: String? = null

    var imageFiles: ImageFiles? = null

    /**
     * True when launched with a record; it fixes the day and the type.
     */
    private var lockApply: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_check)

        // lockApply and selectedDate must be set before initTypes, which only preselects plain
        // check-in when not locked.
        visitRecord = XIntent.readSerializableExtra(this, VisitRecord::class.java)
        lockApply = visitRecord != null
        selectedDate = visitRecord?.checkInTime?.time ?: System.currentTimeMillis()


        initTypes()

        initLockApply()

        updateShowDate()

        showCorpName()

        setOnClickListener()

    }

    private fun initLockApply() {
        if (lockApply) {
            val applyCheckTypes = findViewById<RadioGroup>(R.id.applyCheckTypes)
            // Locked mode disables every type, then re-enables and checks only visit check-out;
            // checking it fires the listener, whose fetchVisitData returns early because lockApply
            // is set.
            applyCheckTypes.children.forEach { it?.isEnabled = false }
            checkBoxVisitCheckOut.isEnabled = true
            checkBoxVisitCheckOut.isChecked = true
        }
    }

    fun selectDate() {
        val c = java.util.Calendar.getInstance()
        c.timeInMillis = selectedDate
        // Each step must call flow.next() for the next step to run; a rejected pick reopens its
        // dialog and holds the chain.
        Waterfall.flow { _, flow ->
            if (lockApply) {
                flow.next()
            } else
                pickDate(c, flow)
        }.flow { _, flow ->
            if (isApplyvisit())
                pickTime(c, flow)
            else
                flow.next()
        }.flow { _, _ ->
            updateShowDate()
        }
    }

    /**
     * Clearing and then setting year, month and day gives midnight of the picked day, so today
     * passes the check but any later day fails. The time of day from selectedDate is then
     * restored, so 14:20 on the 3rd becomes 14:20 on the 1st when the 1st is picked.
     */
    private fun pickDate(c: Calendar, flow: Flow) {
        DatePickerDialog(context, R.style.Theme_AppCompat_Light_Dialog_Alert, { _, year, month, dayOfMonth ->
            c.clear()
            c.year = year
            c.month = month
            c.dayOfMonth = dayOfMonth
            if (c.timeInMillis <= System.currentTimeMillis()) {
                c.timeInMillis = selectedDate
                c.year = year
                c.month = month
                c.dayOfMonth = dayOfMonth
                selectedDate = c.timeInMillis
                if (isApplyvisit())
                    fetchVisitData()
                flow.next()
            } else {
                helper.showDialogWarning(context, "只能选择当日或当日之前的日期").setOnDismissListener {
                    pickDate(c, flow)
                }
            }
        }, c.year, c.month, c.dayOfMonth).show()
    }

    private fun pickTime(c: Calendar, flow: Flow) {
        TimePickerDialog(context, R.style.Theme_AppCompat_Light_Dialog_Alert, { _, hour, minute ->
            c.timeInMillis = selectedDate
            c.houre24 = hour
            c.minute = minute
            if (c.timeInMillis <= System.currentTimeMillis()) {
                selectedDate = c.timeInMillis
                // Shows date only; the final step of selectDate then overwrites it with
                // updateShowDate's minute format.
                textViewDate.text = f.format(c.timeInMillis)
                flow.next()
            } else {
                helper.showDialogWarning(context, "所选时间不能大于当前时间").setOnDismissListener {
                    pickTime(c, flow)
                }
            }
        }, c.houre24, c.minute, true).show()
    }

    fun updateShowDate() {
        textViewDate.text = DateFormat.FORMAT_DATE_MINITE.format(selectedDate)
    }

    /**
     * EventBus subscriber; the record edited elsewhere becomes both the submitted record and the
     * check-out reference.
     */
    @Subscribe
    fun updateVisit(v: VisitRecord) {
        outterCheck = v
        visitRecord = v
        showCorpName()
    }

    private fun showCorpName() {
        // Shows an empty name when no record is available for the current type.
        textViewCompany.text = getOutterCheck()?.corporateInfo?.corpName ?: ""
    }

    @Subscribe
    fun updateVisit(imageFiles: ImageFiles) {
        this.imageFiles = imageFiles
    }

    private fun fetchVisitData() {
        val date = f.format(selectedDate)
        // Skips the request when this day was already fetched or the screen is locked.
        if (date != requestedDate && !lockApply) {
            // Today uses the latest-records endpoint; any other day is queried by its formatted
            // date.
            val callback = if (Date(selectedDate).isToday()) {
                api.fetchLatestVisitRecords(user.empId3)
            } else {
                api.fetchVisitRecords(user.empId3, date)
            }
            callback.subscribeX(context) {
                requestedDate = date

                // Only the last record counts; if it has full data, no open visit is assumed and
                // visitRecord becomes null.
                visitRecord = it.data.datas.lastOrNull()?.let { lastVisit ->
                    if (lastVisit.isFullData) {
                        null
                    } else {
                        lastVisit
                    }
                }

                // Visit check-in is allowed only with no open visit, and visit check-out only when
                // the open visit has a check-in but no check-out.
                checkBoxVisitCheckIn.isEnabled = visitRecord == null
                checkBoxVisitCheckOut.isEnabled = visitRecord?.let { checkIn ->
                    if (checkIn.hasCheckIn() && !checkIn.hasCheckOut()) {
                        // Suggests check-in plus one hour: 3600 * 1000 = 3,600,000 ms, so a 09:30
                        // check-in gives 10:30, but never later than the current time.
                        selectedDate = minOf(checkIn.checkInTime.time + 3600 * 1000, System.currentTimeMillis())
                        updateShowDate()
                        true
                    } else
                        false
                } ?: false
                showCorpName()
            }
        }
    }

    private fun initTypes() {
        findViewById<RadioGroup>(R.id.applyCheckTypes).setOnCheckedChangeListener { group, checkedId ->
            checked = group.findViewById(checkedId)
            // Plain types snap the time to the rule and hide the company row; visit types load the
            // day's records and show it.
            if (checked == checkBoxCheckIn || checked == checkBoxCheckOut) {
                updateDate(checked == checkBoxCheckIn)
                companyLayout.gone()
            } else if (checked == checkBoxVisitCheckIn || checked == checkBoxVisitCheckOut) {
                fetchVisitData()
                companyLayout.show()
            }
        }
        // Default selection; it fires the listener, so the rule's check-in time is applied on
        // first display.
        if (!lockApply)
            findViewById<RadioButton>(R.id.checkBoxCheckIn).isChecked = true

    }

    private fun updateDate(checkIn: Boolean) {

        Waterfall.flow { _, flow ->
            if (attendRule == null) {
                api.fetchAttendRule().subscribeX(context) {
                    attendRule = it.data
                    if (attendRule == null) {
                        helper.showDialog(context, getString(R.string.fetch_attend_rule_failed))
                    } else {
                        flow.next()
                    }
                }
            } else {
                flow.next()
            }
        }.flow { _, _ ->
            val (h, m, s) = if (checkIn) {
                attendRule!!.checkInTime
            } else {
                attendRule!!.checkOutTime
            }
            Calendar.getInstance().apply {
                this.timeInMillis = selectedDate
                houre24 = h
                minute = m
                second = s
            }.let {
                selectedDate = it.timeInMillis
                updateShowDate()
            }
        }
    }


    fun setOnClickListener() {
        textViewDate.setOnClickListener {
            selectDate()
        }
        buttonCommit.setOnClickListener {
            startCommit()
        }
        buttonShowHistory.setOnClickListener {
            XIntent.startActivity(context, ApplyCheckHistoryActivity::class.java)
        }
        textViewCompany.setOnClickListener {
            if (checked!!.isEnabled) {
                outterCheck = getOutterCheck()
                if (imageFiles == null)
                    // Created lazily so that OutworkerCheckInActivity always receives a non-null
                    // instance.
                    imageFiles = ImageFiles()
                XIntent.startActivity(context, OutworkerCheckInActivity::class.java, outterCheck, isVisitCheckIn(), imageFiles)
            } else {
                helper.showDialogWarning(context, "请选择补卡类型")
            }
        }

    }

    /**
     * Visit check-in keeps or creates a blank record, visit check-out takes visitRecord, and any
     * other type returns outterCheck unchanged.
     */
    private fun getOutterCheck(): VisitRecord? {
        if (checked == checkBoxVisitCheckIn) {
            if (outterCheck == null)
                outterCheck = VisitRecord()
        } else if (checked == checkBoxVisitCheckOut) {
            outterCheck = visitRecord
        }
        return outterCheck
    }

    private fun isApplyvisit(): Boolean {
        return (checked == checkBoxVisitCheckIn || checked == checkBoxVisitCheckOut)
    }

    fun isVisitCheckIn(): Boolean {
        return (checkBoxVisitCheckIn.isChecked)
    }

    private fun startCommit() {

        // The onEnd handler at the end of the chain dismisses this dialog.
        helper.showProgressDialog(context)

        // Read once, before the asynchronous steps run.
        val isCheckInSubmit = isApplyvisit()

        Waterfall.flow { _, flow ->
            if (checked!!.isEnabled)
                flow.next()
            else {
                helper.showDialogWarning(context, "请选择补卡类型")
                flow.end()
            }
        }.flow { _, flow ->
            val text = checked!!.text
            // The type comes from the last character of the button label: the one checked here
            // maps to IN, and any other maps to OUT.
            val type = if (text.endsWith("到"))
                ApplyCheckType.IN
            else
                ApplyCheckType.OUT

            apply.apply {
                init()
                this.type = type
                date = DateFormat.FORMAT_DATE_FULL.format(selectedDate)
                empid = user.empId3
                remark = editTextRemark.text.toString()
            }

            // Passes type on as the flow value; later steps do not read it.
            flow.next(type)
        }.flow { value, flow ->
            if (isCheckInSubmit) {
                if (isVisitCheckIn()) {
                    if (selectedDate > System.currentTimeMillis()) {
                        helper.showDialogWarning(context, "所选时间不能大于当前时间")
                        flow.end()
                        return@flow
                    }
                } else {
                    // Visit check-out must not be earlier than the visit's check-in and must fall
                    // on the same day.
                    if (selectedDate < visitRecord!!.checkInTime.time) {
                        helper.showDialogWarning(context, "外勤签退时间必须大于签到时间："
                                + DateFormat.FORMAT_DATE_MINITE.format(visitRecord!!.checkInTime.time))
                        flow.end()
                        return@flow
                    }
                    if (!visitRecord!!.checkInTime.isSameDay(selectedDate)) {
                        helper.showDialogWarning(context, "外勤签退日期须与签到为同一天")
                        flow.end()
                        return@flow
                    }
                }
            }
            flow.next()
        }.flow { value, flow ->
            if (isCheckInSubmit) {
                // A visit remark is required; without one the company row shows a hint and the
                // chain stops.
                outterCheck?.getRemark(isVisitCheckIn())?.let {
                    apply.visitRemark = it
                } ?: kotlin.run {
                    textViewCompany.toastHint()
                    flow.end()
                    return@flow
                }
            }
            flow.next()
        }.flow { value, flow ->
            if (isCheckInSubmit && apply.type == ApplyCheckType.OUT) {
                apply.recordId = visitRecord!!.id
                OutworkerCheckInActivity.uploadImage(context, imageFiles!!.images) {
                    outterCheck!!.photos = it
                    flow.next()
                }
            } else {
                flow.next()
            }
        }.flow { _, flow ->
            LocationHelper.getInstance(context).peekLocation(true, {
                apply.lat = it.latitude
                apply.lng = it.longitude
                it.fetchAddress(context) {
                    apply.address = it
                    flow.next()
                }
            })
        }.flow { _, _ ->
            if (isCheckInSubmit) {
                // Copies the fields of outterCheck into apply as BaseVisit.
                helper.loadData(outterCheck!!, apply, BaseVisit::class.java)
                // When a customer id is present, the embedded customer info is cleared from the
                // request.
                if (apply.customerId != null)
                    apply.customerInfo = null
                api.applyVisitRecord(apply).subscribeX(context) {
                    // Auto-dismisses after 2000 ms; on dismissal it opens the history screen and
                    // closes this one.
                    helper.showDialogOk(context, "提交成功").autoDismiss(2000)
                        .setOnDismissListener {
                            buttonShowHistory.performClick()
                            finish()
                        }
                }
            } else {
                // Plain types are converted with toApplyCheck and sent to the check-record
                // endpoint.
                api.applyCheckRecord(apply.toApplyCheck()).subscribeX(context) {
                    helper.showDialogOk(context, "提交成功").autoDismiss(2000)
                        .setOnDismissListener {
                            buttonShowHistory.performClick()
                            finish()
                        }
                }
            }
        }.onEnd { _, _ ->
            helper.dismissProgressDialog(context)
        }
    }

    companion object {
        /**
         * Passing a non-null rec opens the screen in locked visit check-out mode.
         */
        fun start(context: Context, rec: VisitRecord? = null) {
            XIntent.startActivity(context, ApplyCheckActivity::class.java, rec)
        }
    }
}
