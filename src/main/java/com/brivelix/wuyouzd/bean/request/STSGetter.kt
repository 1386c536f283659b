/*
 * Wraps a fetched OSSToken as an Alibaba OSS SDK credential provider, passing its key ID, secret,
 * security token and expiration to the SDK.
 */
package com.brivelix.wuyouzd.bean.request

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.brivelix.wuyouzd.bean.response.OSSToken
import kotlinx.serialization.Serializable

@Serializable
class STSGetter(private val ossToken: OSSToken) : OSSFederationCredentialProvider() {
    /**
     * Each call rebuilds the token from the same stored values.
     */
    override fun getFederationToken(): OSSFederationToken {
        return OSSFederationToken(
            ossToken.accessKeyId,
            ossToken.accessKeySecret,
            ossToken.securityToken,
            ossToken.expiration
        )
    }
}
