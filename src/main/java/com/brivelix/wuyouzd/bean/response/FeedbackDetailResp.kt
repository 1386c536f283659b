/*
 * Carries one feedback entry's details as decoded by kotlinx.serialization; every property is
 * nullable, so JSON nulls decode without error.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

/**
 * Property names serve as JSON keys, so renaming one breaks decoding.
 */
@Serializable
data class FeedbackDetailResp(
    val id: Long?,
    val userId: Int?,
    val userName: String?,
    val acceptContact: Boolean?,
    val contact: String?,
    val createTime: Long?,
    val description: String?,
    val image: String?,
    val phone: String?,
    val remark: String?,
    val remarkImage: String?,
    val source: Int?,
    val status: Boolean?,
    val storeId: Int?,
    val storeName: String?
)
