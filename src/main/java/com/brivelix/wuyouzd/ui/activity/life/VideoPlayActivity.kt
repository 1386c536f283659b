/*
 * Plays the videos of one article as pages of a ViewPager2, each page a VideoContentFragment, with
 * a shared seek bar, an article header, a collection dialog and a recommendation overlay. Data
 * comes from ArticleSecondVM: each Success on stateFlow fills the header, bumps pageGeneration and
 * refreshes the adapter, so the pages are rebuilt from the view model's video list. Only the
 * current page's fragment holds videoInfoListener. That listener drives the seek bar and, when a
 * video ends, moves to the next page or the next article; pageChangeCallback moves the listener as
 * the selection changes. Vertical drags at the ends of the page list switch articles, and the
 * fullscreen button toggles between portrait and sensor landscape. Articles are loaded from the
 * "videoId" extra, for the launch intent and for later ones.
 */
package com.brivelix.wuyouzd.ui.activity.life

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.databinding.ActVideoPlayBinding
import com.brivelix.wuyouzd.databinding.ItemRecommendArticleVideoBinding
import com.brivelix.wuyouzd.bean.response.ArticleResp
import com.brivelix.wuyouzd.ui.dialog.ArticleCollectionDialog
import com.brivelix.wuyouzd.ui.fragment.VideoContentFragment
import com.brivelix.wuyouzd.vm.ArticleSecondVM
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.meldatra.libbase.extensions.toBundle
import com.meldatra.libbase.extensions.formatTimestamp
import com.meldatra.libbase.extensions.setGone
import com.meldatra.libbase.extensions.loadImage
import com.meldatra.libbase.extensions.loadResourceImage
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.extensions.setVisible
import com.meldatra.libbase.extensions.setVisibleOrGone
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.view.base.BaseVMActivity
import com.meldatra.libbase.view.widget.layoutmanager.SpaceItemDecoration
import kotlinx.coroutines.launch
import app.binding.bindViewHolder
import logging.LogHelper
import util.DensityUtils
import app.resource.UiState
import com.ss.ttvideoengine.Resolution

/**
 * viewModel is the single source for the video list, the article list and the cover URL that every
 * page and listener below reads.
 */
class VideoPlayActivity : BaseVMActivity<ArticleSecondVM, ActVideoPlayBinding>(ActVideoPlayBinding::inflate) {

    /**
     * Assigned when the dialog opens and never cleared, so listFlow also checks isDialogShowing
     * before pushing updates into it.
     */
    private var collectionDialog: ArticleCollectionDialog? = null

    // Bumped for each loaded article so page item ids do not carry over between articles.
    private var pageGeneration = 0L

    // 视频分页适配器
    private val pagerAdapter = object : FragmentStateAdapter(this) {
        // Builds a page from the view model's video at this position; a null video gives an empty
        // URL and id -1. Every page gets the same article cover URL and auto-play flag.
        override fun createFragment(position: Int): Fragment {
            val articleVideo = viewModel.getVideoAt(position)
            val url = articleVideo?.url ?: ""
            val fragment = VideoContentFragment.newInstance(
                url,
                viewModel.getCurrentPicUrl() ?: "",
                viewModel.isAutoPlay(),
                false,
                position,
                articleVideo?.id ?: -1L
            )

            // 只有当前页挂载监听
            if (binding.videoPager.currentItem == position) {
                // Pages created off-screen get no listener here; onPageSelected binds it when they
                // become current.
                fragment.setOnVideoInfoListener(videoInfoListener)
            }
            return fragment
        }

        // Read live from the view model, so notifyDataSetChanged after a load picks up the new
        // list length.
        override fun getItemCount(): Int = viewModel.getVideoCount()

        // The upper 32 bits hold the generation and the lower 32 the position: generation 3,
        // position 2 gives (3 shl 32) + 2 = 12884901890. After the next load, generation 4 yields
        // different ids, so old fragments are not reused for the new article.
        override fun getItemId(position: Int): Long = (pageGeneration shl 32) + position

        // An id is kept only if it is from the current generation and its position (low 32 bits)
        // is below the count. An id from generation 3 after the bump to 4 returns false, so the
        // adapter removes that fragment.
        override fun containsItem(itemId: Long): Boolean =
            (itemId shr 32) == pageGeneration && (itemId and 0xFFFFFFFFL) < getItemCount()
    }

