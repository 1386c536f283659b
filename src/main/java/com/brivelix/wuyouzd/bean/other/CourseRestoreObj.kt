/*
 * Serializable record of a course id, a playing flag and a playback position.
 */
package com.brivelix.wuyouzd.bean.other

import kotlinx.serialization.Serializable

@Serializable
data class CourseRestoreObj(val courseId: Long, val isPlaying: Boolean, val playingPosition: Long)
