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
import retrofit2.http.Body as o00O00o0_2
import retrofit2.http.GET as o00O0O0O_2
import retrofit2.http.POST as o00OO0O0_2
import retrofit2.http.QueryMap as o00OOO0O_2
import retrofit2.http.Query as o00OOO0_2

/**
 * Every call suspends and wraps its payload in BaseResponse, so it must run inside a coroutine and
 * the wrapper must be unpacked. Instances come from ApiServiceProvider.
 */
interface ApiService {

    @o00OO0O0_2("/app-api/usercenter/center-user/sms-login")
    suspend fun smsLogin(@o00O00o0_2 request: LoginReq): BaseResponse<TokenResp>


    @o00OO0O0_2("/app-api/usercenter/center-user/send-sms-code")
    suspend fun sendSmsCode(@o00O00o0_2 request: SendSmsReq): BaseResponse<Any>


    /**
     * All tenant ids travel in this single String parameter, so the caller joins them before the
     * call.
     */
    @o00O0O0O_2("/app-api/center/tenant/getTenantByTenantId")
    suspend fun getTenantsByIds(@o00OOO0_2("tenantIds") tenantIds: String): BaseResponse<List<TenantInfoResp>>


    /**
     * Paging and filter keys come entirely from the caller's map. Nothing here adds them.
     */
    @o00O0O0O_2("/app-api/promotion/page/display-page")
    suspend fun displayPage(
        @o00OOO0O_2 request: Map<String, String>
    ): BaseResponse<PagerResp<DisplayPageResp>>


    @o00OO0O0_2("/app-api/usercenter/center-user/user-tenant-auth")
    suspend fun tenantAuth(@o00O00o0_2 request: TenantAuthReq): BaseResponse<TokenResp>

    /**
     * Takes no arguments, so which user is returned depends only on what the request already
     * carries, such as headers.
     */
    @o00O0O0O_2("/app-api/usercenter/tenant-user/get")
    suspend fun getUserInfo(): BaseResponse<UserInfoBean>


    /**
     * The payload is typed Any, so callers can rely only on the BaseResponse wrapper.
     */
    @o00OO0O0_2("/app-api/usercenter/center-user/logout")
    suspend fun logout(): BaseResponse<Any>


    @o00O0O0O_2("/app-api/promotion/article-category/list")
    suspend fun getArticleCategories(): BaseResponse<List<ArticleCategoryResp>>

    @o00O0O0O_2("/app-api/promotion/article/recommend-page")
    suspend fun recommendArticles(@o00OOO0O_2 request: Map<String, String>): BaseResponse<PagerResp<ArticleResp>>


    @o00O0O0O_2("/app-api/promotion/banner/list")
    suspend fun getBannerList(@o00OOO0_2("position") position: Int): BaseResponse<List<BannerResp>>

    @o00O0O0O_2("/app-api/promotion/course-category/list")
    suspend fun getCourseCategories(): BaseResponse<List<CourseCategoryResp>>

    @o00O0O0O_2("/app-api/promotion/course/recommend-page")
    suspend fun recommendCourses(@o00OOO0O_2 request: Map<String, String>): BaseResponse<PagerResp<CourseResp>>


    @o00OO0O0_2("/app-api/usercenter/center-user/social-app-login")
    suspend fun socialAppLogin(
        @o00O00o0_2 req: WechatLoginReq
    ): BaseResponse<TokenResp>


    @o00OO0O0_2("/app-api/usercenter/center-user/wx-bind-mobile")
    suspend fun wxBindMobile(
        @o00O00o0_2 req: BindMobileReq
    ): BaseResponse<Any>


    @o00OO0O0_2("/app-api/usercenter/center-user/mobile-bind-wx")
    suspend fun mobileBindWx(
        @o00O00o0_2 req: WechatLoginReq
    ): BaseResponse<BindWechatResp>

    @o00OO0O0_2("/app-api/usercenter/center-user/sync-wx-info")
    suspend fun syncWxInfo(@o00O00o0_2 wechatLoginReq: WechatLoginReq): BaseResponse<UserInfoBean>

    /**
     * Kotlin callers that omit position send 102.
     */
    @o00O0O0O_2("/app-api/promotion/channel/list")
    suspend fun getLifeChannel(@o00OOO0_2("position") position: Int = 102): BaseResponse<List<LifeChannelResp>>

    @o00O0O0O_2("/app-api/usercenter/points/his-record")
    suspend fun getPointRecords(@o00OOO0O_2 request: Map<String, String>): BaseResponse<PagerResp<PointRecordInfo>>

