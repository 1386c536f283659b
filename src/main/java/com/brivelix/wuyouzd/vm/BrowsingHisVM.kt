/*
 * Loads browsing history and publishes it as UiState pairs of the refresh flag and typed items. It
 * loads courses when type is 1 and articles otherwise, and it stores the reported total for
 * hasMore.
 */
package com.brivelix.wuyouzd.vm

import app.api.ApiServiceProvider
import app.mine.TypedPayload
import app.resource.UiState
import com.brivelix.wuyouzd.bean.response.ArticleResp
import com.brivelix.wuyouzd.bean.response.CourseResp
import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.extensions.toFieldMap
import com.meldatra.libbase.viewmodel.BaseViewModel
import flow.Flows
import logging.LogHelper
import request.BrowsingHistoryReq

class BrowsingHisVM : BaseViewModel() {
    var type = -1
    /**
     * The request is built while type is still -1. load copies the current type in before each
     * call, so an unset type loads articles.
     */
    val request = BrowsingHistoryReq(type)
    val uiState = Flows.createReplayFlow<UiState<Pair<Boolean,List<TypedPayload>>>>()
    fun load(refresh:Boolean){
        request.type = type
        request.refresh = refresh
        request({
            if (type == 1){
                ApiServiceProvider.getInstance().coursePageHistory(request.toFieldMap())
            } else {
                ApiServiceProvider.getInstance().articleBrowsingHistory(request.toFieldMap())
            }
        },{
            uiState.tryEmit(UiState.Loading)
        },{
            LogHelper.logDebug("BrowsingHisVM", "loadPage exception: ${it.msg}")
            uiState.tryEmit(UiState.Failure(it.msg))
        },success = {
            val list = it?.list.orEmpty()
            total = it?.total?.toInt() ?: -1
            val payloads = list.map {
                // Courses are tagged 2 and articles 0, and any other element becomes null and is
                // dropped.
                if (it is CourseResp){
                    TypedPayload(2,it)
                } else if (it is ArticleResp){
                    TypedPayload(0,it)
                } else {
                    null
                }
            }.filterNotNull()
            uiState.tryEmit(UiState.Success(refresh to payloads))
        })
    }

    var total = -1
    /**
     * total stays -1 until a success, and a missing total also sets it to -1, so any non-negative
     * size then gives false.
     */
    fun hasMore(size: Int): Boolean {
        return size < total
    }

}
