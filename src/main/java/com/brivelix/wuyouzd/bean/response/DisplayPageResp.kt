/*
 * A serializable card from a display page. Every field is optional and defaults to null, so
 * missing JSON keys never fail decoding. toLifeListEntity picks the content object named by
 * contentType and wraps it with the adapter's view type.
 */
package com.brivelix.wuyouzd.bean.response

import app.mine.TypedPayload
import kotlinx.serialization.Serializable

/**
 * One card of a display page (home feed, life list). contentType 1 article, 2 course, 3 live,
 * 4 video; the matching object carries the content itself.
 */
@Serializable
data class DisplayPageResp(
    val contentType: Int? = null,
    val contentId: Long? = null,
    val contentName: String? = null,
    val contentPicUrl: String? = null,
    val contentLiveTenantId: Long? = null,
    val contentLiveStatus: Int? = null,
    val contentReserved: Boolean? = null,
    val article: ArticleResp? = null,
    val course: CourseResp? = null,
    val video: VideoResp? = null,
    val live: LiveResp? = null
) {

    /**
     * The LifeListAdapter row for this card: type 0 article, 2 course, 3 live, 4 video. Null when
     * the type is unknown or its content is missing.
     */
    fun toLifeListEntity(): TypedPayload? = when (contentType) {
        // The numbers shift between the two schemes: 1 maps to 0, while 2, 3 and 4 keep their
        // values. A contentType of 1 with no article gives null.
        1 -> article?.let { TypedPayload(0, it) }
        2 -> course?.let { TypedPayload(2, it) }
        3 -> live?.let { TypedPayload(3, it) }
        4 -> video?.let { TypedPayload(4, it) }
        else -> null
    }
}
