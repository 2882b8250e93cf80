/*
 * Retrofit endpoints for the order workflow. They list the user's current and past tasks and load
 * one order's detail. They start, transfer, accept, reject and finish install, repair and removal
 * orders. They also look up parts, cards, product models, install positions and scanned products.
 * Each order kind has its own path prefix (orderNewBuild, orderVindicate, orderVindicateRemove),
 * and the calls are otherwise parallel. The finishing calls send coordinates as "lat" and "lng"
 * headers. Most methods return Observables. The two suspend variants give coroutine callers the
 * response body directly.
 */
package com.ellalin.ect.net

import com.garrolia.apiholder.BaseUrl
import com.ellalin.ect.data.order.CarInfoRequest
import com.ellalin.ect.data.order.CommitNewInstallOrderRequest
import com.ellalin.ect.data.order.CommitRemoveOrderRequest
import com.ellalin.ect.data.order.CommitRepairOrderRequest
import com.ellalin.ect.data.order.Order
import com.ellalin.ect.data.order.OrderDetail
import com.ellalin.ect.data.order.ProdCatagory
import com.ellalin.ect.data.order.ProdModel
import com.ellalin.ect.data.order.RejectOrderRequest
import com.ellalin.ect.data.order.StartOrderRequest
import com.ellalin.ect.data.order.TransfOrderRequest
import com.ellalin.ect.data.order.UpdateVehicleInfo
import com.ellalin.ect.data.stock.ScanProdType
import com.ellalin.ect.data.stock.StockProd
import com.ellalin.ect.data.watch.DictItem
import com.ellalin.ect.net.data.PagedResponse3
import com.ellalin.ect.net.data.Response3
import com.ellalin.ect.net.data.StatusResponse3
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Every relative path below goes with this base value, with "business" given as the append
 * argument of the annotation.
 */
@BaseUrl(
    value = "https://www.backend.example:9101/vasms-ect/", append = "business"
)
interface OrderApi {
    /**
     * 获取装卸状况
     */
    @POST("orderNewBuild/finishInstall/prodCatagorys")
    fun fetchInstallProdCatagory(
        @Query("declarationid") orderId: Int
    ): Observable<Response3<List<ProdCatagory>>>

    /**
     * 装卸配件列表
     */
    @GET("busiImpdetail/query/modelProds?page=1&limit=10000&&type=A")
    fun fetchParts(
        @Query("impby") impby: Int
    ): Observable<PagedResponse3<StockProd>>

    /**
     * 隐私卡列表
     */
    @GET("busiImpdetail/query/modelProds?page=1&limit=10000&&type=C")
    fun fetchCards(
        @Query("impby") impby: Int
    ): Observable<PagedResponse3<StockProd>>


    /**
     * Each entry of filter becomes one more query parameter beside limit and page. keyword is sent
     * under the literal key "domSearch[]", so a search for "abc" adds domSearch[]=abc to the
     * request.
     */
    @GET("order/flow/user/task")
    fun fetchUserTask(
            @Query("limit") pageSize: Int,
            @Query("page") page: Int,
            @QueryMap filter: Map<String, String>,
            @Query("domSearch[]") keyword: String
    ): Observable<PagedResponse3<Order>>

    /**
     * This sends the same request as fetchUserTask. As a Retrofit suspend function it returns the
     * body itself, and a non-2xx reply is thrown as an HttpException instead of arriving through
     * onError.
     */
    @GET("order/flow/user/task")
    suspend fun fetchUserTaskSuspend(
            @Query("limit") pageSize: Int,
            @Query("page") page: Int,
            @QueryMap filter: Map<String, String>,
            @Query("domSearch[]") keyword: String
    ): PagedResponse3<Order>

    /**
     * History tasks take no filter map, unlike the current-task call; paging and keyword work the
     * same way.
     */
    @GET("order/flow/user/history/task")
    fun fetchHistoryTask(
            @Query("limit") pageSize: Int,
            @Query("page") page: Int,
            @Query("domSearch[]") keyword: String
    ): Observable<PagedResponse3<Order>>

    /**
     * This is the coroutine twin of fetchHistoryTask, with the same parameters; errors are thrown
     * to the caller.
     */
    @GET("order/flow/user/history/task")
    suspend fun fetchHistoryTaskSuspend(
            @Query("limit") pageSize: Int,
            @Query("page") page: Int,
            @Query("domSearch[]") keyword: String
    ): PagedResponse3<Order>

    /**
     * Here the order id is a query parameter named "id", while the workflow calls below put it in
     * the path.
     */
    @GET("busiDeclaration/query/declarationDetail")
    fun fetchOrderDetail(@Query("id") orderId: Int): Observable<Response3<OrderDetail>>

    /**
     * All three start calls post the same StartOrderRequest body; only the path prefix selects the
     * order kind.
     */
    @POST("orderNewBuild/startInstall")
    fun startInstallOrder(@Body req: StartOrderRequest): Observable<StatusResponse3>

    @POST("orderVindicate/startVindicate")
    fun startRepairOrder(@Body req: StartOrderRequest): Observable<StatusResponse3>

