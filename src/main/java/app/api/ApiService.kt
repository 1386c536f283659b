/*
 * Declares the app's backend endpoints as a Retrofit interface. The endpoints cover login and
 * account binding, tenants, promotion content (articles, courses, videos, banners, channels),
 * points, sign-in tasks, configuration, pricing exchanges and live bookings. Retrofit generates
 * the implementation, and ApiServiceProvider builds the shared instance through
 * LegacyServiceFactory. Every method is a suspend function that returns the BaseResponse envelope
 * around its payload. Paged lists take query maps built by the caller and return PagerResp, and
 * most writes post a JSON body. Each path starts with a slash, so Retrofit resolves it against the
 * host root of the base URL.
 */
package app.api

import com.brivelix.wuyouzd.bean.request.BaseReq
import com.brivelix.wuyouzd.bean.request.BindMobileReq
import com.brivelix.wuyouzd.bean.request.CheckLiveBookedReq
import com.brivelix.wuyouzd.bean.request.CheckUpdateReq
import com.brivelix.wuyouzd.bean.request.CourseVideoProgressReq
import com.brivelix.wuyouzd.bean.request.CreateLiveBookReq
import com.brivelix.wuyouzd.bean.request.CreateBrowsingReq
import com.brivelix.wuyouzd.bean.request.JVerifyLoginReq
import com.brivelix.wuyouzd.bean.request.LoginReq
import com.brivelix.wuyouzd.bean.request.PricingExchangeReq
import com.brivelix.wuyouzd.bean.request.SendSmsReq
import com.brivelix.wuyouzd.bean.request.TenantAuthReq
import com.brivelix.wuyouzd.bean.request.UpdateLiveBookStatusReq
import com.brivelix.wuyouzd.bean.request.UserDoTaskReq
import com.brivelix.wuyouzd.bean.request.WechatLoginReq
import com.brivelix.wuyouzd.bean.response.AppConfigRps
import com.brivelix.wuyouzd.bean.response.ArticleCategoryResp
import com.brivelix.wuyouzd.bean.response.ArticleResp
import com.brivelix.wuyouzd.bean.response.BannerResp
import com.brivelix.wuyouzd.bean.response.BindWechatResp
import com.brivelix.wuyouzd.bean.response.CenterPubAppConfig
import com.brivelix.wuyouzd.bean.response.CenterPubSystemConfig
import com.brivelix.wuyouzd.bean.response.CheckUpdateResp
import com.brivelix.wuyouzd.bean.response.CourseCategoryResp
import com.brivelix.wuyouzd.bean.response.CourseResp
import com.brivelix.wuyouzd.bean.response.CreateLiveBookResp
import com.brivelix.wuyouzd.bean.response.DisplayPageResp
import com.brivelix.wuyouzd.bean.response.LifeChannelResp
import com.brivelix.wuyouzd.bean.response.LiveBookResp
import com.brivelix.wuyouzd.bean.response.OSSToken
import com.brivelix.wuyouzd.bean.response.PagePointInfo
import com.brivelix.wuyouzd.bean.response.PagerResp
import com.brivelix.wuyouzd.bean.response.PointRecordInfo
import com.brivelix.wuyouzd.bean.response.PopupWindowResp
import com.brivelix.wuyouzd.bean.response.PricingAssetDetailsVO
import com.brivelix.wuyouzd.bean.response.PricingAssetRuleVO
import com.brivelix.wuyouzd.bean.response.PricingExchangeResVO
import com.brivelix.wuyouzd.bean.response.PricingUnlockResVO
import com.brivelix.wuyouzd.bean.response.SelectConfigResp
import com.brivelix.wuyouzd.bean.response.TenantInfo
import com.brivelix.wuyouzd.bean.response.TenantInfoResp
import com.brivelix.wuyouzd.bean.response.TenantLiveBookConfigResp
import com.brivelix.wuyouzd.bean.response.TokenResp
import com.brivelix.wuyouzd.bean.response.UserInfoBean
import com.brivelix.wuyouzd.bean.response.UserSignResp
import com.brivelix.wuyouzd.bean.response.VideoResp
import com.meldatra.libbase.network.base.BaseResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Query

/**
 * With suspend methods, Retrofit throws HttpException for non-2xx replies and IOException for
 * network failures, so each call site has to handle errors itself.
 */
interface ApiService {

