/*
 * Fetches the course categories and publishes Loading, Failure or Success on uiState.
 */
package com.brivelix.wuyouzd.vm

import app.api.ApiServiceProvider
import app.resource.UiState
import com.brivelix.wuyouzd.bean.response.CourseCategoryResp
import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.viewmodel.BaseViewModel
import flow.Flows
import logging.LogHelper

class ElderlyUniversityVM : BaseViewModel() {

    companion object {
    }

    val uiState = Flows.createReplayFlow<UiState<List<CourseCategoryResp>?>>()

    init {
        // Categories load as soon as the view model is created. loadCategories stays public so the
        // screen can call it again, for example to retry after a Failure.
        loadCategories()
    }

    fun loadCategories() {
        request(
            {
                ApiServiceProvider.getInstance().getCourseCategories()
            },
            start = { uiState.tryEmit(UiState.Loading) },
            error = {
                LogHelper.logError("ElderlyUniversityVM", "获取老年大学课程分类失败: ${it.msg}")
                uiState.tryEmit(UiState.Failure(it.msg))
            },
            success = { result ->
                uiState.tryEmit(UiState.Success(result))
            }
        )
    }
}
