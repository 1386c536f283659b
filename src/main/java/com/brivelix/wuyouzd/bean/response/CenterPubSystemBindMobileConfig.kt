/*
 * Serializable mobile-binding settings where both flags default to null and tenantId has no
 * default.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

@Serializable
data class CenterPubSystemBindMobileConfig(
    val forceBindMobile: Int? = null,
    val forceBindMobileForGetCoupon: Int? = null,
    val tenantId: Long?,
)
