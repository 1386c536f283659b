/*
 * Holds one article's video entry, with every field nullable.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

@Serializable
data class ArticleVideoListResp(val id: Long?, val articleId: Long?, val url: String?, val name: String?, val sort: Int?)
