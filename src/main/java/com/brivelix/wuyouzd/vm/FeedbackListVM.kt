package com.brivelix.wuyouzd.vm

import app.api.AppApiProvider
import app.resource.UiState
import com.brivelix.wuyouzd.bean.request.PagerReq
import com.brivelix.wuyouzd.bean.response.FeedbackRecordResp
import com.brivelix.wuyouzd.bean.response.PagerResp
import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.extensions.toFieldMap
import com.meldatra.libbase.network.base.ApiException
import com.meldatra.libbase.viewmodel.BaseViewModel
import flow.Flows
import logging.LogHelper

class FeedbackListVM : BaseViewModel() {

    companion object {
        private const val TAG = "FeedbackListVM"

        /**
         * Pairs the refresh flag with the page so the receiver knows which kind of load it came
         * from. The list is null when the response is null.
         */
        private fun FeedbackListVM.onListLoaded(refresh: Boolean, resp: PagerResp<FeedbackRecordResp>?) {
            listState.tryEmit(UiState.Success(Pair(refresh, resp?.list)))
        }

        private fun FeedbackListVM.onListFinish() {
            listState.tryEmit(UiState.Loading)
        }

        private fun FeedbackListVM.onListError(it: ApiException) {
            LogHelper.logError(TAG, "load feedback list error: ${it.msg}")
            listState.tryEmit(UiState.Failure<Nothing>(it.msg))
        }
    }

    val listState = Flows.createReplayFlow<Any>()
    /**
     * One PagerReq is shared by every loadList call, so its fields carry over between calls.
     */
    private val pagerReq = PagerReq()

    fun loadList(refresh: Boolean) {
        request({
            // Set before toMap so the request map reflects this call's flag.
            pagerReq.setRefresh(refresh)
            AppApiProvider.getInstance().getFeedbackRecords(pagerReq.toFieldMap())
        }, { onListFinish() }, { onListError(it) }, { onListLoaded(refresh, it) })
    }

}
