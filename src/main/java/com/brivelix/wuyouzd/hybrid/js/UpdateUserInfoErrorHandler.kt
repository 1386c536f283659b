/*
 * Failure callback for the user-info refresh: logs the ApiException, calls finishActivity on the
 * bridge, then toasts the error's msg; no reply is sent to the page.
 */
package com.brivelix.wuyouzd.hybrid.js

import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.network.base.ApiException
import logging.LogHelper

internal class UpdateUserInfoErrorHandler(private val bridge: BriveLixJsBridge) :
    ((ApiException) -> Unit) {
    override fun invoke(error: ApiException) {
        LogHelper.logError("BriveLixJsBridge", "update user info error : $error")
        bridge.finishActivity()
        showMessage("刷新用户信息失败: ${error.msg}")
    }
}
