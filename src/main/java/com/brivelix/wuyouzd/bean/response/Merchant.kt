/*
 * Merchant entry from a response, decoded with kotlinx.serialization; every property is nullable
 * with a null default, so keys missing from the payload leave it null instead of failing decoding.
 */
package com.brivelix.wuyouzd.bean.response

import com.brivelix.wuyouzd.bean.enums.LiveStatus
import kotlinx.serialization.Serializable

@Serializable
class Merchant {
    var id: Long? = null
    var merchantCode: String? = null
    var merchantName: String? = null
    var merchantImage: String? = null
    var interfaceUrl: String? = null
    var activityId: String? = null
    var activityName: String? = null
    var broadcastTime: String? = null
    var liveStatus: LiveStatus? = null
    var h5Url: String? = null
    var tenantId: String? = null
}
