/*
 * Pairs each secondary content kind with its integer code, held in type.
 */
package com.brivelix.wuyouzd.bean.response

/**
 * Secondary content type of an article (ArticleResp.typeSecondary / contentTypeSecondary).
 */
enum class SecondaryContentType(val type: Int) {
    Article(1),
    Video(2)
}
