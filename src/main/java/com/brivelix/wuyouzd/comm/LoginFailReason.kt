/*
 * Each failure carries its message and whether to show it; a cancelled login and choosing another
 * number stay silent.
 */
package com.brivelix.wuyouzd.comm

/**
 * 一键登录失败原因；toast 为 true 时向用户提示 reason（或调用方给的消息）
 */
enum class LoginFailReason(val reason: String, val toast: Boolean) {
    PRE_LOGIN_NOT_FINISH("一键登录暂不可用，请使用手机号登录", true),
    AUTH_CANCEL("已取消登录", false),
    AUTH_FAIL("一键登录失败", true),
    OTHER_MOBILE_LOGIN("其他手机号登录", false)
}
