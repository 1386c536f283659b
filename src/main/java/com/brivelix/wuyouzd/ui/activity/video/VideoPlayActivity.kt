/*
 * Plays a list of videos that the user swipes through vertically, one VideoContentFragment per
 * entry of the view model's play list, and shows the current video's title, author, summary and
 * collection beside the player. Three view-model state streams, collected in initView, drive the
 * screen: the play list rebuilds the pager, the collection result opens or updates
 * VideoCollectionDialog, and recommendations fill an overlay once playback stops. The page change
 * callback moves one shared videoInfoListener from the previous fragment to the newly selected
 * one, so progress and next-video events come from the visible page. Fragments are found through
 * the adapter's item-id tag, and orientation changes switch between the full-screen and normal
 * layouts.
 */
package com.brivelix.wuyouzd.ui.activity.video

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.SeekBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.bean.response.VideoResp
import com.brivelix.wuyouzd.databinding.ActVideoPlayBinding
import com.brivelix.wuyouzd.ui.dialog.VideoCollectionDialog
import com.brivelix.wuyouzd.ui.dialog.VideoSummaryDialog
import com.brivelix.wuyouzd.ui.fragment.VideoContentFragment
import com.brivelix.wuyouzd.vm.UrlResolution
import com.brivelix.wuyouzd.vm.VideoPlayVM
import com.gyf.immersionbar.ImmersionBar
import com.ss.ttvideoengine.Resolution
import com.meldatra.libbase.extensions.MmkvStore
import com.meldatra.libbase.extensions.collectLifecycle
import com.meldatra.libbase.extensions.toBundle
import com.meldatra.libbase.extensions.formatTimestamp
import com.meldatra.libbase.extensions.loadImage
import com.meldatra.libbase.extensions.loadImageWithTransform
import com.meldatra.libbase.extensions.loadResourceImage
import com.meldatra.libbase.extensions.setGone
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.extensions.setVisible
import com.meldatra.libbase.extensions.setVisibleOrGone
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.view.base.BaseVMActivity
import com.meldatra.libbase.view.widget.layoutmanager.SpaceItemDecoration

import analytics.event.AnalyticsEvent
import analytics.event.EventBusUtils
import app.resource.UiState
import logging.LogHelper
import util.DensityUtils
import util.JsonSerializers
import kotlinx.serialization.SerializationException

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Uses the viewModel and binding supplied by BaseVMActivity, typed by VideoPlayVM and the
 * ActVideoPlayBinding inflater passed to it.
 */
class VideoPlayActivity : BaseVMActivity<VideoPlayVM, ActVideoPlayBinding>(ActVideoPlayBinding::inflate) {

    companion object {

        private const val TAG = "VideoPlayActivity"

        /**
         * Intent extra key for the video to open; the recommendation click builds its intent with
         * the same literal "videoId".
         */
        private const val PARAMS_KEY_VIDEO_ID = "videoId"

        /**
         * MMKV flag that becomes true once the swipe guide is dismissed by a swipe or the OK
         * button; onVideoListLoaded reads it to decide whether to show the guide.
         */
        private const val KEY_SHOW_GUIDE = "key_params_show_video_guide"

    }

    /**
     * Read from the intent on first access, -1 when the extra is absent; being lazy, the value is
     * cached, so later onNewIntent calls load this same first id.
     */
    private val videoId: Long by lazy {
        intent.getLongExtra(PARAMS_KEY_VIDEO_ID, -1)
    }

    /**
     * Set at the end of initData and reported with the destroy time in onDestroy as the stay-time
     * window.
     */
    private var startTime = 0L

    /**
     * Incremented on each next() call from the playing fragment and reported in onDestroy.
     */
    private var playCount = 0

    /**
     * Index of the page that currently holds videoInfoListener; -1 until the first valid
     * onPageSelected, so there is nothing to detach yet.
     */
    private var lastPosition = -1

    /**
     * Passed to switchResolution on every newly selected fragment in onPageSelected.
     */
    private var resolution = Resolution.SuperHigh

    /**
     * One-shot hook: onProgress calls it the first time playback passes 10% and then sets it to
     * null, so each activity instance posts at most one VideoPlayStart.
     */
    private var onProgressReached: (() -> Unit)? = {
        trackVideoInfo()
    }

