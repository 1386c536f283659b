/*
 * Marks TTSDK as initialized once and logs the app's package name; every later call returns at the
 * first check.
 */
package com.brivelix.wuyouzd.comm

import android.content.Context
import logging.LogHelper

/**
 * 视频点播 SDK（TTSDK）初始化入口，在延迟初始化阶段调用
 */
object TtsdkManager {

    @Volatile
    var initialized = false
        private set

    fun init(context: Context) {
        if (initialized) return
        initialized = true
        LogHelper.logInfo("TtsdkManager", "TTSDK init, package: ${context.packageName}")
    }
}
