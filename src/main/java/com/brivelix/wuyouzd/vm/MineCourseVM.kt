/*
 * Loads the user's course list once, from init, and reports it through uiState as Loading followed
 * by Success or Failure.
 */
package com.brivelix.wuyouzd.vm

import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.viewmodel.BaseViewModel
import app.api.ApiServiceProvider
import app.resource.UiState
import flow.Flows
import logging.LogHelper

class MineCourseVM : BaseViewModel() {

    companion object

    val uiState = Flows.createReplayFlow<UiState<*>>()

    init {
        loadCourses()
    }

    /**
     * A null course list becomes an empty list, so Success never carries null. Errors are logged
     * with their message and emitted as Failure.
     */
    private fun loadCourses() {
        request(
            { ApiServiceProvider.getInstance().myCourses() },
            start = {
                uiState.tryEmit(UiState.Loading)
            },
            success = { courses ->
                uiState.tryEmit(UiState.Success(courses ?: emptyList()))
            },
            error = { err ->
                LogHelper.logError("MineCourseVM", "load user course list exception, msg: ${err.msg}")
                uiState.tryEmit(UiState.Failure<Nothing>(err.msg))
            }
        )
    }

}