    /**
     * Coroutine that hides the guide after a delay; swiping or pressing OK cancels it early and
     * persists KEY_SHOW_GUIDE.
     */
    private var guideJob: Job? = null

    /**
     * Holds the last dialog shown by onCollectionLoaded; page changes and load-more results update
     * it only while it is showing.
     */
    private var collectionDialog: VideoCollectionDialog? = null

    /**
     * Reads count and ids straight from the view model, so any change to the play list must be
     * followed by notifyDataSetChanged, as done in onVideoListLoaded.
     */
    private val pagerAdapter = object : FragmentStateAdapter(this) {

        // Needed because getItemId returns video ids rather than positions; ViewPager2 calls this
        // to decide whether a saved fragment still matches an item. It scans every position
        // linearly.
        override fun containsItem(itemId: Long): Boolean {
            if (viewModel.getPlayListSize() > 0) {
                for (i in 0 until viewModel.getPlayListSize()) {
                    if (getItemId(i) == itemId) {
                        return true
                    }
                }
            }
            return false
        }

        // Positions outside the list, or a slot with no video, get an argument-less fragment, and
        // the out-of-range case is logged.
        override fun createFragment(position: Int): Fragment {
            if (position in 0 until viewModel.getPlayListSize()) {
                viewModel.getVideoAt(position)?.let { video ->
                    val resolution = UrlResolution(
                        video.videoUrl480p ?: "",
                        video.videoUrl720p ?: ""
                    )
                    // The two URLs travel to the fragment as a JSON string; if encoding throws,
                    // the error is logged and orEmpty passes an empty string instead.
                    val jsonResolution = try {
                        JsonSerializers.json.encodeToString(UrlResolution.serializer(), resolution)
                    } catch (e: SerializationException) {
                        LogHelper.logError(
                            "SerializationUtils",
                            "Failed to serialize ${UrlResolution::class.simpleName}; error: ${e.message}"
                        )
                        null
                    }.orEmpty()
                    val coverUrl = video.coverUrl ?: ""
                    // The fragment built for the page already on screen gets the listener here,
                    // because onPageSelected may have run before this fragment existed; other
                    // pages receive it when selected.
                    return VideoContentFragment.newInstance(
                        jsonResolution, coverUrl, autoPlay = true, cyclePlay = false, position, video.id ?: -1L
                    ).apply {
                        // 如果是当前显示的视频，设置监听器
                        if (this@VideoPlayActivity.binding.videoPager.currentItem == position) {
                            setOnVideoInfoListener(videoInfoListener)
                        }
                    }
                } ?: return VideoContentFragment.newInstance()
            }
            LogHelper.logError(TAG, "createFragment: Invalid position $position, video count: ${viewModel.getPlayListSize()}")
            return VideoContentFragment.newInstance()
        }

        override fun getItemCount(): Int {
            return viewModel.getPlayListSize()
        }

        override fun getItemId(position: Int): Long {
            // Uses the video id when it is present, otherwise the position. For example, a video
            // with id 123 at index 0 yields 123, and a video with no id at index 2 yields 2.
            return viewModel.getVideoAt(position)?.id ?: position.toLong()
        }
    }

