/*
 * Gathers the profile-screen data for the signed-in accounts and publishes it through flows for
 * the UI. loadData checks which logins exist and fetches data inside requestList: center user info
 * and the check-in config first, then tenant user info and the lottery list. The success handler
 * walks the collected results, matches each by type, updates the matching user manager and emits
 * to the matching flow. Store info is emitted from StoreInfoCache straight away, and loadStoreInfo
 * fetches it only on a cache miss. checkUpdate is separate and reports through checkUpdateState.
 */
package com.brivelix.wuyouzd.vm

import androidx.lifecycle.viewModelScope
import app.api.AppApiProvider
import app.api.ApiServiceProvider
import app.resource.UiState
import com.brivelix.wuyouzd.bean.request.CheckUpdateReq
import com.brivelix.wuyouzd.bean.request.PagerReq
import com.brivelix.wuyouzd.bean.response.CheckUpdateResp
import com.brivelix.wuyouzd.bean.response.LotteryResp
import com.brivelix.wuyouzd.bean.response.SelectConfigResp
import com.brivelix.wuyouzd.bean.response.StoreInfoResp
import com.brivelix.wuyouzd.bean.response.UserInfoBean
import com.brivelix.wuyouzd.comm.StoreInfoCache
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.comm.UserManager2
import com.meldatra.libbase.network.base.BaseResponse
import com.meldatra.libbase.extensions.requestList
import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.extensions.toFieldMap
import flow.Flows
import kotlinx.coroutines.async
import logging.LogHelper.logDebug
import logging.LogHelper.logError
import enums.SettingsSection

class MineVM : HomeVM() {
    private val tag2 = "MineVM"

    override val tag: String
        get() = tag2

    /**
     * Carries only the loading, success or failure status of loadData; the success payload is a
     * placeholder Any(), and the real data goes to the other flows.
     */
    val uiState = Flows.createReplayFlow<UiState<*>>()
    /**
     * Gets one emission per UserInfoBean in list order, so when both logins exist the tenant user,
     * added later, is emitted last.
     */
    val userList = Flows.createLatestFlow<Any?>()
    val storeInfo = Flows.createLatestFlow<StoreInfoResp?>()
    val checkInEnabled = Flows.createLatestFlow<Boolean>()
    val lotteryList = Flows.createLatestFlow<List<LotteryResp>>()
    val checkUpdateState = Flows.createReplayFlow<UiState<CheckUpdateResp?>>()

    companion object {

    }

