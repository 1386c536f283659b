package com.brivelix.wuyouzd.vm

import app.api.AppApiProvider
import com.brivelix.wuyouzd.bean.request.PagerReq
import com.brivelix.wuyouzd.bean.response.ProductResp
import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.extensions.toFieldMap
import com.meldatra.libbase.viewmodel.BaseViewModel
import flow.createEventFlow
import kotlinx.coroutines.flow.MutableSharedFlow
import app.resource.UiState
import logging.LogHelper

class HomeProductVM : BaseViewModel() {

    companion object {
        private const val TAG = "HomeProductVM"
    }

    /**
     * The same request is reused on every call; only its refresh flag is set before each request.
     */
    private val pagerReq = PagerReq()
    val productsState: MutableSharedFlow<UiState<Pair<Boolean, List<ProductResp>>>> = createEventFlow()

    /**
     * @param refresh 是否刷新列表
     */
    fun loadProducts(refresh: Boolean) {
        // A null pager counts as an empty list. The list is paired with refresh so the receiver
        // knows which kind of load produced it. Loading is sent only on refresh.
        request(
            block = {
                pagerReq.setRefresh(refresh)
                AppApiProvider.getInstance().getProductPage(pagerReq.toFieldMap())
            },
            success = { pager ->
                val list = pager?.list ?: emptyList()
                LogHelper.logDebug(TAG, "home products list size: ${list.size}")
                productsState.tryEmit(UiState.Success(refresh to list))
            },
            error = { error ->
                productsState.tryEmit(UiState.Failure(error.msg))
                LogHelper.logWarn(TAG, "load home products failed. msg: ${error.msg}")
            },
            start = { if (refresh) productsState.tryEmit(UiState.Loading) }
        )
    }
}
