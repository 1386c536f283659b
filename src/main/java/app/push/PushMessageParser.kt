/*
 * Routes a push payload. It first stores the payload as the pending link in DeepLinkManager. When
 * at most one activity is on the stack, it starts SplashActivity; otherwise it asks
 * DeepLinkManager to handle the link in place. Any exception is logged together with the payload
 * and is not rethrown.
 */
package app.push

import activity.ActivityStack
import android.app.Activity
import android.content.Context
import android.content.Intent
import com.brivelix.wuyouzd.comm.DeepLinkManager
import com.brivelix.wuyouzd.ui.activity.splash.SplashActivity
import logging.LogHelper

object PushMessageParser {

    fun handlePushMessage(extra: String, context: Context) {
        try {
            // 将深度链接存入 DeepLinkManager
            val deepLinkManager = DeepLinkManager
            // handleDeepLink receives only the context, so the link is handed over through this
            // field before either branch runs.
            deepLinkManager.pendingLink = extra

            // 根据应用活跃状态执行不同操作
            if (ActivityStack.getActivityCount() <= 1) {
                // App未启动：启动主页并处理深度链接
                val mainIntent = Intent(context, SplashActivity::class.java)
                // CLEAR_TOP removes activities above an existing SplashActivity in its task;
                // NEW_TASK lets a non-Activity context start it.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // 如果不是Activity，需要添加FLAG_ACTIVITY_NEW_TASK
                if (context !is Activity) {
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(mainIntent)
            }else{
                deepLinkManager.handleDeepLink(context)
            }

        } catch (e: Exception) {
            // Only logs the failure, so a pendingLink already set above stays in place.
            LogHelper.logError( "PushMessageParser","Invalid push message: $extra,error: ${e.message}")
        }
    }


}
