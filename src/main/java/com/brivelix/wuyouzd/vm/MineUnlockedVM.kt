package com.brivelix.wuyouzd.vm

import app.api.ApiServiceProvider
import com.brivelix.wuyouzd.bean.request.PagerReq
import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.extensions.toFieldMap
import com.meldatra.libbase.viewmodel.BaseViewModel
import flow.Flows
import app.mine.PagingLoadPayload
import redeem.hasMorePages
import redeem.toUnlockedCourseCard
import app.resource.UiState

class MineUnlockedVM : BaseViewModel() {

    val pageState = Flows.createReplayFlow<UiState<PagingLoadPayload>>()


    /**
     * One PagerReq is reused, so refresh is written before the request and pageNo and pageSize are
     * read in onSuccess.
     */
    private val pagerReq = PagerReq()

    fun loadPage(refresh: Boolean) {
        pagerReq.setRefresh(refresh)
        request(start = {
            if (refresh) {
                // Loading is shown only on refresh, so loading further pages keeps the list
                // already shown.
                pageState.tryEmit(UiState.Loading)
            }
        }, success = { resp ->
            val items = resp?.list.orEmpty()
            val list = items.map { toUnlockedCourseCard(it) }
            val finish = hasMorePages(resp?.total, pagerReq.pageNo, pagerReq.pageSize, list.size)
            pageState.tryEmit(UiState.Success(PagingLoadPayload(refresh, list, finish)))
        }, error = { e ->
            pageState.tryEmit(UiState.Failure(e.msg))
        }, block = {
            ApiServiceProvider.getInstance().unlockedPricing(pagerReq.toFieldMap())
        })
    }

}