    // 视频播放进度及播放完成回调
    private val videoInfoListener = object : VideoContentFragment.VideoInfoListener {
        // The Long values are narrowed with toInt before being set on the SeekBar; a user drag
        // passes the same units back through seekTo.
        override fun onProgress(duration: Long, buffer: Long, position: Long) {
            binding.playProgress.max = duration.toInt()
            binding.playProgress.secondaryProgress = buffer.toInt()
            binding.playProgress.progress = position.toInt()
        }

        // With 3 videos and the current page at 2, next is 3, which is not below 3, so the
        // following article (offset 1) is loaded instead.
        override fun next() {
            // 切换下一个视频
            val next = binding.videoPager.currentItem + 1
            if (next < viewModel.getVideoCount()) {
                binding.videoPager.setCurrentItem(next)
            } else {
                // 自动切换下一篇文章
                viewModel.navigateSibling(this@VideoPlayActivity, 1)
            }
        }

        override fun onResolutionChanged(resolution: Resolution) = Unit
    }

    // 首尾视频上下滑动切换文章
    private val swipeListener = object : View.OnTouchListener {
        // Kept between calls so the ACTION_UP handler can compare against the position recorded at
        // ACTION_DOWN.
        var downY = 0f
        var upY = 0f

        // Returning true on ACTION_DOWN keeps the gesture routed to this listener so its ACTION_UP
        // arrives; every other event returns false.
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    downY = event?.rawY ?: -1f
                    // 返回 true 表示我们接管了后续事件
                    return true
                }

