/*
 * Serializable request body that carries a new status for a user live book.
 */
package com.brivelix.wuyouzd.bean.request

import kotlinx.serialization.Serializable

/**
 * Only status is required; the three identifiers default to null when omitted.
 */
@Serializable
data class UpdateLiveBookStatusReq(
    val userLiveBookId: String? = null,
    val userId: String? = null,
    val tenantId: String? = null,
    val status: String
)