    /**
     * Shared by all pages, but attached to only one fragment at a time; onPageSelected detaches it
     * from the previous page before attaching it to the new one.
     */
    private val videoInfoListener = object : VideoContentFragment.VideoInfoListener {
        override fun next() {
            // Advances inside the loaded list when the next index exists; at the end,
            // moveToNeighbor(1) asks the view model for the following video instead. Each call
            // counts one play.
            val targetPos = binding.videoPager.currentItem + 1
            val videoListSize = viewModel.getPlayListSize()
            if (videoListSize <= 0 && collectionDialog?.isDialogShowing() == true) {
                LogHelper.logWarn(TAG, "next: video list is empty or collection dialog is showing")
                return
            }
            if (targetPos < videoListSize) {
                binding.videoPager.currentItem = targetPos
            } else {
                viewModel.moveToNeighbor(1)
            }
            playCount += 1
        }

        override fun onResolutionChanged(type: Resolution) {
            // Any type other than SuperHigh is labelled as 480p.
            binding.btnResolution.text = if (type == Resolution.SuperHigh) "高清720P" else "标清480P"
        }

        override fun onProgress(max: Long, buffering: Long, pos: Long) {
            // Long values are narrowed to Int for the SeekBar, in whatever units the fragment
            // reports.
            binding.playProgress.max = max.toInt()
            binding.playProgress.secondaryProgress = buffering.toInt()
            binding.playProgress.progress = pos.toInt()
            // The cover image stays visible until the position reaches 10, and reappears whenever
            // the position drops below it.
            binding.coverImage.setVisibleOrGone(pos < 10L)

            // 检查播放进度
            onProgressReached?.let { onProgressReached ->
                val ratio = pos * 1.0 / max
                if (ratio > 0.1) {
                    // 播放超过10%
                    onProgressReached()
                    // Clearing the field makes the hook fire only once; later videos do not post
                    // another start event.
                    this@VideoPlayActivity.onProgressReached = null
                }

            }
        }
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // Any scroll state other than idle while the guide job is still active counts as the user
        // having learned to swipe, so the guide is closed for good.
        override fun onPageScrollStateChanged(state: Int) {
            // 如果有引导任务且正在运行，当用户滑动时取消
            guideJob?.let { job ->
                if (job.isActive && state != ViewPager2.SCROLL_STATE_IDLE) {
                    guideJob?.cancel()
                    // 标记为已显示，避免下次再显示
                    MmkvStore.encodeBool(KEY_SHOW_GUIDE, true)
                    binding.layoutGuide.root.setGone()
                }
            }
        }

        override fun onPageSelected(position: Int) {
            // Protects against stale positions, for example after the play list shrinks while a
            // page change is in progress.
            if (position !in 0 until viewModel.getPlayListSize()) {
                LogHelper.logError(TAG, "onPageSelected: Invalid position $position")
                return
            }

            // 当页面切换时，更新进度条状态
            binding.playProgress.progress = 0

            // 获取上一个显示的Fragment
            if (lastPosition != -1) {
                // Detaching first keeps progress events from an off-screen fragment out of the
                // shared progress bar.
                val lastFragment = findVideoFragment(lastPosition)
                // 先取消监听
                lastFragment?.setOnVideoInfoListener(null)
            }

            // 找到新的Fragment并设置监听
            val newContentFragment = findVideoFragment(position)
            // Can be null if ViewPager2 has not created the fragment yet; in that case
            // createFragment attaches the listener when the page is current.
            newContentFragment?.let {
                it.setOnVideoInfoListener(videoInfoListener)
                it.switchResolution(resolution)
            }

            // The collection selection, the info panel, the view model position and lastPosition
            // change only when a video exists at this index.
            viewModel.getVideoAt(position)?.let { video ->
                if (collectionDialog?.isDialogShowing() == true) {
                    collectionDialog?.updateSelection(video.id ?: -1L)
                }

                bindVideoInfo(video)
                viewModel.selectPosition(position)
                // 更新当前位置
                lastPosition = position
            }
        }
    }

    /**
     * 绑定视频信息
     */
    fun bindVideoInfo(video: VideoResp) {
        // Fills the info overlay from one VideoResp; called on page selection and after the list
        // reloads.
        with(binding) {
            coverImage.loadImage(video.coverUrl)
            videoName.text = video.title
            if (video.authorAvatar.isNullOrBlank()) {
                photo.loadResourceImage(R.drawable.ic_avatar_default)
            } else {
                photo.loadImageWithTransform(
                    video.authorAvatar,
                    placeholder = R.drawable.ic_avatar_default
                )
            }
            // A null createTime leaves the date text null.
            date.text = video.createTime?.let { formatTimestamp(it) }
            authorName.text = video.authorName
            // 摘要展示
            val summary = video.summary.orEmpty()
            if (summary.isNotBlank()) {
                tvSummary.setFoldableText(summary)
                tvSummary.setVisible()
            } else {
                tvSummary.setGone()
            }

            // 是否有分辨率720或者480
            btnResolution.setVisibleOrGone(!video.videoUrl480p.isNullOrBlank() && !video.videoUrl720p.isNullOrBlank())

            // The collection label appears only when collectionStatus is 1 and the title is not
            // blank; otherwise it is hidden.
            val collectionTitle = video.collectionTitle.orEmpty()
            // 检查video.collectionStatus是否等于1, 1代表该视频属于合集
            if (video.collectionStatus == 1 && collectionTitle.isNotBlank()) {
                tvCollection.text = "所属合集·《${collectionTitle}》"
                tvCollection.setVisible()
            } else {
                tvCollection.setGone()
            }
        }
    }

