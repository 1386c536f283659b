/*
 * Serializable holder for a nullable store id plus source, which defaults to "0".
 */
package com.brivelix.wuyouzd.bean.request

import kotlinx.serialization.Serializable

@Serializable
data class BindStoreReq(
    var storeId: String? = null,
    var source: String? = "0"
){
    companion object
}
