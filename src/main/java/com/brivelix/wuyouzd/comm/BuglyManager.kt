/*
 * Sets up Bugly crash reporting, tagging reports with the device ID, the device model and the app
 * channel, then logs that setup finished.
 */
package com.brivelix.wuyouzd.comm

import android.content.Context
import android.os.Build
import media.picker.AppDebugInfo
import com.tencent.bugly.crashreport.CrashReport
import logging.LogHelper
import util.DeviceIds

object BuglyManager {
    fun init(context: Context) {
        val strategy = CrashReport.UserStrategy(context)
            .setDeviceID(DeviceIds.deviceId())
            .setDeviceModel(Build.MODEL)
            .setAppChannel(AppDebugInfo.getChannel())
        val appId = "YOUR_BUGLY_APP_ID"
        // The third argument is Bugly's debug flag, which is off here.
        CrashReport.initCrashReport(context, appId, false, strategy as CrashReport.UserStrategy)
        LogHelper.logDebug("BuglyManager", "Bugly initialized finish")
    }
}
