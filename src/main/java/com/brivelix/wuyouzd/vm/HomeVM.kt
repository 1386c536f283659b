/*
 * Drives the home screen: it fetches banners, pending-pickup orders and a page of display
 * products, and pushes each result into its own flow for the UI to collect. It also turns a
 * scanned QR string into one of several actions. loadData runs the three requests in parallel once
 * the user is logged in, and on its first call replays the saved home cache first; without login
 * only the product page is requested. Both product paths change the one shared pageRequest right
 * before sending it. Tenant switching is a chain: tenantAuth gives a token, then getUserInfo runs,
 * and only after both succeed is the login recorded.
 */
package com.brivelix.wuyouzd.vm

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.brivelix.wuyouzd.bean.other.QrCodeBusiness
import com.brivelix.wuyouzd.bean.request.BindStoreReq
import com.brivelix.wuyouzd.bean.request.DisplayPageReq
import com.brivelix.wuyouzd.bean.request.TenantAuthReq
import com.brivelix.wuyouzd.bean.response.BannerResp
import com.brivelix.wuyouzd.bean.response.DisplayPageResp
import com.brivelix.wuyouzd.bean.response.HomeCacheData
import com.brivelix.wuyouzd.bean.response.PagerResp
import com.brivelix.wuyouzd.bean.response.SurpriseResp
import com.brivelix.wuyouzd.bean.response.TenantInfo
import com.brivelix.wuyouzd.bean.response.TenantInfoResp
import com.brivelix.wuyouzd.bean.response.TenantQrCodeData
import com.brivelix.wuyouzd.bean.response.TokenResp
import com.brivelix.wuyouzd.bean.response.UserInfoBean
import com.brivelix.wuyouzd.bean.response.WaitPickUpOrderResp
import com.brivelix.wuyouzd.comm.ConfigManager
import com.brivelix.wuyouzd.comm.CountdownTimer
import com.brivelix.wuyouzd.comm.HomeCacheManager
import com.brivelix.wuyouzd.comm.DeepLinkManager
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.comm.UserManager2
import com.brivelix.wuyouzd.hybrid.view.BriveLixX5WebActivity
import com.brivelix.wuyouzd.ui.activity.others.LogReportActivity
import com.meldatra.libbase.extensions.requestList
import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.extensions.toFieldMap
import com.meldatra.libbase.network.base.ApiException
import com.meldatra.libbase.viewmodel.BaseViewModel
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.serialization.SerializationException
import flow.Flows
import activity.ActivityStack
import app.api.ApiServiceProvider
import app.api.AppApiProvider
import app.api.AppUrls
import appcontext.AppContextHolder
import app.mine.TypedPayload
import app.resource.UiState
import codes.ResponseCodes
import logging.LogHelper
import model.StatusData
import util.JsonSerializers

/**
 * 首页ViewModel
 * 负责加载首页数据，包括Banner和商品列表
 */
open class HomeVM : BaseViewModel() {

    /**
     * Open so a subclass can supply its own log tag; every log call here uses it except the
     * deserialization error in handleBusinessQr, which uses a fixed tag.
     */
    open val tag: String = "HomeVM"

    // 数据状态流
    private val dataState = Flows.createReplayFlow<UiState<StatusData>>()

    /**
     * Carries the result of looking up a scanned tenant's info; unlike the scan, account and
     * switch flows, it is built with createEventFlow rather than createReplayFlow.
     */
    private val tenantState = Flows.createEventFlow<UiState<TenantInfo?>>()

    /**
     * Outcome of a scan: Loading when a bind request starts, Failure for an empty or unrecognised
     * code, a missing store ID or a bind error, and Success(null) once the store is switched.
     */
    private val scanState = Flows.createReplayFlow<UiState<Any?>>()

    /**
     * Follows the tenant authorization chain started in switchTenant, from Loading through to the
     * user-info result.
     */
    private val accountState = Flows.createReplayFlow<UiState<Any?>>()