    /**
     * Relies on FragmentStateAdapter tagging each fragment as "f" plus its item id, so the lookup
     * uses getItemId. Returns null for an invalid index or a fragment not yet created.
     */
    fun findVideoFragment(pos: Int): VideoContentFragment? {
        if (pos !in 0 until viewModel.getPlayListSize()) return null
        val videoId = pagerAdapter.getItemId(pos)
        // ViewPager2在FragmentStateAdapter内部会使用特定的tag
        val fragmentTag = "f$videoId"
        val fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
        return fragment as? VideoContentFragment
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Writes the new orientation into the resources configuration that the full-screen button
        // reads to decide which way to toggle.
        resources.configuration.orientation = newConfig.orientation
        applyOrientation(newConfig.orientation)
    }

    /**
     * 应用屏幕方向变化
     */
    private fun applyOrientation(orientation: Int) {
        // Landscape hides the info group and the system bars; portrait and undefined restore both;
        // any other value only shows the info group.
        when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                // Locks to sensor landscape, which the toolbar back button checks to return to
                // portrait instead of leaving the screen.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                binding.fullScreen.setImageResource(androidx.media3.ui.R.drawable.exo_icon_fullscreen_exit)
                binding.gVideoInfo.setGone()
                hideSystemBars()
            }

            Configuration.ORIENTATION_PORTRAIT, Configuration.ORIENTATION_UNDEFINED -> {
                // 竖屏时，恢复正常显示
                binding.fullScreen.setImageResource(androidx.media3.ui.R.drawable.exo_icon_fullscreen_enter)
                binding.gVideoInfo.setVisible()
                showSystemBars()
            }

