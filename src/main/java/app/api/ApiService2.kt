/*
 * Declares the app's Retrofit endpoints as suspend functions, each turned by a Retrofit-built
 * implementation into one HTTP call whose JSON reply is parsed into BaseResponse with a typed
 * payload. Because they suspend, callers invoke them from a coroutine, and Retrofit throws on a
 * non-2xx status or an I/O failure rather than returning a value. Every path begins with a slash,
 * so Retrofit resolves it from the host root of the base URL, and any path segment in that base is
 * dropped.
 */
package app.api

import com.brivelix.wuyouzd.bean.request.BindMobileReq
import com.brivelix.wuyouzd.bean.request.BindStoreReq
import com.brivelix.wuyouzd.bean.request.FeedBackReq
import com.brivelix.wuyouzd.bean.request.SendSmsReq
import com.brivelix.wuyouzd.bean.request.StoreListReq
import com.brivelix.wuyouzd.bean.request.TakeCouponReq
import com.brivelix.wuyouzd.bean.request.UpdatePersonalInfoReq
import com.brivelix.wuyouzd.bean.response.BannerResp
import com.brivelix.wuyouzd.bean.response.FeedbackDetailResp
import com.brivelix.wuyouzd.bean.response.FeedbackRecordResp
import com.brivelix.wuyouzd.bean.response.LotteryResp
import com.brivelix.wuyouzd.bean.response.OrderCountResp
import com.brivelix.wuyouzd.bean.response.PagerResp
import com.brivelix.wuyouzd.bean.response.ProductResp
import com.brivelix.wuyouzd.bean.response.StoreInfoResp
import com.brivelix.wuyouzd.bean.response.StoreResp
import com.brivelix.wuyouzd.bean.response.SurpriseResp
import com.brivelix.wuyouzd.bean.response.SystemConfigResp
import com.brivelix.wuyouzd.bean.response.UserInfoBean
import com.brivelix.wuyouzd.bean.response.WaitPickUpOrderResp
import com.meldatra.libbase.network.base.BaseResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ApiService2 {

    @GET("/app-api/promotion/banner/list")
    suspend fun getBannerList(@Query("position") position: Int): BaseResponse<List<BannerResp>>

    /**
     * Every map entry becomes one query parameter, so the caller chooses the paging and filter
     * keys; an empty map sends the request with no parameters.
     */
    @GET("/app-api/product/spu/app/page")
    suspend fun getProductPage(@QueryMap map: Map<String, String>): BaseResponse<PagerResp<ProductResp>>

    /**
     * This is a POST although it carries no body or parameters.
     */
    @POST("/app-api/trade/order/get-user-order-count")
    suspend fun getOrderCount(): BaseResponse<OrderCountResp>

    @GET("/app-api/product/user-coupon/getUserCouponNum")
    suspend fun getUserCouponCount(): BaseResponse<Int>

    @GET("/app-api/promotion/lottery/list")
    suspend fun getLotteryList(@QueryMap map: Map<String, String>): BaseResponse<List<LotteryResp>>

    @GET("/app-api/member/user/get")
    suspend fun getUserInfo(): BaseResponse<UserInfoBean>

    @GET("/app-api/trade/delivery/pick-up-store/get")
    suspend fun getPickUpStore(@Query("id") id: Long): BaseResponse<StoreInfoResp>

    /**
     * Uses PUT, while the other write calls here use POST. The payload type is Any, so callers can
     * rely only on the wrapper's status fields.
     */
    @PUT("/app-api/member/user/update-mobile")
    suspend fun bindMobile(@Body request: BindMobileReq):BaseResponse<Any>

    @POST("/app-api/member/auth/send-sms-code")
    suspend fun sendSmsCode(@Body request: SendSmsReq): BaseResponse<Any>

    @GET("/app-api/trade/order/awaitingPickup/list")
    suspend fun getWaitPickUpOrders(): BaseResponse<List<WaitPickUpOrderResp>>

    @POST("/app-api/trade/delivery/pick-up-store/getDestinationDistance")
    suspend fun getNearbyStores(@Body req: StoreListReq): BaseResponse<PagerResp<StoreResp>>

    @POST("/app-api/trade/brokerage-user/bindV2")
    suspend fun bindStore(@Body req: BindStoreReq): BaseResponse<Any>

    @GET("/app-api/system/config/get")
    suspend fun getSystemConfig(
        @Query("configKey") configKey: String,
        @Query("configTenantId") configTenantId: String
    ): BaseResponse<SystemConfigResp>

    /**
     * This hits a different path from getBannerList but parses the same BannerResp list. A caller
     * that omits position sends position=7, because Kotlin fills in the default before Retrofit
     * sees the call.
     */
    @GET("/app-api/promotion/banner/list-app")
    suspend fun getLiveRoomList(@Query("position") position: Int = 7): BaseResponse<List<BannerResp>>

    @POST("/app-api/app/memberUser/updatePersonalInfo")
    suspend fun updatePersonalInfo(@Body req: UpdatePersonalInfoReq): BaseResponse<UserInfoBean>

    @POST("/app-api/member/feedback/create")
    suspend fun createFeedback(@Body req: FeedBackReq): BaseResponse<Any>

    /**
     * Follows the same paging convention as getProductPage: the caller's map supplies every query
     * parameter.
     */
    @GET("/app-api/member/feedback/page")
    suspend fun getFeedbackRecords(@QueryMap map: Map<String, String>): BaseResponse<PagerResp<FeedbackRecordResp>>

    @GET("/app-api/member/feedback/get")
    suspend fun getFeedbackDetail(@Query("id") id: Long): BaseResponse<FeedbackDetailResp>


    @POST("/app-api/product/user-coupon/surprise-batch-take")
    suspend fun takeSurpriseCoupons(@Body params: TakeCouponReq): BaseResponse<Any>

    /**
    弹窗列表接口
     */
    @GET("/app-api/promotion/surprise-coupon/get-all-popup")
    suspend fun getSurprisePopups(
    ): BaseResponse<List< SurpriseResp>>
}
