package analytics.event

/**
 * 绑定手机号事件
 */
data class BindMobileEvent(
        val mobile: String?
)
