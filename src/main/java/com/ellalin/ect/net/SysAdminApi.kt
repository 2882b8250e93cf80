/*
 * Collects the admin backend calls the app makes: the signed-in user and employee profile, picture
 * upload, customer and corporate records, password changes, phone binding by SMS code, and
 * dictionary lookups that feed pickers. Each method returns an RxJava Observable wrapping
 * Response2, Response3, PagedResponse3 or StatusResponse3, so callers unwrap by the type declared
 * here. Many dictionary lookups fix their dictvalue in the path, so a new kind needs either a new
 * method or a call to fetchDictionaryDatas with the name.
 */
package com.ellalin.ect.net

import com.garrolia.apiholder.BaseUrl
import com.ellalin.ect.activity.checkin.CustomerinfoBatch
import com.ellalin.ect.data.EmployeeInfo
import com.ellalin.ect.data.base.DictionaryData
import com.ellalin.ect.data.checkIn.CorporateInfo
import com.ellalin.ect.data.checkIn.CorporateNode
import com.ellalin.ect.data.checkIn.CustomerInfo
import com.ellalin.ect.data.order.VehiclePlateColor
import com.ellalin.ect.data.statistics.UserGroup
import com.ellalin.ect.data.stock.StoActionType
import com.ellalin.ect.data.user.ResetPasswordJson
import com.ellalin.ect.data.user.UserInfo
import com.ellalin.ect.data.user.UserInfoUpdate
import com.ellalin.ect.data.watch.DictItem
import com.ellalin.ect.net.data.InstallDictionaries
import com.ellalin.ect.net.data.PagedResponse3
import com.ellalin.ect.net.data.Response2
import com.ellalin.ect.net.data.Response3
import com.ellalin.ect.net.data.StatusResponse3
import com.ellalin.ect.net.data.SysParam
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Same host as the stock and statistics interfaces, with append set to admin; the paths below do
 * not include that segment.
 */
@BaseUrl(append = "admin", value = "https://www.service-host.example:9101/vasms-ect/")
interface SysAdminApi {
    @GET("groupinfo/query/Groupinfo")
    fun fetchUserGroups(): Observable<Response3<List<UserGroup>>>

    @GET("user/userinfoAll/B")
    fun fetchUserInfo(): Observable<Response3<UserInfo>>

    /**
     * The caller builds the whole MultipartBody, including its parts and boundary; it is sent as
     * the request body, and the reply carries a single string in Response3.
     */
    @POST("atta/upload/picture")
    fun uploadPicture(@Body body: MultipartBody): Observable<Response3<String>>

    @PUT("employee/mod")
    fun updateEmployeeInfo(@Body info: UserInfoUpdate): Observable<StatusResponse3>

    //查询更改后 头部信息
    @GET("employee/query/{empid}")
    fun fetchEmployeeInfo(@Path("empid") empId: Int): Observable<Response3<UserInfoUpdate>>

    /**
     * customerinfo is one resource under three verbs: DELETE with the id in the path, POST to
     * insert and PUT to update, the latter two taking the whole CustomerInfo as the body.
     */
    @DELETE("customerinfo/{id}")
    fun deleteCustomerInfo(@Path("id") id: Int): Observable<StatusResponse3>

    @POST("customerinfo")
    fun insertCustomerInfo(@Body customerInfo: CustomerInfo): Observable<StatusResponse3>

    @PUT("customerinfo")
    fun updateCustomerInfo(@Body customerInfo: CustomerInfo): Observable<StatusResponse3>

    //根据机构id查询客户
    @GET("customerinfo/query/like")
    fun fetchCustomersByCorpId(@Query("corpid") corpId: Int): Observable<PagedResponse3<CustomerInfo>>

    //修改密码 (the new password goes in the form body, out of the URL)
    @FormUrlEncoded
    @PUT("user/resetUser")
    fun forgetPassword(@Query("mobile") mobile: String, @Field("newpassword") pwd: String, @Query("code") smsCode: String): Observable<StatusResponse3>

    /**
     * The sysDictionaryData/query form returns a PagedResponse3 of DictItem, while the
     * query/byDictValue form further down returns a plain list in Response3.
     */
    @GET("sysDictionaryData/query?dictvalue=ExpressCompany")
    fun fetchExpressCompanies(): Observable<PagedResponse3<DictItem>>

    @GET("sysDictionaryData/query?dictvalue=DeliveryType")
    fun fetchDeliveryTypes(): Observable<PagedResponse3<DictItem>>

    @GET("sysDictionaryData/query?dictvalue=ReturnReason")
    fun fetchReturnReasons(): Observable<PagedResponse3<DictItem>>

