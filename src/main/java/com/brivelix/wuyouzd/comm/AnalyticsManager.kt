/*
 * Keeps the signed-in user id and the store id in memory and writes every call to the debug log;
 * each event is logged with both ids. init only sets the initialized flag, which is volatile so
 * other threads see the change.
 */
package com.brivelix.wuyouzd.comm

import analytics.event.AnalyticsEvent
import android.content.Context
import com.brivelix.wuyouzd.bean.response.UserInfoBean
import logging.LogHelper

/**
 * 统计埋点：预初始化、正式初始化（需已同意隐私协议）、用户与门店标识、事件上报
 */
object AnalyticsManager {
    private const val TAG = "AnalyticsManager"

    @Volatile
    var initialized = false
        private set
    private var userId: String? = null
    private var storeId: String? = null

    fun preInit(context: Context) {
        LogHelper.logDebug(TAG, "preInit: ${context.packageName}")
    }

    fun init(context: Context) {
        initialized = true
        LogHelper.logDebug(TAG, "init: ${context.packageName}")
    }

    fun signIn(userInfo: UserInfoBean?) {
        // A null user or a null id clears the stored user id.
        userId = userInfo?.id?.toString()
        LogHelper.logDebug(TAG, "signIn: $userId")
    }

    fun signOff() {
        LogHelper.logDebug(TAG, "signOff: $userId")
        // Logged before clearing, so the sign-off line still shows which user left.
        userId = null
    }

    fun setStoreId(storeId: String) {
        this.storeId = storeId
        LogHelper.logDebug(TAG, "setStoreId: $storeId")
    }

    fun trackEvent(eventId: String, params: Map<String, String>?) {
        LogHelper.logDebug(TAG, "event: $eventId, params: $params, user: $userId, store: $storeId")
    }

    internal fun trackCustomEvent(event: AnalyticsEvent) {
        trackEvent(event.eventName, event.params)
    }
}