    /**
     * Returns a TokenResp, the same result type as tenantAuth, socialAppLogin and jpushLogin, so
     * those routes all end in one token shape.
     */
    @POST("/app-api/usercenter/center-user/sms-login")
    suspend fun smsLogin(@Body request: LoginReq): BaseResponse<TokenResp>


    /**
     * The payload is typed Any, so the caller can rely only on the envelope, not on a typed
     * result.
     */
    @POST("/app-api/usercenter/center-user/send-sms-code")
    suspend fun sendSmsCode(@Body request: SendSmsReq): BaseResponse<Any>


    /**
     * All ids travel as one tenantIds query value; the caller joins them into that string, and the
     * separator is not set here.
     */
    @GET("/app-api/center/tenant/getTenantByTenantId")
    suspend fun getTenantsByIds(@Query("tenantIds") tenantIds: String): BaseResponse<List<TenantInfoResp>>


    /**
     * Each map entry becomes one query parameter, so the caller chooses all paging and filter
     * keys; an empty map sends the bare path.
     */
    @GET("/app-api/promotion/page/display-page")
    suspend fun displayPage(
        @QueryMap request: Map<String, String>
    ): BaseResponse<PagerResp<DisplayPageResp>>


    /**
     * Posts TenantAuthReq and answers with a TokenResp, like the login calls.
     */
    @POST("/app-api/usercenter/center-user/user-tenant-auth")
    suspend fun tenantAuth(@Body request: TenantAuthReq): BaseResponse<TokenResp>

    /**
     * Takes no parameters, so the user can be identified only by what the client attaches outside
     * this interface.
     */
    @GET("/app-api/usercenter/tenant-user/get")
    suspend fun getUserInfo(): BaseResponse<UserInfoBean>


    @POST("/app-api/usercenter/center-user/logout")
    suspend fun logout(): BaseResponse<Any>


    @GET("/app-api/promotion/article-category/list")
    suspend fun getArticleCategories(): BaseResponse<List<ArticleCategoryResp>>

    /**
     * Uses the same query-map paging as displayPage; recommendCourses and recommendVideos follow
     * the same pattern for their own item types.
     */
    @GET("/app-api/promotion/article/recommend-page")
    suspend fun recommendArticles(@QueryMap request: Map<String, String>): BaseResponse<PagerResp<ArticleResp>>


    /**
     * Here position is required, whereas getLifeChannel supplies its own default position.
     */
    @GET("/app-api/promotion/banner/list")
    suspend fun getBannerList(@Query("position") position: Int): BaseResponse<List<BannerResp>>

    @GET("/app-api/promotion/course-category/list")
    suspend fun getCourseCategories(): BaseResponse<List<CourseCategoryResp>>

    @GET("/app-api/promotion/course/recommend-page")
    suspend fun recommendCourses(@QueryMap request: Map<String, String>): BaseResponse<PagerResp<CourseResp>>


    /**
     * socialAppLogin, mobileBindWx and syncWxInfo all post a WechatLoginReq but return a
     * TokenResp, a BindWechatResp and a UserInfoBean respectively.
     */
    @POST("/app-api/usercenter/center-user/social-app-login")
    suspend fun socialAppLogin(
        @Body req: WechatLoginReq
    ): BaseResponse<TokenResp>


    /**
     * Posts BindMobileReq rather than WechatLoginReq, and its payload is untyped.
     */
    @POST("/app-api/usercenter/center-user/wx-bind-mobile")
    suspend fun wxBindMobile(
        @Body req: BindMobileReq
    ): BaseResponse<Any>


    @POST("/app-api/usercenter/center-user/mobile-bind-wx")
    suspend fun mobileBindWx(
        @Body req: WechatLoginReq
    ): BaseResponse<BindWechatResp>

    @POST("/app-api/usercenter/center-user/sync-wx-info")
    suspend fun syncWxInfo(@Body wechatLoginReq: WechatLoginReq): BaseResponse<UserInfoBean>

    /**
     * When the argument is omitted, Kotlin fills in the default, so such calls send position=102.
     */
    @GET("/app-api/promotion/channel/list")
    suspend fun getLifeChannel(@Query("position") position: Int = 102): BaseResponse<List<LifeChannelResp>>

    /**
     * Pages through a caller-built query map; getTotalPoints returns the total separately and
     * takes no parameters.
     */
    @GET("/app-api/usercenter/points/his-record")
    suspend fun getPointRecords(@QueryMap request: Map<String, String>): BaseResponse<PagerResp<PointRecordInfo>>

    @GET("/app-api/usercenter/points/get-total")
    suspend fun getTotalPoints(): BaseResponse<PagePointInfo>