    @GET("corporateinfo/corporateTree")
    fun fetchCorporateTree(): Observable<Response3<List<CorporateNode>>>

    /**
     * Takes page before pageSize, the reverse of the paged calls in StockApi, so positional
     * arguments must follow this order.
     */
    @GET("corporateinfo/page")
    fun fetchCorporateInfos(@Query("page") page: Int, @Query("limit") pageSize: Int, @Query("corpname") corpName: String): Observable<PagedResponse3<CorporateInfo>>

    @GET("corporateinfo/{id}")
    fun fetchCorporateInfo(@Path("id") corpId: Int): Observable<Response3<CorporateInfo>>

    @POST("corporateinfo")
    fun insertCorporate(@Body corp: CorporateInfo): Observable<Response3<CorporateInfo>>

    @PUT("corporateinfo")
    fun updateCorporateInfo(@Body corp: CorporateInfo): Observable<StatusResponse3>

    /**
     * InstallPositionCode is one of the four names fetchInstallDictionaries sends by default, so
     * those items arrive there too; Kotlin callers of this method get a deprecation warning.
     */
    @Deprecated("use fetchInstallDictionaries")
    @GET("sysDictionaryData/query/byDictValue?dictvalue=InstallPositionCode")
    fun fetchInstallPositionCodes(): Observable<Response3<List<DictItem>>>

    @GET("sysDictionaryData/query/byDictValue?dictvalue=TRAFFICTYPE")
    fun fetchTransportTypes(): Observable<Response3<List<DictItem>>>

    @GET("sysDictionaryData/query/byDictValue?dictvalue=BANKCODE")
    fun fetchBankTypes(): Observable<Response3<List<DictItem>>>

    @GET("sysDictionaryData/query/byDictValue?dictvalue=QRCODE_MONEY")
    fun fetchQrcodeMoney(): Observable<Response3<List<DictItem>>>

    /**
     * Uses the like variant of the lookup with ALLO_ as the dictdataname filter, and decodes into
     * StoActionType rather than DictItem.
     */
    @GET("sysDictionaryData/query/byDictValue/like?dictvalue=StoActionType&dictdataname=ALLO_")
    fun fetchStoActionTypes(): Observable<Response3<List<StoActionType>>>

    @GET("vehicleInfo/query/vehicleplatecolor?page=1&limit=10000&isactive=1")
    fun fetchVehiclePlateColor(): Observable<Response3<List<VehiclePlateColor>>>

    /**
     * Both values go in the url-encoded form body, with the SMS code sent under the field name
     * number. fetchSMS below takes the mobile in its path instead.
     */
    @FormUrlEncoded
    @POST("user/bindphonemac")
    fun bindPhoneMac(@Field("mobile") mobile: String, @Field("number") smsCode: String): Observable<Response2<Boolean>>

    @GET("smsCode/{mobile}")
    fun fetchSMS(@Path("mobile") mobile: String): Observable<Response2<Boolean>>

    /**
     * Shares its endpoint with fetchDictionaries. This one defaults to the names CurrStatus,
     * InstallMethod, PicType and InstallPositionCode and decodes into InstallDictionaries, while
     * fetchDictionaries takes any names and returns a Map<String, List<DictItem>>.
     */
    @POST("sysDictionaryData/getByDictValues")
    fun fetchInstallDictionaries(@Body dictValues: Array<String> = arrayOf("CurrStatus", "InstallMethod", "PicType", "InstallPositionCode")): Observable<Response3<InstallDictionaries>>

    @GET("sysParam/page?PARAMCODE=VISIT_RULE")
    fun fetchCheckOutRule(): Observable<PagedResponse3<SysParam>>

    @GET("employee/query/findBankname")
    fun findBankName(@Query("bankNo") bankNo: String): Observable<Response3<String>>

    @POST("sysDictionaryData/getByDictValues")
    fun fetchDictionaries(@Body dictValues: Array<String>): Observable<Response3<Map<String, List<DictItem>>>>

    @GET("sysDictionaryData/query/byDictValue")
    fun fetchDictionaryDatas(@Query("dictvalue") name: String): Observable<Response3<List<DictionaryData>>>

    @GET("groupinfo/queryGroupEmpsByEmpId")
    fun fetchGroupEmployees(@Query("empid") empId: Int): Observable<Response3<List<EmployeeInfo>>>

    /**
     * Sends ResetPasswordJson as the body, unlike forgetPassword, which needs the mobile and an
     * SMS code.
     */
    @PUT("user/modifyUser")
    fun modifyPassword(@Body json: ResetPasswordJson): Observable<StatusResponse3>

    @POST("customerinfo/add/batch")
    fun insertCustomers(@Body customers: CustomerinfoBatch): Observable<StatusResponse3>
}
