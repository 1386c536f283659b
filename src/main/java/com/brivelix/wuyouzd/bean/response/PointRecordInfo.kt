/*
 * Holds one record of a points change, decoded by kotlinx.serialization; every field is nullable,
 * so JSON nulls decode without error.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

@Serializable
data class PointRecordInfo(
    val changeNum: Int?,
    val changePoints: Int?,
    val createTime: Long?,
    val id: Int?,
    val nickName: String?,   // 用户昵称（可能为 null）
    val remarks: String?,
    val source: Int?,
    val taskId: Int?,
    val type: Int?,
    val userId: Long?
)