    fun loadData() {
        val userInfo = UserManager2.isLogin()
        val userInfo1 = UserManager.isLogin()
        // With neither login, success is reported without any request, so the UI leaves its
        // loading state while the other flows keep their earlier values.
        if (!userInfo && !userInfo1) {
            uiState.tryEmit(UiState.Success(Any()))
            return
        }
        val currentTenant = TenantConfigManager.getValidCurrentTenant()
        val isOnlyInCenterPubEnv = TenantConfigManager.hasNoTenants
        requestList({
            val list = ArrayList<BaseResponse<*>>()
            //获取用户登录的信息
            if (userInfo1) {
                // Each async is awaited straight away, so these requests run one after another,
                // not at the same time.
                val userInfoAsync = viewModelScope.async {
                    ApiServiceProvider.getInstance().getUserInfo()
                }
                val await = userInfoAsync.await()
                // Marks the bean as center data so the success handler sends it to UserManager
                // instead of UserManager2.
                await.data?.centerPub = true
                list.add(await)
                val async = viewModelScope.async {
                    //获取是否打开了签到功能
                    ApiServiceProvider.getInstance().selectConfigByKey("system.check-in-enable")
                }
                list.add(async.await())
            }
            // Early returns keep what is collected so far; for example, a center-only environment
            // ends with at most the two center results.
            if (isOnlyInCenterPubEnv) {
                return@requestList list
            }
            // Tenant data is fetched only when the user is logged in to the current tenant; a
            // missing tenant gives an empty id.
            if (!UserManager2.isTenantLogin(currentTenant?.tenantId.orEmpty())) {
                return@requestList list
            }
            //拿到用户信息
            val async = viewModelScope.async {
                //获取用户登录的信息
                AppApiProvider.getInstance().getUserInfo()
            }
            val userInfo2 = async.await()
            list.add(userInfo2)
            // The lottery list is requested only for tenants that isTypeZero accepts; a missing
            // tenant type is passed as -1.
            if (!TenantConfigManager.isTypeZero(currentTenant?.tenantType ?: -1)) {
                return@requestList list
            }
            val lotteryListAsync = viewModelScope.async {
                //获取抽奖列表
                AppApiProvider.getInstance().getLotteryList(PagerReq().toFieldMap())
            }
            val await = lotteryListAsync.await()
            list.add(await)
            list
        }, start = {
            uiState.tryEmit(UiState.Loading)
        }, error = {
            logError(tag, "refresh data error," + it.msg)
            uiState.tryEmit(UiState.Failure<Any>(msg = it.msg))
        }, success = { list ->
            uiState.tryEmit(UiState.Success(Any()))
            for (item in list) {
                // Results are matched by type; anything that is not a user bean, config or list is
                // ignored.
                if (item is UserInfoBean) {
                    if (item.centerPub) {
                        UserManager.updateUserInfo(item)
                        userList.tryEmit(item)
                    } else {
                        UserManager2.updateUserInfo(item)
                        userList.tryEmit(item)
                        // A null storeId becomes -1, so only positive ids load store info.
                        val storeId = item.storeId ?: -1
                        if (storeId > 0) {
                            // The cached value, null on a miss, is emitted at once; loadStoreInfo
                            // then requests it only when the cache has none.
                            val storeInfo = StoreInfoCache.getStoreInfo(
                                TenantConfigManager.getValidCurrentTenant()?.tenantId.orEmpty(), storeId
                            )
                            this.storeInfo.tryEmit(storeInfo)
                            loadStoreInfo(storeId)
                        } else {
                            this.storeInfo.tryEmit(null)
                        }
                    }
                } else if (item is SelectConfigResp) {
                    // Check-in counts as enabled only when the value is exactly "1"; any other
                    // value, null included, gives false.
                    checkInEnabled.tryEmit(item.value == "1")
                } else if (item is List<*>) {
                    if (item.isEmpty()) {
                        lotteryList.tryEmit(emptyList())
                        continue
                    }
                    try {
                        val resultList = ArrayList<LotteryResp>()
                        val moreList = ArrayList<LotteryResp>()
                        for (resp in item) {
                            // A non-LotteryResp element throws here; the catch below then skips
                            // the emission for this batch, so lotteryList keeps its previous
                            // value.
                            resp as LotteryResp
                            val now = System.currentTimeMillis()
                            val startTime = resp.startTime ?: 0L
                            val endTime = resp.endTime ?: 0L
                            // 状态为2、3的保留，状态为0的仅在有效期内保留
                            when {
                                resp.status == 2 -> moreList.add(resp)
                                resp.status == 3 -> moreList.add(resp)
                                // A missing time becomes 0, so a status-0 entry with no endTime is
                                // always dropped, and a live one needs startTime ≤ now ≤ endTime,
                                // inclusive.
                                resp.status == 0 && startTime <= now && now <= endTime -> {
                                    moreList.add(resp)
                                }

                                else -> continue
                            }
                        }
                        // LotteryResp.special is appended only after at least one kept entry; for
                        // statuses [2, 1, expired 0] the result is [that status-2 entry, special],
                        // and with none kept an empty list is emitted.
                        if (moreList.isNotEmpty()) {
                            resultList.addAll(moreList)
                            resultList.add(LotteryResp.special)
                        }
                        lotteryList.tryEmit(resultList.toList())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    fun loadStoreInfo(storeId: Long) {
        val info = TenantConfigManager.getValidCurrentTenant()
        // A cache hit returns without a request; loadData has already emitted that cached value.
        if (StoreInfoCache.getStoreInfo(info?.tenantId.orEmpty(), storeId) != null) {
            logDebug(tag, "get store info has cache.")
            return;
        }
        request({
            AppApiProvider.getInstance().getPickUpStore(storeId)
        }, start = {
        }, error = {
            logError(tag, "get store info error," + it.msg)
        }, success = {
            it?.let { info ->
                StoreInfoCache.saveStoreInfo(info)
                // Null response data leaves both the cache and the flow unchanged.
                storeInfo.tryEmit(info)
            }
        })
    }

    fun checkUpdate(scene: SettingsSection) {
        request({
            // Emits Loading on start, Failure with the error message, or Success holding the
            // possibly null response.
            ApiServiceProvider.getInstance().checkUpdate(CheckUpdateReq(scene))
        }, start = {
            checkUpdateState.tryEmit(UiState.Loading)
        }, error = {
            logError("SystemSettingVM", "check update error: ${it.msg}")
            checkUpdateState.tryEmit(UiState.Failure(msg = it.msg))
        }, success = {
            checkUpdateState.tryEmit(UiState.Success(it))
        })
    }

}
