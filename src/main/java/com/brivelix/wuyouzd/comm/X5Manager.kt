/*
 * Prepares the Tencent X5 web engine in the app's main process only. initX5Core first switches off
 * the SDK's privacy-access items. It then either pre-initialises a core that can already load, or
 * downloads an ABI-specific core file on an IO coroutine and installs it locally. A TbsListener
 * registered beforehand turns a successful install (state 200) into preInit. Each finished core
 * init then runs a reflective step that sets the boolean field d on the engine's
 * InstallReceiverFactory$a singleton.
 */
package com.brivelix.wuyouzd.comm

import android.content.Context
import android.os.Build
import appcontext.AppContextHolder
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsListener
import com.tencent.smtt.sdk.TbsPrivacyAccess
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.LogHelper
import util.AbiUtil
import util.FieldFinder
import util.FileChecker
import util.ProcessUtil
import util.StorageUtil

object X5Manager {
    private const val TAG = "X5Manager"

    /**
     * Set only at the end of the pre-Android-14 path. Early returns for a non-main process, a
     * missing link or API 34+ leave it false, so those cases run again on the next call.
     */
    @Volatile
    private var x5Initialized = false

    /**
     * Called by initX5Core before any other QbSdk call, so every listed TbsPrivacyAccess item is
     * off before the listener, canLoadX5 or preInit run.
     */
    fun disablePrivacyAccess() {
        TbsPrivacyAccess.DeviceId.setEnabled(false)
        TbsPrivacyAccess.Imsi.setEnabled(false)
        TbsPrivacyAccess.AndroidId.setEnabled(false)
        TbsPrivacyAccess.MacAddress.setEnabled(false)
        TbsPrivacyAccess.AndroidVersion.setEnabled(false)
        TbsPrivacyAccess.DeviceModel.setEnabled(false)
        TbsPrivacyAccess.AppList.setEnabled(false)
    }

