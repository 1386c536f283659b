/*
 * Loads the user's live reservations page by page for the selected status tab, merges each page
 * into one local list, and publishes that list, a has-more flag and the load state through flows.
 * setStatus and refresh reset to page 1 and reload, while nextPage moves forward one page. page,
 * items and currentStatus are shared by all of these calls. A successful single or full cancel
 * reports on cancelStateFlow and then reloads from page 1.
 */
package com.brivelix.wuyouzd.vm

import app.api.ApiServiceProvider
import com.brivelix.wuyouzd.bean.request.LiveBookPageReq
import com.brivelix.wuyouzd.bean.request.UpdateLiveBookStatusReq
import com.brivelix.wuyouzd.bean.response.LiveBookResp
import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.viewmodel.BaseViewModel
import com.meldatra.libbase.extensions.toFieldMap
import flow.Flows
import logging.LogHelper
import enums.ReservationStatus
import app.resource.UiState

class MyReservationVM : BaseViewModel() {

    // 数据列表
    val itemsFlow = Flows.createLatestFlow<List<LiveBookResp>>()

    // 列表加载状态
    val listStateFlow = Flows.createReplayFlow<UiState<List<LiveBookResp>>>()

    // 取消状态操作
    val cancelStateFlow = Flows.createReplayFlow<UiState<Boolean>>()

    // 总数量
    private val totalFlow = Flows.createLatestFlow<Long>()

    // 是否还有更多
    val hasMoreFlow = Flows.createLatestFlow<Boolean>()

    /**
     * This is the 1-based number of the page that loadPage requests next.
     */
    private var page = 1

    // 当前 tab 状态
    var currentStatus = ReservationStatus.TO_BE_AIRED
        private set

    /**
     * Holds every page loaded so far. Each flow gets a copy made with toList, so later appends do
     * not change a list that was already emitted.
     */
    private val items = mutableListOf<LiveBookResp>()

    /**
     * 切换 tab
     */
    fun setStatus(newStatus: ReservationStatus) {
        // The list reloads even when the new status equals the current one.
        currentStatus = newStatus
        refresh()
    }

    /**
     * 加载预约列表
     */
    fun loadPage() {
        // The error handler steps back only if page still equals this value. For example, if
        // nextPage moves from 2 to 3 and that load fails, page returns to 2, so the next nextPage
        // asks for 3 again. Page 1 is never decremented.
        val requestedPage = page
        request({
            // The page size is fixed at 10, and the status code is sent as is.
            val resp = ApiServiceProvider.getInstance().getLiveBookPage(
                LiveBookPageReq(
                    page,
                    10,
                    currentStatus.code
                ).toFieldMap()
            )
            resp
        }, start = {
            listStateFlow.tryEmit(UiState.Loading)
        }, error = {
            LogHelper.logError("MyReservationVM", "加载预约列表失败: ${it.msg}")
            if (page == requestedPage && page > 1) page--
            listStateFlow.tryEmit(UiState.Failure(it.msg))
        }, success = { resp ->
            val list = resp?.list ?: emptyList()
            val total = resp?.total ?: 0L

            if (page == 1) {
                // A page-1 result replaces the list, and later pages append to it. hasMore
                // compares the loaded count with the server total: 20 items loaded of a total of
                // 25 gives true, and 25 of 25 gives false.
                items.clear()
            }
            items.addAll(list)

            itemsFlow.tryEmit(items.toList())
            totalFlow.tryEmit(total)
            hasMoreFlow.tryEmit(items.size < total)
            listStateFlow.tryEmit(UiState.Success(items.toList()))
        })
    }

    /**
     * 加载下一页
     */
    fun nextPage() {
        // The page is advanced before loading, and loadPage's error handler undoes this if the
        // load fails.
        page++
        loadPage()
    }

    /**
     * 刷新列表
     */
    fun refresh() {
        // Resetting both the page and the list first means a tab switch or a reload after a cancel
        // never mixes in rows from the earlier state.
        page = 1
        items.clear()
        loadPage()
    }

    /**
     * 取消单个预约
     */
    fun cancel(id: Long) {
        // The id and the cancel status code are both sent as strings.
        request({
            // 调用取消预约接口
            val result = ApiServiceProvider.getInstance().updateLiveBookStatus(
                UpdateLiveBookStatusReq(
                    userLiveBookId = id.toString(),
                    status = ReservationStatus.CANCEL.code.toString()
                )
            )
            result
        }, start = {
            cancelStateFlow.tryEmit(UiState.Loading)
        }, error = {
            LogHelper.logError("MyReservationVM", "取消预约失败: ${it.msg}")
            cancelStateFlow.tryEmit(UiState.Failure(it.msg))
        }, success = {
            cancelStateFlow.tryEmit(UiState.Success(true))
            // 重新加载
            refresh()
        })
    }

    /**
     * 全部取消预约
     */
    fun cancelAll() {
        // This shares cancelStateFlow with cancel, so observers see the same Loading, Failure and
        // Success states for both actions.
        request({
            // 全部取消：不传 id
            val result = ApiServiceProvider.getInstance().updateLiveBookStatus(
                UpdateLiveBookStatusReq(
                    status = ReservationStatus.CANCEL.code.toString()
                )
            )
            result
        }, start = {
            cancelStateFlow.tryEmit(UiState.Loading)
        }, error = {
            LogHelper.logError("MyReservationVM", "全部取消预约失败: ${it.msg}")
            cancelStateFlow.tryEmit(UiState.Failure(it.msg))
        }, success = {
            cancelStateFlow.tryEmit(UiState.Success(true))
            // 重新加载
            refresh()
        })
    }

    companion object
}