    /**
     * Set to Success(null) only by the shortcut in switchTenant, when the tenant is already logged
     * in and stored; the network path reports on accountState instead.
     */
    private val tenantSwitchState = Flows.createReplayFlow<UiState<Any?>>()

    // Banner数据流
    private val bannerState = Flows.createLatestFlow<List<BannerResp>>()

    // 待取件订单数据流
    private val awaitingPickupState = Flows.createLatestFlow<List<WaitPickUpOrderResp>>()

    // 商品列表状态流，第一个参数为是否刷新，第二个参数为商品列表数据
    private val productsState = Flows.createLatestFlow<Pair<Boolean, List<TypedPayload>>>()

    /**
     * Holds the first live room returned by loadLiveRooms, or null when that list is empty.
     */
    private val liveRoomState = Flows.createLatestFlow<BannerResp?>()

    // 是否首次加载
    private var firstLoad = true

    // 商品分页请求参数
    private val pageRequest = DisplayPageReq(1)

    /**
     * The same mutable request object is handed out, so whatever a caller changes on it is sent
     * with the next loadData or loadProducts call.
     */
    fun getPageRequest() = pageRequest
    fun getProductsState() = productsState
    fun getAwaitingPickupState() = awaitingPickupState
    fun getBannerState() = bannerState
    fun getScanState() = scanState
    fun getDataState() = dataState
    fun onScanBindStarted() {
        scanState.tryEmit(UiState.Loading)
    }

    /**
     * Logs and surfaces the server message as the scan failure; the current store is left as it
     * was.
     */
    fun onBindStoreError(error: ApiException) {
        LogHelper.logError(tag, "scanToBind error: ${error.msg}")
        scanState.tryEmit(UiState.Failure(error.msg))
    }

    fun onBindStoreSuccess(storeId: String, storeName: String?, response: Any?) {
        LogHelper.logDebug(tag, "scanToBind success: $response")
        // The local store switch happens only after the server accepts the bind, so a failed bind
        // never changes the current store.
        UserManager2.switchStore(storeId, storeName)
        scanState.tryEmit(UiState.Success(null))
    }

    /**
     * Sends only the store ID; storeName is carried through to the success handler for the local
     * switch and is null when called from handleTenantQr.
     */
    fun bindStore(storeId: String, storeName: String?) {
        request(
            block = { AppApiProvider.getInstance().bindStore(BindStoreReq(storeId)) },
            start = { onScanBindStarted() },
            error = { onBindStoreError(it) },
            success = { response -> onBindStoreSuccess(storeId, storeName, response) }
        )
    }

    /**
     * Tries each QR handler in a fixed order and stops at the first that returns true, so a string
     * that more than one handler could accept is handled by the earlier one.
     */
    fun scanToBind(data: String) {
        // An empty string fails at once without reaching any handler.
        if (data.isEmpty()) {
            scanState.tryEmit(UiState.Failure("二维码内容不能为空"))
            return
        }
        LogHelper.logDebug(tag, "scanToBind: $data")

        if (handleLogReportQr(data)) {
            return
        }
        // 尝试解析为租户二维码，如果失败则尝试解析为商家二维码，如果都失败则提示二维码内容错误
        if (handleTenantQr(data)) {
            return
        }
        // 尝试解析为商家二维码，如果成功则调用相应的业务逻辑进行处理
        if (handleBusinessQr(data)) {
            return
        }

        // 尝试处理自助核销二维码
        if (handleVerifyQr(data)) {
            return
        }
        // 都不匹配，则提示二维码内容格式不正确
        LogHelper.logError(tag, "Not a valid tenant QR code: $data")
        // Reached only when all four handlers returned false.
        scanState.tryEmit(UiState.Failure("二维码内容格式不正确"))
    }

