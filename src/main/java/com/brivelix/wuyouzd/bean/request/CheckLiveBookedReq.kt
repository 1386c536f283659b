/*
 * Serializable request with optional center user and tenant IDs, both null by default.
 */
package com.brivelix.wuyouzd.bean.request

import kotlinx.serialization.Serializable

@Serializable
data class CheckLiveBookedReq(
    val centerUserId: String? = null,
    val tenantId: String? = null
)
