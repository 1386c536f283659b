/*
 * Shows a web page in an X5 WebView, and the two Launcher functions build the intent for it after
 * making sure base configuration is loaded and adding a tenantid query parameter. initData sets up
 * the toolbar and WebView, installs either the X5 chrome client with an X5 permission extension or
 * a system WebChromeClient (chosen by the active core), and then loads the URL. Both chrome
 * clients send fullscreen video to showCustomView and hideCustomView, permission prompts to
 * PermissionRequester, and file choosers to handleFileChooser or openFileChooser2. Those handlers
 * keep one pending callback, which the activity-result launcher answers. PageWebViewClient counts
 * finished page loads, and onBackPressed uses that count to decide whether to step back in history
 * or close the activity.
 */
package com.brivelix.wuyouzd.hybrid.view

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.brivelix.wuyouzd.comm.ConfigManager
import com.brivelix.wuyouzd.comm.FileDownloader
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.databinding.ActBrivelixWebX5Binding
import com.brivelix.wuyouzd.hybrid.js.BriveLixJsBridge
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.MediaAccessPermissionsCallback
import com.tencent.smtt.export.external.interfaces.PermissionRequest
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.meldatra.libbase.R
import com.meldatra.libbase.eventbus.EventBus
import com.meldatra.libbase.extensions.setGone
import com.meldatra.libbase.extensions.setVisible
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.view.base.BaseActivity
import kotlinx.coroutines.launch
import activity.ActivityStack
import analytics.event.AnalyticsEvent
import analytics.event.EventBusUtils
import app.api.AppUrls
import app.resource.EventSubscriber
import logging.LogHelper
import requester.PermissionRequester
import permission.PermissionGroups
import bridge.EchoBridge
import bridge.PassiveJsHandler
import tracker.WebViewTracker
import util.NetworkUtils2
import web.cookie.WebCookieSync
import web.x5.extension.X5ChromeClientDefaults

/**
 * Open so subclasses can override setupToolbar, setupTransparentToolbar and configureWebView; the
 * view binding is inflated through ActBrivelixWebX5Binding::inflate, which is handed to
 * BaseActivity.
 */