    @o00O0O0O_2("/app-api/usercenter/points/get-total")
    suspend fun getTotalPoints(): BaseResponse<PagePointInfo>


    @o00O0O0O_2("/app-api/brivelixApp/common/getOssToken")
    suspend fun getOssToken(): BaseResponse<OSSToken>

    @o00O0O0O_2("/app-api/promotion/course/get")
    suspend fun getCourse(@o00OOO0_2("id") id: Long): BaseResponse<CourseResp>

    @o00O0O0O_2("/app-api/promotion/video/get")
    suspend fun getVideo(@o00OOO0_2("id") id: Long): BaseResponse<VideoResp>

    /**
     * Unlike most write calls here, this one returns an Int payload.
     */
    @o00OO0O0_2("/app-api/promotion/course-video-his/progress")
    suspend fun updateCourseVideoProgress(@o00O00o0_2 req: CourseVideoProgressReq): BaseResponse<Int>


    @o00O0O0O_2("/app-api/promotion/article/get")
    suspend fun getArticle(@o00OOO0_2("id") id: Long): BaseResponse<ArticleResp>


    @o00O0O0O_2("/app-api/promotion/article/collection-page")
    suspend fun articleCollections(@o00OOO0O_2 params: Map<String, String>): BaseResponse<PagerResp<ArticleResp>>

    @o00O0O0O_2("/app-api/promotion/video/collection-page")
    suspend fun videoCollections(@o00OOO0O_2 params: Map<String, String>): BaseResponse<PagerResp<VideoResp>>

    @o00O0O0O_2("/app-api/usercenter/operateActivity/message")
    suspend fun getUserSign(): BaseResponse<UserSignResp>

    /**
     * signIn takes the shared BaseReq, while doTask below needs its own UserDoTaskReq.
     */
    @o00OO0O0_2("/app-api/usercenter/operateActivity/signIn")
    suspend fun signIn(@o00O00o0_2 body: BaseReq): BaseResponse<Boolean>

    @o00OO0O0_2("/app-api/usercenter/operateActivity/doTask")
    suspend fun doTask(@o00O00o0_2 request: UserDoTaskReq): BaseResponse<Boolean>


    @o00O0O0O_2("/app-api/promotion/course/count")
    suspend fun getCourseCount(@o00OOO0_2("courseId") courseId: Long): BaseResponse<Any>

    @o00O0O0O_2("/app-api/promotion/article/page")
    suspend fun articlePage(@o00OOO0O_2 params: Map<String,String>): BaseResponse<PagerResp<ArticleResp>>

    @o00O0O0O_2("/app-api/promotion/course/page")
    suspend fun coursePage(@o00OOO0O_2 params: Map<String,String>): BaseResponse<PagerResp<CourseResp>>

    @o00O0O0O_2("/app-api/promotion/video/page")
    suspend fun videoPage(@o00OOO0O_2 params: Map<String,String>): BaseResponse<PagerResp<VideoResp>>

    @o00O0O0O_2("/app-api/promotion/video/add-browse-count")
    suspend fun addVideoBrowseCount(@o00OOO0_2("id")id: Long): BaseResponse<Any>

    @o00O0O0O_2("/app-api/promotion/article/add-browse-count")
    suspend fun addArticleBrowseCount(@o00OOO0_2("id") id: Long): BaseResponse<Any>

    @o00OO0O0_2("/app-api/promotion/browsing-history/create")
    suspend fun createBrowsingHistory(@o00O00o0_2 body: CreateBrowsingReq): BaseResponse<Any>


    @o00O0O0O_2("/app-api/promotion/browsing-history/article-page")
    suspend fun articleBrowsingHistory(@o00OOO0O_2 params: Map<String,String>): BaseResponse<PagerResp<ArticleResp>>

    @o00O0O0O_2("/app-api/promotion/browsing-history/course-page")
    suspend fun coursePageHistory(@o00OOO0O_2 params: Map<String,String>): BaseResponse<PagerResp<CourseResp>>

    @o00O0O0O_2("/app-api/promotion/course/my-course")
    suspend fun myCourses(): BaseResponse<List<CourseResp>>

    @o00O0O0O_2("/app-api/promotion/course/user-point-exchange")
    suspend fun userPointExchange(@o00OOO0_2("id")id: Long): BaseResponse<Any>

    @o00O0O0O_2("/app-api/promotion/pop-up/get-all-popup")
    suspend fun getAllPopups(): BaseResponse<List<PopupWindowResp>>

