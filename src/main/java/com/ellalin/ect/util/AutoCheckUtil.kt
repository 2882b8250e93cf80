/*
 * Runs an automatic attendance check-in or check-out when the main or check-in screen starts, as a
 * chain of Waterfall steps where each step moves on by calling next. The chain loads the
 * attendance rule once into the companion and checks the bound device ID. It then reads the rule's
 * task, takes a location the rule accepts and loads today's record. Next it decides whether a
 * punch is still due, resolves an address and posts the punch. A successful punch writes its time
 * to XPreferences, where fetchCheckHistoryWithBuffer reads it back so later runs that day can skip
 * the network.
 */
package com.ellalin.ect.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast

import com.amap.api.location.AMapLocation
import com.garrolia.retrofitrxutil.IResponseStatus
import com.garrolia.retrofitrxutil.subscribeXBuilder
import com.garrolia.xintent.Flow
import com.garrolia.xintent.Waterfall
import com.garrolia.xintent.XIntent
import com.garrolia.xintent.simple.SimpleActivityLifecycleCallbacks
import com.garrolia.xpreference.XPreferences
import com.ellalin.ect.App
import com.ellalin.ect.activity.base.MainActivity
import com.ellalin.ect.activity.checkin.AutoCheckInDoneActivity
import com.ellalin.ect.activity.checkin.CheckInActivity
import com.ellalin.ect.data.Attendance
import com.ellalin.ect.data.User
import com.ellalin.ect.data.checkIn.AttendRule
import com.ellalin.ect.data.checkIn.DaylyAttendance
import com.ellalin.ect.data.checkIn.WorkCheckType
import com.ellalin.ect.net.ApiHolder
import com.ellalin.ect.net.ApiUtil
import com.ellalin.ect.net.data.Response3
import com.ellalin.ect.util.location.fetchAddress

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers

import org.greenrobot.eventbus.EventBus

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Must be built with the Application, since its init registers lifecycle callbacks on it and later
 * starts activities from it.
 */
class AutoCheckUtil(private val application: Application) {
    /**
     * When true, tip logs also show a toast, and onFailed returns false instead of true.
     */
    var DEBUG = false
    private var activityOld: Activity? = null
    /**
     * Failure handler shared by every request in the chain: it logs the message as a tip and
     * returns !DEBUG to the failed builder.
     */
    private var onFailed: (IResponseStatus) -> Boolean = {
        log(it.message, true)
        !DEBUG
    }
    private val TAG = "autoCheck"

    init {
        //根据打卡规则，自动更其状态
        application.registerActivityLifecycleCallbacks(object : SimpleActivityLifecycleCallbacks() {
            // Every start of a matching screen launches a whole new run, so returning to
            // MainActivity or CheckInActivity repeats the chain.
            override fun onActivityStarted(activity: Activity) {
                if (shouldCheck(activity))
                    autoCheck(application)
            }


        })
    }

    private fun shouldCheck(activity: Activity): Boolean =
        activity is MainActivity || activity is CheckInActivity

    /**
     * Always writes to logcat; a toast appears only when both DEBUG and tip are true.
     */
    private fun log(msg: String, tip: Boolean = false) {
        Log.i(TAG, msg)
        if (DEBUG && tip)
            Toast.makeText(application, msg, Toast.LENGTH_LONG).show()
    }

    private fun fetchAttendRule(context: Context, flow: Flow? = null) {
        log("fetchAttendRule")
        // On success the rule is cached in the companion before the flow advances; on failure next
        // is never called, so the run stops here.
        ApiUtil.api.fetchAttendRule().subscribeXBuilder(context).failed(onFailed)
            .response {
                attendRule = it.data
                flow?.next()
            }
    }

