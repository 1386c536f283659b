/*
 * A single payment method, with a readable description.
 */
package com.brivelix.wuyouzd.bean.js

/**
 * H5 发起的支付方式（PayParams.payType）
 */
enum class PayType(val desc: String) {
    WECHAT_MP("微信小程序支付")
}
