/*
 * Zips the app's log files on an IO coroutine in the shared AppVM's viewModelScope. It uploads the
 * archive to an OSS key built from the device id, deletes the zip once the upload finishes either
 * way, and reports success or failure through the caller's callback. AppVM is fetched once,
 * lazily, so the application context must be an App by the first call.
 */
package com.brivelix.wuyouzd.comm

import androidx.lifecycle.viewModelScope
import appcontext.AppContextHolder
import com.brivelix.wuyouzd.App
import com.brivelix.wuyouzd.vm.AppVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.LogHelper
import util.DeviceIds

/**
 * 日志上报工具类
 */
object LogUploader {
    
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still resolve AppVM only
     * once.
     */
    private val appVmLazy = lazy { createAppVM() }
    
    private fun createAppVM(): AppVM {
        // 从 App 提供的 ViewModelProvider 中取得 AppVM
        return (AppContextHolder.getContext() as App).appViewModelProvider.get(AppVM::class.java)
    }
    
    fun getAppVM(): AppVM = appVmLazy.value
    
    /**
     * 手动触发日志上报
     * @param callback 上报结果回调 (isSuccess, message)
     */
    fun uploadLogReport(callback: (Boolean, String) -> Unit) {
        // The callbacks for a missing zip and for exceptions run on an IO thread, so callers must
        // switch threads themselves before touching UI.
        getAppVM().viewModelScope.launch(Dispatchers.IO) {
            try {
                val context = AppContextHolder.getContext()
                val zipFile = LogHelper.zipLogFiles(context)
                if (zipFile == null) {
                    callback(false, "Failed to generate log file")
                    return@launch
                }
                val deviceId = DeviceIds.deviceId()
                // For example, device id d1 and archive logs.zip give the key
                // user/log/d1/logs.zip.
                val ossKey = "user/log/$deviceId/${zipFile.name}"
                
                OssUploader.uploadFileSuspend(
                    context,
                    zipFile,
                    ossKey,
                    onResult = { _ ->
                        zipFile.delete()
                        LogHelper.logInfo("LogReport", "Log report upload successful")
                        callback(true, "上报成功")
                    },
                    onFail = { errMsg ->
                        zipFile.delete()
                        LogHelper.logError("LogReport", "Log report upload failed: $errMsg")
                        callback(false, "上报失败: $errMsg")
                    }
                )
            } catch (e: Throwable) {
                // Failures from zipping, the device id lookup or the upload call end here; a null
                // exception message yields "上报失败: null".
                LogHelper.logError("LogReport", "manualLogReport exception: $e")
                callback(false, "上报失败: ${e.message}")
            }
        }
    }
}