    /**
     * 检测到日志上报二维码时启动日志上报界面
     */
    fun handleLogReportQr(data: String): Boolean {
        // Exact string comparison: an extra query, a trailing slash or a different case makes this
        // return false and passes the code on to the tenant handler.
        if (data == "exampleapp://app.example/logreport") {
            showMessage("检测到日志上报二维码")
            LogHelper.logDebug(tag, "Detected log report QR code: $data")
            //获取可用的上下文，启动日志上报界面
            val context =
                ActivityStack.getTopActivity() ?: AppContextHolder.instance.getContext()
            val intent = Intent(context, LogReportActivity::class.java)
            // 如果context不是Activity，添加NEW_TASK标志
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Returns true without emitting on scanState, so the scan state keeps whatever value
            // it held before.
            context.startActivity(intent)
            return true
        }
        return false
    }

    fun handleVerifyQr(data: String): Boolean {
        // Only an http(s) link on the app's own H5 hosts (the tenant's H5 base, the user centre's
        // H5 domain) opens in the web container.
        val link = Uri.parse(data)
        // If centerPubAppConfig is null, the empty string parses to a Uri with a null host, which
        // mapNotNull drops, leaving only the base URL's host to match.
        val appHosts = listOf(AppUrls.getBaseUrl(), ConfigManager.centerPubAppConfig?.domain ?: "").mapNotNull { Uri.parse(it).host }
        // verifyBySelf is a plain substring test over the whole text, so it may sit in the path or
        // the query; both http and https pass the startsWith check.
        if (data.contains("verifyBySelf") && link.scheme?.startsWith("http") == true && link.host in appHosts) {
            val context =
                ActivityStack.getTopActivity() ?: AppContextHolder.instance.getContext()
            // As with the log-report code, scanState is not updated on this path.
            BriveLixX5WebActivity.openPageWithConfig(context, data)
            return true
        }
        return false
    }

    /**
     * Claims the code whenever it parses and is valid, even when it then reports a failure, so the
     * business and verify handlers never see a valid tenant code.
     */
    fun handleTenantQr(data: String): Boolean {
        TenantQrCodeData.fromUri(data)?.let { qrCodeData ->
            if (qrCodeData.isValid()) {
                // A valid tenant code without a store ID is rejected here instead of being passed
                // to the next handler.
                if (qrCodeData.storeId.isNullOrEmpty()) {
                    scanState.tryEmit(UiState.Failure("二维码内容缺少门店ID"))
                    return true
                }
                LogHelper.logDebug(tag, "Detected tenant QR code: $data")
                //此时需要判断租户是否已授权
                val curTenant = TenantConfigManager.getValidCurrentTenant()
                // Same tenant as the current valid one: bind directly and skip the tenant lookup.
                // With no valid current tenant the left side is null, so this shortcut is taken
                // only if the code's tenantId is null too.
                if (curTenant?.tenantId == qrCodeData.tenantId) {
                    // storeId was checked to be non-empty above, so the empty-string fallback only
                    // satisfies the type.
                    bindStore(qrCodeData.storeId ?: "", null)
                    return true
                }
                //请在租户授权后再切换租户逻辑
                LogHelper.logInfo(tag, "Please auth tenant before switching to a new tenant: ${qrCodeData.tenantId}")
                //获取租户信息
                request(
                    block = { ApiServiceProvider.getInstance().getTenantsByIds(qrCodeData.tenantId) },
                    start = { onTenantInfoLoading() },
                    error = { onTenantInfoError(it) },
                    success = { data -> onTenantInfoLoaded(qrCodeData, data) }
                )
                // The lookup result arrives on tenantState, not scanState, and nothing in this
                // class calls switchTenant with it; the collector of tenantState decides what
                // happens next.
                return true
            }
        }
        return false
    }

    fun onTenantInfoError(error: ApiException) {
        LogHelper.logError(tag, "get tenant info error: ${error.msg}")
        tenantState.tryEmit(UiState.Failure("获取租户信息失败：${error.msg}"))
    }

