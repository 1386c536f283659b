/*
 * Holds one article returned by the server, with defaults so that absent JSON fields still
 * deserialize; computed getters derive a view-count label, whether it is a video, and whether it
 * autoplays.
 */
package com.brivelix.wuyouzd.bean.response

import com.meldatra.libbase.extensions.formatRatio
import kotlinx.serialization.Serializable

@Serializable
data class ArticleResp(
    val id: Long? = null,
    val spuId: Long? = null,
    val categoryId: Long? = null,
    val title: String = "",
    val authorHeaderImg: String = "",
    val introduction: String = "",
    val author: String = "",
    val picUrl: String? = null,
    val content: String? = null,
    val topics: String? = null,
    val createTime: Long? = null,
    val deleted: Boolean? = null,
    val sort: Int? = null,
    val status: Int? = null,
    val recommendHot: Boolean? = null,
    val recommendBanner: Boolean? = null,
    val browseCount: Int? = null,
    val typeSecondary: Int? = null,
    val contentTypeSecondary: Int? = null,
    val autoPlay: Int? = null,
    val collectionId: Long? = null,
    val collectionTitle: String? = null,
    val position: Int? = null,
    val type: Int? = null,
    val videos: List<ArticleVideoListResp>? = null
) {

    val viewCountText:String
        get(){
            // A null browseCount counts as 0, so the label reads "0次观看" rather than failing.
            val viewCount = ((browseCount?:0).toLong())
            // 9999 stays "9999"; 12345 reaches the threshold and becomes formatRatio(12345,
            // 10000.0) followed by 万.
            val resultData = if (viewCount >= 10000L) "${formatRatio(viewCount, 10000.0)}万" else "$viewCount"
            return  "$resultData" + "次观看"
        }

    val isVideoType:Boolean
    get() {
        // Either secondary-type field matching Video is enough.
        return typeSecondary == SecondaryContentType.Video.type || contentTypeSecondary == SecondaryContentType.Video.type
    }

    val isAutoPlay:Boolean
        get() = autoPlay == 1

}
