package analytics.event

/**
 * 微信支付事件
 * 用于在微信支付完成后通知客户端支付结果
 */
data class WechatPayEvent(
    val success: Boolean = true
)
