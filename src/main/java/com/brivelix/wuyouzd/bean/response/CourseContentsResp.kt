/*
 * Holds one course content entry that kotlinx.serialization can decode and that can be passed
 * between Android components as a Parcelable.
 */
package com.brivelix.wuyouzd.bean.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so JSON without a key still decodes; only progress, duration and
 * isFree can be changed after creation.
 */
@Serializable
@Parcelize
data class CourseContentsResp(
    val id: Long? = null,
    val courseId: Long? = null,
    val videoName: String? = null,
    val videoUrl: String? = null,
    val sort: Int? = null,
    val createTime: String? = null,


    var progress: String? = null,
    var duration: Long? = null,
    var isFree: Boolean? = null,
): Parcelable
