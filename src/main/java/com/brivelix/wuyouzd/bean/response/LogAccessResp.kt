/*
 * Holds a security token, an access key ID and secret, and an expiration string, each nullable and
 * defaulting to null when absent.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

@Serializable
data class LogAccessResp(
    val securityToken: String? = null,
    val accessKeySecret:String? = null,
    val accessKeyId: String? = null,
    val expiration:String? = null
){
    companion object
}
