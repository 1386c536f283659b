/*
 * Loads one feedback record by id and publishes the outcome on two flows. detailState receives
 * Loading, Failure, or Success with the whole response. imagesState receives the image entries
 * split out of the response's image field. A null response is treated as a failure with a fixed
 * message, and no images are emitted for it.
 */
package com.brivelix.wuyouzd.vm

import app.api.AppApiProvider
import app.resource.UiState
import com.brivelix.wuyouzd.bean.response.FeedbackDetailResp
import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.network.base.ApiException
import com.meldatra.libbase.viewmodel.BaseViewModel
import flow.Flows
import logging.LogHelper

class FeedbackDetailVM : BaseViewModel() {

    companion object {
        private const val TAG = "FeedbackDetailVM"

        private fun FeedbackDetailVM.onDetailFinish() {
            detailState.tryEmit(UiState.Loading)
        }

        /**
         * The id is passed in only so the log line names the record that failed.
         */
        private fun FeedbackDetailVM.onDetailError(id: Long, it: ApiException) {
            detailState.tryEmit(UiState.Failure<Nothing>(it.msg))
            LogHelper.logError(TAG, "load feedback detail (id: $id) exception: ${it.msg}")
        }

        private fun FeedbackDetailVM.onDetailLoaded(id: Long, resp: FeedbackDetailResp?) {
            if (resp != null) {
                detailState.tryEmit(UiState.Success(resp))
                resp.image?.let {
                    if (it.isNotBlank()) {
                        // The comma-separated string is split and capped at nine entries. For
                        // example, "a,b,c" yields [a, b, c], and twelve entries are cut to the
                        // first nine. A null or blank field emits nothing to imagesState.
                        imagesState.tryEmit(it.split(",").toList().take(9))
                    }
                }
            } else {
                LogHelper.logError(TAG, "load feedback detail (id: $id) exception: result is null!")
                detailState.tryEmit(UiState.Failure<Nothing>("空数据返回！"))
            }
        }
    }

    /**
     * This flow is typed as Any so it can carry Loading, Failure<Nothing> and
     * Success<FeedbackDetailResp> alike.
     */
    val detailState = Flows.createReplayFlow<Any>()
    val imagesState = Flows.createLatestFlow<List<String>>()

    fun loadDetail(id: Long) {
        request({ AppApiProvider.getInstance().getFeedbackDetail(id) },
            { onDetailFinish() },
            { onDetailError(id, it) },
            { onDetailLoaded(id, it) })
    }

}
