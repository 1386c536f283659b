package request

import com.brivelix.wuyouzd.bean.request.PagerReq
import kotlinx.serialization.Serializable

/**
 * Description:文章合集，id 为合集内任一文章的 id
 */
@Serializable
data class ArticleCollReq(
    var id: Long = 0L,
) : PagerReq()
