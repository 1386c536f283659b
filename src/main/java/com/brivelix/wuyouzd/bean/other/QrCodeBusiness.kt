/*
 * Serializable triple of nullable values; with no defaults, each must be given on construction.
 */
package com.brivelix.wuyouzd.bean.other

import kotlinx.serialization.Serializable

@Serializable
data class QrCodeBusiness(
    val type: Int?,
    val dataInfo: String?,
    val storeId: Long?
)
