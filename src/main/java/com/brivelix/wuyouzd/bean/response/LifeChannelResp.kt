/*
 * Serializable data holder pairing an id and name with nullable url and icon strings.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

@Serializable
data class LifeChannelResp(
    val id: Long?,
    val name: String?,
    val url: String?,
    val icon: String?
)
