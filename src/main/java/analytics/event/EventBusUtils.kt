package analytics.event

import com.brivelix.wuyouzd.comm.AnalyticsManager

/**
 * 事件总线扩展函数
 * 发送事件
 * @receiver 要发送的事件对象
 */

fun AnalyticsEvent.post() {
    // The event goes to AnalyticsManager as a tracked custom event.
    AnalyticsManager.trackCustomEvent(this)
}
