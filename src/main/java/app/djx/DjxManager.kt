/*
 * Wraps the drama SDK: it initializes the SDK with a privacy controller and a router, builds the
 * home, draw and detail widgets from the SDK factory, and holds back the SDK start behind a small
 * state machine. initSdk, onPrivacyResult and requestStart each set one precondition (initialized,
 * agreed or pending) and then call tryStart, which starts only when all three hold and no start is
 * running or finished. Callers of requestStart wait in pendingCallbacks until onStartResult or a
 * privacy refusal empties that list and notifies them. The flags and the list are changed under
 * this object's monitor, so the three entry points can arrive in any order.
 */
package app.djx

import android.app.Application
import com.brivelix.wuyouzd.comm.ConfigManager
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.DJXSdkConfig
import com.bytedance.sdk.djx.IDJXPrivacyController
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaHomeListener
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.params.DJXWidgetDramaHomeParams
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams
import djx.listeners.AdListener
import djx.listeners.DramaDetailListener
import djx.listeners.DramaHomeListener
import djx.listeners.DramaUnlockListener
import djx.listeners.DrawListener
import logging.LogHelper
import util.DeviceIds

/** 接入层：封装 SDK 初始化、启动与组件工厂。 */
object DjxManager {
    // ===== SDK 状态 =====
    @Volatile private var sdkInitialized = false   // init 已完成
    @Volatile private var sdkStarted = false       // start 已成功
    /**
     * Set together with clearing startPending in tryStart, and cleared only in onStartResult, so a
     * second start cannot begin while one is running.
     */
    @Volatile private var starting = false         // start 进行中，防重入
    @Volatile private var privacyAgreed = false    // 是否同意隐私协议
    /**
     * Set by requestStart and by a failed start, and cleared when a start is launched or privacy
     * is refused.
     */
    @Volatile private var startPending = false     // 有待处理的启动请求

    // 等待启动结果的回调
    private val pendingCallbacks = mutableListOf<(Boolean) -> Unit>()

    /**
     * 主入口：初始化 SDK 并登记隐私控制器与路由，但不直接 start。
     */
    fun initSdk(context: Application) {
        val sdkConfig = DJXSdkConfig.Builder()
            .debug(false)
            .newUser(true)
            .build()

        sdkConfig.privacyController = DjxPrivacyController()

        // 自定义路由，见 DjxRouter。
        sdkConfig.router = DjxRouter()

        DJXSdk.init(
            context, "SDK_Setting_YOUR_APP_ID.json",
            sdkConfig,
        )
        // Set only after DJXSdk.init returns, so tryStart cannot launch a start before init has
        // been called.
        synchronized(this) { sdkInitialized = true }
        // 仅当条件都满足时才会真正 start（见 tryStart）
        tryStart()
    }

    /** 等同于 [initSdk]。 */
    fun init(context: Application) {
        initSdk(context)
    }

    // =====================
    // Public API
    // =====================
    /**
     * 短剧首页 Widget。configurer 可对参数做进一步自定义。
     */
    fun createDramaHome(
        configurer: ((DJXWidgetDramaHomeParams) -> DJXWidgetDramaHomeParams)? = null,
        listener: IDJXDramaHomeListener? = null,
    ): IDJXWidget? {
        // When no factory is available, the method returns null before it builds any params.
        val factory = DJXSdk.factory() ?: return null

        // When configurer is given, it receives the default params (back button hidden, given or
        // default listener) and its result is used; the elvis branch builds the same defaults only
        // when configurer is null.
        val params = configurer?.invoke(
            DJXWidgetDramaHomeParams.obtain(createDetailConfig())
                .showBackBtn(false)
                .listener(listener ?: DramaHomeListener())
        ) ?: DJXWidgetDramaHomeParams.obtain(createDetailConfig())
            .showBackBtn(false)
            .listener(listener ?: DramaHomeListener())

        return factory.createDramaHome(params)
    }

    /** 短剧流 Widget，SDK 工厂不可用时返回 null。 */
    fun createDrawWidget(): IDJXWidget? {
        // The detail config carries its own detail and ad listeners, apart from the listener
        // instances set on the draw params below.
        val detailConfig = createDetailConfig()
            .listener(DramaDetailListener())
            .adListener(AdListener())

        val factory = DJXSdk.factory() ?: return null
        return factory.createDraw(
            DJXWidgetDrawParams.obtain()
                .adOffset(0)
                .drawContentType(1)
                .drawChannelType(1)
                .hideClose(true, null)
                .hideChannelName(true)
                .detailConfig(detailConfig)
                .listener(DrawListener())
                .adListener(AdListener())
        )
    }

    /**
     * Used by both widget builders, so the home and draw widgets share one unlock mode and the
     * same unlock values.
     */
    fun createDetailConfig(): DJXDramaDetailConfig {
        return DJXDramaDetailConfig.obtain(
            DJXDramaUnlockAdMode.MODE_SPECIFIC,
            20,
            DramaUnlockListener(5, null),
        )
    }

