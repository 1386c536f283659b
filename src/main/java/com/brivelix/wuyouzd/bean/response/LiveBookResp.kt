/*
 * Response record whose fields all default to null, so kotlinx.serialization decodes JSON missing
 * any key.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

@Serializable
data class LiveBookResp(
    val id: Long? = null,
    val userId: Long? = null,
    val configId: Long? = null,
    val liveName: String? = null,
    val liveCoverImage: String? = null,
    val liveStartTime: String? = null,
    val status: Int? = null,
    val createTime: String? = null,
){
    /**
     * Empty companion allows companion-level extension functions on this type.
     */
    companion object
}
