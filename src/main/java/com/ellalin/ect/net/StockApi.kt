/*
 * Maps the stock and warehouse backend onto Retrofit calls: statistics, paged product and SIM
 * lists, inbound packages and their logistics, dispatch orders, loss applications, returns and
 * warning thresholds. Every method returns an RxJava Observable, so with Retrofit's RxJava adapter
 * no request is sent until it is subscribed, and each subscription sends a new one. Paged lists
 * take limit then page and decode into PagedResponse3, plain reads use Response3, and writes come
 * back as StatusResponse3. Some calls share a path but decode differently:
 * fetchStorageProductStatistics and storageProductStatistics send the same storageId and switchon
 * query yet map to StockStatistic.Response and InventoryRecord.Response.
 */
package com.ellalin.ect.net

import com.garrolia.apiholder.BaseUrl
import com.ellalin.ect.activity.stock.WarningSettings
import com.ellalin.ect.data.EmployeeInfo
import com.ellalin.ect.data.device.ProdGisInfo
import com.ellalin.ect.data.stock.DeliveryProd
import com.ellalin.ect.data.stock.DeliveryRecord
import com.ellalin.ect.data.stock.DeviceApplyRequest
import com.ellalin.ect.data.stock.DeviceApplyType
import com.ellalin.ect.data.stock.DeviceStorage
import com.ellalin.ect.data.stock.InventoryRecord
import com.ellalin.ect.data.stock.InventoryWaring
import com.ellalin.ect.data.stock.LostApplyRequest
import com.ellalin.ect.data.stock.LostRecord
import com.ellalin.ect.data.stock.PackageTravel
import com.ellalin.ect.data.stock.ProdPartsStoreRequest
import com.ellalin.ect.data.stock.ProdStoreRequest
import com.ellalin.ect.data.stock.ReceiveRecord
import com.ellalin.ect.data.stock.ReturnGoodsRequest
import com.ellalin.ect.data.stock.StockProd
import com.ellalin.ect.data.stock.StockSIM
import com.ellalin.ect.data.stock.StockStatistic
import com.ellalin.ect.data.stock.StorageAddress
import com.ellalin.ect.data.stock.StorageDevice
import com.ellalin.ect.data.stock.Trace
import com.ellalin.ect.data.stock.UpdateRepairStatus
import com.ellalin.ect.net.data.PagedResponse3
import com.ellalin.ect.net.data.Response
import com.ellalin.ect.net.data.Response3
import com.ellalin.ect.net.data.StatusResponse3
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

@BaseUrl(value = "https://www.service-host.example:9101/vasms-ect/", append = "sto")
interface StockApi {
    //查询货物统计信息
    @GET("stoStat/query/storageProductStatistics")
    fun fetchStorageProductStatistics(@Query("storageId") storageId: Int, @Query("switchon") mineOnly: Boolean): Observable<Response3<StockStatistic.Response>>

    //货物列表
    @GET("stoProduct/page")
    fun fetchDeviceList(@Query("limit") pageSize: Int, @Query("page") page: Int, @Query("storageid") storageId: Int, @Query("modelname") model_name: String, @Query("switchon") mineOnly: Boolean, @Query("domSearch[]") keyword: String): Observable<PagedResponse3<StockProd>>

    //卡列表
    @GET("stoSim/page?ISPACK=0&isactive=1")
    fun fetchCardList(@Query("limit") pageSize: Int, @Query("page") page: Int, @Query("storageid") storageId: Int, @Query("modelname") model_name: String, @Query("switchon") mineOnly: Boolean, @Query("domSearch[]") keyword: String): Observable<PagedResponse3<StockSIM>>

    //收货包裹列表
    @GET("stoDelivery/page")
    fun fetchReceivePackages(@Query("limit") pageSize: Int, @Query("page") page: Int, @Query("domSearch[]") keyword: String): Observable<PagedResponse3<ReceiveRecord>>

    //发货记录
    @GET("allocation/page")
    fun fetchDeliveryRecords(@Query("limit") pageSize: Int, @Query("page") page: Int, @Query("domSearch[]") keyword: String): Observable<PagedResponse3<DeliveryRecord>>

    //入库包明细
    @GET("allocation/detail/record")
    fun fetchPackageDetailDevices(@Query("actionid") action_id: Int, @Query("modelcategory") model_category: String, @Query("modelname") model_name: String): Observable<Response3<List<DeliveryProd>>>

    //货物发货详情 调拨单详细 OK
    @GET("allocation/detail/{id}")
    fun fetchPackageTravelDetail(@Path("id") packageId: Int): Observable<Response3<PackageTravel>>

    //查询物流信息
    @GET("stoDelivery/queryLogisticsInfo/{id}")
    fun queryLogisticsInfo(@Path("id") deliveryId: Int): Observable<Response3<Trace.LogisticsInfo>>

    //包裹物品确认收货 OK
    @PUT("stoDelivery/receiptConfirm/{id}")
    fun receiptConfirm(@Path("id") delivery_id: Int, @Query("deliveryreason") reason: String, @Query("remarks") remark: String): Observable<StatusResponse3>

    //获取货物GIS信息
    @GET("stoStat/query/getProdGisInfo")
    fun getProdGisInfo(@Query("prodnum") prod_num: String): Observable<Response<ProdGisInfo>>

