/*
 * Serializable feedback request in which every field is nullable; source defaults to 1 and the
 * others to null.
 */
package com.brivelix.wuyouzd.bean.request

import kotlinx.serialization.Serializable

@Serializable
data class FeedBackReq(
    var source: Int? = 1,
    var description :String? = null,
    var image :String? = null,
    var phone: String? = null,
    var acceptContact:Boolean? = null,
)
