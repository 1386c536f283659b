/*
 * Request body with a single jpushId string, encoded through kotlinx.serialization's generated
 * serializer.
 */
package com.brivelix.wuyouzd.bean.request

import kotlinx.serialization.Serializable

@Serializable
data class UpdateJpushIdReq(val jpushId:String)
