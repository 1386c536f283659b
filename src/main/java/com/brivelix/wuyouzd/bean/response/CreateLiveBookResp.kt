/*
 * Serializable reply carrying a created live session's name and start time.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

@Serializable
data class CreateLiveBookResp(
    val liveName: String?=null,
    val liveStartTime: Long?=null,
)
