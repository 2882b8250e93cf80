/*
 * Declares the Retrofit endpoints for listing, reading and updating orders; each returns an RxJava
 * Observable that emits the wrapped server reply.
 */
package com.ellalin.ect.net

import com.garrolia.apiholder.BaseUrl
import com.ellalin.ect.activity.uorder.UOrderStatus
import com.ellalin.ect.data.UOrderDetail
import com.ellalin.ect.net.data.PagedResponse
import com.ellalin.ect.net.data.Response
import com.ellalin.ect.net.data.StatusResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

@BaseUrl(value = "https://api.example:9101/vasms-ect/", append = "vasms-uche")
interface UOrderApi{

    /**
     * Pages through orders filtered by status; page and pageSize go out as the currentPage and
     * showCount query values.
     */
    @GET("api/v1/wechat/UchMktOrder")
    fun fetchUOrderList(@Query("currentPage")page:Int, @Query("showCount")pageSize:Int, @Query("order_status")orderStatus: UOrderStatus):Observable<PagedResponse<UOrderDetail>>

    @GET("api/v1/wechat/UchMktOrder/info/{id}")
    fun fetchUOrder(@Path("id")id:Int):Observable<Response<UOrderDetail>>

    /**
     * Sends the whole order as the request body, and the reply carries only a status.
     */
    @PUT("api/v1/wechat/UchMktOrder/{id}")
    fun updateUOrder(@Path("id") id:Int, @Body order:UOrderDetail):Observable<StatusResponse>
}