    //批量入库   OK
    @POST("allocation/add/temp")
    fun storeBufferProds(@Body reqs: Array<ProdStoreRequest>): Observable<StatusResponse3>

    //取消本地暂存的,直接删除
    @DELETE("allocation/detail/tmp/delete/{batchNo}")
    fun deleteStoreBuffer(@Path("batchNo") batchNo: String): Observable<StatusResponse3>

    //获取自己有权限的所有仓库
    @GET("stoStorage/query/like")
    fun fetchAllStoragesForDispath(
            @Query("limit") pageSize: Int = 1000,
            @Query("page") page: Int = 1): Observable<PagedResponse3<DeviceStorage>>

    //直装入库   OK
    @POST("allocation/add/one/temp")
    fun storeBufferParts(@Body req: ProdPartsStoreRequest): Observable<StatusResponse3>

    //获取现货申请设备列表
    @GET("stoModel/purchase/cascader")
    fun fetchApplyDeviceTypes(): Observable<Response3<List<DeviceApplyType>>>

    //提交设备申请
    @POST("stoRequest/batchRequest")
    fun commitApplyDevices(@Body request: DeviceApplyRequest): Observable<StatusResponse3>

    //获取设备申请历史记录
    @GET("stoRequest/getByStorageid/{id}")
    fun fetchApplyDeviceHistories(@Path("id") storageId: Int): Observable<Response3<List<DeviceApplyRequest>>>

    //获取调拨单号 DB
    @GET("qrcode/serialnumber/DB")
    fun fetchDispatchSerialNumber(): Observable<Response3<String>>

    //获取包裹数量
    @GET("stoDelivery/count")
    fun fetchPackageCount(): Observable<Response3<Int>>

    /**
     * Sends UpdateRepairStatus as the request body. The reply is a StatusResponse3 with no product
     * data, so an updated product list has to be fetched again, for example through
     * fetchDeviceList.
     */
    @POST("stoProduct/repair")
    fun setProductRepairStatus(@Body update: UpdateRepairStatus): Observable<StatusResponse3>

    /**
     * Submits a dispatch order built as a PackageTravel, the same type fetchPackageTravelDetail
     * reads back for one allocation id. The body goes to allocation/add, while storeBufferProds
     * and storeBufferParts post to the temp variants of that path, and deleteStoreBuffer removes a
     * buffered batch by batchNo. Only a status comes back, with no data about the created order.
     */
    @POST("allocation/add")
    fun commitDispathPackage(@Body p: PackageTravel): Observable<StatusResponse3>

    //获取可发货仓库
    @GET("stoStat/query/userStorages?type=0")
    fun fetchSenderStorages(): Observable<Response3<List<DeviceStorage>>>

    //获取可收货仓库 OK
    @GET("stoStat/query/userStorages")
    fun fetchUserStorages(): Observable<Response3<List<DeviceStorage>>>

    //仓库统计
    @GET("stoStat/query/storageProductStatistics")
    fun storageProductStatistics(@Query("storageId") storageId: Int, @Query("switchon") mineOnly: Boolean): Observable<Response3<InventoryRecord.Response>>

    //获取设备丢失申请列表
    @GET("allocation/lost/page")
    fun fetchLosstDevices(@Query("limit") pageSize: Int, @Query("page") page: Int, @Query("keyword") keyword: String): Observable<PagedResponse3<LostRecord>>

    //获取设备丢失申请单号 YS
    @GET("qrcode/serialnumber/YS")
    fun fetchLostSerialNumber(): Observable<Response3<String>>

    //提交设备丢失申请
    @POST("allocation/lost/add")
    fun commitLostDevices(@Body lost: LostApplyRequest): Observable<StatusResponse3>

    /**
     * Reads one loss application by id into a single LostRecord, the same type that
     * fetchLosstDevices returns in pages filtered by keyword.
     */
    @GET("allocation/lost/{id}")
    fun fetchLostDetail(@Path("id") lostRecordId: Int): Observable<Response3<LostRecord>>

    //获取设备丢失申请用户
    @GET("allocation/lost/users")
    fun fetchLostUsers(): Observable<Response3<List<EmployeeInfo>>>

    /**
     * Reads from the loss section of the backend, allocation/lost/listFormobile, filtered by the
     * userId and storageid query values. It returns the whole list in Response3 with no paging,
     * unlike fetchLosstDevices; the users offered for loss applications come separately from
     * fetchLostUsers as EmployeeInfo.
     */
    @GET("allocation/lost/listFormobile")
    fun fetchStorageDevices(@Query("userId") userId: Int, @Query("storageid") storageId: Int): Observable<Response3<List<StorageDevice>>>

    //返货提交
    @POST("stoDelivery/returnGoods")
    fun commitReturnGoods(@Body req: ReturnGoodsRequest): Observable<StatusResponse3>

    //返货 包裹收货地址
    @GET("stoDeliveryaddress/page")
    fun fetchStorageAddressList(@Query("storageid") storageId: Int): Observable<PagedResponse3<StorageAddress>>

    //现货申请预警值设置
    //        :按照仓库id查询机型阈值
    @GET("stoWarning/query")
    fun fetchWarningSettings(@Query("storageid") storage_id: Int): Observable<Response3<List<InventoryWaring>>>

    //使用 POST JSON
    @POST("stoWarning/add/forMobile")
    fun updateWarningSettings(@Body warns: WarningSettings): Observable<StatusResponse3>
}