open class BriveLixX5WebActivity :
    BaseActivity<ActBrivelixWebX5Binding>(ActBrivelixWebX5Binding::inflate) {

    // 页面打开时间，用于统计停留时长
    private var pageStartTime: Long = 0

    /**
     * Read lazily from the launching intent. It is null when the extra is absent, and then
     * initData loads nothing.
     */
    private val url by lazy { intent.getStringExtra("url") }

    /**
     * Defaults to true. When false, the toolbar is hidden and page titles from onReceivedTitle are
     * ignored.
     */
    private val isActionbarEnable by lazy { intent.getBooleanExtra("isActionbarEnable", true) }

    /**
     * Defaults to false when the extra is missing, although both Launcher functions pass true by
     * default.
     */
    private val isSyncCookie by lazy { intent.getBooleanExtra("syncCookie", false) }

    /**
     * Passed to WebCookieSync.syncCookies in initData; only openPageWithTenant puts this extra
     * into the intent.
     */
    private val isLimitYLSH by lazy {
        intent.getBooleanExtra("limitYlsh", false)
    }

    /**
     * When null or empty, the toolbar starts with the default browser title and then takes the
     * page's own title.
     */
    private val title by lazy { intent.getStringExtra("title") }

    // 全屏视频相关
    private var customView: View? = null
    /**
     * Typed Any because it holds either an X5 IX5WebChromeClient.CustomViewCallback or a system
     * WebChromeClient.CustomViewCallback, depending on which chrome client reported the fullscreen
     * view.
     */
    private var customViewCallback: Any? = null
    /**
     * Black match-parent FrameLayout placed over android.R.id.content; it is non-null only between
     * showCustomView and hideCustomView.
     */
    private var fullscreenContainer: android.widget.FrameLayout? = null

    // 用于判断是否需要退出Activity的变量
    private var firstLoadUrl: String? = null  // 第一次页面加载完成时的URL
    /**
     * Set only on the second onPageFinished. onBackPressed closes the activity when the current
     * page resembles this URL.
     */
    private var redirectedUrl: String? = null  // 第二次页面加载完成时（重定向后）的URL
    /**
     * Incremented on every onPageFinished and never reset, so later back navigations and reloads
     * also raise it.
     */
    private var pageLoadCount = 0  // 页面加载计数器

    // 防重复返回检测变量
    private var lastBackUrl: String? = null
    /**
     * Paired with lastBackUrl. Both are written only just before onBackPressed calls goBack, which
     * gives the 1500 ms repeated-back window.
     */
    private var lastBackTime: Long = 0

    // 文件选择回调（兼容 android.webkit.ValueCallback 与 com.tencent.smtt.sdk.ValueCallback）
    private var fileCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Only one of fileCallback and fileCallbackLegacy is pending at a time, because every chooser
     * entry point calls clearFileCallbacks before storing its own callback; the legacy one
     * receives a single Uri.
     */
    private var fileCallbackLegacy: ValueCallback<Uri>? = null
    /**
     * Registered as a field initializer so the launcher exists before the activity starts. The
     * result handler extracts URIs only for RESULT_OK and treats a cancel or any other code as
     * null.
     */
    private val fileChooserLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val uris = if (result.resultCode == Activity.RESULT_OK) {
            extractUris(result.data)
        } else {
            null
        }
        // Runs on both outcomes, so the page's file input is always answered: with URIs on
        // success, with null otherwise.
        deliverFileResult(uris)
    }

    /**
     * The back arrow goes through onBackPressed, so fullscreen and history handling apply to it.
     * The close button finishes the activity outright.
     */
    open fun setupToolbar() {
        binding.toolbar.setVisible()

        binding.toolbar.setTitleAndBack(
            if (TextUtils.isEmpty(title)) {
                getString(com.meldatra.libbase.R.string.browser_title_default)
            } else {
                title.orEmpty()
            }
        ) {
            onBackPressed()
        }

        binding.toolbar.setCloseButton(R.drawable.ic_close_black) {
            finish()
        }
    }

    /**
     * Used when isActionbarEnable is false, so the page is shown without any toolbar.
     */
    open fun setupTransparentToolbar() {
        binding.toolbar.setGone()
    }

    /**
     * Answers any pending callback with null before dropping it, so a new chooser request never
     * leaves an earlier page request waiting.
     */
    private fun clearFileCallbacks() {
        fileCallback?.onReceiveValue(null)
        fileCallback = null
        fileCallbackLegacy?.onReceiveValue(null)
        fileCallbackLegacy = null
    }

    /**
     * Prefers the multi-select clipData, skipping items without a URI. If that yields nothing, it
     * falls back to the single data URI, and it returns null when neither exists. Example: a
     * clipData of two items, one lacking a URI, gives a one-element array.
     */
    private fun extractUris(data: Intent?): Array<Uri>? {
        if (data == null) return null
        val clipData = data.clipData
        if (clipData != null && clipData.itemCount > 0) {
            val uris = ArrayList<Uri>()
            for (i in 0 until clipData.itemCount) {
                clipData.getItemAt(i)?.uri?.let { uris.add(it) }
            }
            if (uris.isNotEmpty()) {
                return uris.toTypedArray()
            }
        }
        data.data?.let {
            return arrayOf(it)
        }
        return null
    }

    /**
     * Sends the whole array to the multi-file callback and only the first URI to the legacy
     * callback (null for a null or empty array). It then clears both, so each callback is answered
     * once.
     */
    private fun deliverFileResult(uris: Array<Uri>?) {
        fileCallback?.onReceiveValue(uris)
        fileCallback = null
        fileCallbackLegacy?.onReceiveValue(uris?.firstOrNull())
        fileCallbackLegacy = null
    }

    override fun initListener() {}

    /**
     * Collects the EventBus flow keyed by EventSubscriber's simple class name in lifecycleScope,
     * and removes that keyed flow from EventBus when this activity is destroyed.
     */
    override fun observeLiveData() {
        val key = EventSubscriber::class.java.simpleName
        lifecycleScope.launch {
            EventBus.getFlow(key)
                .collect {
                    // 仅检查生命周期状态，暂无事件处理逻辑
                    lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)
                }
        }

        // Reacts only to ON_DESTROY; every other lifecycle event falls through to the empty
        // branch.
        lifecycle.addObserver(LifecycleEventObserver { source, event ->
            when (event) {
                Lifecycle.Event.ON_DESTROY -> {
                    //remove flow
                    EventBus.removeFlow(key)
                }

                else -> {}
            }
        })
    }

    /**
     * The status bar and navigation bar both use the library's white color.
     */
    override fun getStatusBarColor(): Int = R.color.white

    override fun getNavigationBarColor(): Int = R.color.white

    /**
     * The order matters: the toolbar and WebView are configured and the tracker is attached before
     * any URL loads, and cookies are synced before loadUrl so the first request can carry them.
     */
    override fun initData(savedInstanceState: Bundle?) {
        // 记录页面加载开始时间
        pageStartTime = System.currentTimeMillis()

        if (isActionbarEnable) {
            setupToolbar()
        } else {
            setupTransparentToolbar()
        }

        configureWebView()

        WebViewTracker.attach(binding.webView)
        if (isSyncCookie) {
            // Uses the url extra as given, which the Launcher functions have usually already
            // tagged with tenantid.
            WebCookieSync.syncCookies(url, isLimitYLSH)
        }
        // A null url leaves the WebView empty; nothing else in this activity loads a starting
        // page.
        url?.let { binding.webView.loadUrl(it) }
    }

    /**
     * 比较两个URL的路径部分是否相似
     * @param url1 URL1
     * @param url2 URL2
     * @return 如果两个URL的域名和路径相同则返回true，否则返回false
     */
    fun areSimilarUrls(url1: String?, url2: String?): Boolean {
        // Null on either side is never similar, even when both are null; identical strings match
        // without parsing.
        if (url1 == null || url2 == null) return false
        if (url1 == url2) return true

        try {
            // Only host and path are compared. Query and fragment are ignored, so URLs that differ
            // only in parameters count as similar.
            val uri1 = Uri.parse(url1)
            val uri2 = Uri.parse(url2)

            // 比较域名和路径
            if (uri1.host != uri2.host) return false

            // 提取时间戳模式并统一替换，以便跨时间戳比较URL
            val path1 = uri1.path?.replace(Regex("""\d{10,}"""), "TIMESTAMP") ?: ""
            // Example: /live/1700000000123/index and /live/1700000999999/index both become
            // /live/TIMESTAMP/index and match. A run of nine digits or fewer is left unchanged and
            // must be equal.
            val path2 = uri2.path?.replace(Regex("""\d{10,}"""), "TIMESTAMP") ?: ""

            // A missing path becomes an empty string, so two URLs on the same host with no path
            // match.
            return path1 == path2
        } catch (e: Exception) {
            LogHelper.logError("BaiSuiX5WebActivity", "areSimilarUrls 解析异常: ${e.message}")
            // Any parse failure is logged and treated as not similar, so onBackPressed falls
            // through to its next check.
            return false
        }
    }

    /**
     * Open for subclasses. It only configures the WebView and its clients; loading is left to
     * initData.
     */
    open fun configureWebView() {

        // 检查当前WebView的内核类型
        val isX5Core = binding.webView.isX5Core
        LogHelper.logInfo("BaiSuiX5WebActivity", "current webview isX5Core: $isX5Core")

        binding.webView.let {
            binding.progress.setColor(resources.getColor(com.brivelix.wuyouzd.R.color.comm_red))
            it.settings.apply {
                //设置渲染的优先级
                setRenderPriority(WebSettings.RenderPriority.HIGH)
                //开启JavaScript
                javaScriptEnabled = true
                //开启DOM存储
                domStorageEnabled = true
                // 根据网络状态设置缓存模式
                cacheMode = if (NetworkUtils2.isNetworkAvailable(this@BriveLixX5WebActivity)) {
                    // The cache mode is chosen once, from connectivity at setup time, and is not
                    // updated if the network changes later.
                    WebSettings.LOAD_NO_CACHE  // 有网络时不使用缓存
                } else {
                    WebSettings.LOAD_CACHE_ELSE_NETWORK  // 无网络时优先使用缓存
                }
                databaseEnabled = true
                //禁止缩放
                setSupportZoom(false)

                // 禁止 file 路径访问
                setAllowFileAccessFromFileURLs(false)
                setAllowUniversalAccessFromFileURLs(false)
                allowFileAccess = false
                allowContentAccess = true
                setSavePassword(false)

                // 允许JS自动打开窗口
                javaScriptCanOpenWindowsAutomatically = true

                // 媒体自动播放
                mediaPlaybackRequiresUserGesture = false

                // 安全设置
                mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                setAllowFileAccessFromFileURLs(false)
                setAllowUniversalAccessFromFileURLs(false)

                // 禁止访问 file 路径
                allowContentAccess = true
                allowFileAccess = false

                // 媒体设置
                mediaPlaybackRequiresUserGesture = false

            }

            // Exposes BriveLixJsBridge to page scripts under the name bs; the bridge receives this
            // activity.
            it.addJsInterface(BriveLixJsBridge(this@BriveLixX5WebActivity), "bs")
            // 注册被动模式的桥接
            it.addJsInterface(PassiveJsHandler(), null)
            // 注册 WebView 拦截方式的桥接
            it.addJsInterface(EchoBridge(), "echo")

            // 使用X5兼容的WebViewClient
            it.webViewClient = PageWebViewClient()

            // 根据内核类型设置对应的WebChromeClient和权限处理
            if (isX5Core) {
                // X5内核：使用标准TBS API
                LogHelper.logInfo(
                    "BaiSuiX5WebActivity",
                    "使用X5内核，设置X5扩展权限处理"
                )
                // 先设置基础的WebChromeClient
                it.webChromeClient = X5WebChromeClient()
                // 同时设置扩展权限处理
                it.setWebChromeClientExtension(X5PermissionExtension(this@BriveLixX5WebActivity))
            } else {
                // 系统内核：通过 TBS 权限修复方案接入系统 WebChromeClient
                LogHelper.logInfo(
                    "BaiSuiX5WebActivity",
                    "使用系统内核，应用TBS权限修复方案"
                )
                // On the system core, ActivityWebChromeClient is handed to
                // TbsPermissionFix.applyFix rather than assigned to webChromeClient; its callbacks
                // receive android.webkit types.
                TbsPermissionFix.applyFix(
                    binding.webView,
                    ActivityWebChromeClient()
                )
            }
            // Each download is passed to FileDownloader together with this activity, which
            // performs the permission check before downloading; contentLength is not forwarded.
            it.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
                FileDownloader.startDownloadWithPermissionCheck(
                    this@BriveLixX5WebActivity,
                    url!!,
                    userAgent,
                    contentDisposition,
                    mimetype
                )
            }

            // Static call that sets WebView contents debugging for the whole process, repeated
            // each time a WebView is configured.
            WebView.setWebContentsDebuggingEnabled(false)
        }
    }

    /**
     * 摄像头（视频采集）需先申请相机权限：允许则 [grant]，拒绝则 [deny] 并提示
     */
    private fun requestCameraFor(grant: () -> Unit, deny: () -> Unit) {
        // Runs the caller's deny before showing the message, so the page's request is answered
        // even when the user refuses the camera.
        PermissionRequester.requestPermissions(
            activity = this,
            permissions = listOf(PermissionGroups.camera()),
            rationale = "拍摄功能需要相机权限，请允许使用相机。",
            onGranted = { grant() },
            onDenied = {
                deny()
                showMessage("需要相机权限才能使用拍摄功能")
            }
        )
    }

    /**
     * 统一处理 TBS 权限请求：音频权限需先申请麦克风权限，视频需先申请相机权限，其他权限直接授予
     * 供 X5WebChromeClient 使用
     */
    private fun handleTbsPermission(request: PermissionRequest) {
        LogHelper.logInfo("BaiSuiX5WebActivity", "统一处理TBS权限请求: ${request.resources.joinToString()}")
        // resources is asserted non-null; the loop below scans it for the audio-capture resource
        // string.
        val resources = request.resources!!

        // 检查是否包含 AUDIO_CAPTURE
        var hasAudio = false
        // Audio is checked first: a request for both audio and video asks only for the microphone
        // and, once granted, grants every requested resource.
        for (perm in resources) {
            if (perm == "android.webkit.resource.AUDIO_CAPTURE") {
                hasAudio = true
                break
            }
        }

        if (hasAudio) {
            PermissionRequester.requestPermissions(
                activity = this@BriveLixX5WebActivity,
                permissions = listOf(PermissionGroups.microphone()),
                rationale = "语音输入功能需要麦克风权限，请允许使用麦克风。",
                onGranted = {
                    LogHelper.logInfo("BaiSuiX5WebActivity", "麦克风权限已授予，允许WebView访问")
                    request.grant(request.resources)
                },
                onDenied = { denied ->
                    LogHelper.logWarn("BaiSuiX5WebActivity", "麦克风权限被拒绝")
                    request.deny()
                    showMessage("需要麦克风权限才能使用语音输入")
                }
            )
        } else if (resources.contains("android.webkit.resource.VIDEO_CAPTURE")) {
            // The camera is requested only when no audio resource is present; on grant, all
            // requested resources are passed back.
            requestCameraFor({ request.grant(request.resources) }, request::deny)
        } else {
            // 如果不是音频或视频请求，直接授予
            LogHelper.logInfo("BaiSuiX5WebActivity", "授予其他权限: ${resources.joinToString()}")
            // Any other resource set is granted as requested, without an Android runtime
            // permission prompt.
            request.grant(request.resources)
        }
    }

    /**
     * Checks run in a fixed order, and the first match wins: leave fullscreen, close with no
     * history, close after at most two finished loads, close on a repeated back to a similar URL
     * within 1500 ms, close when the page resembles redirectedUrl, and otherwise goBack. Example:
     * an initial load plus one redirect gives pageLoadCount 2, so back closes even though
     * canGoBack is true.
     */
    override fun onBackPressed() {
        // 首先处理全屏模式
        if (customView != null) {
            LogHelper.logInfo("BaiSuiX5WebActivity", "onBackPressed - 退出全屏模式")
            // Leaving fullscreen consumes the press, so WebView history is not touched.
            hideCustomView()
            return
        }

        // 用于分析页面跳转链路的日志
        val currentUrl = binding.webView.url
        val canGoBack = binding.webView.canGoBack()
        val now = System.currentTimeMillis()

        LogHelper.logInfo(
            "BaiSuiX5WebActivity",
            "onBackPressed - 当前URL: $currentUrl, canGoBack: $canGoBack, pageLoadCount: $pageLoadCount"
        )

        // 如果没有历史记录，直接关闭Activity
        if (!canGoBack) {
            LogHelper.logInfo("BaiSuiX5WebActivity", "onBackPressed - 无历史记录，关闭Activity")
            // Closes through the default back handling instead of WebView history.
            super.onBackPressed()
            return
        }

        // 如果页面加载次数很少（<=2，表示只有初始加载+1次重定向），直接关闭Activity
        // 这覆盖了第一次重定向后返回就应该关闭的场景
        if (pageLoadCount <= 2) {
            // Because pageLoadCount is never reset, this check stops applying once three loads
            // have finished, even after going back.
            LogHelper.logWarn(
                "BaiSuiX5WebActivity",
                "onBackPressed - 检测到仅加载过 $pageLoadCount 次页面（初始+重定向），直接关闭Activity避免重定向循环"
            )
            super.onBackPressed()
            return
        }

        // 防重复返回检测：如果1.5秒内再次返回且URL未真正变化（仅路径参数变化），关闭Activity
        // 使用路径相似度比较来处理时间戳等动态参数
        if (lastBackUrl != null && (now - lastBackTime) < 1500 && areSimilarUrls(currentUrl, lastBackUrl)) {
            // Example: back at t=0 on host/a/1700000000001, then again at t=1200 ms on
            // host/a/1700000000999. Both paths normalize the same and 1200 < 1500, so the activity
            // closes.
            LogHelper.logWarn(
                "BaiSuiX5WebActivity",
                "onBackPressed - 检测到1.5秒内URL仅路径参数变化，直接关闭Activity"
            )
            super.onBackPressed()
            return
        }

        // 如果当前页面路径与重定向后的页面相似，直接关闭Activity
        if (redirectedUrl != null && areSimilarUrls(currentUrl, redirectedUrl)) {
            // redirectedUrl comes from the second onPageFinished; reaching a page with the same
            // host and normalized path closes instead of going back again.
            LogHelper.logWarn(
                "BaiSuiX5WebActivity",
                "onBackPressed - 当前页面路径与首次加载页面相似，直接关闭Activity"
            )
            super.onBackPressed()
            return
        }

        // 记录当前URL和时间，执行正常后退
        lastBackUrl = currentUrl
        // Recorded only before goBack, so the closing branches above never update the
        // repeated-back state.
        lastBackTime = now
        LogHelper.logInfo("BaiSuiX5WebActivity", "onBackPressed - 执行 WebView.goBack()")
        binding.webView.goBack()
    }

    /**
     * Fullscreen is torn down first so its container leaves the decor view. The WebView is then
     * detached from contentLayout before it is stopped, emptied and destroyed, and super.onDestroy
     * runs last.
     */
    override fun onDestroy() {
        // 清理全屏状态
        if (customView != null) {
            hideCustomView()
        }

        binding.contentLayout.removeView(binding.webView)
        binding.webView.stopLoading()
        binding.webView.removeAllViews()
        binding.webView.destroy()

        // liveRoomLeaveTrack
        if(url?.contains("pages/index/alive", true) == true) {
            // Runs when the url contains pages/index/alive, ignoring case. It takes the first
            // activityId query value, or an empty string when none exists, and measures dwell time
            // from the pageStartTime set in initData.
            val activityId = url?.let { Uri.parse(it) }?.getQueryParameters("activityId")?.firstOrNull() ?: ""

            EventBusUtils.post(AnalyticsEvent.LiveRoomLeave(activityId, System.currentTimeMillis() - pageStartTime))

            // The selected city tenant is reset only for this live-room path.
            TenantConfigManager.resetSelectedCityTenant()
        }

        super.onDestroy()
    }

    /**
     * Installed only on the X5 core through setWebChromeClientExtension. It is a nested class, so
     * it keeps an explicit activity reference for PermissionRequester and messages.
     */
    class X5PermissionExtension(val activity: BriveLixX5WebActivity) :
        X5ChromeClientDefaults() {
        override fun onPermissionRequest(
            requestingUrl: String?,
            requestedPermissions: Long,
            requester: MediaAccessPermissionsCallback?
        ): Boolean {
            LogHelper.logInfo(
                "BaiSuiX5WebActivity",
                "X5WebView 权限请求: $requestingUrl, requestedPermissions: $requestedPermissions"
            )

            // 4 表示麦克风（音频采集）权限请求
            if (requestedPermissions == 4L) {
                // requester is answered from inside the prompt callbacks, with true on grant and
                // false on denial.
                PermissionRequester.requestPermissions(
                    activity = activity,
                    permissions = listOf(PermissionGroups.microphone()),
                    rationale = "语音输入功能需要麦克风权限，请允许使用麦克风。",
                    onGranted = {
                        LogHelper.logInfo("BaiSuiX5WebActivity", "麦克风权限已授予，允许 WebView 访问")
                        requester?.invoke(requestingUrl, requestedPermissions, true)
                    },
                    onDenied = {
                        LogHelper.logWarn("BaiSuiX5WebActivity", "麦克风权限被拒绝")
                        requester?.invoke(requestingUrl, requestedPermissions, false)
                        showMessage("需要麦克风权限才能使用语音输入")
                    }
                )
            } else {
                // 其他权限请求也须回复页面，此处拒绝
                requester?.invoke(requestingUrl, requestedPermissions, false)
            }

            // Returns true on every path; requester is answered through a null-safe invoke, so a
            // null requester is simply skipped.
            return true
        }
    }


    /**
     * System-core chrome client, declared inner so it can reach binding, the intent flags and the
     * shared fullscreen and file-chooser state.
     */
    inner class ActivityWebChromeClient : WebChromeClient() {
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            // 根据日志级别使用不同的输出方法
            when (consoleMessage?.messageLevel()) {
                // Only errors go through LogHelper; warnings and every other level use
                // android.util.Log directly.
                ConsoleMessage.MessageLevel.ERROR -> {
                    LogHelper.logError("BaiSuiX5WebActivity", "js error: ${consoleMessage.message()} -- ${consoleMessage.sourceId()} -- ${consoleMessage.lineNumber()}")
                }
                ConsoleMessage.MessageLevel.WARNING -> {
                    Log.w("BaiSuiX5WebActivity", "js warning: ${consoleMessage.message()} -- ${consoleMessage.sourceId()} -- ${consoleMessage.lineNumber()}")
                }
                else -> {
                    Log.d("BaiSuiX5WebActivity", "js log: ${consoleMessage?.message()} -- ${consoleMessage?.sourceId()} -- ${consoleMessage?.lineNumber()} -- ${consoleMessage?.messageLevel()}")
                }
            }
            return super.onConsoleMessage(consoleMessage)
        }


        override fun onProgressChanged(webView: android.webkit.WebView, newProgress: Int) {
            super.onProgressChanged(webView, newProgress)
            // Forwards the WebView's 0–100 progress to the progress bar.
            binding.progress.setWebProgress(newProgress)
        }

        override fun onReceivedTitle(webView: android.webkit.WebView, s: String) {
            // Page titles are used only when the toolbar is enabled and the intent carried no
            // title, so an explicit title is never overwritten.
            if (!isActionbarEnable) return
            if (TextUtils.isEmpty(title)) {
                binding.toolbar.setActionBarTitle(s)
            }
        }

        override fun onShowCustomView(
            view: View?,
            callback: CustomViewCallback?
        ) {

            /**
             * 进入全屏时 会走到这个方法来
             * 我们需要把 系统给我们的 View 放入到 我们的 FrameLayout 中
             */
            showCustomView(view, callback)

        }

        /**
         * Follows the same audio, then video, then other order as handleTbsPermission, but with
         * android.webkit constants, and it denies when the request or its resources are null.
         */
        override fun onPermissionRequest(request: android.webkit.PermissionRequest?) {
            LogHelper.logInfo(
                "BaiSuiX5WebActivity",
                "系统 WebView 权限请求: ${request?.resources?.joinToString()}"
            )
            val req = request
            val perms = req?.resources
            if (req == null || perms == null) {
                LogHelper.logWarn("BaiSuiX5WebActivity", "系统内核权限请求为空，拒绝")
                // When req itself is null there is nothing to answer, so only the log remains.
                req?.deny()
                return
            }

            // 检查是否包含 RESOURCE_AUDIO_CAPTURE
            var hasAudio = false
            for (perm in perms) {
                if (perm == android.webkit.PermissionRequest.RESOURCE_AUDIO_CAPTURE) {
                    hasAudio = true
                    break
                }
            }

            if (hasAudio) {
                PermissionRequester.requestPermissions(
                    activity = this@BriveLixX5WebActivity,
                    permissions = listOf(PermissionGroups.microphone()),
                    rationale = "语音输入功能需要麦克风权限，请允许使用麦克风。",
                    onGranted = {
                        LogHelper.logInfo("BaiSuiX5WebActivity", "系统内核麦克风权限已授予，允许 WebView 访问")
                        req.grant(req.resources)
                    },
                    onDenied = {
                        LogHelper.logWarn("BaiSuiX5WebActivity", "系统内核麦克风权限被拒绝")
                        req.deny()
                        showMessage("需要麦克风权限才能使用语音输入")
                    }
                )
            } else if (perms.contains(android.webkit.PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                requestCameraFor({ req.grant(req.resources) }, req::deny)
            } else {
                LogHelper.logInfo("BaiSuiX5WebActivity", "系统内核授予其他权限: ${perms.joinToString()}")
                req.grant(req.resources)
            }
        }

        override fun onHideCustomView() {
            // 退出全屏时 走此方法
            hideCustomView()
        }

        override fun onShowFileChooser(
            webView: android.webkit.WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: WebChromeClient.FileChooserParams?
        ): Boolean {
            // The multiple-selection mode flag becomes handleFileChooser's allowMultiple argument;
            // accept types are passed raw and normalized there.
            val isCaptureRequest = fileChooserParams?.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE
            return handleFileChooser(filePathCallback, fileChooserParams?.acceptTypes, isCaptureRequest)
        }
    }

    /**
     * Clears any earlier pending callback, then stores the new one, and returns true only when the
     * picker launched. If the launch fails, the callback gets null at once and false is returned;
     * a null callback returns false without launching.
     */
    private fun handleFileChooser(
        filePathCallback: ValueCallback<Array<Uri>>?,
        rawAcceptTypes: Array<String>?,
        allowMultiple: Boolean
    ): Boolean {
        clearFileCallbacks()
        if (filePathCallback == null) {
            return false
        }
        fileCallback = filePathCallback

        val acceptTypes = normalizeAcceptTypes(rawAcceptTypes)
        if (launchFilePicker(acceptTypes, allowMultiple)) {
            return true
        }

        deliverFileResult(null)
        return false
    }


    /**
     * X5-core counterpart of ActivityWebChromeClient using X5 SDK types. Every console level goes
     * through LogHelper, and X5 callbacks are wrapped into android.webkit.ValueCallback so the
     * shared chooser handlers can store them.
     */
    inner class X5WebChromeClient : com.tencent.smtt.sdk.WebChromeClient() {
        override fun onConsoleMessage(consoleMessage: com.tencent.smtt.export.external.interfaces.ConsoleMessage?): Boolean {
            // 根据日志级别使用不同的输出方法
            when (consoleMessage?.messageLevel()) {
                com.tencent.smtt.export.external.interfaces.ConsoleMessage.MessageLevel.ERROR -> {
                    LogHelper.logError(
                        "BaiSuiX5WebActivity",
                        "js error: ${consoleMessage.message()} -- ${consoleMessage.sourceId()} -- ${consoleMessage.lineNumber()}"
                    )
                }

                com.tencent.smtt.export.external.interfaces.ConsoleMessage.MessageLevel.WARNING -> {
                    LogHelper.logWarn(
                        "BaiSuiX5WebActivity",
                        "js warning: ${consoleMessage.message()} -- ${consoleMessage.sourceId()} -- ${consoleMessage.lineNumber()}"
                    )
                }

                else -> {
                    LogHelper.logDebug(
                        "BaiSuiX5WebActivity",
                        "js log: ${consoleMessage?.message()} -- ${consoleMessage?.sourceId()} -- ${consoleMessage?.lineNumber()} -- ${consoleMessage?.messageLevel()}"
                    )
                }
            }
            return super.onConsoleMessage(consoleMessage)
        }

        override fun onProgressChanged(webView: WebView, newProgress: Int) {
            super.onProgressChanged(webView, newProgress)
            binding.progress.setWebProgress(newProgress)
        }

        override fun onReceivedTitle(webView: WebView, s: String) {
            if (!isActionbarEnable) return
            if (TextUtils.isEmpty(title)) {
                binding.toolbar.setActionBarTitle(s)
            }
        }

        override fun onShowCustomView(
            view: View?,
            callback: IX5WebChromeClient.CustomViewCallback?
        ) {
            showCustomView(view, callback)
        }

        override fun onHideCustomView() {
            hideCustomView()
        }

        override fun onPermissionRequest(request: PermissionRequest?) {
            // 使用统一的权限处理逻辑
            if (request != null) {
                // A null request is only logged, because there is nothing to grant or deny.
                handleTbsPermission(request)
            } else {
                LogHelper.logWarn("BaiSuiX5WebActivity", "TBS权限请求为空，拒绝")
            }
        }

        override fun openFileChooser(
            filePathCallback: com.tencent.smtt.sdk.ValueCallback<Uri>?,
            acceptType: String?,
            capture: String?
        ) {
            // Legacy single-file entry: the capture hint is ignored, and the comma-separated
            // accept string is parsed in openFileChooser2.
            openFileChooser2(wrapUriCallback(filePathCallback), acceptType)
        }

        override fun onShowFileChooser(
            tbsWebView: WebView?,
            filePathCallback: com.tencent.smtt.sdk.ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            val isCaptureRequest = fileChooserParams?.mode ==
                    FileChooserParams.MODE_OPEN_MULTIPLE
            return handleFileChooser(
                wrapUrisCallback(filePathCallback),
                fileChooserParams?.acceptTypes,
                isCaptureRequest
            )
        }
    }

    /**
     * X5 WebViewClient that counts finished loads for onBackPressed and sends every navigation
     * through handleUrlOverride.
     */
    inner class PageWebViewClient : WebViewClient() {

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (!NetworkUtils2.isNetworkAvailable(this@BriveLixX5WebActivity)) {
                // The error view depends on connectivity at finish time, not on whether the page
                // itself loaded.
                binding.progress.showError()
            }

            // 追踪页面加载计数和URL变化，用于判断是否需要退出
            pageLoadCount++
            when (pageLoadCount) {
                // The first finish stores firstLoadUrl and the second stores redirectedUrl; every
                // later finish only logs with its running count.
                1 -> {
                    // 第一次页面加载完成，记录这是初始URL
                    firstLoadUrl = url
                    LogHelper.logInfo("BaiSuiX5WebActivity", "onPageFinished [1] - 初始URL: $url")
                }

                2 -> {
                    // 第二次页面加载完成，说明已经过了一次重定向
                    redirectedUrl = url
                    LogHelper.logInfo(
                        "BaiSuiX5WebActivity",
                        "onPageFinished [2] - 重定向后真实URL: $url"
                    )
                }

                else -> {
                    // 后续页面加载（用户点击了链接或返回历史页面），正常记录
                    LogHelper.logInfo(
                        "BaiSuiX5WebActivity",
                        "onPageFinished [$pageLoadCount] - 页面URL: $url"
                    )
                }
            }
        }

        /**
         * Both error callbacks only log; they do not show the progress error or change
         * pageLoadCount.
         */
        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            LogHelper.logError(
                "BaiSuiX5WebActivity",
                "onReceivedError: code: $errorCode, desc: $description, url: $failingUrl"
            )
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            LogHelper.logError(
                "BaiSuiX5WebActivity",
                "onReceivedHttpError: url: ${request?.url}"
            )
        }

        @Suppress("DEPRECATION")
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            url: String?
        ): Boolean {

            if (url.isNullOrEmpty()) {
                // Null or empty URLs fall back to the default handling without going through
                // handleUrlOverride.
                return super.shouldOverrideUrlLoading(view, url)
            }

            val uri = Uri.parse(url)
            // 交给统一的URL处理逻辑
            return handleUrlOverride(view, uri)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // A null request or URL falls back to the default handling; otherwise both overloads
            // share handleUrlOverride.
            val uri = request?.url ?: return super.shouldOverrideUrlLoading(view, request)
            // 交给统一的URL处理逻辑
            return handleUrlOverride(view, uri)
        }
    }

    /**
     * 处理 URL 重写的核心逻辑
     */
    private fun handleUrlOverride(view: WebView?, uri: Uri): Boolean {
        Log.i("BaiSuiX5WebActivity", uri.toString())

        val urlString = uri.toString()
        // 处理http和https开头的url
        if (urlString.startsWith("http://") || urlString.startsWith("https://")) {
            // http and https links are loaded into this same WebView with loadUrl, and the method
            // returns false.
            view?.loadUrl(urlString)
            return false
        }

        try {
            // 非http(s)地址交给外部应用处理
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // 检查是否有能够处理此Intent的应用
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
                // 跳转企业微信客服后关闭当前Activity
                if (urlString.startsWith("weixin://biz/ww/kefu")) {
                    // Only URLs with this exact prefix also finish the activity after the external
                    // app starts.
                    finish()
                }
                return true // 返回true表示拦截URL
            } else {
                // 没有应用可以处理这个URI
                LogHelper.logError("BaiSuiX5WebActivity", "No activity found to handle URI: $uri")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // When no app resolves or starting one throws, false leaves the URL to the WebView.
        return false // 默认不拦截，使用WebView继续处理
    }

    // ValueCallback 适配器：将 Tencent 的 ValueCallback 包装为系统的 ValueCallback
    private fun wrapUriCallback(callback: com.tencent.smtt.sdk.ValueCallback<Uri>?): android.webkit.ValueCallback<Uri>? {
        // A null X5 callback stays null, so the chooser handlers return without launching;
        // otherwise each value is forwarded unchanged.
        if (callback == null) {
            return null
        }
        return android.webkit.ValueCallback { value ->
            callback.onReceiveValue(value)
        }
    }

    /**
     * Same adaptation as wrapUriCallback, for the multi-file array callback.
     */
    private fun wrapUrisCallback(callback: com.tencent.smtt.sdk.ValueCallback<Array<Uri>>?): android.webkit.ValueCallback<Array<Uri>>? {
        if (callback == null) {
            return null
        }
        return android.webkit.ValueCallback { values ->
            callback.onReceiveValue(values)
        }
    }

    private fun normalizeAcceptTypes(rawTypes: Array<String>?): Array<String> {
        val normalized = rawTypes
            ?.mapNotNull { type ->
                val trimmed = type.trim()
                when {
                    trimmed.isEmpty() -> null
                    trimmed.equals("*/*", ignoreCase = true) -> null
                    else -> trimmed
                }
            }
            ?.distinct()
            ?.takeIf { it.isNotEmpty() }

        return normalized?.toTypedArray() ?: arrayOf("image/*", "video/*")
    }

    private fun launchFilePicker(acceptTypes: Array<String>, allowMultiple: Boolean): Boolean {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = if (acceptTypes.size == 1) acceptTypes[0] else "*/*"
            if (acceptTypes.size > 1) {
                putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes)
            }
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
        }

        return try {
            // The chooser title is fixed whatever the accept types are. Only
            // ActivityNotFoundException is caught, and then a message is shown and false is
            // returned.
            fileChooserLauncher.launch(Intent.createChooser(intent, "请选择图片或视频"))
            true
        } catch (e: ActivityNotFoundException) {
            LogHelper.logError(
                "BaiSuiX5WebActivity",
                "启动系统文件选择器失败: ${e.message}"
            )
            showMessage("未找到可用于选择文件的应用")
            false
        }
    }

    /**
     * Legacy single-file path: splits the accept string on commas, drops anything after ';', then
     * normalizes. Example: 'image/png;q=1, video/mp4' gives ['image/png', 'video/mp4'].
     */
    private fun openFileChooser2(filePathCallback: ValueCallback<Uri>?, acceptType: String?) {
        clearFileCallbacks()
        if (filePathCallback == null) {
            return
        }
        fileCallbackLegacy = filePathCallback

        val sysAccept = acceptType
            ?.split(",")
            ?.map { it.substringBefore(";").trim() }
            ?.filter { it.isNotEmpty() }
            ?.toTypedArray()

        val acceptTypes = normalizeAcceptTypes(sysAccept)

        // allowMultiple is false because the legacy callback takes one Uri; a failed launch
        // answers it with null immediately.
        if (!launchFilePicker(acceptTypes, allowMultiple = false)) {
            deliverFileResult(null)
        }
    }

    /**
     * One custom view at a time: a second request while one is showing is refused by telling its
     * callback the view was hidden. Otherwise the view is stored, wrapped in a black match-parent
     * container added over android.R.id.content, and the toolbar is hidden.
     */
    private fun showCustomView(view: View?, callback: Any?) {
        LogHelper.logDebug("BaiSuiX5WebActivity", "onShowCustomView: entering fullscreen")
        if (customView != null) {
            if (callback is IX5WebChromeClient.CustomViewCallback) {
                callback.onCustomViewHidden()
            } else if (callback is WebChromeClient.CustomViewCallback) {
                callback.onCustomViewHidden()
            }
            return
        }

        customView = view
        customViewCallback = callback

        // 创建全屏容器
        fullscreenContainer = android.widget.FrameLayout(this).apply {
            setBackgroundColor(android.graphics.Color.BLACK)
            layoutParams = android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        // 将视频View添加到全屏容器
        fullscreenContainer?.addView(
            customView,
            android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        // 将全屏容器添加到内容区域
        val contentView = window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content)
        contentView.addView(fullscreenContainer)

        // 隐藏标题栏
        binding.toolbar.visibility = android.view.View.GONE
    }

    private fun hideCustomView() {
        LogHelper.logDebug("BaiSuiX5WebActivity", "onHideCustomView: exiting fullscreen")
        // Returns early when nothing is showing, so onBackPressed, onDestroy and both chrome
        // clients can call it without checking.
        if (customView == null) {
            return
        }

        // 显示标题栏
        binding.toolbar.visibility = android.view.View.VISIBLE

        // 移除全屏容器
        val contentView = window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content)
        contentView.removeView(fullscreenContainer)

        // customView is cleared before the callback runs, so a hide triggered again from inside
        // the callback returns early.
        customView = null
        val callback = customViewCallback
        if (callback is IX5WebChromeClient.CustomViewCallback) {
            callback.onCustomViewHidden()
        } else if (callback is WebChromeClient.CustomViewCallback) {
            callback.onCustomViewHidden()
        }
        customViewCallback = null
        fullscreenContainer = null
    }

    /**
     * Both entry points finish existing instances of this activity through ActivityStack before
     * starting a new one, and add NEW_TASK when the context is not an Activity.
     */
    companion object Launcher {
        /**
         * 使用配置中心加载的BaseUrl打开页面
         * syncCookie 为 true 时会对URL添加tenantid参数
         */
        fun openPageWithConfig(
            context: Context,
            url: String,
            title: String? = null,
            isActionbarEnable: Boolean = true,
            syncCookie: Boolean = true,
            retryCount: Int = 1  // 重试次数，默认重试1次
        ) {
            // 优先判断是否已获取配置，如果未获取则立即请求配置
            val baseUrl = AppUrls.getBaseUrl()
            // While the base URL is empty, config is fetched and this function calls itself with
            // retryCount - 1; a negative count stops with a message. Example: the default 1
            // recurses with 0, then with -1 if still empty, and that call gives up.
            if (baseUrl.isEmpty()) {
                if (retryCount < 0) {
                    showMessage("系统配置异常，请稍后再试")
                    return
                }
                // Progress dialogs appear only when the context is a BaseActivity; other contexts
                // fetch without them.
                val activity = context as? BaseActivity<*>
                ConfigManager.loadCommonSystemUrl(
                    onStart = {
                        activity?.showPbDialog()
                    },
                    onError = { errorMsg ->

                        activity?.dismissPbDialog()
                        showMessage(errorMsg)
                    },
                    onSuccess = {

                        activity?.dismissPbDialog()
                        val fullUrl = if (url.startsWith("http")) {
                            // On this retry path, URLs starting with http are kept as they are,
                            // and others are prefixed with the newly loaded base URL.
                            url
                        } else {
                            AppUrls.getBaseUrl() + url
                        }
                        openPageWithConfig(
                            context,
                            fullUrl,
                            title,
                            isActionbarEnable,
                            syncCookie,
                            retryCount - 1
                        )
                    }
                )

                return
            }

            // 对URL添加tenantId参数
            val finalUrl = if (syncCookie && !url.contains("tenantid")) {
                // Example: /page?a=1 becomes /page?a=1&tenantid=<id>, and /page becomes
                // /page?tenantid=<id>. A URL already containing the text tenantid anywhere is left
                // unchanged.
                val tenantId = TenantConfigManager.currentTenantId
                if (url.contains("?")) "$url&tenantid=$tenantId" else "$url?tenantid=$tenantId"
            } else {
                url
            }

            ActivityStack.finishAllOf(BriveLixX5WebActivity::class.java)
            val intent = Intent(context, BriveLixX5WebActivity::class.java)
            // A non-Activity context needs NEW_TASK to start an activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("url", finalUrl)
            intent.putExtra("title", title)
            intent.putExtra("isActionbarEnable", isActionbarEnable)
            // syncCookie is forwarded, so initData syncs cookies for this url when it is true.
            intent.putExtra("syncCookie", syncCookie)
            context.startActivity(intent)

        }

        /**
         * 使用租户配置（CenterPubAppConfig）加载的BaseUrl打开页面
         */
        fun openPageWithTenant(
            context: Context,
            url: String,
            title: String? = null,
            isActionbarEnable: Boolean = true,
            syncCookie: Boolean = true,
            retryCount: Int = 1  // 重试次数，默认重试1次
        ) {
            // 优先判断是否已获取配置，如果未获取则立即请求配置
            val pubAppConfig = ConfigManager.centerPubAppConfig
            // Same retry scheme as openPageWithConfig, but it waits for centerPubAppConfig instead
            // of the base URL.
            if (pubAppConfig == null) {
                if (retryCount < 0) {
                    showMessage("系统配置异常，请稍后再试")
                    return
                }
                val activity = context as? BaseActivity<*>
                ConfigManager.fetchCenterPubAppConfig(
                    onStart = {
                        activity?.showPbDialog()
                    },
                    onError = { errorMsg ->

                        activity?.dismissPbDialog()
                        showMessage(errorMsg)
                    },
                    onSuccess = {

                        activity?.dismissPbDialog()
                        // 重新加载一次，调用重试
                        val fullUrl = if (url.startsWith("http")) {
                            url
                        } else {
                            // The prefix comes from AppUrls.getBaseUrl, not from the tenant config
                            // that was just fetched.
                            AppUrls.getBaseUrl() + url
                        }
                        openPageWithTenant(
                            context,
                            fullUrl,
                            title,
                            isActionbarEnable,
                            syncCookie,
                            retryCount - 1
                        )
                    }
                )

                return
            }

            // 对URL添加tenantId参数，租户ID为空时提示并终止
            val finalUrl = if (syncCookie && !url.contains("tenantid")) {
                val tenantId = ConfigManager.centerPubAppConfig?.appTenantId
                // Unlike openPageWithConfig, a missing tenant id stops the launch with a message
                // instead of being appended.
                if (tenantId.isNullOrEmpty()) {
                    showMessage("租户ID配置异常，请稍后再试")
                    return
                }
                if (url.contains("?")) "$url&tenantid=$tenantId" else "$url?tenantid=$tenantId"
            } else {
                url
            }

            ActivityStack.finishAllOf(BriveLixX5WebActivity::class.java)
            val intent = Intent(context, BriveLixX5WebActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("url", finalUrl)
            intent.putExtra("title", title)
            intent.putExtra("isActionbarEnable", isActionbarEnable)
            intent.putExtra("syncCookie", syncCookie)
            // Only this path sets limitYlsh, which initData passes to WebCookieSync when
            // syncCookie is true.
            intent.putExtra("limitYlsh", true)
            context.startActivity(intent)
        }
    }

}
