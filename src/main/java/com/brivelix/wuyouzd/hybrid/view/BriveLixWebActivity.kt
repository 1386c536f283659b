/*
 * Shows one web page in a WebView, with an optional toolbar, JavaScript bridges, permission
 * prompts for page media capture and file downloads. The companion launch builds the final URL,
 * closes existing instances and passes URL, title and flags as intent extras, which the lazy
 * properties read back on first access. initData uses those values to set up the toolbar,
 * configure the WebView, optionally sync cookies and load the URL, in that order. Both inner
 * clients and the download path share the view binding and the lazy flags. Navigation goes through
 * handleUrlLoading, and downloads go through onDownloadStart and then downloadFile.
 */
package com.brivelix.wuyouzd.hybrid.view

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.PermissionRequest
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope

import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.databinding.ActBrivelixWebBinding
import com.brivelix.wuyouzd.hybrid.js.BriveLixJsBridge
import com.meldatra.libbase.R
import com.meldatra.libbase.eventbus.EventBus
import com.meldatra.libbase.extensions.setGone
import com.meldatra.libbase.extensions.setVisible
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.view.base.BaseActivity

import kotlinx.coroutines.launch

import bridge.EchoBridge
import bridge.PassiveJsHandler

import logging.LogHelper.logDebug
import logging.LogHelper.logError
import logging.LogHelper.logInfo
import logging.LogHelper.logWarn

import util.NetworkUtils2

import permission.PermissionGroups

import requester.PermissionRequester

import app.resource.EventSubscriber

import activity.ActivityStack

import web.cookie.WebCookieSync

open class BriveLixWebActivity : BaseActivity<ActBrivelixWebBinding>(ActBrivelixWebBinding::inflate) {

