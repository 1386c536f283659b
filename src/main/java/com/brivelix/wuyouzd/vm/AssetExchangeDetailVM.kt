package com.brivelix.wuyouzd.vm

import app.api.ApiServiceProvider
import app.mine.PagingLoadPayload
import app.resource.UiState
import com.brivelix.wuyouzd.bean.request.PagerReq
import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.extensions.toFieldMap
import com.meldatra.libbase.viewmodel.BaseViewModel
import flow.Flows
import kotlinx.coroutines.flow.MutableSharedFlow
import redeem.hasMorePages
import redeem.toAssetExchangeDetailCard

class AssetExchangeDetailVM : BaseViewModel() {
    val uiState: MutableSharedFlow<UiState<PagingLoadPayload>> = Flows.createReplayFlow()
    private val pager = PagerReq()
    fun load(refresh: Boolean) {
        // The refresh flag is set on the shared pager before toParamMap, so it goes out with this
        // request's parameters.
        pager.setRefresh(refresh)
        request(
            { ApiServiceProvider.getInstance().pricingAssetDetails(pager.toFieldMap()) },
            {
                // Loading is emitted only on refresh, so loading a further page does not replace
                // the list already shown.
                if(refresh) {uiState.tryEmit(UiState.Loading)}
            },{
                uiState.tryEmit(UiState.Failure(it.msg))
            },success = {
                val list = it?.list.orEmpty().map { toAssetExchangeDetailCard(it) }
                val hasMore = hasMorePages(it?.total, pager.pageNo, pager.pageSize, list.size)
                uiState.tryEmit(UiState.Success(PagingLoadPayload(refresh,list,hasMore)))
            })
    }
}
