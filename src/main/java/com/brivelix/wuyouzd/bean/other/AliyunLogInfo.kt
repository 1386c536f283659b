/*
 * Holds one serializable log record: errorType, message, sessionId, traceId and eventId must be
 * passed, and every other field falls back to a default.
 */
package com.brivelix.wuyouzd.bean.other

import android.os.Build
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.comm.UserManager
import appcontext.AppContextHolder
import kotlinx.serialization.Serializable
import util.NetworkUtils2

/**
 * Defaults are evaluated on each construction that omits them, so networkType, tenantId, userId
 * and timestamp capture app state at that moment and need the application context and managers
 * already available.
 */
@Serializable
data class AliyunLogInfo(
    val errorType: String?,
    val eventType: String? = "js-error",
    val inApp: Boolean? = true,
    val message: String?,
    val networkType: String? = NetworkUtils2.getNetworkType(AppContextHolder.context.applicationContext),
    val appVersion: String? = "1292",
    val os: String = "ANDROID",
    val osVersion: String? = "${Build.VERSION.SDK_INT}",
    val page: String? = "/app/web",
    val sessionId: String?,
    val severity: String? = "INFO",
    val stack: String? = null,
    val tenantId: String? = TenantConfigManager.getValidCurrentTenant()?.tenantId,
    val timestamp: Long? = System.currentTimeMillis(),
    val traceId: String?,
    val userId: String? = UserManager.userBean.getUserId()?.toString(),
    val eventId: String?
)
