/*
 * Serializable video record in which every field is nullable and defaults to null, so a payload
 * missing any key still decodes. viewCountText is the only logic: it turns the play count into
 * display text, switching to 万 units at 10000 plays.
 */
package com.brivelix.wuyouzd.bean.response

import com.meldatra.libbase.extensions.formatRatio
import kotlinx.serialization.Serializable

/**
 * 视频对象
 */
@Serializable
data class VideoResp(
    // 视频ID
    val id: Long? = null,

    // 视频标题
    val title: String? = null,

    // 作者头像
    val authorAvatar: String? = null,

    // 作者昵称
    val authorName: String? = null,

    // 浏览数量
    val browseCount: Int? = null,

    // 分类ID
    val categoryId: Long? = null,

    // 合集ID
    val collectionId: Long? = null,

    // 合集名称
    val collectionTitle: String? = null,

    // 合集状态
    val collectionStatus: Int? = null,

    // 封面图片URL
    val coverUrl: String? = null,

    // 创建时间
    val createTime: Long? = null,

    // 创建者
    val creator: String? = null,

    // 是否删除
    val deleted: Boolean? = null,

    // 视频时长
    val duration: Int? = null,

    // 文件大小
    val size: Int? = null,

    // 排序值
    val sort: Int? = null,

    // 状态
    val status: Int? = null,

    // 视频简介
    val summary: String? = null,

    // 更新时间
    val updateTime: Long? = null,

    // 更新者
    val updater: String? = null,

    // 视频类型
    val videoType: Int? = null,

    // 480p视频播放地址
    val videoUrl480p: String? = null,

    // 720p视频播放地址
    val videoUrl720p: String? = null,

    // 播放次数
    val viewCount: Int? = null,

    ) {
    /**
     * The empty companion object gives VideoResp.Companion as a receiver for extension functions.
     */
    companion object;

    val viewCountText: String
        get() {
            // A null viewCount counts as zero, so the text reads 0次观看 rather than failing.
            val count = viewCount ?: 0

            // 10000 is the cutoff: 9999 stays plain as 9999, while 25000 goes to formatRatio with
            // divisor 10000.0 and gets the 万 suffix.
            val formattedCount = if (count >= 10000) {
                formatRatio(count.toLong(), 10000.0) + "万"
            } else {
                count.toString()
            }

            // Both branches end up with the 次观看 suffix, e.g. 9999次观看.
            return "$formattedCount"+"次观看"
        }


}
