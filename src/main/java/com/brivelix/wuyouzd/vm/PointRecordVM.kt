/*
 * Loads the user's point total and a paged list of point-change records, and exposes the results
 * through two flows. Construction starts both loads at once. loadPointRecords reuses one PagerReq,
 * setting its refresh flag on each call before turning it into the request's field map.
 */
package com.brivelix.wuyouzd.vm

import app.api.ApiServiceProvider
import app.resource.UiState
import com.brivelix.wuyouzd.bean.request.PagerReq
import com.brivelix.wuyouzd.bean.response.PagePointInfo
import com.brivelix.wuyouzd.bean.response.PagerResp
import com.brivelix.wuyouzd.bean.response.PointRecordInfo
import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.extensions.toFieldMap
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.viewmodel.BaseViewModel
import flow.Flows
import logging.LogHelper

//积分记录
class PointRecordVM : BaseViewModel() {

    //页面积分信息
    val pointInfoState = Flows.createLatestFlow<PagePointInfo>()

    /**
     * Carries record-list states. A successful emission wraps an array whose first item is the
     * loadMore flag and whose second is the record list, which may be null.
     */
    val pageState = Flows.createReplayFlow<UiState<*>>()

    val pagerReq = PagerReq()

    init {
        loadPagePoint()
        loadPointRecords(false)
    }

    //加载页面积分信息
    fun loadPagePoint() {
        request(
            block = {
                ApiServiceProvider.getInstance().getTotalPoints()
            },
            error = { //统一处理错误消息
                showMessage(it.msg)
                LogHelper.logError(TAG, "load page point error: ${it.msg}")
            },
            success = { info ->
                info?.let {
                    // A null total emits nothing, so observers keep whatever info was last
                    // emitted.
                    pointInfoState.tryEmit(info)
                }
            }
        )
    }

    //加载积分变动记录
    fun loadPointRecords(loadMore: Boolean) {
        request(
            block = {
                pagerReq.refresh = !loadMore
                val toRequestMap = pagerReq.toFieldMap()
                ApiServiceProvider.getInstance().getPointRecords(toRequestMap)
            },
            start = {
                if (!loadMore) {
                    // Only a refresh emits Loading, so a load-more call leaves the current state
                    // in place until its result arrives.
                    pageState.tryEmit(UiState.Loading)
                }
            },
            error = {
                pageState.tryEmit(UiState.Failure<Nothing>(it.msg))
            },
            success = { resp: PagerResp<PointRecordInfo>? ->
                pageState.tryEmit(UiState.Success<Array<Any?>>(arrayOf(loadMore, resp?.list)))
            }
        )
    }

    companion object {
        private const val TAG = "PointRecordVM"
    }
}