    @POST("orderVindicateRemove/startRemove")
    fun startRemoveOrder(@Body req: StartOrderRequest): Observable<StatusResponse3>

    /**
     * Transfer is a PUT; taskId fills the {taskid} path segment and the body is a
     * TransfOrderRequest.
     */
    @PUT("orderNewBuild/mobileReceTransfOrder/{taskid}")
    fun transfInstallOrder(@Path("taskid") taskId: Int, @Body req: TransfOrderRequest): Observable<StatusResponse3>

    @PUT("orderVindicate/mobileReceTransfOrder/{taskid}")
    fun transfRepairOrder(@Path("taskid") taskId: Int, @Body req: TransfOrderRequest): Observable<StatusResponse3>

    @PUT("orderVindicateRemove/mobileReceTransfOrder/{taskid}")
    fun transfRemoveOrder(@Path("taskid") taskId: Int, @Body req: TransfOrderRequest): Observable<StatusResponse3>

    /**
     * Accepting reuses the TransfOrderRequest body type of the transfer calls, but the path
     * segment is {id} under receOrder.
     */
    @PUT("orderNewBuild/receOrder/{id}")
    fun acceptInstallOrder(@Path("id") taskId: Int, @Body req: TransfOrderRequest): Observable<StatusResponse3>

    @PUT("orderVindicate/receOrder/{id}")
    fun acceptRepairOrder(@Path("id") taskId: Int, @Body req: TransfOrderRequest): Observable<StatusResponse3>

    @PUT("orderVindicateRemove/receOrder/{id}")
    fun acceptRemoveOrder(@Path("id") taskId: Int, @Body req: TransfOrderRequest): Observable<StatusResponse3>

    /**
     * Rejecting sends a RejectOrderRequest to receReturnOrder and returns only a status response,
     * like the other workflow calls.
     */
    @PUT("orderNewBuild/receReturnOrder/{id}")
    fun rejectInstallOrder(@Path("id") taskId: Int, @Body req: RejectOrderRequest): Observable<StatusResponse3>

    @PUT("orderVindicate/receReturnOrder/{id}")
    fun rejectRepairOrder(@Path("id") taskId: Int, @Body req: RejectOrderRequest): Observable<StatusResponse3>

    @PUT("orderVindicateRemove/receReturnOrder/{id}")
    fun rejectRemoveOrder(@Path("id") taskId: Int, @Body req: RejectOrderRequest): Observable<StatusResponse3>

    /**
     * 根据配件分类id，获取匹配到的配件列表
     */
    @GET("busiImpdetail/query/prodModels")
    fun fetchInstallProdModels(@Query("impby") impby: Int, @Query("modelspec") model_spec: String): Observable<Response3<List<ProdModel>>>

    /**
     * 根据配件型号，获取配件列表
     * 参数impby=安装，modelid=配件型号
     */
    @GET("busiImpdetail/query/modelProds?page=1&limit=10000")
    fun fetchInstallProdsByModelId(@Query("impby") impby: Int, @Query("modelid") model_id: Int): Observable<PagedResponse3<StockProd>>

    /**
     * 扫码获得配件
     */
    @GET("busiImpdetail/query/scanProd")
    fun fetchScanProd(@Query("prodnum") prod_num: String, @Query("prodType") prodType: ScanProdType = ScanProdType.UNIT): Observable<Response3<StockProd>>

    /**
     * 完成安装
     */
    @POST("orderNewBuild/finishInstall/{taskid}")
    fun commitNewInstallOrder(@Path("taskid") taskId: Int, @Body req: CommitNewInstallOrderRequest, @Header("lat") lat: Double, @Header("lng") lng: Double): Observable<StatusResponse3>

    /**
     * 完成拆卸
     */
    @POST("orderVindicateRemove/finishRemove/{taskid}")
    fun commitRemoveOrder(@Path("taskid") taskId: Int, @Body req: CommitRemoveOrderRequest, @Header("lat") lat: Double, @Header("lng") lng: Double): Observable<StatusResponse3>

    /**
     * 完成维修
     */
    @POST("orderVindicate/finishVindicate/{taskid}")
    fun commitReparirOrder(@Path("taskid") taskId: Int, @Body req: CommitRepairOrderRequest, @Header("lat") lat: Double, @Header("lng") lng: Double): Observable<StatusResponse3>

    /**
     * 获取订单安装位置
     * @param modelId 车型
     */
    @GET("busiDeclaration/getInstallPosition")
    fun fetchInstallPositionByModelId(@Query("modelId") modelId: Int): Observable<Response3<List<DictItem>>>

    /**
     * 某个订单是否可以修改车辆信息
     */
    @GET("busiVehicleinfo/next")
    fun fetchCanUpdateVehicleinfo(@Query("declarationid") orderId: Int): Observable<Response3<UpdateVehicleInfo>>

    /**
     * 安装完成修改车辆信息
     */
    @PUT("busiVehicleinfo/addLocalVehicleInfo")
    fun commitOrderPart(@Body req: CarInfoRequest): Observable<StatusResponse3>
}
