/*
 * Shows one article in an embedded WebView and lets the reader move through the collection it
 * belongs to. Four coroutine collectors in initView feed view-model flows into the page: the
 * loading state, the collection header, the collection dialog list and the navigation analytics.
 * When a page finishes loading, injected scripts call back through JsBridge for image previews and
 * for recommended articles. The WebChromeClient keeps customView, customViewCallback and
 * fullscreenContainer together, and onBackPressed and onDestroy check them first so that
 * fullscreen is left before the activity goes back or is destroyed.
 */
package com.brivelix.wuyouzd.ui.activity.life

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import com.brivelix.wuyouzd.bean.response.ArticleResp
import com.brivelix.wuyouzd.databinding.ActArticleDetailBinding
import com.brivelix.wuyouzd.ui.activity.others.ImagePreviewActivity
import com.brivelix.wuyouzd.ui.dialog.ArticleCollectionDialog
import com.brivelix.wuyouzd.vm.ArticleDetailVM
import com.brivelix.wuyouzd.vm.ArticleTrackInfo
import com.brivelix.wuyouzd.vm.CollectionInfo
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.meldatra.libbase.R
import com.meldatra.libbase.extensions.showEmpty
import com.meldatra.libbase.extensions.showError
import com.meldatra.libbase.extensions.showLoading
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.extensions.setGone
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.extensions.setVisible
import com.meldatra.libbase.extensions.setVisibleOrGone
import com.meldatra.libbase.view.base.BaseVMActivity
import analytics.event.AnalyticsEvent
import analytics.event.EventBusUtils
import app.resource.UiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.LogHelper
import util.NetworkUtils2

private const val TAG = "BaiSuiX5WebActivity"

