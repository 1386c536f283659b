package request

import com.brivelix.wuyouzd.bean.request.PagerReq
import kotlinx.serialization.Serializable

/**
 * Description:视频分页，excludeId 为不返回的视频 id（当前播放的视频）
 */
@Serializable
data class VideoPagerReq(
    var excludeId: String? = null,
) : PagerReq()