    /**
     * 反射调用 X5 内部方法
     * 设置 com.tencent.tbs.common.ugInterface.InstallReceiverFactory$a.d 为 true
     */
    private fun hookInstallReceiver() {
        // Walks from the static u.a() through b(), c() and b() to a context whose class loader
        // reaches the engine's classes. Any exception is caught and logged, so the preInit
        // callback that calls this never throws from here.
        try {
            // 1. 直接反射调用 u.a()
            val instX5 = Class.forName("com.tencent.smtt.sdk.u")
                .getMethod("a")
                .invoke(null)

            // 2. 调用实例方法 b(),判断 TBS 引擎是否启用
            val isTbsCoreInited = instX5.javaClass
                .getMethod("b")
                .invoke(instX5) as Boolean
            // A false result from b() stops the walk before c() is reached, with only a warning
            // logged.
            if (!isTbsCoreInited) {
                LogHelper.logWarn(TAG, "TBS engine is not enabled, skipping InstallReceiver hook")
                return
            }

            // 3. 调用实例方法 c(), 再调用其 b()
            val sdkEngine = instX5.javaClass
                .getMethod("c")
                .invoke(instX5)
            val x5Context = sdkEngine.javaClass
                .getMethod("b")
                .invoke(sdkEngine)

            // 4. 从 x5Context 中获取 ClassLoader
            val getClassLoaderMethod = x5Context.javaClass.getMethod("getClassLoader")
            // The factory classes are loaded through this engine loader rather than the app's own
            // class loader.
            val classLoader = getClassLoaderMethod.invoke(x5Context) as ClassLoader
            LogHelper.logInfo(TAG, "get TBS ClassLoader: $classLoader")

            // 5. 获取 X5 的 InstallReceiverFactory 类和 a 类
            classLoader.loadClass("com.tencent.tbs.common.ugInterface.InstallReceiverFactory")
            LogHelper.logInfo(TAG, "load success InstallReceiverFactory class")
            val factoryAClass = classLoader.loadClass("com.tencent.tbs.common.ugInterface.InstallReceiverFactory\$a")
            LogHelper.logInfo(TAG, "load success InstallReceiverFactory\$a class")
            // 6. 获取 a 的实例
            val getInstanceMethod = factoryAClass.getDeclaredMethod("a")
            // A static a() that returns null means there is no singleton to change, so the method
            // logs and stops.
            val instance = getInstanceMethod.invoke(null)
                ?: run {
                    LogHelper.logWarn(TAG, "InstallReceiverFactory\$a class does not have instance")
                    return
                }
            // 7. 设置 d 字段为 true
            val field = FieldFinder.findField(instance, "d") ?: run {
                LogHelper.logWarn(TAG, "InstallReceiverFactory\$a class does not have field 'd'")
                return
            }
            // Lifting the access check lets set() write the field even when it is not public.
            field.isAccessible = true
            field.set(instance, true)
            LogHelper.logInfo(TAG, "successfully hooked InstallReceiverFactory\$a class")
        } catch (e: Exception) {
            LogHelper.logError(TAG, "fail hook InstallReceiverFactory\$a: ${e.message}")
            e.printStackTrace()
        }
    }
    fun initX5Core(context: Context) {
        // The process check uses the holder's context, while every later step uses the context
        // passed in.
        if (!ProcessUtil.isMainProcess(AppContextHolder.instance.getContext())) {
            LogHelper.logWarn(TAG, "X5 core initialization skipped in non-main process")
            return
        }
        disablePrivacyAccess()
        // Android 14 及以上跳过本地内核安装，直接预初始化
        if (Build.VERSION.SDK_INT > 33) {
            LogHelper.logInfo(TAG, "X5 core initialization is not supported on Android 14 and above")
            preInit(context)
            return;
        }
        if (x5Initialized) {
            LogHelper.logInfo(TAG, "X5 core already initialized, skipping initialization")
            return
        }
        val x5CoreDir = "${StorageUtil.getCacheDirectory(context).absolutePath}/tbs"
        // The listener is registered before any download starts, so the later install result is
        // caught. Only state code 200 leads to preInit.
        QbSdk.setTbsListener(object : TbsListener {
            override fun onDownloadFinish(stateCode: Int) {
                LogHelper.logInfo(TAG, "X5 core download finished with state code: $stateCode")
            }

            override fun onInstallFinish(stateCode: Int) {
                LogHelper.logInfo(TAG, "X5 core install finished with state code: $stateCode")
                if (stateCode == 200) {
                    // 安装完成，需要预初始化
                    preInit(context)
                }
            }

            override fun onDownloadProgress(progress: Int) {
            }
        })
        if (!QbSdk.canLoadX5(context)) {
            // 检查 X5 核心链接是否配置
            val config = ConfigManager.appConfig
            // A null config and a null or empty link both end here, before x5Initialized is set.
            if (config?.x5CoreLink.isNullOrEmpty()) {
                LogHelper.logWarn(TAG, "X5 core link is empty, cannot download X5 core")
                return
            }
            LogHelper.logInfo(TAG, "Initializing X5 core...")
            // GlobalScope ties the download to no lifecycle. initX5Core returns and sets
            // x5Initialized before the file arrives.
            GlobalScope.launch(Dispatchers.IO) {
                File(x5CoreDir).delete()
                // The file name follows AbiUtil.is64Bit. On a 64-bit device the path is x5CoreDir
                // + "/tbs_core_046514_64.tbs", otherwise the _32 name is used.
                val corePath = "$x5CoreDir/${if(AbiUtil.is64Bit()) "tbs_core_046514_64.tbs" else "tbs_core_046514_32.tbs"}"
                LogHelper.logInfo(TAG, "X5 core path: $corePath,file exist: ${File(corePath).exists()}")
                AppDownloader.download(
                    ConfigManager.appConfig!!.x5CoreLink!!,
                    corePath,
                    object : AppDownloader.DownloadListener {
                        override fun onProgress(download: AppDownloader.DownloadTask, downloaded: Long, total: Long) {
                        }

                        override fun onCompleted(download: AppDownloader.DownloadTask) {
                            LogHelper.logInfo(
                                TAG,
                                "X5 core downloaded successfully to: ${download.path}"
                            )
                            // The core is installed only when FileChecker.matches accepts both
                            // paths. Otherwise nothing more happens and preInit is never reached.
                            if(FileChecker.matches(download.path,corePath)){
                                QbSdk.installLocalTbsCore(context, 46514, corePath)
                            }
                        }

                        // Download errors are only logged. Because x5Initialized is already true,
                        // a later call in the same process does not retry.
                        override fun onError(download: AppDownloader.DownloadTask, error: AppDownloader.DownloadError, throwable: Throwable?) {
                            LogHelper.logError(TAG, "X5 core download error: ${error.name}, ${throwable?.message}")
                        }
                    }
                )
            }
        } else {
            LogHelper.logInfo(TAG, "skip X5 core install...because x5 core already exists and can load")
            preInit(context)
        }
        x5Initialized = true
    }
    /**
     * This is reached from three places: the API 34+ branch, an already loadable core, and a
     * successful install. Each time the core init finishes, hookInstallReceiver runs again.
     */
    fun preInit(context: Context){
        QbSdk.preInit(context, true, object : QbSdk.PreInitCallback {
            override fun onCoreInitFinished() {
                LogHelper.logInfo(TAG, "X5 core initialization finished")
                hookInstallReceiver()
            }

            override fun onViewInitFinished(isX5Core: Boolean) {
                LogHelper.logInfo(TAG, "X5 web view initialization finished, isX5Core: $isX5Core")
            }
        })
    }
}
