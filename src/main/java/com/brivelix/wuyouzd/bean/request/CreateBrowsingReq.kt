/*
 * Serializable browsing-record request extending BaseReq; both fields have no defaults, so are
 * required.
 */
package com.brivelix.wuyouzd.bean.request

import kotlinx.serialization.Serializable

@Serializable
data class CreateBrowsingReq(
    val type: Int, // 浏览类型
    val contentId: String // 浏览内容ID

) : BaseReq()
