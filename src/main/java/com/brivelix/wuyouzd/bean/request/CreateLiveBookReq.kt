/*
 * Serializable request with optional user and tenant IDs, each null when omitted.
 */
package com.brivelix.wuyouzd.bean.request

import kotlinx.serialization.Serializable

@Serializable
data class CreateLiveBookReq(
    val userId: String? = null,
    val tenantId: String? = null
)
