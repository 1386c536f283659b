package analytics.event

/**
 * 微信授权事件
 */
data class WechatAuthEvent(
    val code: String,

    val scene: AuthScene,
)
