/*
 * Serializable pair of a name string and a value string, either of which may be null.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

@Serializable
data class SelectConfigResp(
    val name: String?,
    val value: String?,
)
