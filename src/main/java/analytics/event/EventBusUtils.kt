/*
 * Hands each posted event directly to AnalyticsManager for custom-event tracking.
 */
package analytics.event

import com.brivelix.wuyouzd.comm.AnalyticsManager

/**
 * 事件总线工具
 * 发送事件
 */
internal object EventBusUtils {

    fun post(event: AnalyticsEvent) {
        AnalyticsManager.trackCustomEvent(event)
    }

    /**
     * Alias that delegates to post.
     */
    fun postEvent(event: AnalyticsEvent) = post(event)
}
