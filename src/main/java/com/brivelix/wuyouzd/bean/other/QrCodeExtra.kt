package com.brivelix.wuyouzd.bean.other

import kotlinx.serialization.Serializable

/**
 * tenantName stays private so callers read it through getTenantName, which never returns null.
 */
@Serializable
data class QrCodeExtra(
    val tenantId: String?,
    val host: String?,
    private val tenantName: String?,
    val tenantLogo: String?,
) {
    // Falls back to a generated label when no tenant name is available
    fun getTenantName(): String = tenantName?.takeIf { it.isNotBlank() } ?: ("租户" + (tenantId ?: ""))
}
