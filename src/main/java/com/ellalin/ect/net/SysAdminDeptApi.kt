/*
 * Declares the attendance and visit endpoints: the user's rule, check-in, day and month histories,
 * make-up applications and visit records. Submissions post a body and read back either a status
 * or, for check-in and visit, the saved record in Response2. History lookups take their range as
 * plain strings.
 */
package com.ellalin.ect.net

import com.garrolia.apiholder.BaseUrl
import com.ellalin.ect.data.Attendance
import com.ellalin.ect.data.checkIn.ApplyCheck
import com.ellalin.ect.data.checkIn.ApplyRecord
import com.ellalin.ect.data.checkIn.ApplyVisit
import com.ellalin.ect.data.checkIn.AttendRule
import com.ellalin.ect.data.checkIn.AttendanceX
import com.ellalin.ect.data.checkIn.DaylyAttendance
import com.ellalin.ect.data.checkIn.VisitRecord
import com.ellalin.ect.net.data.PagedResponse3
import com.ellalin.ect.net.data.Response2
import com.ellalin.ect.net.data.Response3
import com.ellalin.ect.net.data.StatusResponse3
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * append is admindept on the same host as the other interfaces.
 */
@BaseUrl(append = "admindept", value = "https://www.service-host.example:9101/vasms-ect/")
interface SysAdminDeptApi {
    @GET("attdRule/getMyRule")
    fun fetchAttendRule(): Observable<Response3<AttendRule>>

    @POST("attdRecord/attend")
    fun checkStatus(@Body attendance: Attendance): Observable<Response2<Attendance>>

    @POST("attdRecordAdd")
    fun applyCheckRecord(@Body apply: ApplyCheck): Observable<StatusResponse3>

    /**
     * This range uses startTime and endTime, while fetchMonthAttendances sends lowercase starttime
     * and endtime; the query names must stay as written.
     */
    @GET("attdRecord/getAttendHis")
    fun fetchCheckStatusHistory(@Query("startTime") startTime: String, @Query("endTime") endTime: String): Observable<Response3<List<DaylyAttendance>>>

    /**
     * page and limit both default to 1, so a call with only empId returns at most one record.
     */
    @GET("attdRecordAdd/queryAllRecordAdd")
    fun fetchApplyVisitRecords(@Query("empid") empId: Int, @Query("page") page: Int = 1, @Query("limit") pageSize: Int = 1): Observable<PagedResponse3<ApplyRecord>>

    @GET("attdRecordAdd/{id}")
    fun fetchApplyAttendRecord(@Path("id") id: Int): Observable<Response3<ApplyCheck>>

    @GET("visitRecordAdd/{id}")
    fun fetchApplyVisitRecord(@Path("id") id: Int): Observable<Response3<ApplyVisit>>

    @GET("attdRecord/getAttdDetailAll")
    fun fetchMonthAttendances(@Query("starttime") starTime: String, @Query("endtime") endTime: String): Observable<Response3<List<AttendanceX>>>

    @POST("visitRecordAdd")
    fun applyVisitRecord(@Body apply: ApplyVisit): Observable<StatusResponse3>

    @POST("visitRecord/visit/attend")
    fun commitVisitRecord(@Body record: VisitRecord): Observable<Response2<VisitRecord>>

    /**
     * Same path as the two calls below, plus a fixed record=0; fetchVisitRecords narrows further
     * by checktime. With the defaults each of the three returns only the first record of page 1.
     */
    @GET("visitRecord/page/order/bytime?record=0")
    fun fetchFullVisitRecords(@Query("empid") empId: Int, @Query("page") page: Int = 1, @Query("limit") pageSize: Int = 1): Observable<PagedResponse3<VisitRecord>>

    @GET("visitRecord/page/order/bytime")
    fun fetchLatestVisitRecords(@Query("empid") empId: Int, @Query("page") page: Int = 1, @Query("limit") pageSize: Int = 1): Observable<PagedResponse3<VisitRecord>>

    @GET("visitRecord/page/order/bytime")
    fun fetchVisitRecords(@Query("empid") empId: Int, @Query("checktime") date: String, @Query("page") page: Int = 1, @Query("limit") pageSize: Int = 1): Observable<PagedResponse3<VisitRecord>>
}