    /**
     * The config lookup is keyed by the string "key". getSystemConfig below uses "configKey" and a
     * different response type, so the two are not interchangeable.
     */
    @o00O0O0O_2("/app-api/infra/config/selectConfigByKey")
    suspend fun selectConfigByKey(@o00OOO0_2("key")key: String): BaseResponse<SelectConfigResp>


    @o00O0O0O_2("/app-api/app/system/appConfig/get")
    suspend fun getAppSystemConfig(): BaseResponse<CenterPubAppConfig>


    @o00O0O0O_2("/app-api/system/config/get")
    suspend fun getSystemConfig (@o00OOO0_2("configKey")configKey: String): BaseResponse<CenterPubSystemConfig>

    /**
     * jpushLogin returns tokens, while jgBindMobile takes the same request type but returns a
     * String payload.
     */
    @o00OO0O0_2("/app-api/usercenter/jpush/login")
    suspend fun jpushLogin(@o00O00o0_2 request: JVerifyLoginReq): BaseResponse<TokenResp>

    @o00OO0O0_2("/app-api/usercenter/center-user/jg-bind-mobile")
    suspend fun jgBindMobile(@o00O00o0_2 request: JVerifyLoginReq): BaseResponse<String>

    /**
     * The SMS-confirmed logoff sends mobile, code and checkSmsCode (DeactivateAccountReq) as query
     * parameters; the plain one sends none.
     */
    @o00O0O0O_2("/app-api/usercenter/center-user/deactivate")
    suspend fun deactivate(@o00OOO0O_2 params: Map<String, String> = emptyMap()): BaseResponse<Any>

    @o00O0O0O_2("/app-api/promotion/video/recommend-page")
    suspend fun recommendVideos(@o00OOO0O_2 params: Map<String,String>): BaseResponse<PagerResp<VideoResp>>

    /**
     * getAppConfig takes a BaseReq body, unlike getAppSystemConfig, which takes no arguments.
     */
    @o00OO0O0_2("/app-api/brivelixApp/config/appConfig")
    suspend fun getAppConfig(@o00O00o0_2 body: BaseReq): BaseResponse<AppConfigRps>

    @o00OO0O0_2("/app-api/brivelixApp/version/checkUpdate")
    suspend fun checkUpdate(@o00O00o0_2 body: CheckUpdateReq): BaseResponse<CheckUpdateResp>

    @o00O0O0O_2("/app-api/promotion/pricing-content-rules/unlocked")
    suspend fun unlockedPricing(@o00OOO0O_2 request: Map<String, String>): BaseResponse<PagerResp<PricingUnlockResVO>>

    @o00O0O0O_2("/app-api/promotion/pricing-content-rules/asset-details")
    suspend fun pricingAssetDetails(@o00OOO0O_2 request: Map<String, String>): BaseResponse<PagerResp<PricingAssetDetailsVO>>


    /**
     * Looked up by ruleId, unlike the two pricing calls above, which take caller-built query maps.
     */
    @o00O0O0O_2("/app-api/promotion/pricing-content-rules/asset-list")
    suspend fun getPricingAssetRule(@o00OOO0_2("ruleId")ruleId: Long): BaseResponse<PricingAssetRuleVO>

    @o00OO0O0_2("/app-api/promotion/pricing-content-rules/exchange")
    suspend fun exchangePricingContent(@o00O00o0_2 request: PricingExchangeReq): BaseResponse<PricingExchangeResVO>

    @o00O0O0O_2("/app-api/usercenter/tenant-user/bind-list")
    suspend fun bindTenantList():BaseResponse<MutableList<TenantInfo>>

    @o00OO0O0_2("/app-api/promotion/live-book/create")
    suspend fun createLiveBook(@o00O00o0_2 request: CreateLiveBookReq): BaseResponse<CreateLiveBookResp>

    /**
     * Without userLiveBookId every booking of the user that is still to be aired gets the status.
     */
    @o00OO0O0_2("/app-api/promotion/live-book/update-status")
    suspend fun updateLiveBookStatus(@o00O00o0_2 request: UpdateLiveBookStatusReq): BaseResponse<Any>

    @o00O0O0O_2("/app-api/promotion/live-book/page")
    suspend fun getLiveBookPage(@o00OOO0O_2 params: Map<String, String>): BaseResponse<PagerResp<LiveBookResp>>

    @o00O0O0O_2("/app-api/promotion/live-book/config")
    suspend fun getTenantLiveBookConfig(@o00OOO0O_2 params: Map<String, String>): BaseResponse<TenantLiveBookConfigResp>

    @o00OO0O0_2("/app-api/promotion/live-book/check")
    suspend fun checkLiveBooked(@o00O00o0_2 request: CheckLiveBookedReq): BaseResponse<Boolean>
}
