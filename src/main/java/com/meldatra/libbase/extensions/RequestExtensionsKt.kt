/*
 * Wraps suspend API calls that return a BaseResponse so callers get start, success and error
 * callbacks instead of results and exceptions. request and requestList run in viewModelScope,
 * while requestIo runs on a new IO scope and switches to the main dispatcher for every callback. A
 * failure is logged, mapped by ApiErrorMapper to an ApiException and optionally retried after a
 * delay. A cancelled call ends silently.
 */
package com.meldatra.libbase.extensions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import logging.LogHelper
import network.ApiErrorMapper
import com.meldatra.libbase.network.base.ApiException
import com.meldatra.libbase.network.base.BaseResponse
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun <T> ViewModel.request(
    block: suspend CoroutineScope.() -> BaseResponse<T>,
    start: () -> Unit = {},
    error: (ApiException) -> Unit = {},
    success: (T?) -> Unit = {},
    retryCount: Int? = null,
    retryTimeUnit: Long = 1000
): Job = viewModelScope.launch {
    kotlin.runCatching {
        start()
        block()
    }.onSuccess { response ->
        handleResponse(response, success = success, error = error)
    }.onFailure {
        // 处理取消情况
        if (it is CancellationException) {
            // A cancelled job returns without logging, retrying or calling error.
            return@launch
        }
        it.message?.let { message -> LogHelper.logError(className, message) }
        val e = ApiErrorMapper.toApiException(it)
        // 检查是否需要重试
        if (retryCount != null && retryCount - 1 >= 0) {
            delay(retryTimeUnit)
            // The retry launches a new Job that the returned Job doesn't track, and start isn't
            // passed on, so it runs only on the first attempt.
            request(block, error = error, success = success, retryCount = retryCount - 1, retryTimeUnit = retryTimeUnit)
        } else {
            error.invoke(e)
        }
    }
}

/**
 * The scope is created per call and tied to no lifecycle, so the returned Job is the only handle
 * for cancelling the first attempt.
 */
fun <T> requestIo(
    block: suspend CoroutineScope.() -> BaseResponse<T>,
    start: () -> Unit = {},
    error: (ApiException) -> Unit = {},
    retryCount: Int? = null,
    retryTimeUnit: Long = 1000,
    success: (T?) -> Unit = {}
): Job = CoroutineScope(Dispatchers.IO).launch {
    kotlin.runCatching {
        withContext(Dispatchers.Main) {
            start()
        }
        block()
    }.onSuccess { response ->
        withContext(Dispatchers.Main) {
            handleResponse(response, success = success, error = error)
        }
    }.onFailure {
        // 处理取消情况
        if (it is CancellationException) {
            return@launch
        }
        it.message?.let { message -> LogHelper.logError(className, message) }
        val e = ApiErrorMapper.toApiException(it)
        // 检查是否需要重试
        if (retryCount != null && retryCount - 1 >= 0) {
            delay(retryTimeUnit)
            requestIo(block, error = error, retryCount = retryCount - 1, retryTimeUnit = retryTimeUnit, success = success)
        } else {
            withContext(Dispatchers.Main) { error.invoke(e) }
        }
    }
}

fun ViewModel.requestList(
    block: suspend CoroutineScope.() -> List<BaseResponse<*>>,
    start: () -> Unit,
    error: (ApiException) -> Unit,
    success: (List<Any?>) -> Unit
) = viewModelScope.launch {
    kotlin.runCatching {
        start()
        block()
    }.onSuccess {
        kotlin.runCatching {
            // Responses are unwrapped in order, so the list given to success lines up with block's
            // list and holds null where a response carried no data.
            success.invoke(it.run {
                arrayListOf<Any?>().also { list ->
                    it.forEach {
                        var any: Any? = null
                        (it as BaseResponse<Any>).handleSuspendResponse {
                            any = it
                        }
                        list.add(any)
                    }
                }
            })
        }.onFailure {
            it.printStackTrace()
            it.message?.let { message -> LogHelper.logError(className, message) }
            error.invoke(ApiErrorMapper.toApiException(it))
        }
    }.onFailure {
        // 处理取消情况
        if (it is CancellationException) {
            return@launch
        }
        it.message?.let { message -> LogHelper.logError(className, message) }
        error.invoke(ApiErrorMapper.toApiException(it))
    }
}

suspend fun BaseResponse<Any>.handleSuspendResponse(
    success: suspend CoroutineScope.(Any?) -> Unit
) = handleSuspendResponseScope(success)

suspend fun BaseResponse<Any>.handleSuspendResponseScope(
    success: suspend CoroutineScope.(Any?) -> Unit
) = coroutineScope {
    // The qualified this is needed because the lambda parameter named success hides the response's
    // success property.
    if (this@handleSuspendResponseScope.success) {
        success.invoke(this, data)
    } else {
        // 错误码处理，可以添加一些错误码相关的逻辑
        throw ApiErrorMapper.toApiException(ApiException(this@handleSuspendResponseScope))
    }
}

fun <T> handleResponse(
    response: BaseResponse<T>,
    error: (ApiException) -> Unit,
    success: (T?) -> Unit,
): Boolean {
    // Returns true when success was called and false when error was called.
    if (response.success) {
        success.invoke(response.data)
        return true
    } else {
        // 错误码处理，可以添加一些错误码相关的逻辑
        error.invoke(ApiErrorMapper.toApiException(ApiException(response)))
        return false
    }
}
