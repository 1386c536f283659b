/*
 * Configures the JPush SDK and the app's notification channel, and clears the launcher badge on
 * request. initJPush turns off the SDK's optional device data collection and extra features before
 * calling init. It then grants collection consent, stores the registration id it reads back, and
 * finally registers a notification group and a high-importance channel on Android 8.0 and newer.
 * registrationId holds whatever the SDK returned at that moment and is not refreshed elsewhere in
 * this object.
 */
package com.brivelix.wuyouzd.comm

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.data.JPushCollectControl
import logging.LogHelper
import appcontext.AppContextHolder
import util.AppInfoUtils

/**
 * 推送管理单例类
 * 负责初始化和管理推送服务
 */
object PushManager {

    /**
     * Written only by initJPush, so it stays null until that has run.
     */
    var registrationId: String? = null

    fun setup() {
    }


    /**
     * 清除推送 徽章数
     */
    fun clearBadge(){
        // Uses the application-wide context, so it can be called without an Activity at hand.
        JPushInterface.setBadgeNumber(AppContextHolder.context,0)
    }

    /**
     * 初始化极光推送
     */
    fun initJPush(context: Context) {
        JPushInterface.setDebugMode(false)
        // 关闭 IMEI
        JPushInterface.setCollectControl(
            context,
            JPushCollectControl.Builder()
                .imei(false)
                .mac(false)        // 关闭 MAC
                .imsi(false)       // 关闭 IMSI
                .ssid(false)       // 关闭 SSID
                .bssid(false)      // 关闭 BSSID
                .wifi(false)       // 关闭 WIFI
                .cell(false)
                .build()
        )
        JPushInterface.setDataInsightsEnable(context, false)
        // 关闭 链接合并
        JPushInterface.setLinkMergeEnable(context, false)
        // 关闭 拉活
        JCollectionAuth.enableAutoWakeup(context, false)
        // 关闭 SDK 获取 GPS 位置上报
        JPushInterface.setGeofenceEnable(context, false)
        // 关闭 移动智能调度
        JPushInterface.setSmartPushEnable(context, false)
        JPushInterface.init(context)
        // Consent is granted only after init and after every privacy switch above has been set.
        JCollectionAuth.setAuth(context, true)
        // Read right after init, so the value is whatever the SDK has at this moment and may be
        // null or empty.
        registrationId = JPushInterface.getRegistrationID(context)

        LogHelper.logInfo("JPush","JPush initialized,registrationId=$registrationId")

        createNotificationChannels(context)
    }

    /**
     * 创建通知渠道组和通知渠道（Android 8.0 及以上）
     */
    private fun createNotificationChannels(context: Context) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && null != notificationManager) {
            // appName
            val appName = AppInfoUtils.getAppName(context)

            // notification group
            val group = NotificationChannelGroup("example_group_id", appName)
            // The group is registered before the channel, so the channel's group id refers to a
            // group that already exists.
            notificationManager.createNotificationChannelGroup(group)

            // notification channel
            val channel = NotificationChannel(
                "example_channel_id",
                appName,
                NotificationManager.IMPORTANCE_HIGH
            )
            // Badges are turned off for this channel, independent of clearBadge.
            channel.setShowBadge(false)
            channel.group = "example_group_id"
            channel.enableLights(true)
            channel.enableVibration(true)
            notificationManager.createNotificationChannel(channel)
        }
    }
}
