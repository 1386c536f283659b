package request

import com.brivelix.wuyouzd.bean.request.PagerReq
import kotlinx.serialization.Serializable

/**
 * Description:浏览记录分页，type 1 课程，其余为文章
 */
@Serializable
data class BrowsingHistoryReq(
    var type: Int,
) : PagerReq()