    /**
     * Sits under /app-api/brivelixApp, as getAppConfig and checkUpdate do, rather than under the
     * promotion or usercenter groups.
     */
    @GET("/app-api/brivelixApp/common/getOssToken")
    suspend fun getOssToken(): BaseResponse<OSSToken>

    @GET("/app-api/promotion/course/get")
    suspend fun getCourse(@Query("id") id: Long): BaseResponse<CourseResp>

    @GET("/app-api/promotion/video/get")
    suspend fun getVideo(@Query("id") id: Long): BaseResponse<VideoResp>

    /**
     * Reports playback progress in a JSON body, and the reply payload is an Int.
     */
    @POST("/app-api/promotion/course-video-his/progress")
    suspend fun updateCourseVideoProgress(@Body req: CourseVideoProgressReq): BaseResponse<Int>


    @GET("/app-api/promotion/article/get")
    suspend fun getArticle(@Query("id") id: Long): BaseResponse<ArticleResp>


    /**
     * The article and video collection pages share the paging-map convention; only the item type
     * differs.
     */
    @GET("/app-api/promotion/article/collection-page")
    suspend fun articleCollections(@QueryMap params: Map<String, String>): BaseResponse<PagerResp<ArticleResp>>

    @GET("/app-api/promotion/video/collection-page")
    suspend fun videoCollections(@QueryMap params: Map<String, String>): BaseResponse<PagerResp<VideoResp>>

    @GET("/app-api/usercenter/operateActivity/message")
    suspend fun getUserSign(): BaseResponse<UserSignResp>

    /**
     * Posts a bare BaseReq, so the sign-in carries only the fields BaseReq itself holds; the
     * result is a Boolean payload.
     */
    @POST("/app-api/usercenter/operateActivity/signIn")
    suspend fun signIn(@Body body: BaseReq): BaseResponse<Boolean>

    @POST("/app-api/usercenter/operateActivity/doTask")
    suspend fun doTask(@Body request: UserDoTaskReq): BaseResponse<Boolean>


    /**
     * Names its query parameter courseId, whereas getCourse uses id.
     */
    @GET("/app-api/promotion/course/count")
    suspend fun getCourseCount(@Query("courseId") courseId: Long): BaseResponse<Any>

    @GET("/app-api/promotion/article/page")
    suspend fun articlePage(@QueryMap params: Map<String,String>): BaseResponse<PagerResp<ArticleResp>>

    @GET("/app-api/promotion/course/page")
    suspend fun coursePage(@QueryMap params: Map<String,String>): BaseResponse<PagerResp<CourseResp>>

    @GET("/app-api/promotion/video/page")
    suspend fun videoPage(@QueryMap params: Map<String,String>): BaseResponse<PagerResp<VideoResp>>

    /**
     * Both browse-count calls send only the id as a GET query parameter and return an untyped
     * payload.
     */
    @GET("/app-api/promotion/video/add-browse-count")
    suspend fun addVideoBrowseCount(@Query("id")id: Long): BaseResponse<Any>

    @GET("/app-api/promotion/article/add-browse-count")
    suspend fun addArticleBrowseCount(@Query("id") id: Long): BaseResponse<Any>

    /**
     * Posts CreateBrowsingReq; articleBrowsingHistory and coursePageHistory below page the history
     * by content type.
     */
    @POST("/app-api/promotion/browsing-history/create")
    suspend fun createBrowsingHistory(@Body body: CreateBrowsingReq): BaseResponse<Any>


    @GET("/app-api/promotion/browsing-history/article-page")
    suspend fun articleBrowsingHistory(@QueryMap params: Map<String,String>): BaseResponse<PagerResp<ArticleResp>>

    @GET("/app-api/promotion/browsing-history/course-page")
    suspend fun coursePageHistory(@QueryMap params: Map<String,String>): BaseResponse<PagerResp<CourseResp>>

    /**
     * Returns the whole list in one reply, without PagerResp paging.
     */
    @GET("/app-api/promotion/course/my-course")
    suspend fun myCourses(): BaseResponse<List<CourseResp>>

    /**
     * A GET that carries only the course id, with an untyped payload.
     */
    @GET("/app-api/promotion/course/user-point-exchange")
    suspend fun userPointExchange(@Query("id")id: Long): BaseResponse<Any>

    @GET("/app-api/promotion/pop-up/get-all-popup")
    suspend fun getAllPopups(): BaseResponse<List<PopupWindowResp>>

