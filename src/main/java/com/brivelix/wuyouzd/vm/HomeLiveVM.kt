package com.brivelix.wuyouzd.vm

import androidx.lifecycle.viewModelScope

import com.brivelix.wuyouzd.bean.request.CheckLiveBookedReq
import com.brivelix.wuyouzd.bean.request.CreateLiveBookReq
import com.brivelix.wuyouzd.bean.request.DisplayPageReq
import com.brivelix.wuyouzd.bean.request.UpdateLiveBookStatusReq
import com.brivelix.wuyouzd.bean.response.CreateLiveBookResp
import com.brivelix.wuyouzd.bean.response.LiveResp
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.comm.UserManager

import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.extensions.toFieldMap
import com.meldatra.libbase.viewmodel.BaseViewModel

import enums.ReservationStatus

import flow.Flows

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import logging.LogHelper

import app.api.ApiServiceProvider

import app.resource.UiState

class HomeLiveVM : BaseViewModel() {
    private val liveQuery = DisplayPageReq(DisplayPageReq.DISPLAY_PAGE_HOME)

    val liveListState = Flows.createEventFlow<UiState<List<LiveResp>>>()
    /**
     * The booking response may be null, so the pair holds it as nullable beside the live item.
     */
    val createBookState = Flows.createEventFlow<UiState<Pair<LiveResp, CreateLiveBookResp?>>>()
    val cancelBookState = Flows.createEventFlow<UiState<LiveResp>>()

    fun createLiveBook(liveResp: LiveResp) {
        // This is null when no user info is stored, and the request is still sent with it.
        val userId = UserManager.userBean.userInfo?.id?.toString()
        val tenantId = TenantConfigManager.currentTenantId
        request(
            {
                ApiServiceProvider.getInstance().createLiveBook(
                    CreateLiveBookReq(userId = userId, tenantId = tenantId)
                )
            },
            start = {
                createBookState.tryEmit(UiState.Loading)
            },
            error = { e ->
                LogHelper.logError(TAG, "创建预约失败: ${e.msg}")
                createBookState.tryEmit(UiState.Failure(e.msg))
            },
            success = { bookResp ->
                LogHelper.logDebug(
                    TAG,
                    "创建预约成功, liveId=${liveResp.id}, liveName=${bookResp?.liveName}, liveStartTime=${bookResp?.liveStartTime}"
                )
                createBookState.tryEmit(UiState.Success(Pair(liveResp, bookResp)))
            }
        )
    }

    fun cancelLiveBook(liveResp: LiveResp) {
        request(
            {
                // The request carries only the cancel status. liveResp is used only for the log
                // and is echoed back in Success.
                ApiServiceProvider.getInstance().updateLiveBookStatus(
                    UpdateLiveBookStatusReq(
                        status = ReservationStatus.CANCEL.code.toString()
                    )
                )
            },
            start = {
                cancelBookState.tryEmit(UiState.Loading)
            },
            error = { e ->
                LogHelper.logError(TAG, "取消预约失败: ${e.msg}")
                cancelBookState.tryEmit(UiState.Failure(e.msg))
            },
            success = {
                LogHelper.logDebug(TAG, "取消预约成功, liveId=${liveResp.id}")
                cancelBookState.tryEmit(UiState.Success(liveResp))
            }
        )
    }

    fun loadHomeLive(refresh: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // A Loading state is emitted only on refresh, so a non-refresh load goes straight
                // to Success or Error.
                if (refresh) {
                    liveListState.tryEmit(UiState.Loading)
                }

                // liveQuery is kept across calls. Only refresh and tenantIds are overwritten here;
                // any other fields keep their earlier values.
                liveQuery.setRefresh(refresh)
                liveQuery.tenantIds = TenantConfigManager.getValidCurrentTenant()?.tenantId

                val response = ApiServiceProvider.getInstance().displayPage(liveQuery.toFieldMap())

                // Any non-zero code emits Error with the server's msg and skips the extra queries.
                if (response.code == 0) {
                    // Only items with contentType 3 are kept; the card's id is item.contentId.
                    var liveList = response.data?.list
                        ?.filter { it.contentType == 3 }
                        ?.map { item ->
                            LiveResp(
                                id = item.contentId?.toString(),
                                name = item.contentName,
                                cover = item.contentPicUrl,
                                liveTenantId = item.contentLiveTenantId?.toString(),
                                liveUrl = item.live?.liveUrl,
                                status = item.contentLiveStatus,
                                reserved = item.contentReserved,
                            )
                        }
                        ?: emptyList()

                    val tenantId = TenantConfigManager.currentTenantId
                    // The booking config is queried only when a current tenant id is set. On
                    // failure it is only logged, and the list is still emitted without bookEnabled
                    // being set.
                    if (tenantId.isNotEmpty()) {
                        try {
                            val enableResp = ApiServiceProvider.getInstance().getTenantLiveBookConfig(
                                mapOf("tenantId" to tenantId)
                            )
                            val enable = enableResp.data?.isBookEnabled() == true
                            liveList = liveList.map { it.copy(bookEnabled = enable) }
                            LogHelper.logDebug(TAG, "预约配置查询成功, enable=$enable")
                        } catch (e: Exception) {
                            LogHelper.logError(TAG, "查询预约配置失败: ${e.message}")
                        }
                    }

                    // Skipped for guests and for an empty list, which saves a request that could
                    // change nothing.
                    if (UserManager.isLogin() && liveList.isNotEmpty()) {
                        try {
                            val userId = UserManager.userBean.userInfo?.id?.toString()
                            val bookedResp = ApiServiceProvider.getInstance().checkLiveBooked(
                                CheckLiveBookedReq(
                                    centerUserId = userId,
                                    tenantId = TenantConfigManager.currentTenantId,
                                )
                            )
                            // The check carries no live id, so a true result marks every item
                            // reserved. A false or null result keeps each item's own
                            // contentReserved value.
                            if (bookedResp.data == true) {
                                liveList = liveList.map { it.copy(reserved = true) }
                            }
                        } catch (e: Exception) {
                            LogHelper.logError(TAG, "查询预约状态失败: ${e.message}")
                        }
                    }

                    LogHelper.logDebug(TAG, "home live list size: ${liveList.size}")
                    liveListState.tryEmit(UiState.Success(liveList))
                } else {
                    liveListState.tryEmit(UiState.Failure(response.msg))
                }
            } catch (e: Exception) {
                LogHelper.logError(TAG, "load home live page failed: ${e.message}")
                liveListState.tryEmit(UiState.Failure(e.message ?: "加载失败"))
            }
        }
    }

    companion object {
        private const val TAG = "HomeLiveVM"
    }
}
