/*
 * Carries order counts per status, decoded with kotlinx.serialization; a missing key becomes zero.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

/**
 * An explicit JSON null still decodes as null, so readers must handle both.
 */
@Serializable
data class OrderCountResp(
    val waitPayCount: Int? = 0,
    val waitShipmentCount: Int? = 0,
    val stockCount: Int? = 0,
    val deliveryingCount: Int? = 0,
    val waitDeliveryCount: Int? = 0,
    val waitTakeCount: Int? = 0,
    val finishCount: Int? = 0,
    val cancelCount: Int? = 0,
    val refundCount: Int? = 0
)