    fun onTenantInfoLoaded(qrCodeData: TenantQrCodeData, tenantInfoList: List<TenantInfoResp>?) {
        // Only the first returned tenant enriches the parsed data; with a null or empty list the
        // QR code's own values are emitted unchanged, still as Success.
        tenantInfoList?.getOrNull(0)?.let(qrCodeData::updateFromRemote)
        tenantState.tryEmit(UiState.Success(qrCodeData.toTenantInfo()))
    }

    fun onTenantInfoLoading() {
        tenantState.tryEmit(UiState.Loading);
    }

    /**
     * 判断当前首页数据是否为空，即Banner、待取件订单和商品列表都为空
     *
     * @return 数据是否为空
     */
    fun isDataEmpty(): Boolean {
        // All three must be empty; a flow with no value yet counts as empty. For products only the
        // list half of the pair is checked, so an emitted (true, []) also counts as empty.
        return Flows.firstValue(bannerState).isNullOrEmpty() && Flows.firstValue(awaitingPickupState).isNullOrEmpty() && Flows.firstValue(productsState)?.second.isNullOrEmpty()
    }

    /**
     * 加载首页数据，包括Banner和商品列表
     *
     * @param refresh 是否刷新数据
     */
    fun loadData(refresh: Boolean) {
        // Without login only the product page is fetched, through loadProducts, which always emits
        // Loading and never touches the cache or deep links.
        if (!UserManager2.isLogin()) {
            LogHelper.logInfo(tag, "loadData: User has not bound a store")
            loadProducts(refresh)
            return
        }
        // The cache is read at most once per ViewModel; firstLoad is cleared even when no cache
        // exists, so a later refresh never reads it.
        if (firstLoad) {
            // 优化：先尝试从缓存加载数据
            val cacheManager = HomeCacheManager

            // 读取缓存
            val cacheData = cacheManager.getCache()

            if (cacheData != null) {
                // 使用缓存数据显示
                LogHelper.logDebug(tag, "Loading data from cache")
                applyCache(cacheData)
                // When the cache held any non-empty list, the flows now have data, so
                // onDataFinished below finds them non-empty and skips Loading, keeping cached
                // content visible during the network call.
                dataState.tryEmit(UiState.Success(StatusData.NORMAL))
            }

            firstLoad = false
        }

        // The three calls run concurrently as async jobs in viewModelScope and are awaited in a
        // fixed order, so the result list is always banner, pickup, product, matching the indices
        // read in onDataLoaded.
        requestList(
            block = {
                val bannerRequest = viewModelScope.async { AppApiProvider.getInstance().getBannerList(101) }
                val pickupRequest = viewModelScope.async { AppApiProvider.getInstance().getWaitPickUpOrders() }
                val productRequest = viewModelScope.async {
                    // pageRequest is changed inside the async block just before it is turned into
                    // a field map, so the values sent are those of this call.
                    pageRequest.refresh = refresh
                    // Becomes null when there is no valid current tenant.
                    pageRequest.tenantIds = TenantConfigManager.getValidCurrentTenant()?.tenantId
                    ApiServiceProvider.getInstance().displayPage(pageRequest.toFieldMap())
                }
                listOf(bannerRequest.await(), pickupRequest.await(), productRequest.await())
            },
            start = { onDataFinished() },
            error = { onDataError(it) },
            success = { valueList ->
                onDataLoaded(refresh, valueList)
            }
        )
    }

    /**
     * 首页数据加载错误时调用的方法
     * @param error 错误信息
     */
    private fun onDataError(error: ApiException) {
        LogHelper.logError(tag, "loadData error: ${error.msg}")
        // A failure with nothing on screen becomes the full-page error; with data already shown
        // only a message appears and the old data stays.
        if (isDataEmpty()) {
            dataState.tryEmit(UiState.Failure(error.msg))
        } else {
            showMessage(error.msg)
        }
    }

