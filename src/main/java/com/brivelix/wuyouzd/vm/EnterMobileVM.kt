/*
 * Drives a mobile-binding screen. sendSmsCode and bindMobile each pass an API call and three
 * callbacks to the library request helper, and those callbacks publish UiState values onto one of
 * two replay flows. smsState follows the SMS request and bindState follows the bind request, so
 * the UI can observe them separately. Success always carries the fixed value 1, and the response
 * body is ignored.
 */
package com.brivelix.wuyouzd.vm

import app.api.AppApiProvider
import app.resource.UiState
import com.brivelix.wuyouzd.bean.request.BindMobileReq
import com.brivelix.wuyouzd.bean.request.SendSmsReq
import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.network.base.ApiException
import com.meldatra.libbase.viewmodel.BaseViewModel
import flow.Flows
import logging.LogHelper

class EnterMobileVM : BaseViewModel() {

    companion object {
        private const val TAG = "EnterMobileVM"

        /**
         * These are private extensions in the companion so they can reach the instance flows. Each
         * one only emits onto a flow, and the error handlers also log.
         */
        private fun EnterMobileVM.onBindFinish() {
            bindState.tryEmit(UiState.Loading)
        }

        private fun EnterMobileVM.onBindError(it: ApiException) {
            LogHelper.logDebug(TAG, "bindMobile error. msg: ${it.msg}")
            bindState.tryEmit(UiState.Failure(it.msg))
        }

        private fun EnterMobileVM.onBindSuccess(result: Any?) {
            bindState.tryEmit(UiState.Success(1))
        }

        private fun EnterMobileVM.onSmsFinish() {
            smsState.tryEmit(UiState.Loading)
        }

        private fun EnterMobileVM.onSmsError(it: ApiException) {
            LogHelper.logDebug(TAG, "snedSmsCode error. msg: ${it.msg}")
            smsState.tryEmit(UiState.Failure(it.msg))
        }

        private fun EnterMobileVM.onSmsSuccess(result: Any?) {
            smsState.tryEmit(UiState.Success(1))
        }
    }


    val bindState = Flows.createReplayFlow<UiState<Int>>()
    val smsState = Flows.createReplayFlow<UiState<Int>>()

    fun bindMobile(mobile: String, code: String) {
        // BindMobileReq takes the code first and the mobile second. Swapping the arguments would
        // send each value in the wrong field. Unlike sendSmsCode, the mobile is not trimmed here.
        request({ AppApiProvider.getInstance().bindMobile(BindMobileReq(code, mobile)) },
            { onBindFinish() },
            { onBindError(it) },
            { onBindSuccess(it) })
    }

    fun sendSmsCode(mobile: String) {
        // The mobile is trimmed before sending, so a number typed with leading or trailing spaces
        // goes out without them. The literal "2" is passed through unchanged.
        request({ AppApiProvider.getInstance().sendSmsCode(SendSmsReq("2", mobile.trim())) },
            { onSmsFinish() },
            { onSmsError(it) },
            { onSmsSuccess(it) })
    }

}
