package request

import com.brivelix.wuyouzd.bean.request.PagerReq
import kotlinx.serialization.Serializable

/**
 * Course page filters: name keyword and category id; paging fields are inherited from PagerReq.
 */
@Serializable
data class CourseSearchReq(
    var name: String? = null,
    var category: String? = null,
) : PagerReq()