    /**
     * 首页数据请求开始时的状态设置
     */
    private fun onDataFinished() {
        // Passed as the start callback of loadData; it shows Loading only when nothing is on
        // screen, so a refresh over visible content does not blank it.
        if (isDataEmpty()) {
            dataState.tryEmit(UiState.Loading)
        }
    }

    /**
     * 首页数据请求成功时调用的方法
     * @param refresh 是否刷新
     * @param valueList 接口返回的数据列表
     */
    private fun onDataLoaded(refresh: Boolean, valueList: List<Any?>) {
        LogHelper.logDebug(tag, "loadData success from network")
        dataState.tryEmit(UiState.Success(StatusData.NORMAL))
        // Casts by position: an element of an unexpected type becomes null and that flow is not
        // updated, while products fall back to an empty list that is still emitted.
        val bannerData = valueList[0] as? List<BannerResp>
        val pickupData = valueList[1] as? List<WaitPickUpOrderResp>
        val productsData = (valueList[2] as? PagerResp<DisplayPageResp>)?.list ?: emptyList()
        val productsEntity = mutableListOf<TypedPayload>()
        // Items whose toLifeListEntity returns null are dropped, so the emitted list can be
        // shorter than the page.
        productsData.mapNotNullTo(productsEntity) { it.toLifeListEntity() }
        bannerData?.apply {
            bannerState.tryEmit(this)
        }
        pickupData?.apply {
            awaitingPickupState.tryEmit(this)
        }

        productsState.tryEmit(refresh to productsEntity)

        // Cache the home data for future use
        cacheHomeData(bannerData, pickupData, productsData)
        // Deep links are handled only after a successful network load on the logged-in path,
        // against whichever activity is on top at that moment; with no activity this is skipped.
        ActivityStack.getTopActivity()?.let {
            DeepLinkManager.handleDeepLink(it)
        } // Handle deep link if present
    }

    /**
     * Stores the raw DisplayPageResp list rather than the converted entities, so applyCache
     * repeats the conversion; null lists are stored as null.
     */
    fun cacheHomeData(
        bannerData: List<BannerResp>?,
        pickupData: List<WaitPickUpOrderResp>?,
        productsData: List<DisplayPageResp>?,
    ) {
        val cacheData = HomeCacheData(
            bannerList = bannerData,
            awaitingPickupList = pickupData,
            productsList = productsData,
            cacheTime = System.currentTimeMillis()
        )

        HomeCacheManager.putCache(cacheData)
    }

    /**
     * 加载商品列表数据
     *
     * @param refresh 是否刷新
     */
    fun loadProducts(refresh: Boolean) {
        // Unlike loadData, it makes a single request and always emits Loading on start, even when
        // products are already shown.
        request(
            block = {
                pageRequest.refresh = refresh
                pageRequest.tenantIds = TenantConfigManager.getValidCurrentTenant()?.tenantId
                ApiServiceProvider.getInstance().displayPage(pageRequest.toFieldMap())
            },
            start = { onProductsLoading() },
            error = { onProductsError(it) },
            success = { data -> onProductsLoaded(refresh, data) }
        )
    }

    /**
     * 商品列表数据加载时调用的方法
     */
    private fun onProductsLoading() {
        dataState.tryEmit(UiState.Loading)
    }

    /**
     * 商品列表数据加载成功时调用的方法
     * @param refresh 是否刷新
     * @param data 接口返回的数据
     */
    private fun onProductsLoaded(refresh: Boolean, data: PagerResp<DisplayPageResp>?) {
        // A null body still counts as success and emits an empty product list, which isDataEmpty
        // then treats as no data.
        dataState.tryEmit(UiState.Success(StatusData.NORMAL))
        val productsData = data?.list ?: emptyList()
        val productsEntity = mutableListOf<TypedPayload>()
        productsData.mapNotNullTo(productsEntity) { it.toLifeListEntity() }
        productsState.tryEmit(refresh to productsEntity)
    }