                MotionEvent.ACTION_UP -> {
                    upY = event?.rawY ?: -1f
                    // The threshold is 80 raw pixels. With downY 500 and upY 600, downY - upY is
                    // -100, below -80, which counts as a swipe down to the previous article. Moves
                    // within 80 pixels fall through to false.
                    if(viewModel.getVideoCount()<=1){
                        if (downY - upY < -80) {
                            // swipe down
                            viewModel.navigateSibling(this@VideoPlayActivity, -1)
                            return true
                        } else if (downY - upY > 80) {
                            // swipe up
                            viewModel.navigateSibling(this@VideoPlayActivity, 1)
                            return true
                        }
                    }else if(viewModel.getVideoCount()> 1){
                        // 多条看板视频滑动切换视频文章
                        if(binding.videoPager.currentItem==0&&downY - upY < -80f){
                            viewModel.navigateSibling(this@VideoPlayActivity, -1)
                            return true
                        }else if(binding.videoPager.currentItem==viewModel.getVideoCount()-1&&downY - upY > 80f){
                            viewModel.navigateSibling(this@VideoPlayActivity, 1)
                            return true
                        }
                    }
                }
            }
            return false
        }
    }

    /**
     * Detaches the listener from every created page, then attaches it to the selected one, so only
     * one fragment reports progress or completion. findFragment returns null for pages not yet
     * created; for those, the check in createFragment attaches it.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // 切换页面时，重置进度条
            binding.playProgress.progress = 0

            // 1. 清除所有旧 Fragment 的监听
            val count = viewModel.getVideoCount()
            for (i in 0 ..< count) {
                findFragment(i)?.setOnVideoInfoListener(null)
            }

            // 2. 给当前选中的 Fragment 绑定监听
            findFragment(position)?.setOnVideoInfoListener(videoInfoListener)
        }
    }

    override fun initListener() {
        binding.toolbar.setTitleAndBack("") {
            // Checks the requested orientation rather than the actual configuration. In
            // fullscreen, back returns to portrait instead of leaving the screen.
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                // 全屏状态下退出全屏模式
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                onBackPressedDispatcher.onBackPressed()
            }
        }

        // Reads the actual configuration. The UI changes themselves happen in applyOrientation
        // once the change reaches onConfigurationChanged.
        binding.fullScreen.setScaleClickListener {
            // 切换横竖屏
            requestedOrientation =
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                }
        }

        // 监听页面滑动
        binding.videoPager.registerOnPageChangeCallback(pageChangeCallback)

        // 视频播放进度的监听-拖动
        binding.playProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Only user drags seek. Programmatic updates from onProgress arrive with fromUser
            // false, so they do not loop back into seekTo. Any exception from the lookup or the
            // seek is ignored.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // 根据拖动进度重置视频位置
                    try {
                        val videoContentFragment = findFragment(binding.videoPager.currentItem)
                        videoContentFragment?.seekTo(progress.toLong())
                    } catch (_: Exception) {
                    }


                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        // Child 0 of a ViewPager2 is its internal RecyclerView, which exists once the pager is
        // inflated.
        binding.videoPager.getChildAt(0).setOnTouchListener(swipeListener)

        // Choosing an item calls loadArticle, so the result comes back through stateFlow like any
        // other load.
        binding.tvCollection.setScaleClickListener {
            val collectionList = viewModel.getArticles()
            if (collectionList.isNotEmpty()) {
                // 保存弹窗引用，用于更新合集选中状态
                collectionDialog = ArticleCollectionDialog.show(
                    supportFragmentManager,
                    collectionList
                ) { id ->
                    viewModel.loadArticle(id)
                }
            } else {
                LogHelper.logWarn("VideoPlayActivity", "article collection list is empty.")
            }
        }

        // 拦截触摸事件
        binding.layoutRecommend.setOnTouchListener { _, _ ->
            // 不做任何事情即可拦截事件
            true // 消费事件，防止点击穿透
        }

        // 设置重播按钮监听
        binding.tvActionReplay.setScaleClickListener {
            // 默认展示0视频进行重播
            if (viewModel.getVideoCount() > 0) {
                // Jumps to the first page and resumes its fragment if it already exists, then
                // hides the recommendation overlay. With no videos nothing happens.
                binding.videoPager.currentItem = 0
                findFragment(0)?.resumeIfVisible()
                binding.layoutRecommend.setGone()
            }
        }
    }

    /**
     * Content is drawn behind the transparent bars; the insets listener in initView pushes the
     * toolbar and author name clear of them.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .fitsSystemWindows(false)
            .transparentNavigationBar()
            .statusBarDarkFont(false)
            .init()
    }

    /**
     * Each collector runs in its own coroutine; whenStateAtLeast suspends its block while the
     * lifecycle is below the given state.
     */
    override fun observeLiveData() {
        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                viewModel.stateFlow.collect {
                    when (it) {
                        is UiState.Loading -> {
                            showLoading("数据加载中...")
                        }

                        is UiState.Failure -> {
                            showMessage(it.msg)
                            hideLoading()
                        }

                        is UiState.Success<*> -> {
                            // Data that is not an ArticleResp only hides the loading indicator.
                            val articleResp = it.data as? ArticleResp
                            hideLoading()
                            articleResp?.apply {
                                binding.run {
                                    videoName.text = title
                                    if (authorHeaderImg.isNullOrBlank()) {
                                        photo.loadResourceImage(R.drawable.ic_avatar_default)
                                    } else {
                                        photo.loadImage(authorHeaderImg)
                                    }
                                    date.text = createTime?.let { formatTimestamp(it) }
                                    // 视频列表为空时展示封面
                                    coverImage.setVisibleOrGone(videos.isNullOrEmpty())
                                    authorName.text = author

                                    // 当前video fragment状态可能还是之前文章的，所以还原为null，退出去不然会串到下一条文章
                                    findFragment(binding.videoPager.currentItem)?.setOnVideoInfoListener(null)
                                    binding.videoPager.setCurrentItem(0, false)

                                    // Bumping invalidates every old item id, so containsItem
                                    // rejects the old pages and createFragment builds fresh ones
                                    // from position 0.
                                    pageGeneration++
                                    pagerAdapter.notifyDataSetChanged()

                                    // 当前没有视频，使用文章cover图片展示
                                    if (articleResp.videos.isNullOrEmpty()) {
                                        binding.coverImage.loadImage(articleResp.picUrl)
                                        LogHelper.logError(
                                            "VideoPlayActivity",
                                            "article video list is null or empty!"
                                        )
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            // Collected only while resumed. A blank title hides the label; otherwise it shows the
            // collection title followed by the index.
            lifecycle.whenStateAtLeast(Lifecycle.State.RESUMED) {
                viewModel.titleFlow.collect {
                    if (it.title.isBlank()) {
                        binding.tvCollection.setGone()
                    } else {
                        binding.tvCollection.setVisible()
                        binding.tvCollection.text =
                            "所属合集：《${it.title}》${it.index}"
                    }
                }
            }
        }

        // 集合列表更新
        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                viewModel.listFlow.collect {
                    // 判断collection dialog展示flag，更新集合状态
                    if ((collectionDialog != null) and (collectionDialog?.isDialogShowing() == true)) {
                        collectionDialog?.showList(it.first, it.second)
                    }
                }
            }
        }

        // 推荐列表更新
        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                viewModel.collectionFlow.collect {
                    // The recommendations are skipped only when there are no collection articles
                    // and the current page is playing; in every other case the list is replaced
                    // and shown.
                    val currentFragment = findFragment(binding.videoPager.currentItem)
                    val playing = currentFragment?.isPlaying() ?: false
                    if ((viewModel.getArticles().isEmpty() && playing)) {
                        // 正在播放且没有合集时不展示推荐
                    } else {
                        recommendAdapter.setList(it)
                        binding.layoutRecommend.setVisible()
                    }
                }
            }
        }
    }

    /**
     * 根据位置查找 ViewPager2 中的 VideoContentFragment
     */
    private fun findFragment(pos: Int): VideoContentFragment? {
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, and the
        // item id here combines the article generation and the position. Returns null for a
        // page that has not been created yet or has been dropped from the FragmentManager.
        return supportFragmentManager.findFragmentByTag("f${pagerAdapter.getItemId(pos)}") as? VideoContentFragment
    }

    /**
     * The adapter is set before onNewIntent so the load result finds it. applyOrientation runs
     * first to handle an activity started in landscape.
     */
    override fun initView() {
        binding.toolbar.setBackgroundColor(Color.TRANSPARENT)
        binding.toolbar.setActionBarBackColor(Color.WHITE)
        // 根据系统栏内边距调整标题栏和底部信息的边距
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets: WindowInsetsCompat ->
            // 获取系统窗口内边距
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val params = binding.toolbar.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = systemBarsInsets.top
            binding.toolbar.layoutParams = params

            val layoutParams = binding.authorName.layoutParams as ConstraintLayout.LayoutParams

            // The bottom margin is 1.5 times the bottom inset: an inset of 48 gives 72. Returning
            // insets unconsumed lets child views receive them too.
            layoutParams.bottomMargin = (systemBarsInsets.bottom * 1.5f).toInt()
            binding.authorName.layoutParams = layoutParams
            // 不消费，传给子View
            insets
        }

        binding.videoPager.adapter = pagerAdapter

        // 按当前屏幕方向初始化
        applyOrientation(resources.configuration.orientation)

        binding.rvRecommendList.addItemDecoration(SpaceItemDecoration(0, 0, 0, DensityUtils.dpToPx(18)))
        binding.rvRecommendList.adapter = recommendAdapter

        // The launch intent goes through the same path as later intents.
        onNewIntent(intent)
    }

    /**
     * Property initializers run at construction, before initView, so this adapter exists when
     * initView attaches it despite being declared later.
     */
    private val recommendAdapter =
        RecommendAdapter(R.layout.item_recommend_article_video).apply {
            // Opens a new instance for the clicked article and finishes this one.
            // FLAG_ACTIVITY_NEW_TASK is added only when the context is not an Activity.
            setOnItemClickListener { _, view, pos ->
                val articleResp = getItem(pos)
                val context = view.context
                val intent = Intent(context, VideoPlayActivity::class.java)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtras(arrayOf("videoId" to articleResp.id).toBundle())
                context.startActivity(intent)
                finish()
            }
        }

    /**
     * Copies the new orientation into resources.configuration so the fullscreen toggle, which
     * reads it, sees the change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 屏幕方向改变（横竖屏切换）时会调用此方法，可在此处做相应适配或处理
        resources.configuration.orientation = newConfig.orientation
        applyOrientation(newConfig.orientation)
    }

    /**
     * Landscape also pins requestedOrientation to sensor landscape, so turning the device into
     * landscape locks it there until the button or back returns to portrait. An undefined
     * orientation is treated as portrait; any other value only shows the info group.
     */
    private fun applyOrientation(orientation: Int) {
        when (orientation) {
            Configuration.ORIENTATION_UNDEFINED, Configuration.ORIENTATION_PORTRAIT -> {
                binding.fullScreen.setImageResource(androidx.media3.ui.R.drawable.exo_icon_fullscreen_enter)
                // 显示内容
                binding.gVideoInfo.setVisible()
                // 显示状态栏、通知栏
                showSystemBars()
            }

            Configuration.ORIENTATION_LANDSCAPE -> {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                binding.fullScreen.setImageResource(androidx.media3.ui.R.drawable.exo_icon_fullscreen_exit)
                // 隐藏内容
                binding.gVideoInfo.setGone()
                // 隐藏状态栏、通知栏
                hideSystemBars()
            }

            else -> {
                binding.gVideoInfo.setVisible()
            }
        }
    }


    /**
     * setDecorFitsSystemWindows(false) lets content extend under the hidden bars; showSystemBars
     * does not undo it.
     */
    private fun hideSystemBars() {
        val windowInsetsController =
            WindowCompat.getInsetsController(window, window.decorView)
        // Hide both the status bar and the navigation bar.
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        // 用户滑动时临时显示系统栏，之后再次隐藏
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    private fun showSystemBars() {
        val windowInsetsController =
            WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_DEFAULT
    }

    /**
     * Unregistered before super.onDestroy so the callback no longer holds this activity.
     */
    override fun onDestroy() {
        // 移除监听
        binding.videoPager.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroy()
    }

    /**
     * A missing extra gives -1, which is passed to both loadArticle and recordBrowsing.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val videoId = intent.getLongExtra("videoId", -1)
        viewModel.loadArticle(videoId)
        viewModel.recordBrowsing(videoId)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * A fragment restored by the FragmentManager is not built by createFragment, so it gets the
     * listener here.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        findFragment(binding.videoPager.currentItem)?.setOnVideoInfoListener(videoInfoListener)
    }


    /**
     * Binds each recommended article's rounded cover (radius 4), title and formatted date; a null
     * createTime leaves the date text null.
     */
    class RecommendAdapter(layoutResId: Int) :
        BaseQuickAdapter<ArticleResp, BaseViewHolder>(layoutResId) {

        override fun convert(holder: BaseViewHolder, item: ArticleResp) {
            holder.bindViewHolder(ItemRecommendArticleVideoBinding::bind).apply {
                img.loadImage(item.picUrl, radius = 4)
                title.text = item.title
                date.text = item.createTime?.let { formatTimestamp(it) }

            }
        }
    }
}
