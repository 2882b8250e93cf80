/*
 * Declares three read-only Retrofit GET endpoints for order and stock-overout statistics, each
 * returning an RxJava Observable that the caller subscribes to. getOrderTime and getOveroutInfo
 * are paged, take limit before page, and decode into PagedResponse3, while getOrderStatistics
 * returns one unpaged list in Response3.
 */
package com.ellalin.ect.net

import com.garrolia.apiholder.BaseUrl
import com.ellalin.ect.data.OrderStatistics
import com.ellalin.ect.data.OveroutInfo
import com.ellalin.ect.data.TimeStatistics
import com.ellalin.ect.data.stock.DeviceOverout
import com.ellalin.ect.net.data.PagedResponse3
import com.ellalin.ect.net.data.Response3
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * No append value is set here, unlike the other interfaces in this package, and the paths below
 * spell out their own business/ or sto/ segment.
 */
@BaseUrl("https://www.service-host.example:9101/vasms-ect/")
interface StatisticsApi {
    @GET("business/order/flow/getOrderStatistics")
    fun getOrderStatistics(@Query("isAreaOrder") isAreaOrder: Boolean, @Query("impbyname") keyword: CharSequence): Observable<Response3<List<OrderStatistics>>>

    @GET("business/order/flow/getOrderTime")
    fun getOrderTime(@Query("isAreaOrder") isAreaOrder: Boolean, @Query("record") keyword: String, @Query("limit") pageSize: Int, @Query("page") page: Int): Observable<PagedResponse3<TimeStatistics>>

    @GET("sto/stoStat/query/getOveroutInfo")
    fun getOveroutInfo(@Query("storageid") storageid: Int, @Query("isoverout") isOverout: DeviceOverout, @Query("record") keyword: String, @Query("limit") pageSize: Int, @Query("page") page: Int): Observable<PagedResponse3<OveroutInfo>>
}
