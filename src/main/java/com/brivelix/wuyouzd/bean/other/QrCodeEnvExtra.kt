package com.brivelix.wuyouzd.bean.other

import kotlinx.serialization.Serializable

/**
 * 扫码解析得到的租户环境信息
 */
@Serializable
data class QrCodeEnvExtra(
    val tenantId: String?,
    val host: String?,
    private val tenantName: String?,
    val tenantLogo: String?,
) {
    /**
     * 租户名称：为空时回退为“租户”加上 [tenantId]
     */
    fun getTenantName(): String = tenantName?.takeIf { it.isNotBlank() } ?: ("租户${tenantId ?: ""}")
}
