/*
 * Serializable response model for a tenant's live booking configuration; every field defaults to
 * null, so any of them can be missing.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

@Serializable
data class TenantLiveBookConfigResp(
    val id: Long? = null,
    val tenantId: Long? = null,
    val tenantName: String? = null,
    val environmentId: Long? = null,
    val liveName: String? = null,
    val liveCoverImage: String? = null,
    val enable: Int? = null,
    val createTime: String? = null,
    val sessions: String? = null
) {
    fun isBookEnabled(): Boolean {
        // Booking counts as enabled only when enable is exactly 1 and sessions holds
        // non-whitespace text; enable = 1 with sessions = "  " gives false.
        return enable == 1 && !sessions.isNullOrBlank()
    }
}
