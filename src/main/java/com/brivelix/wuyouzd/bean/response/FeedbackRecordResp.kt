/*
 * Holds one feedback record decoded by kotlinx.serialization; every field may be null.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

@Serializable
data class FeedbackRecordResp(
    val id:Int?,
    val createTime:String?,
    val description:String?,
    val status: Boolean?   //是否处理完成
)
