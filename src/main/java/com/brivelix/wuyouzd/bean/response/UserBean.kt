/*
 * Serializable session holder; login state and user id come only from the token, and clean()
 * resets both fields.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

@Serializable
data class UserBean(
    var token: TokenResp?=null,
    var userInfo:UserInfoBean?=null,
) {
    fun getUserId():Long?{
        return token?.userId
    }

    fun clean() {
        token=null
        userInfo = null
    }

    fun isLogin(): Boolean {
       return token!=null
    }
}
