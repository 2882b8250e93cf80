/*
 * Declares the stock inventory endpoints. They count and list the caller's pending inventory
 * sheets, scan a product number against a sheet and report a sheet's loss. All of them except
 * waitInventoryList return RxJava Observables. waitInventoryList is a suspend function that
 * returns one page directly, and Retrofit leaves out searchKey when it is null.
 */
package com.ellalin.ect.net

import com.garrolia.apiholder.BaseUrl
import com.ellalin.ect.data.stock.CheckInventory
import com.ellalin.ect.data.stock.WaitInventoryAll
import com.ellalin.ect.net.data.PagedData3
import com.ellalin.ect.net.data.Response3
import com.ellalin.ect.net.data.StatusResponse3

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Binds these paths to VAS3_SERVER, the same base that ApiUtil passes to updateApi.
 */
@BaseUrl(VAS3_SERVER)
interface CheckInventoryApi{

    /**
     *  获取(到本人名下)待盘点的盘点单数数量
     */
    @GET("sto/stoInventory/waitInventoryNum")
    fun waitInventoryNum(): Observable<Response3<Int>>

    /**
     *  获取(到本人名下)待盘点的盘点单(分页)
     */
    @GET("sto/stoInventory/waitInventoryList")
    suspend fun waitInventoryList(@Query("page")page:Int, @Query("searchKey")keyword:String?):Response3<PagedData3<CheckInventory>>

    /**
     * 获取(到本人名下)全部待盘点的盘点单
     */
    @GET("sto/stoInventory/waitInventoryAll")
    fun waitInventoryAll(): Observable<Response3<WaitInventoryAll>>

    /**
     *  扫描串号盘点
     */
    @GET("sto/stoInventory/scanInventory")
    fun scanInventory(@Query("id")id:Int, @Query("prodnum")prodnum:String): Observable<StatusResponse3>

    /**
     *  盘点遗失
     */
    @GET("sto/stoInventory/applyLost")
    fun applyLost(@Query("id")id:Int): Observable<StatusResponse3>

}
