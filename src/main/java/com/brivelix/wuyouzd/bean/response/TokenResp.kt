/*
 * Holds a serializable token response, reports whether its expiry is within a day of now, and
 * merges non-null identifiers from a BindWechatResp into itself.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

@Serializable
data class TokenResp(
    var userId:Long?=null,
    var accessToken:String?=null,
    var refreshToken:String?=null,
    var expiresTime:Long?=null,
    var brivelixOpenId:String?=null,
    var brivelixUnionId:String?=null,
    var openid:String?=null,
    var unionid:String?=null,
    var mobile:String?=null,
    var appAuthCode:String?=null

){
    /**
     * A null expiresTime gives false; otherwise it is true when less than 24 hours remain or the
     * time has passed, e.g. 3,600,000 ms remaining.
     */
    val isTokenExpiringSoon: Boolean
        get() = expiresTime?.let {
            val twentyFourHoursInMillis = 24 * 60 * 60 * 1000L
            (it - System.currentTimeMillis()) < twentyFourHoursInMillis
        } == true

    /**
     * Null fields in other keep the current values, so a partial response never clears the stored
     * ids.
     */
    fun updateFrom(other: BindWechatResp) {
        this.brivelixOpenId = other.brivelixOpenId ?: this.brivelixOpenId
        this.brivelixUnionId = other.brivelixUnionId ?: this.brivelixUnionId
        this.openid = other.openid ?: this.openid
        this.unionid = other.unionid ?: this.unionid
    }
}
