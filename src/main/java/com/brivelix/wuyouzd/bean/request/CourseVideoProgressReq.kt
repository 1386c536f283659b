/*
 * Serializable request body for video watch progress; all fields default to null.
 */
package com.brivelix.wuyouzd.bean.request

import kotlinx.serialization.Serializable

@Serializable
data class CourseVideoProgressReq(
    val videoId: Long? = null,//视频ID
    val progress: Long? = null,//观看进度
    val id: Long? = null,//视频进度ID
)
