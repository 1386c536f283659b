/*
 * Holds one browsing-history entry and derives display fields from it: the numeric type picks
 * which of the course, article or video payloads supplies the title and cover, while the badge is
 * a fixed label.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

/**
 * 全部浏览历史响应
 * @param type 内容类型(1.课程 2.文章 3.视频)
 */
@Serializable
data class BrowsingHistoryAllResp(
    val type: Int?=null,
    val contentId: Long?=null,
    val browsingTime: String?=null,
    val course: CourseResp?=null,
    val article: ArticleResp?=null,
    val video: VideoResp?=null,
){
    /**
     * An unknown or null type gives an empty badge, not null.
     */
    val badgeText: String
        get() = when (type) {
            1 -> "课程"
            2 -> "文章"
            3 -> "视频"
            else->""
        }

    val title: String?
        get() = when (type) {
            1 -> course?.name
            2 -> article?.title
            3 -> video?.title
            else->null
        }

    val cover: String?
        get() = when (type) {
            1 -> course?.cover
            2 -> article?.picUrl
            3 -> video?.coverUrl
            else->null
        }
}
