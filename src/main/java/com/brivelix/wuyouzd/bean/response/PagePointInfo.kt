/*
 * Serializable record of one user's id with their current and total point counts; every field may
 * be null.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

@Serializable
data class PagePointInfo(
    val userId: Long?,
    val points: Int?,
    val pointsTotal: Int?,
)
