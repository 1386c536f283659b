package com.brivelix.wuyouzd.vm

import app.api.ApiServiceProvider
import app.mine.PagingLoadPayload
import app.resource.UiState
import com.brivelix.wuyouzd.bean.request.PagerReq
import com.brivelix.wuyouzd.bean.response.PricingAssetDetailsVO
import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.extensions.toFieldMap
import com.meldatra.libbase.viewmodel.BaseViewModel
import flow.Flows
import kotlinx.coroutines.flow.Oooo0_2
import redeem.isQuotaReached
import redeem.toUnlockCourse

class AssetExchangeDetailVM : BaseViewModel() {
    val uiState: Oooo0_2<UiState<PagingLoadPayload<PricingAssetDetailsVO>>> = Flows.createReplayFlow()
    private val pager = PagerReq()
    fun load(refresh: Boolean) {
        // The refresh flag is set on the shared pager before toParamMap, so it goes out with this
        // request's parameters.
        pager.refresh = refresh
        request(
            { ApiServiceProvider.getInstance().pricingAssetDetails(pager.toFieldMap()) },
            {
                // Loading is emitted only on refresh, so loading a further page does not replace
                // the list already shown.
                if(refresh) {uiState.OooO0O0(UiState.Loading)}
            },{
                uiState.OooO0O0(UiState.Failure(it.msg))
            },onSuccess = {
                val list = it?.list.orEmpty().map {it.toUnlockCourse() }
                val hasMore = it?.total.isQuotaReached(pager.pageNo,pager.pageSize,list.size)
                uiState.OooO0O0(UiState.Success(PagingLoadPayload(refresh,list,hasMore)))
            })
    }
}
