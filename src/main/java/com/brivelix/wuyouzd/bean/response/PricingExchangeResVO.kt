/*
 * Defines a kotlinx.serialization response model that carries an order id, a "no" string, an
 * integer status and a result string.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All fields are nullable with null defaults, so a partial JSON body still decodes.
 */
@Serializable
data class PricingExchangeResVO(
    @SerialName("orderId")
    val orderId: Long? = null,
    @SerialName("no")
    val no: String? = null,
    @SerialName("status")
    val status: Int? = null,
    @SerialName("result")
    val result: String? = null
)