    /**
     * 商品列表数据加载错误时调用的方法
     * @param error 错误信息
     */
    private fun onProductsError(error: ApiException) {
        // Always a full-page failure, even when data is already on screen, unlike onDataError.
        dataState.tryEmit(UiState.Failure(error.msg))
    }

    /**
     * 租户授权状态流
     */

    fun getAccountState() = accountState

    /**
     * 执行租户授权请求
     *
     * 此方法负责验证用户是否有权限访问特定租户，并处理租户切换流程
     */
    fun switchTenant(tenantInfo: TenantInfo) {
        // Shortcut when the user already holds a login for this tenant and the tenant is stored
        // locally: save it as current and report on tenantSwitchState with no network call.
        if (UserManager2.isTenantLogin(tenantInfo.tenantId) && TenantConfigManager.findTenant(tenantInfo.tenantId) != null) {
            TenantConfigManager.saveTenant(tenantInfo)
            tenantSwitchState.tryEmit(UiState.Success(null))
            return
        }
        // 发起租户授权请求，传递tenantId和storeId参数
        request(
            block = { ApiServiceProvider.getInstance().tenantAuth(TenantAuthReq(tenantInfo.tenantId, tenantInfo.storeId)) },
            start = { onTenantAuthStarted() },
            error = { onTenantAuthError(it) },
            success = { response -> onTenantAuthLoaded(tenantInfo, response) }
        )
    }

    /**
     * 获取租户切换状态流
     *
     * @return 租户切换状态流
     */
    fun getTenantSwitchState() = tenantSwitchState

    /**
     * 获取租户状态流
     *
     * @return 租户状态流
     */
    fun getTenantState() = tenantState

    /**
     * 当租户授权开始时调用
     * 此方法设置授权状态为加载中
     */
    private fun onTenantAuthStarted() {
        accountState.tryEmit(UiState.Loading)
    }

    /**
     * 当租户授权加载完成时调用
     *
     * @param response 令牌响应数据，包含访问令牌等信息
     */
    private fun onTenantAuthLoaded(distTenant: TenantInfo, response: TokenResp?) {
        // A null token ends the chain with a failure, before any tenant or token is saved.
        if (response != null) {
            LogHelper.logDebug(tag, "tenant auth success: $response")
            // The tenant is saved here with sendNotification false and saved again in
            // onUserInfoLoaded without that argument; the token is stored next, and only then is
            // user info requested.
            TenantConfigManager.saveTenant(distTenant, sendNotification = false)
            UserManager2.updateToken(response, false)
            fetchUserInfo(distTenant, response)
        } else {
            LogHelper.logError(tag, "tenant auth error,token is null")
            accountState.tryEmit(UiState.Failure("token response is null"))
        }
    }

    /**
     * 获取用户信息
     * 此方法发起请求到后端获取用户详细信息
     */
    fun fetchUserInfo(distTenant: TenantInfo, tokenResp: TokenResp) {
        // No start callback, so accountState keeps the Loading set by onTenantAuthStarted until
        // this request ends.
        request(
            block = { AppApiProvider.getInstance().getUserInfo() },
            error = { onUserInfoError(it) },
            success = { data -> onUserInfoLoaded(tokenResp, distTenant, data) }
        )
    }

    /**
     * 当用户信息加载完成时调用
     *
     * @param tokenResp 令牌响应对象，包含访问令牌等认证信息
     * @param data 用户信息数据，可为null
     */
    private fun onUserInfoLoaded(tokenResp: TokenResp, distTenant: TenantInfo, data: UserInfoBean?) {
        if (data != null) {
            // Login is recorded with the token from the auth step and the freshly loaded user; the
            // success is emitted before the tenant is saved the second time.
            UserManager2.login(tokenResp, data)
            accountState.tryEmit(UiState.Success(null))
            TenantConfigManager.saveTenant(distTenant)
        } else {
            LogHelper.logError(tag, "get user info error,user info null")
            accountState.tryEmit(UiState.Failure("user info null"))
        }
    }

