/*
 * Turns an alarm broadcast into a high-priority notification. onReceive reads the title, text and
 * id extras, falling back to defaults when any is missing. It builds a PendingIntent that opens
 * SplashActivity and posts the notification under that id.
 */
package com.brivelix.wuyouzd.receiver

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.ui.activity.splash.SplashActivity
import logging.LogHelper

/**
 * 直播预约闹钟接收器
 */
class LiveBookAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val title = intent.getStringExtra("extra_alarm_title") ?: "开播提醒"
        val content = intent.getStringExtra("extra_alarm_content") ?: "您预约的直播即将开始！"
        // The id doubles as the PendingIntent request code, so alarms with different ids keep
        // separate notifications and launch intents, while a repeated id replaces the earlier one.
        val notificationId = intent.getIntExtra("extra_notification_id", 1001)

        LogHelper.logInfo("LiveBookAlarmReceiver", "收到直播预约闹钟, title=$title")

        val launchIntent = Intent(context, SplashActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        
        // FLAG_UPDATE_CURRENT refreshes an existing matching PendingIntent. FLAG_IMMUTABLE meets
        // the mutability flag that Android 12 and later require.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            context,
            notificationId,
            launchIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notification: Notification = NotificationCompat.Builder(context, "example_channel_id")
            .setSmallIcon(R.drawable.app_logo)
            .setContentTitle(title)
            .setContentText(content)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)
            .build()

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Posting again with the same id replaces the shown notification rather than adding one.
        manager.notify(notificationId, notification)
    }

    companion object
}