class ArticleDetailActivity : BaseVMActivity<ArticleDetailVM, ActArticleDetailBinding>(
    ActArticleDetailBinding::inflate
) {

    /**
     * The id is read from the intent on first use; if the "articleId" extra is missing it is 0.
     */
    private val articleIdLazy = lazy { intent.getLongExtra("articleId", 0L) }
    private val articleId by articleIdLazy

    /**
     * Created lazily, so the WebView is wrapped by LoadSir the first time any load state is shown;
     * retry taps go to onRetryClick.
     */
    private val loadServiceLazy = lazy { createLoadService() }
    private val loadService by loadServiceLazy

    /**
     * Kept so that updateCollectionDialog can push later pages into the dialog while it is open;
     * it is null until the collection label is first tapped.
     */
    private var collectionDialog: ArticleCollectionDialog? = null

    // 全屏相关成员变量
    private var customView: View? = null
    /**
     * These three fields are set together in onShowCustomView and cleared together in
     * onHideCustomView; a non-null customView means fullscreen is active.
     */
    private var customViewCallback: IX5WebChromeClient.CustomViewCallback? = null
    private var fullscreenContainer: FrameLayout? = null

    override fun initListener() {
        binding.next.setScaleClickListener(listener = ::onNextClick)
        binding.previous.setScaleClickListener(listener = ::onPreviousClick)
        binding.tvCollection.setScaleClickListener(listener = ::onCollectionClick)
    }

    /**
     * whenStateAtLeast suspends each collector while the lifecycle is below the given state, so no
     * UI is touched before CREATED.
     */
    override fun initView() {
        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                viewModel.detailEvents.collect {
                    when (it) {
                        is UiState.Loading -> showLoadingState()
                        is UiState.Failure -> handleLoadStatus(it)
                        is UiState.Success -> showArticleDetail(it.data as? ArticleResp)
                    }
                }
            }
        }
        lifecycleScope.launch {
            // The collection header updates only while resumed; events arriving in the background
            // are handled once the activity resumes.
            lifecycle.whenStateAtLeast(Lifecycle.State.RESUMED) {
                viewModel.listEvents.collect {
                    bindCollectionInfo(it)
                }
            }
        }
        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                viewModel.moreArticles.collect {
                    updateCollectionDialog(it)
                }
            }
        }
        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                viewModel.trackEvents.collect {
                    reportTrackEvent(it)
                }
            }
        }
    }

    /**
     * The WebView must be configured before loadArticleDetail, because the detail result feeds
     * straight into loadDataWithBaseURL on this WebView.
     */
    override fun initData(savedInstanceState: Bundle?) {
        // 1. 基础标题栏初始化
        binding.toolbar.apply {
            setActionBarDividerVisible(true)
            setTitleAndBack("详情", ::finishOnBack)
        }
        
        // 2. WebView 初始化
        configureWebView()
        
        // 3. 数据加载（最后触发）
        // 先加载文章详情
        viewModel.loadArticleDetail(articleId)
        // 记录浏览
        viewModel.recordBrowsing(articleId)
    }

    override fun getStatusBarColor() = R.color.white
    override fun getNavigationBarColor() = R.color.white

    /**
     * While a video is fullscreen, Back only leaves fullscreen and keeps the activity open.
     */
    override fun onBackPressed() {
        if (customView != null) {
            binding.webView.webChromeClient?.onHideCustomView()
            return
        }
        super.onBackPressed()
    }

    /**
     * Leaving fullscreen first removes the container from the content view and tells the page
     * through customViewCallback that the custom view is gone.
     */
    override fun onDestroy() {
        // 退出全屏
        if (customView != null) {
            binding.webView.webChromeClient?.onHideCustomView()
        }
        super.onDestroy()
    }

    private fun createLoadService(): LoadService<*> {
        return LoadSir.getDefault().register(binding.webView) {
            onRetryClick(it)
        }
    }

    private fun configureWebView() {
        binding.webView.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        // 根据网络状态选择缓存策略
        binding.webView.settings.cacheMode = if (NetworkUtils2.isNetworkAvailable(this)) {
            // 有网络时不使用缓存
            WebSettings.LOAD_NO_CACHE
        } else {
            // 无网络时优先使用缓存
            WebSettings.LOAD_CACHE_ELSE_NETWORK
        }
        binding.webView.settings.databaseEnabled = true
        binding.webView.settings.setSupportZoom(false)
        binding.webView.settings.setAllowUniversalAccessFromFileURLs(false)
        binding.webView.settings.allowFileAccess = false
        // 允许访问内容URL
        binding.webView.settings.allowContentAccess = true
        // 不保存密码
        binding.webView.settings.savePassword = false
        // 允许 JavaScript 打开窗口
        binding.webView.settings.javaScriptCanOpenWindowsAutomatically = true
        // 允许媒体自动播放
        binding.webView.settings.mediaPlaybackRequiresUserGesture = false
        binding.webView.setOnScrollChangedCallback { x, y, oldX, oldY ->
            onWebScrolled(x, y, oldX, oldY)
        }
        // 添加JavaScript接口
        binding.webView.addJavascriptInterface(JsBridge(), "PageClickHandler")
        // 设置WebViewClient来处理页面加载完成事件
        binding.webView.webViewClient = object : WebViewClient() {
            // The scripts bind handlers to the elements present when the page finishes, so they
            // run again for each article loaded into this WebView.
            override fun onPageFinished(webView: WebView, url: String) {
                super.onPageFinished(webView, url)
                // 注入点击事件监听器到img标签
                injectImageClickScript()
                // 注入推荐列表点击事件监听
                injectRecommendClickScript()
            }
        }
        binding.webView.webChromeClient = object : WebChromeClient() {

            override fun onHideCustomView() {
                LogHelper.logDebug(TAG, "onHideCustomView: exiting fullscreen")
                // Guard so that repeated calls, such as the one from onDestroy after Back, do
                // nothing once fullscreen has been left.
                if (customView == null) {
                    return
                }
                // 显示标题栏
                binding.toolbar.visibility = View.VISIBLE
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_VISIBLE
                // 移除视图
                window.decorView.findViewById<ViewGroup>(android.R.id.content)
                    .removeView(fullscreenContainer)
                // customView is cleared before the callback runs, so any re-entrant show request
                // that follows is accepted rather than rejected.
                customView = null
                customViewCallback?.onCustomViewHidden()
                customViewCallback = null
                fullscreenContainer = null
            }

            override fun onShowCustomView(
                view: View,
                callback: IX5WebChromeClient.CustomViewCallback?,
            ) {
                LogHelper.logDebug(TAG, "onShowCustomView: entering fullscreen")
                // 已处于全屏时直接结束本次请求
                if (customView != null) {
                    callback?.onCustomViewHidden()
                    return
                }
                this@ArticleDetailActivity.let {
                    customView = view
                    customViewCallback = callback
                    // A black full-size container placed over android.R.id.content covers the
                    // whole activity layout, including the toolbar and the WebView.
                    fullscreenContainer = FrameLayout(it).apply {
                        setBackgroundColor(Color.BLACK)
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    }
                    fullscreenContainer?.addView(
                        customView,
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    )
                    window.decorView.findViewById<ViewGroup>(android.R.id.content)
                        .addView(fullscreenContainer)
                    // 隐藏状态栏和标题栏
                    window.decorView.systemUiVisibility =
                        (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_FULLSCREEN)
                    binding.toolbar.visibility = View.GONE

                }
            }
        }
        // 启用硬件加速
        binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        WebView.setWebContentsDebuggingEnabled(false)
    }

    /**
     * Treats the page as read once the rendered bottom is within 10px of the viewport bottom. For
     * example, contentHeight 2000 at scale 1.5 gives 3000; with scrollY 2200 that leaves 800, and
     * for a height of 800 the threshold is 790, so the events fire. No flag is kept, so each
     * scroll callback inside this zone posts them again.
     */
    private fun onWebScrolled(x: Int, y: Int, oldX: Int, oldY: Int) {
        val wv = binding.webView
        if ((wv.contentHeight * wv.scale - wv.scrollY) >= (wv.height - 10)) {
            viewModel.currentArticleInfo.apply {
                // currentArticleInfo is used only when it holds exactly two entries, which become
                // the two arguments of ArticleReadFinish.
                if (this.size == 2)
                    EventBusUtils.post(AnalyticsEvent.ArticleReadFinish(this[0], this[1]))
            }
            if(viewModel.isRecommendMode()){
                // In recommend mode one exposure event is posted for each recommended item, keyed
                // by the article id taken from the intent.
                viewModel.recommendList.forEach {
                    EventBusUtils.post(AnalyticsEvent.RecommendExpose(articleId.toString(), it.id?.toString()))
                }
            }
        }
    }
    /**
     * 注入JavaScript代码来处理图片点击事件
     */
    private fun injectImageClickScript() {
        // A lazily loaded image may have no src yet, so the script falls back to its data-src
        // attribute before calling the bridge.
        val js = """
                (function() {
                    var images = document.getElementsByTagName('img');
                    for(var i = 0; i < images.length; i++) {
                        images[i].onclick = function(e) {
                            e.preventDefault();
                            var src = this.src || this.getAttribute('data-src');
                            if(src && PageClickHandler) {
                                PageClickHandler.onImageClick(src);
                            }
                        };
                    }
                })();
            """.trimIndent()
        binding.webView.evaluateJavascript(js) {
            logImageScriptInjected(it)
        }
    }

    /**
     * 注入JavaScript代码来处理推荐列表点击事件
     */
    private fun injectRecommendClickScript() {
        // Only elements with the recommend-item class and a data-id attribute report clicks; the
        // id is passed to the bridge as a string.
        val js = """
                 (function() {
                    var recommendItems = document.querySelectorAll('.recommend-item');
                    for(var i = 0; i < recommendItems.length; i++) {
                        recommendItems[i].onclick = function(e) {
                            e.preventDefault();
                            var itemId = this.getAttribute('data-id')
                            if(itemId && PageClickHandler) {
                                PageClickHandler.onRecommendItemClick(itemId);
                            }
                        };
                    }
                })();
            """.trimIndent()
        
        binding.webView.evaluateJavascript(js) {
            logRecommendScriptInjected(it)
        }
    }

    /**
     * JavaScript接口类，用于接收JS的回调
     */
    inner class JsBridge {
        /**
         * JavaScript-interface methods run on a WebView background thread, so starting an activity
         * is posted to the UI thread.
         */
        @JavascriptInterface
        fun onImageClick(imageUrl: String) {
            runOnUiThread {
                openImagePreview(imageUrl)
            }
        }

        /**
         * The reload runs on the Main dispatcher, while the analytics event is posted straight
         * from the bridge thread.
         */
        @JavascriptInterface
        fun onRecommendItemClick(id: String) {
            lifecycleScope.launch(Dispatchers.Main) {
                LogHelper.logDebug(TAG, "recommend item click. id: $id")
                // The string from data-id is parsed to a Long and loaded into this same activity,
                // replacing the current article.
                viewModel.loadArticleDetail(id.toLong())
            }
            // The source id is the one from the intent, not the article currently shown.
            EventBusUtils.post(AnalyticsEvent.RecommendClick(this@ArticleDetailActivity.articleId.toString(), id))
        }
    }

    private fun openImagePreview(imageUrl: String) {
        LogHelper.logDebug(TAG, "Image clicked: $imageUrl")
        ImagePreviewActivity.launch(this, imageUrl)
    }

    /**
     * A blank title hides the whole collection group; otherwise the label reads like
     * 所属合集·《title》3.
     */
    private fun bindCollectionInfo(event: CollectionInfo) {
        if (event.title.isNotBlank()) {
            binding.tvCollection.text = "所属合集·《${event.title}》${event.index}"

            // switchType: 0 上下篇均可切换，1 仅上一篇，2 仅下一篇
            binding.next.setVisibleOrGone(event.switchType == 2 || event.switchType == 0)
            binding.previous.setVisibleOrGone(event.switchType == 1 || event.switchType == 0)
            binding.tvCollection.setVisible()
        } else {
            binding.gCollection.setGone()
        }
    }

    private fun reportTrackEvent(event: ArticleTrackInfo) {
        // The constructor receives id2 first and then id1, followed by the navigation value.
        EventBusUtils.post(AnalyticsEvent.CollectionNavClick(event.id2, event.id1, event.nav))
    }

    private fun handleLoadStatus(it: UiState.Failure<*>) {
        loadService.showError()
        showMessage(it.message)
    }

    /**
     * resp.content only decides between success and the empty state; the HTML that is actually
     * loaded comes from viewModel.htmlContent.
     */
    private fun showArticleDetail(resp: ArticleResp?) {
        if (resp != null && resp.content != null) {
            loadService.showSuccess()
            binding.webView.loadDataWithBaseURL(
                "",
                viewModel.htmlContent,
                "text/html",
                "UTF-8",
                ""
            )
            // The title is replaced only when it is non-null and not blank; otherwise the "详情" set
            // in initData stays.
            if (resp.title?.isBlank() == false) {
                binding.toolbar.setActionBarTitle(resp.title)
            }
        } else {
            // 数据为空，显示空状态
            LogHelper.logError(TAG, "articleDetail resp content is null")
            loadService.showEmpty()
        }
    }

    private fun loadArticleById(articleId: Long) {
        viewModel.loadArticleDetail(articleId)
    }

    /**
     * The view model's last requested id takes priority, so a retry reloads the article that
     * failed even after navigation, and falls back to the intent id when it is null.
     */
    private fun onRetryClick(view: View) {
        viewModel.loadArticleDetail(viewModel.requestedArticleId ?: articleId)
    }

    private fun showLoadingState() {
        loadService.showLoading()
    }

    private fun logImageScriptInjected(result: String) {
        LogHelper.logDebug(TAG, "Image click script injected: $result")
    }

    /**
     * Updates reach the dialog only while it is showing; updates that arrive while it is closed
     * are dropped, and the Boolean is passed on unchanged.
     */
    private fun updateCollectionDialog(event: Pair<Boolean, List<ArticleResp>>) {
        collectionDialog?.apply {
            if (this.isDialogShowing()) {
                this.showList(event.first, event.second)
            }
        }
    }

    private fun logRecommendScriptInjected(result: String) {
        LogHelper.logDebug(TAG, "Recommend item click script injected: $result")
    }

    private fun refreshCollectionState() {
        viewModel.loadArticles(false)
    }

    /**
     * The step is relative: +1 asks the view model for the next article in the collection and -1
     * for the previous one.
     */
    private fun onNextClick(view: View) {
        viewModel.switchArticle(1)
    }

    private fun onPreviousClick(view: View) {
        viewModel.switchArticle(-1)
    }

    /**
     * The dialog is opened only when the view model already holds articles; an empty list is
     * logged and the tap does nothing visible.
     */
    private fun onCollectionClick(view: View) {
        val articleList = viewModel.articles
        if (articleList.isNotEmpty()) {
            collectionDialog = ArticleCollectionDialog.show(
                supportFragmentManager,
                articleList,
            ) { articleId ->
                loadArticleById(articleId)
            }.apply {
                // When the dialog asks for a refresh, loadArticles(false) runs, and its result
                // comes back through moreArticles to updateCollectionDialog.
                setRefreshCallback {
                    refreshCollectionState()
                }
            }
        } else {
            LogHelper.logError(TAG, "article collection list is empty.")
        }
    }

    private fun finishOnBack() {
        finish()
    }
}
