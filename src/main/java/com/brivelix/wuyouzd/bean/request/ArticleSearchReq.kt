/*
 * Search request that filters articles by an optional category id and title, on top of the fields
 * it inherits from PagerReq.
 */
package com.brivelix.wuyouzd.bean.request

import kotlinx.serialization.Serializable

@Serializable
data class ArticleSearchReq(
        var categoryId:String?=null,
        var title:String?=null,
):PagerReq()
