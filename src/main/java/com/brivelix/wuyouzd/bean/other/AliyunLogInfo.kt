package com.brivelix.wuyouzd.bean.other

import android.os.Build
import base.ContextProvider
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.comm.UserManager
import kotlinx.serialization.Serializable
import util.NetworkUtils

/**
 * Defaults are evaluated on each construction, so timestamp, network type, tenant and user reflect
 * that moment. Kotlinx Json omits default-equal properties unless encodeDefaults is enabled.
 */
@Serializable
data class AliyunLogInfo(
    val errorType: String?,
    val eventType: String? = "js-error",
    val inApp: Boolean? = true,
    val message: String?,
    val networkType: String? = NetworkUtils.getNetworkType(ContextProvider.context.applicationContext),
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
