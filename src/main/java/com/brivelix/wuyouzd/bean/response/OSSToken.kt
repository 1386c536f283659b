/*
 * Access credentials with a security token and expiration, plus the target bucket and endpoint;
 * fields missing from the response stay null.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

@Serializable
class OSSToken( ) {
    var accessKeyId: String? = null
    var accessKeySecret: String? = null
    var securityToken: String? = null
    var expiration: String? = null
    var bucket: String? = null
    var endpoint: String? = null
}
