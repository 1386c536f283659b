/*
 * Serializable pair of one product property and one value, ids with names.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

@Serializable
data class ProductPropertyResp(
    val propertyId: Long,
    val propertyName: String,
    val valueId: Long,
    val valueName: String
)