    /**
     * Looks up configuration by the query parameter key, whereas getSystemConfig uses configKey
     * and returns CenterPubSystemConfig.
     */
    @GET("/app-api/infra/config/selectConfigByKey")
    suspend fun selectConfigByKey(@Query("key")key: String): BaseResponse<SelectConfigResp>


    @GET("/app-api/app/system/appConfig/get")
    suspend fun getAppSystemConfig(): BaseResponse<CenterPubAppConfig>


    @GET("/app-api/system/config/get")
    suspend fun getSystemConfig (@Query("configKey")configKey: String): BaseResponse<CenterPubSystemConfig>

    /**
     * jpushLogin and jgBindMobile post the same JVerifyLoginReq; the first returns a TokenResp and
     * the second a String payload.
     */
    @POST("/app-api/usercenter/jpush/login")
    suspend fun jpushLogin(@Body request: JVerifyLoginReq): BaseResponse<TokenResp>

    @POST("/app-api/usercenter/center-user/jg-bind-mobile")
    suspend fun jgBindMobile(@Body request: JVerifyLoginReq): BaseResponse<String>

    /**
     * The SMS-confirmed logoff sends mobile, code and checkSmsCode (DeactivateAccountReq) as query
     * parameters; the plain one sends none.
     */
    @GET("/app-api/usercenter/center-user/deactivate")
    suspend fun deactivate(@QueryMap params: Map<String, String> = emptyMap()): BaseResponse<Any>

    @GET("/app-api/promotion/video/recommend-page")
    suspend fun recommendVideos(@QueryMap params: Map<String,String>): BaseResponse<PagerResp<VideoResp>>

    /**
     * Posts a BaseReq and returns AppConfigRps, a different path and result type from the GET in
     * getAppSystemConfig.
     */
    @POST("/app-api/brivelixApp/config/appConfig")
    suspend fun getAppConfig(@Body body: BaseReq): BaseResponse<AppConfigRps>

    @POST("/app-api/brivelixApp/version/checkUpdate")
    suspend fun checkUpdate(@Body body: CheckUpdateReq): BaseResponse<CheckUpdateResp>

    /**
     * Of the pricing calls, two are paged query-map reads, one looks up a rule by ruleId, and one
     * posts the exchange as PricingExchangeReq.
     */
    @GET("/app-api/promotion/pricing-content-rules/unlocked")
    suspend fun unlockedPricing(@QueryMap request: Map<String, String>): BaseResponse<PagerResp<PricingUnlockResVO>>

    @GET("/app-api/promotion/pricing-content-rules/asset-details")
    suspend fun pricingAssetDetails(@QueryMap request: Map<String, String>): BaseResponse<PagerResp<PricingAssetDetailsVO>>


    @GET("/app-api/promotion/pricing-content-rules/asset-list")
    suspend fun getPricingAssetRule(@Query("ruleId")ruleId: Long): BaseResponse<PricingAssetRuleVO>

    @POST("/app-api/promotion/pricing-content-rules/exchange")
    suspend fun exchangePricingContent(@Body request: PricingExchangeReq): BaseResponse<PricingExchangeResVO>

    /**
     * Typed as MutableList, so callers may edit the returned list in place.
     */
    @GET("/app-api/usercenter/tenant-user/bind-list")
    suspend fun bindTenantList():BaseResponse<MutableList<TenantInfo>>

    /**
     * The live-book create, status-update and check calls post JSON bodies, while the page and
     * config reads use query maps.
     */
    @POST("/app-api/promotion/live-book/create")
    suspend fun createLiveBook(@Body request: CreateLiveBookReq): BaseResponse<CreateLiveBookResp>

    /**
     * Without userLiveBookId every booking of the user that is still to be aired gets the status.
     */
    @POST("/app-api/promotion/live-book/update-status")
    suspend fun updateLiveBookStatus(@Body request: UpdateLiveBookStatusReq): BaseResponse<Any>

    @GET("/app-api/promotion/live-book/page")
    suspend fun getLiveBookPage(@QueryMap params: Map<String, String>): BaseResponse<PagerResp<LiveBookResp>>

    @GET("/app-api/promotion/live-book/config")
    suspend fun getTenantLiveBookConfig(@QueryMap params: Map<String, String>): BaseResponse<TenantLiveBookConfigResp>

    @POST("/app-api/promotion/live-book/check")
    suspend fun checkLiveBooked(@Body request: CheckLiveBookedReq): BaseResponse<Boolean>
}
