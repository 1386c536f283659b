/*
 * Drives a store list screen: binding the user to a scanned store, and searching stores by keyword
 * and location. Each method hands an AppApiProvider call to request, along with lambdas that
 * publish Loading, Failure or Success into that method's own replay flow for the UI to collect.
 * Only the bind success path also switches the current store in UserManager2.
 */
package com.brivelix.wuyouzd.vm

import app.api.AppApiProvider
import app.resource.UiState
import com.brivelix.wuyouzd.bean.request.BindStoreReq
import com.brivelix.wuyouzd.bean.request.StoreListReq
import com.brivelix.wuyouzd.bean.response.PagerResp
import com.brivelix.wuyouzd.bean.response.StoreResp
import com.brivelix.wuyouzd.comm.UserManager2
import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.viewmodel.BaseViewModel
import flow.Flows
import logging.LogHelper

/**
 * 门店列表 VM
 */
class StoreListVM : BaseViewModel() {

    companion object {
        private const val TAG = "StoreListVM"
    }

    /**
     * 扫码绑定结果
     */
    val bindResult = Flows.createReplayFlow<UiState<Any?>>()

    /**
     * 搜索门店结果
     */
    val searchResult = Flows.createReplayFlow<UiState<PagerResp<StoreResp>?>>()

    /**
     * 扫码绑定
     */
    fun bindStore(storeId: String, storeName: String) {
        request(
            { AppApiProvider.getInstance().bindStore(BindStoreReq(storeId, "0")) },
            {
                bindResult.tryEmit(UiState.Loading)
            },
            { exp ->
                LogHelper.logError(TAG, "scanToBind error: ${exp.msg}")
                bindResult.tryEmit(UiState.Failure(exp.msg))
            },
            {
                LogHelper.logDebug(TAG, "scanToBind success: $it")
                // 扫码绑定成功
                UserManager2.switchStore(storeId, storeName)
                bindResult.tryEmit(UiState.Success(null))
            }
        )
    }

    /**
     * 搜索门店
     */
    fun searchStores(keyword: String, latitude: Double?, longitude: Double?) {
        request(
            { AppApiProvider.getInstance().getNearbyStores(StoreListReq(keyword, longitude, latitude)) },
            {
                searchResult.tryEmit(UiState.Loading)
            },
            { exp ->
                LogHelper.logError(TAG, "search store error: ${exp.msg}")
                searchResult.tryEmit(UiState.Failure(exp.msg))
            },
            {
                // A null body is not treated as an empty result but becomes Failure("response
                // null"), so Success always holds a non-null pager.
                if (it != null) {
                    searchResult.tryEmit(UiState.Success(it))
                } else {
                    LogHelper.logError(TAG, "search store error: response null")
                    searchResult.tryEmit(UiState.Failure("response null"))
                }
            }
        )
    }
}
