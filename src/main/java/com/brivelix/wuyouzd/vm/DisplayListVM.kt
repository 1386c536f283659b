package com.brivelix.wuyouzd.vm

import app.api.ApiServiceProvider
import app.mine.TypedPayload
import app.resource.UiState
import com.brivelix.wuyouzd.bean.request.DisplayPageReq
import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.extensions.toFieldMap
import com.meldatra.libbase.viewmodel.BaseViewModel
import flow.Flows
import logging.LogHelper

class DisplayListVM : BaseViewModel() {

    companion object {
    }

    // 请求参数
    private val requestParams = DisplayPageReq(2)
    /**
     * The Boolean tells the UI whether to replace the list (refresh) or append to it.
     */
    val uiState = Flows.createReplayFlow<UiState<Pair<Boolean, List<TypedPayload>>>>()

    fun loadPage(refresh: Boolean) {
        request(
            {
                requestParams.setRefresh(refresh)
                val maps = requestParams.toFieldMap()
                ApiServiceProvider.getInstance().displayPage(maps)
            },
            start = {
                if (refresh) {
                    // Loading is only emitted on refresh, so loading more pages keeps the current
                    // list on screen.
                    uiState.tryEmit(UiState.Loading)
                }
            },
            error = {
                uiState.tryEmit(UiState.Failure(it.msg))
                LogHelper.logError("DisplayListVM", "load display page failed. msg: ${it.msg}")
            },
            success = { resp ->
                // 数据转换
                val dataList = resp?.list?.mapNotNull {
                    // Items for which toLifeListEntity returns null are dropped, and a null list
                    // becomes empty, so Success always carries a list.
                    it.toLifeListEntity()
                } ?: emptyList()
                LogHelper.logDebug("DisplayListVM","response list: $dataList")
                uiState.tryEmit(UiState.Success(Pair(refresh,dataList)))
            }
        )

    }
}
