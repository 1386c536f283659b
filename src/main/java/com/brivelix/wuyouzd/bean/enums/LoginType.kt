/*
 * Lists the two ways an account can be registered or signed in.
 */
package com.brivelix.wuyouzd.bean.enums

/**
 * 注册/登录方式（RegisterReq.loginType）：微信授权或手机号验证码
 */
enum class LoginType {
    WECHAT,
    MOBILE
}