    // =====================
    // 隐私协议回调
    // =====================
    /** 隐私协议结果：拒绝时通知等待中的回调失败，同意时尝试启动。 */
    fun onPrivacyResult(agreed: Boolean) {
        if (!agreed) {
            // 协议不同意：回调 false，并撤销挂起的启动请求
            val callbacks = synchronized(this) {
                // The list is copied and cleared under the lock, then invoked outside it, so a
                // callback that calls requestStart adds to the emptied list and not to the one
                // being iterated.
                pendingCallbacks.toList().also {
                    pendingCallbacks.clear()
                    // Dropping the pending request means a later agreement starts nothing until
                    // requestStart is called again.
                    startPending = false
                }
            }
            callbacks.forEach { it(false) }
            // 拒绝后不发起 start，直接返回
            return
        }
        // Any request still pending from before the agreement is started by the tryStart call
        // below.
        synchronized(this) { privacyAgreed = true }
        // 协议同意后，条件满足即启动
        tryStart()
    }

    /**
     * 外部主动发起 SDK 启动请求。
     * 协议未同意或未初始化时挂起，待条件满足后（[onPrivacyResult] / [initSdk]）再启动。
     *
     * 状态机保证：协议未同意/未初始化时绝不真正 start（见 [tryStart]）。
     */
    fun requestStart(callback: ((Boolean) -> Unit)?) {
        // The sdkStarted check and the enqueue happen in one lock; otherwise onStartResult could
        // empty the list between them and leave this callback waiting with no start left to answer
        // it.
        val alreadyStarted = synchronized(this) {
            // An already started SDK skips the queue, and the callback is called directly with
            // true below.
            if (sdkStarted) return@synchronized true
            // A null callback still marks the start as pending.
            if (callback != null) pendingCallbacks.add(callback)
            // 挂起启动：不论协议是否已同意，都先把"想启动"挂起来，由 tryStart 校验合规后再启动
            startPending = true
            false
        }
        if (alreadyStarted) {
            callback?.invoke(true)
            return
        }
        // If tryStart declines, the callback stays queued until a start result or a privacy
        // refusal.
        tryStart()
    }

    /** SDK 启动结果回调处理：成功则置 sdkStarted；失败则重新挂起启动请求。两种情况都会通知并清空回调。 */
    private fun onStartResult(success: Boolean, message: String?, error: DJXError?) {
        LogHelper.logDebug("DJXHolder", "DJX start result: $success, $message, $error")
        val callbacks = synchronized(this) {
            // A failure arms a new request but does not retry by itself: the next initSdk,
            // onPrivacyResult(true) or requestStart call triggers the retry through tryStart.
            if (success) sdkStarted = true else startPending = true
            starting = false
            // Requests that arrived while a start was running joined this list and receive this
            // same result.
            pendingCallbacks.toList().also { pendingCallbacks.clear() }
        }
        callbacks.forEach { it(success) }
    }

    /**
     * 统一的 start 发起点：条件齐备时才真正调用 [DJXSdk.start]。
     *   1. SDK 已 init 完成
     *   2. 隐私协议已同意
     *   3. 有挂起的启动请求，且尚未启动/不在启动中 —— 防重入
     */
    fun tryStart() {
        // The check and the flag updates happen in one block so two concurrent callers cannot both
        // launch a start; DJXSdk.start itself runs outside the lock.
        synchronized(this) {
            // 仅当「SDK 已初始化 + 隐私已同意 + 有挂起的启动请求」且「尚未启动」时，才真正发起 start
            val shouldStart = startPending && sdkInitialized && privacyAgreed && !sdkStarted && !starting
            if (!shouldStart) return
            starting = true
            startPending = false
        }
        DJXSdk.start { success, message, error -> onStartResult(success, message, error) }
    }

    /** 隐私协议控制器(实现 IDJXPrivacyController)，决定是否可获取系统级信息，关系合规。 */
    class DjxPrivacyController : IDJXPrivacyController() {
        /**
         * Each isCanUse* method in this class returns a fixed false.
         */
        override fun isCanUsePhoneState(): Boolean = false

        override fun isCanUseOAID(): Boolean = false

        override fun isCanUseAndroidId(): Boolean = false

        override fun getAndroidId(): String? = DeviceIds.androidId()

        override fun isCanUseMac(): Boolean = false

        override fun isCanUseGAID(): Boolean = false

        override fun getImei(): String? = null

        override fun getImsi(): String? = null

        override fun isCanUseICCID(): Boolean = false

        override fun isCanUseOperatorInfo(): Boolean = false

        override fun isCanUseSerialNumber(): Boolean = false
        // 是否仅显示 ICP 备案号（取自应用配置）
        override fun isOnlyICPNumber(): Boolean =
            ConfigManager.appConfig?.showDramaLimitIcp ?: false

        override fun isTeenagerMode(): Boolean = false
        // 非青少年模式
    }
}
