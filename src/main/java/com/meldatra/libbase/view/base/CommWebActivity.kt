/*
 * Shows a web page in a WebView under a toolbar that can be shown or hidden. The companion start
 * method writes the address, title and toolbar flag as Intent extras, and initData reads them back
 * under the same keys. initData then sets up the toolbar and configures the WebView before loading
 * the address. Every navigation passes through handleUrlLoading, and the chrome client copies page
 * titles into the toolbar only when no title was passed in.
 */
package com.meldatra.libbase.view.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Lifecycle
import com.meldatra.libbase.R
import com.meldatra.libbase.databinding.ActBaseWebBinding
import com.meldatra.libbase.eventbus.EventBus
import com.meldatra.libbase.extensions.setGone
import com.meldatra.libbase.extensions.setVisible
import app.resource.EventSubscriber
import kotlinx.coroutines.Dispatchers
import logging.LogHelper
import util.NetworkUtils2

open class CommWebActivity : BaseActivity<ActBaseWebBinding>(ActBaseWebBinding::inflate) {

    private val TAG = "CommWebActivity"
    private var url: String? = null
    private var title: String? = null
    /**
     * Stays false until initData reads the extra, whose own default is true; onReceivedTitle
     * checks it so that a hidden toolbar is never given a title.
     */
    private var actionBarEnabled: Boolean = false
    inner class CommWebViewClient : WebViewClient() {
        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            Log.i(TAG, "shouldOverrideUrlLoading_1")
            if (url.isNullOrEmpty()) {
                return super.shouldOverrideUrlLoading(view, url)
            }
            return handleUrlLoading(view, Uri.parse(url))
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            Log.i(TAG, "shouldOverrideUrlLoading_2")
            // Newer request-based callback: a missing request or request URL falls back to the
            // default handling.
            if (request == null || request.url == null) {
                return super.shouldOverrideUrlLoading(view, request)
            }
            return handleUrlLoading(view, request.url)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            LogHelper.logInfo(TAG, "$url----${view?.progress}")
        }
    }

    inner class CommWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            if (!actionBarEnabled) return
            // Page titles fill the toolbar only when the caller passed no title, so an explicit
            // title stays fixed while the user browses.
            if (TextUtils.isEmpty(this@CommWebActivity.title)) {
                binding.toolbar.setActionBarTitle(title)
            }
        }
    }

    private fun handleUrlLoading(view: WebView?, uri: Uri): Boolean {
        Log.i(TAG, uri.toString())
        val scheme = uri.toString()
        if (!(scheme.startsWith("http://") || scheme.startsWith("https://"))) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, uri)
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                    return true
                } else {
                    LogHelper.logError(TAG, "No activity found to handle URI: $uri")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        } else {
            // Web links load in this same WebView rather than in an external browser.
            view?.loadUrl(scheme)
            return false
        }
    }


    override fun initView() {
        EventBus.observe<EventSubscriber>(
            lifecycleOwner = this,
            minState = Lifecycle.State.CREATED,
            dispatcher = Dispatchers.Main,
            sticky = false
        ) {
            // 此时是可更新UI状态
        }
    }


    override fun initListener() {}

    override fun initData(savedInstanceState: Bundle?) {
        url = intent.getStringExtra("url")
        title = intent.getStringExtra("title")
        // The key must match the one written in start; a missing extra means the toolbar is shown.
        actionBarEnabled = intent.getBooleanExtra("isActionbarEnable", true)
        if (actionBarEnabled) setupToolBar()
        else hideToolBar()
        // The clients and settings are installed before loadUrl so that they apply to the first
        // page; a null url leaves the view empty.
        setupWebView()
        url?.let { binding.webView.loadUrl(it) }
    }

    open fun hideToolBar() {
        binding.toolbar.setGone()
    }

    open fun setupToolBar() {
        binding.toolbar.setVisible()
        binding.toolbar.setTitleAndBack(if (TextUtils.isEmpty(title)) getString(R.string.browser_title_default) else title!!) { onBackPressed() }
        binding.toolbar.setCloseButton(R.drawable.ic_close_black) { finish() }
    }

    open fun setupWebView() {
        val settings = binding.webView.settings
        settings.apply {
            setRenderPriority(WebSettings.RenderPriority.HIGH)
            javaScriptEnabled = true
            domStorageEnabled = true
            // With a network available, pages are always fetched fresh; offline, cached copies are
            // used where they exist.
            cacheMode = if (NetworkUtils2.isNetworkAvailable(this@CommWebActivity)) WebSettings.LOAD_NO_CACHE else WebSettings.LOAD_CACHE_ELSE_NETWORK
            databaseEnabled = true
            setSupportZoom(false)
            setAllowFileAccessFromFileURLs(false)
            setAllowUniversalAccessFromFileURLs(false)
            setAllowFileAccess(false)
            setAllowContentAccess(true)
            savePassword = false
            javaScriptCanOpenWindowsAutomatically = true
        }

        binding.webView.apply {
            setWebViewClient(CommWebViewClient())
            setWebChromeClient(CommWebChromeClient())
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
        // This is a static call, so it affects every WebView in the process, not just this one.
        WebView.setWebContentsDebuggingEnabled(false)
    }

    override fun onBackPressed() {
        if (binding.webView.canGoBack()) binding.webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        // The WebView is detached from its container and stopped before destroy() so that it is
        // torn down while no longer in the view hierarchy.
        binding.container.removeView(binding.webView)
        binding.webView.stopLoading()
        binding.webView.removeAllViews()
        binding.webView.destroy()
        super.onDestroy()
    }

    companion object {
        fun start(context: Context, url: String, title: String? = null, actionBarEnabled: Boolean = true) {
            val intent = Intent(context, CommWebActivity::class.java)
            // A non-Activity context has no task to launch into, so FLAG_ACTIVITY_NEW_TASK is
            // required for startActivity to work.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            intent.putExtra("isActionbarEnable", actionBarEnabled)
            context.startActivity(intent)
        }
    }
}
