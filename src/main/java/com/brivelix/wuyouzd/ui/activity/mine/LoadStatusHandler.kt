/*
 * Routes each UiState emission to its optional callback: Loading to onLoading, Failure with itself
 * to onError, and Success with its data to onSuccess.
 */
package com.brivelix.wuyouzd.ui.activity.mine

import app.resource.UiState
import com.brivelix.wuyouzd.bean.response.UserInfoBean
import kotlinx.coroutines.flow.FlowCollector

internal class LoadStatusHandler(
    private val onLoading: (() -> Unit)?,
    private val onError: ((UiState.Failure<*>) -> Unit)?,
    private val onSuccess: ((UserInfoBean?) -> Unit)?
) : FlowCollector<UiState<*>> {
    /**
     * A null callback skips that state silently; Success data that is null or not a UserInfoBean
     * reaches onSuccess as null.
     */
    override suspend fun emit(value: UiState<*>) {
        when (value) {
            is UiState.Loading -> onLoading?.invoke()
            is UiState.Failure -> onError?.invoke(value)
            is UiState.Success -> onSuccess?.invoke(value.data as? UserInfoBean)
        }
    }
}