    companion object {
        private const val TAG = "BriveLixWebActivity"

        fun launch(context: Context, url: String, title: String?, isActionBarEnable: Boolean, syncCookie: Boolean) {
            val syncedUrl = if (syncCookie) {
                if (url.contains("?")) "$url&tenantid=${TenantConfigManager.currentTenantId}"
                else "$url?tenantid=${TenantConfigManager.currentTenantId}"
            } else url
            // Any open instances of this activity are finished through ActivityStack before the
            // new one is started.
            ActivityStack.finishAllOf(BriveLixWebActivity::class.java)
            val intent = Intent(context, BriveLixWebActivity::class.java)
            if (context !is Activity) {
                // must add this flag in non activity's context
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // These keys must match the ones read by the lazy properties below, including the
            // exact spelling "isActionbarEnable".
            intent.putExtra("url", syncedUrl)
            intent.putExtra("title", title)
            intent.putExtra("isActionbarEnable", isActionBarEnable)
            intent.putExtra("syncCookie", syncCookie)
            context.startActivity(intent)
        }
    }

    /**
     * The URL is read from the launching intent on first access and is null when the extra is
     * absent, in which case initData loads nothing.
     */
    private val urlLazy = lazy { intent.getStringExtra("url") }
    val url: String? by urlLazy

    /**
     * This defaults to true, so the toolbar is shown when the extra is missing.
     */
    private val actionBarEnabledLazy = lazy { intent.getBooleanExtra("isActionbarEnable", true) }
    private val isActionBarEnabled: Boolean by actionBarEnabledLazy

    /**
     * This defaults to false, so cookies are synced only when a caller asks for it.
     */
    private val syncCookieLazy = lazy { intent.getBooleanExtra("syncCookie", false) }
    private val isSyncCookieEnabled: Boolean by syncCookieLazy

    /**
     * A null or empty title makes the toolbar show the default string first and later the page's
     * own title, through onReceivedTitle.
     */
    private val titleLazy = lazy { intent.getStringExtra("title") }
    private val titleText: String? by titleLazy


    override fun initListener() {
    }

    /**
     * Events from the EventBus flow keyed by EventSubscriber's simple class name are collected in
     * lifecycleScope, and the collection ends with the activity's lifecycle. Collected events
     * trigger no action. The observer removes the flow from the bus on ON_DESTROY.
     */
    override fun initView() {
        val key = EventSubscriber::class.java.simpleName
        lifecycleScope.launch {
            EventBus.getFlow(key).collect {
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    // 收到事件后无需额外处理
                }
            }
        }

        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                EventBus.removeFlow(key)
            }
        })
    }

    /**
     * configureWebView runs before loadUrl so that settings, bridges and clients are in place for
     * the first page. Cookies are synced before loading so the first request can carry them.
     */
    override fun initData(savedInstanceState: Bundle?) {
        if (isActionBarEnabled) {
            showToolbar()
        } else {
            hideToolbar()
        }
        configureWebView()

        if (isSyncCookieEnabled) {
            WebCookieSync.syncCookies(url, false)
        }

        url?.let { binding.webView.loadUrl(it) }
    }

    open fun showToolbar() {
        binding.toolbar.setVisible()
        // The back arrow goes through onBackPressed and so steps back in web history first, while
        // the close button finishes the activity outright.
        binding.toolbar.setTitleAndBack(
            if (TextUtils.isEmpty(titleText)) this.getString(R.string.browser_title_default) else titleText
        ) {
            onBackPressed()
        }
        binding.toolbar.setCloseButton(R.drawable.ic_close_black) {
            finish()
        }
    }

    open fun hideToolbar() {
        binding.toolbar.setGone()
    }


    /**
     * System back walks the WebView history, and the activity closes only once there is no earlier
     * page.
     */
    override fun onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The WebView is detached from its parent and stopped before destroy() is called, and
     * super.onDestroy runs last.
     */
    override fun onDestroy() {
        binding.contentLayout.removeView(binding.webView)
        binding.webView.stopLoading()
        binding.webView.removeAllViews()
        binding.webView.destroy()
        super.onDestroy()
    }

    override fun getStatusBarColor(): Int {
        return R.color.white
    }

    override fun getNavigationBarColor(): Int {
        return R.color.white
    }

    open fun configureWebView() {
        binding.progress.setColor(
            this.resources.getColor(com.brivelix.wuyouzd.R.color.comm_red)
        )
        val webSettings: WebSettings = binding.webView.settings
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        // The cache mode is chosen once, at configure time. With a network, every load skips the
        // cache. Offline, cached content is used when present, and the mode is not re-evaluated if
        // connectivity changes later.
        webSettings.cacheMode = if (NetworkUtils2.isNetworkAvailable(this)) {
            WebSettings.LOAD_NO_CACHE
        } else {
            WebSettings.LOAD_CACHE_ELSE_NETWORK
        }
        webSettings.databaseEnabled = true
        webSettings.setSupportZoom(false)

        webSettings.setAllowFileAccessFromFileURLs(false)
        webSettings.setAllowUniversalAccessFromFileURLs(false)
        webSettings.setAllowContentAccess(true)
        webSettings.setAllowFileAccess(false)
        webSettings.setSavePassword(false)
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.mediaPlaybackRequiresUserGesture = false
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // These four calls set the same values as those above, so they leave the settings
        // unchanged.
        webSettings.setAllowFileAccessFromFileURLs(false)
        webSettings.setAllowUniversalAccessFromFileURLs(false)
        webSettings.setAllowContentAccess(true)
        webSettings.setAllowFileAccess(false)
        // Three bridge objects are exposed to page scripts: one under "bs", one under "echo" and
        // one registered with a null name.
        binding.webView.addJavascriptObject(BriveLixJsBridge(this), "bs")
        binding.webView.addJavascriptObject(PassiveJsHandler(), null)
        binding.webView.addJavascriptObject(EchoBridge(), "echo")
        binding.webView.webViewClient = WebViewClientImpl()
        // The download listener set next hands each download to onDownloadStart.
        binding.webView.webChromeClient = ChromeClient()
        // 设置下载监听器
        binding.webView.setDownloadListener { url, userAgent, contentDisposition, mimeType, _ ->
            onDownloadStart(url!!, userAgent!!, contentDisposition!!, mimeType!!)
        }
    }

    /**
     * Page progress, titles, media permission requests and console output are all handled here,
     * against the activity's binding.
     */
    inner class ChromeClient : WebChromeClient() {

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            binding.progress.setWebProgress(newProgress)
        }

        /**
         * The page title is applied only when the toolbar is visible and no title was passed in,
         * so a caller-supplied title is never replaced.
         */
        override fun onReceivedTitle(view: WebView, title: String) {
            if (!isActionBarEnabled) {
                return
            }
            if (TextUtils.isEmpty(titleText)) {
                binding.toolbar.setActionBarTitle(title)
            }
        }

        /**
         * Microphone requests are checked first: if audio capture is among the resources, only the
         * microphone permission is asked for, and on grant every requested resource is granted. So
         * a request for audio and video together asks for the microphone alone but grants both.
         * Otherwise video capture triggers a camera prompt. Any other resources are granted
         * without a prompt. A null resource list leads to deny.
         */
        override fun onPermissionRequest(request: PermissionRequest?) {
            val resources = request?.resources?.joinToString()
            logInfo("$TAG", "腾讯 WebView 权限请求: $resources")
            
            // 检查麦克风权限
            request?.resources?.let { resources ->
                resources.forEach { resource ->
                    if (resource == PermissionRequest.RESOURCE_AUDIO_CAPTURE) {
                        PermissionRequester.requestPermissions(
                            this@BriveLixWebActivity,
                            listOf(PermissionGroups.microphone()),
                            rationale = "语音输入功能需要麦克风权限，请允许使用麦克风。",
                            onGranted = {
                                logInfo("$TAG", "腾讯内核麦克风权限已授予，允许 WebView 访问")
                                request.grant(request.resources)
                            },
                            onDenied = {
                                logWarn("$TAG", "腾讯内核麦克风权限被拒绝")
                                request.deny()
                                showMessage("需要麦克风权限才能使用语音输入")
                            }
                        )
                        // Returning here stops the camera branch and the grant-all fallback from
                        // also answering the same request.
                        return
                    }
                }
                // 摄像头（视频采集）需先申请相机权限
                if (resources.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                    PermissionRequester.requestPermissions(
                        this@BriveLixWebActivity,
                        listOf(PermissionGroups.camera()),
                        rationale = "拍摄功能需要相机权限，请允许使用相机。",
                        onGranted = { request.grant(request.resources) },
                        onDenied = {
                            request.deny()
                            showMessage("需要相机权限才能使用拍摄功能")
                        }
                    )
                    return
                }
                // 其他权限，正常授权
                logInfo("$TAG", "腾讯内核授予其他权限: ${resources.joinToString()}")
                request.grant(request.resources)
            } ?: run {
                logWarn("$TAG", "腾讯内核权限请求为空，拒绝")
                request?.deny()
            }
        }

        /**
         * Each message is logged by level: errors, warnings, and everything else at debug, with
         * its source and line. The return value is left to the superclass.
         */
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            if (consoleMessage?.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                logError("$TAG", "js error: ${consoleMessage?.message()} -- ${consoleMessage?.sourceId()} -- ${consoleMessage?.lineNumber()}")
            } else if (consoleMessage?.messageLevel() == ConsoleMessage.MessageLevel.WARNING) {
                logWarn("$TAG", "js warning: ${consoleMessage?.message()} -- ${consoleMessage?.sourceId()} -- ${consoleMessage?.lineNumber()}")
            } else {
                logDebug("$TAG", "js log: ${consoleMessage?.message()} -- ${consoleMessage?.sourceId()} -- ${consoleMessage?.lineNumber()} -- ${consoleMessage?.messageLevel()}")
            }
            return super.onConsoleMessage(consoleMessage)
        }
    }

    /**
     * 处理下载请求
     */
    fun onDownloadStart(
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimeType: String
    ) {
        // The download starts only after the storage permission is granted. On denial a message is
        // shown and nothing is queued.
        logInfo("$TAG", "Download request: url=$url, mimeType=$mimeType, contentDisposition=$contentDisposition")
        
        // 检查存储权限
        PermissionRequester.requestPermissions(
            this@BriveLixWebActivity,
            listOf(PermissionGroups.storage()),
            rationale = "为了更好的为您提供服务，请先同意储存权限以便保存图片。",
            onGranted = {
                downloadFile(url, userAgent, contentDisposition, mimeType)
            },
            onDenied = {
                showMessage("需要存储权限才能下载文件")
            }
        )
    }

    /**
     * 下载文件
     */
    fun downloadFile(url: String, userAgent: String, contentDisposition: String, mimeType: String) {
        try {
            // The file name is guessed from the URL, the Content-Disposition header and the MIME
            // type, and the file is saved under the public Downloads directory. The page's user
            // agent is forwarded so the server sees the same client.
            val request = DownloadManager.Request(Uri.parse(url))
            request.addRequestHeader("User-Agent", userAgent)
            
            // 设置文件名
            val fileName = URLUtil.guessFileName(url, contentDisposition, mimeType)
            logInfo("$TAG", "Download fileName: $fileName")
            
            // 设置下载参数
            request.setTitle("下载文件")
            request.setDescription("正在下载 $fileName")
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
            // Both Wi-Fi and mobile data are allowed, and the system notification stays visible
            // after the download completes.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            
            // 允许系统下载管理器扫描文件
            request.allowScanningByMediaScanner()
            
            // 开始下载
            val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // enqueue returns the download's id, which is only logged here and not tracked any
            // further.
            val downloadId = downloadManager.enqueue(request)
            logInfo("$TAG", "Download started with ID: $downloadId")
            
            // 显示下载开始提示
            showMessage("开始下载文件...")
            
        } catch (e: Exception) {
            // Any failure while building or queuing the request is caught and shown to the user
            // with the exception message, so the activity keeps running.
            e.printStackTrace()
            logError("$TAG", "Download failed: ${e.message}")
            showMessage("下载失败: ${e.message}")
        }
    }
    /**
     * http and https URLs are loaded into the same WebView, and false is returned. Any other
     * scheme, such as tel:, is offered to other apps through ACTION_VIEW, and true is returned
     * when an app can open it. When no app resolves the intent or an exception is thrown, false is
     * returned and the WebView handles the URL itself.
     */
    private fun handleUrlLoading(view: WebView?, uri: Uri): Boolean {
        // 显示URL日志
        Log.i(TAG, uri.toString())
        
        val urlString = uri.toString()
        
        // 1. 网址处理：http:// 或 https:// 开头的在 WebView 内加载
        if (urlString.startsWith("http://") || urlString.startsWith("https://")) {
            view?.loadUrl(urlString)
            return false  // 不拦截，让 WebView 处理
        }
        
        // 2. 直接拉起app处理，如跳转微信等，拨打电话等
        try {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            
            // 检查是否有应用能处理此 Intent
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
                
                // 3. 跳转微信客服后关闭网页
                if (urlString.startsWith("weixin://biz/ww/kefu")) {
                    finish()
                }
                return true  // 处理了，不再加载
            } else {
                logError("$TAG", "No activity found to handle URI: $uri")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        
        return false
    }


    /**
     * Both overloads of shouldOverrideUrlLoading pass through handleUrlLoading, so the routing
     * rules are the same on old and new platform versions.
     */
    private inner class WebViewClientImpl : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // After any page finishes loading with no network available, the progress view
            // switches to its error state.
            if (!NetworkUtils2.isNetworkAvailable(this@BriveLixWebActivity)) {
                binding.progress.showError()
            }
        }

        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // A null or empty URL goes to the default WebViewClient handling instead of being
            // parsed.
            return if (url == null || url.isEmpty()) {
                super.shouldOverrideUrlLoading(view, url)
            } else handleUrlLoading(view, Uri.parse(url))
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // A null request or a request without a URL goes to the default handling, and anything
            // else goes through handleUrlLoading.
            return if (request == null || request.url == null) {
                super.shouldOverrideUrlLoading(view, request)
            } else handleUrlLoading(view, request.url)
        }
    }

}