    fun autoCheck(context: Application) {
        Log.i(TAG, "autoCheck")
        // Set in the third step and read by every later step, so no later step may run before it.
        lateinit var task: WorkCheckType
        Waterfall.flow { thisFlow, _ ->
            if (attendRule == null) fetchAttendRule(context, thisFlow)
            else thisFlow.next()
        }.flow { thisFlow, _ ->
            val currentId = App.getUniqueDeviceId()
            // An empty or null bound ID lets any device pass; only a non-empty ID that differs
            // from this device stops the run.
            val serverId = User.instance.bandedUniqueDeviceId

            if (!serverId.isNullOrEmpty()) {
                if (currentId != serverId) {
                    log("请登录已绑定的手机打卡!\ncurrentId:$currentId\nserverId:$serverId", true)
                    return@flow
                }
            }
            thisFlow.next()
        }.flow { thisFlow, _ ->
            if (attendRule?.task == null) {
                // A rule without a task means the current time is outside the auto-check window,
                // so the run ends here.
                log("不在自动打卡时间范围", true)
                return@flow
            }

            task = attendRule?.task!!

            log("peekLocation")
            // The location is passed on only if the rule accepts its coordinates; otherwise the
            // run ends after the log.
            peekLocation(context) { location ->
                //位置合法
                if (attendRule!!.isValidLocation(location.latitude, location.longitude))
                    thisFlow.next(location)
                else
                    log("invalid location")
            }
        }.flow { thisFlow, _ ->
            val date =
                CHECK_DATE_FORMAT.format(System.currentTimeMillis())
            log("fetchCheckStatusHistory $date")
            ApiUtil.api
                .fetchCheckHistoryWithBuffer(task, date).subscribeXBuilder(context)
                .failed(onFailed)
                .response {
                    // Passes the first record of the day, or null when the list is empty or
                    // missing.
                    thisFlow.next(it.data?.firstOrNull())
                }
        }.flow { thisFlow, it ->
            log("check time region")
            // Worked case: a check-out task with a record that has an in time but no out time
            // proceeds. No record with a check-out task proceeds to no step, and neither does a
            // task that is neither kind.
            val result = it.getResult(DaylyAttendance::class)
            if (result != null) {
                //上班卡
                if (task.isCheckIn()) {
                    if (result.hasCheckIn()) {
                        log("上班卡已经打了", true)
                        return@flow
                    } else {
                        thisFlow.next()
                    }
                }
                //下班卡
                else if (task.isCheckOut()) {
                    //已经签到
                    if (result.hasCheckIn()) {
                        if (result.hasCheckOut())
                            log("下班卡已经打了", true)
                        else
                            thisFlow.next()
                    } else {
                        log("未签到，不能自动签退", true)
                        return@flow
                    }
                }
            } else if (task.isCheckIn()) {
                //上班卡
                thisFlow.next()
            }
        }.flow { thisFlow, _ ->
            thisFlow.getResult(AMapLocation::class)!!.fetchAddress(
                context
            ) {
                // The resolved address becomes this step's result, which the final step reads back
                // as preResult.
                thisFlow.next(it)
            }
        }.flow { thisFlow, _ ->
            log("checkStatus")
            val checkInfo = Attendance()
            checkInfo.type(task.isCheckIn())
            val location =
                thisFlow.getResult(AMapLocation::class)!!
            // The previous step passed only the address string, so preResult is cast to String
            // here.
            val address = (thisFlow.preResult as String)
            log("location address:$address")
            checkInfo.address(location.latitude, location.longitude, address)

            ApiUtil.api.checkStatus(checkInfo)
                .subscribeXBuilder(context)
                .failed(onFailed).response {
                    context.startActivity(
                        XIntent(context, AutoCheckInDoneActivity::class.java, it.data!!.time).apply {
                            // Needed because the activity is started from an Application context,
                            // not from an Activity.
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    )
                    EventBus.getDefault()
                        .post(it.data)

                    // Updates the cached day record, so the next run's fetchCheckHistoryWithBuffer
                    // finds this punch locally and stops at the already-checked step.
                    it.data?.markeStateForAutoCheck()
                }
        }
    }

    companion object {
        /**
         * Shared by all instances; once set, later runs skip the rule fetch.
         */
        var attendRule: AttendRule? = null
    }

    /**
     * Wraps the callback-based location helper in a Single so the callback is delivered on the
     * main thread.
     */
    fun peekLocation(context: Context, callback: (AMapLocation)-> Unit){
        val locationHelper = App.getInstance(context).locationHelper
        Single.create<AMapLocation> { emitter: SingleEmitter<AMapLocation> ->
            locationHelper.peekLocation(false) { location -> emitter.onSuccess(location) }
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribe { location: AMapLocation -> callback(location) }
    }

    fun reset() {
        activityOld = null
    }
}

/**
 * Loads the cached day record and stamps the current time as in or out time, depending on the
 * punch kind. It then re-keys the record to the punch's day string.
 */
fun Attendance.markeStateForAutoCheck() {
    val attendance = XPreferences[App.it.application, DaylyAttendance::class.java, false]
    if (isCheckIn()) {
        attendance.inTime = Date()
    } else {
        attendance.outTime = Date()
    }
    attendance.checkDateString = CHECK_DATE_FORMAT.format(time)
    XPreferences.put(App.it.application, attendance)
}

/**
 * Day key shared by the cache and the history query; both must use this one pattern to match.
 */
val CHECK_DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd")

/**
 * Returns the cached record wrapped as a response when it belongs to the same day and already
 * holds the punch this task needs. Otherwise it queries the server for that single day.
 */
fun ApiHolder.fetchCheckHistoryWithBuffer(task: WorkCheckType, date: String): Observable<Response3<List<DaylyAttendance>>> {
    val attendance = XPreferences[App.it.application, DaylyAttendance::class.java, false]
    // A check-in task is served from the cache only if an in time exists; a check-out task only if
    // an out time exists.
    if (attendance.checkDateString == date && ((task.isCheckIn() && attendance.hasCheckIn()) || task.isCheckOut() && attendance.hasCheckOut())) {
        return Observable.just(Response3<List<DaylyAttendance>>().apply {
            this.data = listOf(attendance)
        })
    }
    return fetchCheckStatusHistory(date, date).map {
        // Caches the server's first record (or null) so the next call on the same day can be
        // served locally.
        XPreferences.put(App.it.application, DaylyAttendance::class.java, it.data?.firstOrNull())
        it
    }
}
