/*
 * Serializable data holder for a level record; all four fields, including level number and icon,
 * are nullable.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

@Serializable
data class LevelInfo(
    val id: Long?,
    val name: String?,
    val level: Int?,
    val icon: String?
)
