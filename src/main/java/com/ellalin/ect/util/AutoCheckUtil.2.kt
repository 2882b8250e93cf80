package com.ellalin.ect.util

import com.garrolia.xpreference.XPreferences
import com.ellalin.ect.App
import com.ellalin.ect.data.Attendance
import com.ellalin.ect.data.checkIn.DaylyAttendance
import com.ellalin.ect.data.checkIn.WorkCheckType
import com.ellalin.ect.net.ApiHolder
import com.ellalin.ect.net.data.Response3
import io.reactivex.Observable
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Records today's punch locally so fetchCheckHistoryWithBuffer can answer without a network call;
 * the times use the current clock, the day key uses this attendance's time.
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

val CHECK_DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd")

fun ApiHolder.fetchCheckHistoryWithBuffer(task: WorkCheckType, date: String): Observable<Response3<List<DaylyAttendance>>> {
    val attendance = XPreferences[App.it.application, DaylyAttendance::class.java, false]
    // Served from the cache only when the stored day matches and the requested kind of punch is
    // already recorded; otherwise refetched.
    if (attendance.checkDateString == date && ((task.isCheckIn() && attendance.hasCheckIn()) || task.isCheckOut() && attendance.hasCheckOut())) {
        return Observable.just(Response3<List<DaylyAttendance>>().apply {
            this.data = listOf(attendance)
        })
    }
    return fetchCheckStatusHistory(date, date).map {
        // Replaces the cache with the first record of the day, or null when none came back.
        XPreferences.put(App.it.application, DaylyAttendance::class.java, it.data?.firstOrNull())
        it
    }
}
