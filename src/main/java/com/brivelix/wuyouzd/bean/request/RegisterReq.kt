package com.brivelix.wuyouzd.bean.request

import com.brivelix.wuyouzd.bean.enums.LoginType
import com.brivelix.wuyouzd.comm.PushManager
import kotlinx.serialization.Serializable

/**
 * Only loginType is required; the other fields default to null. jpushId calls
 * PushManager.registrationId each time an instance is built without passing it.
 */
@Serializable
data class RegisterReq(
    /**
     * 登录方式
     */
    val loginType: LoginType,
    /**
     * 微信openID
     */
    val openId: String? = null,
    /**
     * 微信unionID
     */
    val unionId: String? = null,
    /**
     * 手机号
     */
    val mobile: String? = null,
    /**
     * 短信验证码
     */
    val smsCode: String? = null,
    /**
     * 微信code
     */
    val code: String? = null,

    /**
     * 昵称
     */
    val nickname: String? = null,
    /**
     * 性别
     */
    val sex: Int? = null,
    /**
     * 头像地址
     */
    val headImgUrl: String? = null,
    /**
     * 极光推送ID
     */
    val jpushId: String? = PushManager.registrationId
) : BaseReq()