            else -> binding.gVideoInfo.setVisible()
        }
    }

    /**
     * 显示系统UI
     */
    private fun showSystemBars() {
        // Shows the status and navigation bars again for portrait.
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
        // 设置系统栏行为
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_SWIPE
    }

    /**
     * 隐藏系统UI
     */
    private fun hideSystemBars() {
        // Hides the bars for full screen, lets a swipe reveal them briefly, and lets content draw
        // behind them.
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        // 隐藏状态栏和导航栏
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        // 设置系统栏行为
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        // 沉浸式模式
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    /**
     * Removes the page callback before teardown and posts start time, end time and play count as
     * strings.
     */
    override fun onDestroy() {
        binding.videoPager.unregisterOnPageChangeCallback(pageChangeCallback)
        EventBusUtils.postEvent(AnalyticsEvent.VideoModuleStayTime(startTime.toString(), System.currentTimeMillis().toString(), playCount.toString()))
        super.onDestroy()
    }

    /**
     * Also called directly from initData for the first load; both requests use the cached videoId.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // 重新加载视频数据
        viewModel.loadVideoAndRelated(videoId)
        viewModel.fetchVideoDetail(videoId)
    }

    /**
     * 恢复后重新绑定当前视频的监听
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // 恢复当前视频位置
        val savedPosition = savedInstanceState.getInt("current_video_position", 0)
        // If the play list is not loaded yet at restore time, no fragment gets the listener here.
        if (savedPosition !in 0 until viewModel.getPlayListSize()) return

        // 获取对应位置的Fragment，更新其播放状态
        val videoId = pagerAdapter.getItemId(savedPosition)
        // ViewPager2在FragmentStateAdapter内部会使用特定的tag
        val fragmentTag = "f$videoId"
        val fragment = supportFragmentManager.findFragmentByTag(fragmentTag) as? VideoContentFragment
        fragment?.setOnVideoInfoListener(videoInfoListener)
    }

    /**
     * Saves the pager index that onRestoreInstanceState reads back under the same key.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // 保存当前视频位置信息
        outState.putInt("current_video_position", binding.videoPager.currentItem)
    }

    override fun initListener() {
        // 标题栏返回
        binding.toolbar.setTitleAndBack("") {
            // In landscape, the first back press only returns to portrait; a second one leaves the
            // screen.
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                onBackPressedDispatcher.onBackPressed()
            }
        }
        // 全屏switch
        binding.fullScreen.setScaleClickListener {
            // Decides from the stored configuration orientation, which onConfigurationChanged
            // keeps current.
            requestedOrientation = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 切换到竖屏
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                // 切换到横屏
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
        }
        // ViewPager2
        binding.videoPager.registerOnPageChangeCallback(pageChangeCallback)
        // 底部滑动条拖动
        binding.playProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags seek; progress set from onProgress also triggers this callback,
                // but with fromUser false.
                if (fromUser) {
                    try {
                        val position = binding.videoPager.currentItem
                        if (position in 0 until viewModel.getPlayListSize()) {
                            val fragment = findVideoFragment(position)
                            fragment?.seekTo(progress.toLong())
                        }
                    } catch (e: Exception) {
                        LogHelper.logError(TAG, "seekTo error: progress=$progress")
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // do nothing
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // do nothing
            }
        })
        // 合集点击事件
        binding.tvCollection.setScaleClickListener {
            // 加载合集列表
            viewModel.refreshVideoList(isRefresh = true)
            // 暂停当前音视频
            findVideoFragment(binding.videoPager.currentItem)?.pausePlayer()
        }
        // 事件拦截
        binding.layoutRecommend.setOnTouchListener { _, _ -> true }
        // 重播事件
        binding.tvActionReplay.setScaleClickListener {
            // 重播
            val playListSize = viewModel.getPlayListSize()
            // Replay resumes the current fragment and swaps the recommendation overlay back out
            // for the resolution button.
            if (playListSize > 0) {
                val video = findVideoFragment(binding.videoPager.currentItem)
                video?.resumeIfVisible()
                // 隐藏推荐视频区域
                binding.layoutRecommend.setGone()
                // 显示切换分辨率区域
                binding.btnResolution.setVisible()
            }
        }
        // 查看完整摘要事件
        binding.tvSummary.setOnFoldClickListener { view, isExpanded ->
            if (isExpanded) {
                // 摘要对话框
                viewModel.currentVideo?.let { video ->
                    VideoSummaryDialog.newInstance(video).showDialog(supportFragmentManager)
                }
            }
        }
        // 引导关闭
        binding.layoutGuide.btnOk.setScaleClickListener {
            // 关闭引导
            // 取消正在执行的引导任务
            guideJob?.let { job ->
                if (job.isActive) {
                    // Cancels the pending auto-hide so it cannot act after the guide is closed by
                    // hand.
                    guideJob?.cancel()
                }
            }
            // 标记为已显示
            MmkvStore.encodeBool(KEY_SHOW_GUIDE, true)
            binding.layoutGuide.root.setGone()
        }
        // 分辨率切换
        binding.btnResolution.setScaleClickListener {
            // Calls the fragment's argument-less switchResolution; the activity's resolution field
            // is left as it is.
            val fragment = findVideoFragment(binding.videoPager.currentItem)
            if (fragment != null) {
                fragment.switchResolution()
            } else {
                LogHelper.logDebug(TAG, "switchResolution, findVideoFrag is null")
            }
        }
    }

    override fun initImmersionBar() {
        // Transparent bars with light icons so the video shows behind them.
        ImmersionBar.with(this)
            .transparentStatusBar()
            .fitsSystemWindows(false)
            .transparentNavigationBar()
            .statusBarDarkFont(false)
            .init()
    }

    override fun initView() {
        // The play list is collected from CREATED, so it still applies while the screen is paused;
        // the collection result below is handled only while RESUMED.
        viewModel.playListState.collectLifecycle(
            lifecycleOwner = this,
            minActiveState = Lifecycle.State.CREATED,
            onLoading = { showLoadingDialog() },
            onError = { onToastEvent(it) },
            onSuccess = { onVideoListLoaded(it) }
        )
        // Loading shows a plain progress dialog; both success and error resume the paused player.
        viewModel.resultState.collectLifecycle(
            lifecycleOwner = this,
            minActiveState = Lifecycle.State.RESUMED,
            onLoading = { showDefaultState() },
            onError = { onErrorEvent(it) },
            onSuccess = { onCollectionLoaded(it) }
        )
        // Only success is handled; loading and errors for recommendations show nothing.
        viewModel.recommendState.collectLifecycle(
            lifecycleOwner = this,
            minActiveState = Lifecycle.State.CREATED,
            onSuccess = { onRecommendLoaded(it) }
        )
    }

    /**
     * The order matters: the adapter is set before onNewIntent starts loading, and startTime is
     * taken after the first load request.
     */
    override fun initData(savedInstanceState: Bundle?) {
        // 设置背景透明
        binding.toolbar.setBackgroundColor(Color.TRANSPARENT)
        // 设置返回ic
        binding.toolbar.setActionBarBackColor(Color.WHITE)
        // 适配系统栏边距
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            binding.toolbar.updateLayoutParams<ConstraintLayout.LayoutParams> {
                topMargin = systemBarsInsets.top
            }
            // The collection label sits 1.5 times the bottom inset above the edge; for example, an
            // inset of 48 px gives a 72 px margin.
            val desiredBottomMargin = (systemBarsInsets.bottom * 1.5).toInt()
            binding.tvCollection.updateLayoutParams<ConstraintLayout.LayoutParams> {
                bottomMargin = desiredBottomMargin
            }
            // Returns the insets unconsumed so child views still receive them.
            insets
        }
        // 预加载相邻页面
        binding.videoPager.offscreenPageLimit = 1
        // 设置当前适配器
        binding.videoPager.adapter = pagerAdapter
        // Applies the starting orientation so a screen recreated in landscape opens in full-screen
        // mode.
        applyOrientation(resources.configuration.orientation)
        // 设置推荐视频RecyclerView
        binding.rvRecommendList.addItemDecoration(SpaceItemDecoration(0, 0, 0, DensityUtils.dp2px(18)))
        binding.rvRecommendList.adapter = recommendAdapter
        // 折叠图标设置
        binding.tvSummary.setFoldIcon(getDrawable(R.drawable.ic_article_up), 18)
        // Intent -> initData
        onNewIntent(intent)
        startTime = System.currentTimeMillis()
    }

    /** 推荐视频适配器 */
    private val recommendAdapter = RecommendVideoAdapter(R.layout.item_recommend_article_video).apply {
        // Opens the clicked video in a new VideoPlayActivity and finishes this one, so it is
        // replaced rather than stacked.
        setOnItemClickListener { _, view, position ->
            val videoInfo = (getItem(position) as VideoResp)
            val vid = viewModel.currentVideo?.id?.toString()
            val recommendVid = videoInfo.id?.toString()
            // Posts the same RecommendExpose event as the exposure hook, with the current and
            // clicked video ids as strings.
            EventBusUtils.postEvent(AnalyticsEvent.RecommendExpose(vid,recommendVid))
            val context = view.context
            val pairs = arrayOf<Pair<String, Any?>>("videoId" to videoInfo.id)
            val intent = Intent(context, VideoPlayActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK is needed only when the view's context is not an Activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtras(pairs.toBundle())
            context.startActivity(intent)
            finish()
        }
        // 曝光埋点
        setOnItemExposed { video, position ->
            trackRecommendClick(video as VideoResp, position)
        }
    }

    /**
     * 合集数据加载成功
     */
    private fun onCollectionLoaded(it: Pair<Boolean, List<VideoResp>>?) {
        // The dialog is dismissed and the player resumed before the null check, so both happen
        // even when there is no result.
        dismissPbDialog()
        findVideoFragment(binding.videoPager.currentItem)?.resumePlayer()
        it ?: return
        val shouldShow = it.first
        val list = it.second
        if (list.isNotEmpty()) {
            // A true flag opens a new dialog preselected on the current video; a false flag is a
            // load-more result that updates a dialog still on screen.
            if (shouldShow) {
                val fm = supportFragmentManager
                val dialog = VideoCollectionDialog.show(
                    fm, list, viewModel::selectFromCollection
                )
                val vid = viewModel.currentVideo?.id ?: -1L
                dialog.updateSelection(vid)
                // 加载更多回调
                dialog.setOnLoadMoreListener {
                    // Scrolling the dialog to its end requests the next page with isRefresh =
                    // false.
                    onCollectionDismissed()
                }
                collectionDialog = dialog
            } else {
                collectionDialog?.let { collection ->
                    if (collection.isDialogShowing()) {
                        collectionDialog?.updateList(list.size < 40, list)
                    }
                }
            }
        } else {
            LogHelper.logError(TAG, "article collection list is empty.")
        }
    }

    /**
     * 视频列表加载成功
     */
    private fun onVideoListLoaded(it: List<VideoResp>?) {
        // The progress dialog is dismissed even when the list is null.
        dismissPbDialog()
        it ?: return
        val hasShownGuide = MmkvStore.decodeBool(KEY_SHOW_GUIDE, false)
        if (!hasShownGuide) {
            // The auto-hide does not set KEY_SHOW_GUIDE, so a guide that simply times out shows
            // again on the next load.
            guideJob = lifecycleScope.launch {
                delay(5000L)
                binding.layoutGuide.root.visibility = View.GONE
            }
        }
        binding.layoutGuide.root.setVisibleOrGone(!hasShownGuide)
        // The callback is off while the data and position are reset, so setting currentItem does
        // not run onPageSelected; bindVideoInfo below fills the info panel directly.
        binding.videoPager.unregisterOnPageChangeCallback(pageChangeCallback)
        pagerAdapter.notifyDataSetChanged()
        // With no current video the lookup uses id 0; a result of -1 falls back to the first page.
        val position = viewModel.indexOfVideo(viewModel.currentVideo?.id ?: 0)
        binding.videoPager.currentItem = if (position == -1) 0 else position
        viewModel.currentVideo?.let { video ->
            bindVideoInfo(video)
        }
        binding.videoPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    /**
     * 数据加载中
     */
    private fun showLoadingDialog() {
        showPbDialogWithText("数据加载中...")
    }

    /**
     * 合集加载中
     */
    private fun showDefaultState() {
        showPbDialog()
    }

    /**
     * 合集加载失败
     */
    private fun onErrorEvent(it: UiState.Failure<*>) {
        dismissPbDialog()
        showMessage(it.message)
        findVideoFragment(binding.videoPager.currentItem)?.resumePlayer()
    }

    /**
     * 推荐视频加载成功
     */
    private fun onRecommendLoaded(it: List<VideoResp>) {
        // Recommendations are ignored while the current fragment is playing; otherwise they
        // replace the resolution button with the overlay over the cover.
        val isPlaying = findVideoFragment(binding.videoPager.currentItem)?.isPlaying() == true
        if (isPlaying) return
        recommendAdapter.setList(it)
        binding.coverImage.setVisible()
        binding.btnResolution.setGone()
        binding.layoutRecommend.setVisible()
        // The overlay is still shown for an empty list, with only the recommendation group hidden.
        binding.gRecommendData.setVisibleOrGone(it.isNotEmpty())
    }

    /**
     * 合集数据更新
     */
    private fun onCollectionDismissed() {
        // Requests the next page of the collection with isRefresh = false.
        viewModel.refreshVideoList(isRefresh = false)
    }

    /**
     * 视频列表加载失败，轻提示
     */
    private fun onToastEvent(it: UiState.Failure<*>) {
        showMessage(it.message)
        dismissPbDialog()
    }

    private fun trackVideoInfo() {
        // Posts nothing when there is no current video; ids are sent as strings and a missing
        // title as empty text.
        viewModel.currentVideo?.let { video ->
            val aid = video.id?.toString()
            val cid = video.collectionId?.toString()
            val vid = video.id?.toString()
            val vid2 = video.id?.toString()
            val tid = video.title.orEmpty()
            val event = AnalyticsEvent.VideoPlayStart(aid, vid,cid, vid2,tid)
            EventBusUtils.postEvent(event)
        }
    }

    /**
     * Runs from the adapter's exposure hook and posts a RecommendExpose event with the current and
     * exposed video ids.
     */
    private fun trackRecommendClick(video: VideoResp, position: Int) {
        val vid = viewModel.currentVideo?.id?.toString()
        val recommendVid = video.id?.toString()
        EventBusUtils.postEvent(AnalyticsEvent.RecommendExpose(vid,recommendVid))
    }
}