    /**
     * 当用户信息获取失败时调用此方法
     *
     * @param error API异常对象，包含错误信息和错误代码
     */
    private fun onUserInfoError(error: ApiException) {
        // Reports the failure both on accountState and as a message; the tenant and token saved in
        // onTenantAuthLoaded stay in place.
        accountState.tryEmit(UiState.Failure(error.msg))
        showMessage(error.msg)
    }

    /**
     * 当租户身份验证发生错误时调用的回调方法
     *
     * @param error API异常信息，包含错误代码和错误消息
     */
    private fun onTenantAuthError(error: ApiException) {
        LogHelper.logError(tag, "tenant auth error: ${error.msg}")
        // For this one error code, bindWechatWithRetry is called on a new CenterPubVM and the
        // failure carries an empty message, while every other code carries the server text.
        if (error.code == ResponseCodes.getTenantAuthErrorCode()) {
            CenterPubVM().bindWechatWithRetry()
            accountState.tryEmit(UiState.Failure(""))
        } else {
            accountState.tryEmit(UiState.Failure(error.msg))
        }
    }

    fun getLiveRoomState() = liveRoomState

    /**
     * 单独刷新待取件订单
     */
    fun getAwaitPickUpData() {
        // Skipped when not logged in; errors are only logged, and a null body leaves the previous
        // list in place.
        if (!UserManager2.isLogin()) return
        request(
            block = { AppApiProvider.getInstance().getWaitPickUpOrders() },
            error = { error ->
                LogHelper.logError(tag, "getWaitPickUpOrders error: ${error.msg}")
            },
            success = { data ->
                data?.let { awaitingPickupState.tryEmit(it) }
            }
        )
    }

    fun loadLiveRooms() {
        if (!UserManager2.isLogin()) return
        request(
            block = { AppApiProvider.getInstance().getLiveRoomList() },
            start = { },
            error = { error ->
                LogHelper.logError(tag, "getLiveRoomList error: ${error.msg}")
            },
            success = { data ->
                // 安全地处理可能为null的data
                data?.let {

                    // An empty list emits null, clearing the live room; a null body emits nothing.
                    liveRoomState.tryEmit(data.firstOrNull())
                }
            }
        )
    }

    /**
     * Empty lists are skipped as well as nulls, so a flow is left untouched rather than set to an
     * empty value; products are emitted with refresh false.
     */
    fun applyCache(cacheData: HomeCacheData) {
        // 填充banner数据
        cacheData.bannerList
            ?.takeIf { it.isNotEmpty() }
            ?.let { bannerState.tryEmit(it) }
        // 填充待取件订单数据
        cacheData.awaitingPickupList
            ?.takeIf { it.isNotEmpty() }
            ?.let { awaitingPickupState.tryEmit(it) }
        // 填充商品列表数据
        cacheData.productsList
            ?.takeIf { it.isNotEmpty() }
            ?.let {
               val entityList = mutableListOf<TypedPayload>()
                // Same conversion as a network load: items whose toLifeListEntity returns null are
                // left out.
                it.mapNotNullTo(entityList) { item -> item.toLifeListEntity() }
                productsState.tryEmit(false to entityList)
            }

    }

    fun fetchSurpriseDialog() {
        // Requires both login checks to pass.
        if (!UserManager.isLogin() || !UserManager2.isLogin()) {
            return
        }
        // The 500 ms delay runs inside the request block, before the popup list is requested.
        request(
            block = {
                delay(500L)
                AppApiProvider.getInstance().getSurprisePopups()
            },
            error = { error ->
                LogHelper.logError(tag, "fetchSurpriseDialog exception: ${error.msg}")
            },
            success = { data ->
                onSurpriseLoaded(data)

            }
        )
    }

    /**
     * Keeps popups whose useScopeType contains 1 and whose window strictly contains now; a missing
     * start or end becomes -1 and excludes the item. The lowest priority value wins, null counting
     * as 0. Example: now 1000; A (start 500, end 2000, priority 3) and B (start 900, end 1500, no
     * priority) both pass, and B wins with 0.
     */
    private fun onSurpriseLoaded(list: List<SurpriseResp>?) {
        val now = System.currentTimeMillis()
        val data = list?.mapNotNull { surprise ->
            val statTime = surprise.activityStartTime ?: -1L
            val endTime = surprise.activityEndTime ?: -1L
            val useScope = surprise.useScopeType
            surprise.takeIf {
                useScope?.contains(1) == true &&
                        statTime != -1L && statTime < now &&
                        endTime != -1L && endTime > now
            }
        }?.minByOrNull { it.priority ?: 0 }
        if (data == null) {
            LogHelper.logError(
                tag,
                "fetchSurpriseDialog data item is null"
            )
        } else {
            //检测该数据可否展示
            val activeData = if (CountdownTimer.canPickUp(
                    data.id,
                    data.effectiveFrequencyType
                )
            ) data else null

            // A selected popup is still dropped when CountdownTimer.canPickUp rejects its id and
            // frequency type; this case logs the same message as having no candidate.
            if (activeData == null) {
                LogHelper.logError(tag, "fetchSurpriseDialog data item is null")
            } else {
                // The popup is stored on CountdownTimer first, then launchService is called.
                CountdownTimer.updateSurpriseResp(activeData)
                CountdownTimer.launchService()
            }
        }
    }

    /**
     * 处理商家二维码，如果当前用户具有管理权限，则尝试解析二维码内容并根据业务类型执行相应的操作。
     */
    fun handleBusinessQr(qrCodeText: String): Boolean {
        // Users without user info, store role or manage permission return false here, so their
        // codes go on to handleVerifyQr.
        val userInfo = UserManager2.getUser().userInfo
        val canManage = userInfo?.getStoreRole()?.hasManagePermission() ?: false

        if (!canManage) {
            return false
        }

        // Text that throws SerializationException when decoded becomes null, so the method returns
        // false and the scan continues.
        val business = try {
            JsonSerializers.json.decodeFromString(QrCodeBusiness.serializer(), qrCodeText)
        } catch (e: SerializationException) {
            LogHelper.logError("SerializationUtils","Failed to deserialize ${QrCodeBusiness::class.simpleName}; error: ${e.message}")
            null
        }

        if (business?.type != null) {
            //检测用户是否已登录
            val context =
                ActivityStack.getTopActivity() ?: AppContextHolder.instance.getContext()
            // The login check comes before the type switch, so any code with a non-null type is
            // claimed without login, even an unsupported type: a message is shown and true
            // returned.
            if (!UserManager.checkLogin(context)) {
                showMessage("请先登录账号")
                return true
            }
            // Types 1, 2 and 5 each append dataInfo to a different base URL and open it in the web
            // activity; for example, type 2 opens getUserPracticeUrl() followed by dataInfo. Other
            // types fall through to false.
            when (business.type) {
                1 -> {
                    BriveLixX5WebActivity.openPageWithConfig(
                        context,
                        AppUrls.getUserOrderUrl() + business.dataInfo
                    )
                    return true
                }

                2 -> {
                    BriveLixX5WebActivity.openPageWithConfig(
                        context,
                        AppUrls.getUserPracticeUrl() + business.dataInfo
                    )
                    return true
                }

                5 -> {
                    BriveLixX5WebActivity.openPageWithConfig(
                        context,
                        AppUrls.getOpenAppUrl() + business.dataInfo
                    )
                    return true
                }

                else -> {
                    // 其他业务类型不处理，返回false继续尝试其他二维码类型
                }
            }

        }
        return false
    }

}
