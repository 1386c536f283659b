/*
 * Plays an article's videos as vertical pages of ArticleContentFragment in a ViewPager2, with
 * author details, a seek bar, a collection label and dialog, and an overlay of recommended
 * articles. Loading starts in onNewIntent, which passes the "videoId" extra to ArticleSecondVM.
 * The VM's flows then drive the screen: stateFlow rebuilds the header and pager, titleFlow sets
 * the collection label, listFlow refreshes an open dialog, and collectionFlow fills the recommend
 * overlay. Only the fragment on the current page holds videoInfoListener, which feeds the seek bar
 * and advances pages, and pageChangeCallback moves it when the page changes. getFragment finds
 * pages by the tag FragmentStateAdapter builds from getItemId, so both must derive ids the same
 * way.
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
import com.brivelix.wuyouzd.bean.response.ArticleResp
import com.brivelix.wuyouzd.databinding.ActArticleSecondBinding
import com.brivelix.wuyouzd.databinding.ItemRecommendArticleVideoBinding
import com.brivelix.wuyouzd.ui.dialog.ArticleCollectionDialog
import com.brivelix.wuyouzd.ui.fragment.ArticleContentFragment
import com.brivelix.wuyouzd.vm.ArticleSecondVM
import com.brivelix.wuyouzd.vm.CollectionInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.meldatra.libbase.extensions.className
import com.meldatra.libbase.extensions.formatTimestamp
import com.meldatra.libbase.extensions.loadImage
import com.meldatra.libbase.extensions.loadResourceImage
import com.meldatra.libbase.extensions.setGone
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.extensions.setVisible
import com.meldatra.libbase.extensions.setVisibleOrGone
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.extensions.toBundle
import com.meldatra.libbase.view.base.BaseVMActivity
import com.meldatra.libbase.view.widget.layoutmanager.SpaceItemDecoration
import kotlinx.coroutines.launch
import logging.LogHelper
import app.resource.UiState
import util.dp
import app.binding.bindViewHolder

class ArticleSecondActivity : BaseVMActivity<ArticleSecondVM, ActArticleSecondBinding>(ActArticleSecondBinding::inflate) {

    /**
     * The last dialog opened by showCollectionDialog, kept so listFlow can refresh it. It stays
     * null until the dialog is first opened, and each opening replaces it.
     */
    private var collectionDialog: ArticleCollectionDialog? = null

    override fun initListener() {
        binding.toolbar.setTitleAndBack("") { onBackPressedOrExit() }
        binding.fullScreen.setScaleClickListener { toggleOrientationMode() }
        // The Success branch of stateFlow unregisters and re-registers this callback around each
        // reload, and onDestroy removes it.
        binding.videoPager.registerOnPageChangeCallback(pageChangeCallback)
        binding.playProgress.setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // videoInfoListener also sets progress on every playback update. Without this
                    // check, each of those updates would seek the player to the position it just
                    // reported.
                    if (fromUser) {
                        try {
                            val currentItem = binding.videoPager.currentItem
                            // Progress is in milliseconds because onProgress sets max to the video
                            // duration, so it can be passed to seekTo as it is.
                            if (currentItem in 0 until viewModel.getVideoCount()) {
                                getFragment(currentItem)?.seekTo(progress.toLong())
                            }
                        } catch (e: Exception) {
                            LogHelper.logError(className, "seekTo error: progress=$progress")
                        }
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            }
        )
        // Child 0 of a ViewPager2 is its internal RecyclerView. Putting the listener there lets
        // drags beyond the first or last page switch to a neighbouring article.
        binding.videoPager.getChildAt(0).setOnTouchListener(playerTouchListener)
        binding.tvCollection.setScaleClickListener { showCollectionDialog() }
        binding.layoutRecommend.setOnTouchListener { _, _ ->
            // 外层固定消费点击，避免透到底层
            true
        }
        binding.tvActionReplay.setScaleClickListener {
            // Replay goes back to page 0, resumes it and hides the overlay. It does nothing while
            // the article has no videos.
            if (viewModel.getVideoCount() > 0) {
                binding.videoPager.setCurrentItem(0)
                getFragment(0)?.resumeIfPageVisible()
                binding.layoutRecommend.setGone()
            }
        }
    }

    override fun initView() {
        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                // Collected from CREATED onward, so a load started in initData can show its
                // progress dialog before the activity resumes.
                viewModel.stateFlow
                    .collect { state ->
                        when (state) {
                            is UiState.Loading -> {
                                showPbDialogWithText("数据加载中...")
                            }

                            is UiState.Failure -> {
                                showMessage(state.message)
                                dismissPbDialog()
                            }

                            is UiState.Success -> {
                                dismissPbDialog()
                                // Success data of any other type is ignored after the progress
                                // dialog closes.
                                val article = state.data as? ArticleResp ?: return@collect
                                // 设置文章标题
                                binding.videoName.text = article.title
                                // 设置作者头像
                                if (!article.authorHeaderImg.isNullOrBlank()) {
                                    binding.photo.loadImage(article.authorHeaderImg)
                                } else {
                                    binding.photo.loadResourceImage(R.drawable.ic_avatar_default)
                                }
                                // 设置文章发表时间
                                binding.date.text = article.createTime?.let { formatTimestamp(it) }
                                // 封面图仅在没有视频时显示
                                binding.coverImage.setVisibleOrGone(article.videos.isNullOrEmpty())
                                // 设置作者昵称
                                binding.authorName.text = article.author
                                // 更新ViewPager
                                binding.videoPager.unregisterOnPageChangeCallback(pageChangeCallback)
                                binding.playProgress.progress = 0
                                for (i in 0 until viewModel.getVideoCount()) {
                                    getFragment(i)?.setOnVideoInfoListener(null)
                                }
                                binding.videoPager.setCurrentItem(0, false)
                                pagerAdapter.notifyDataSetChanged()
                                binding.videoPager.registerOnPageChangeCallback(pageChangeCallback)
                                // Page 0 may not exist yet. In that case createFragment attaches
                                // the listener itself, because currentItem is 0 when it builds the
                                // page.
                                getFragment(0)?.setOnVideoInfoListener(videoInfoListener)
                                // 设置封面图
                                if (article.videos.isNullOrEmpty()) {
                                    binding.coverImage.loadImage(article.picUrl)
                                    LogHelper.logWarn(className, "article video list is null or empty!")
                                }
                            }
                        }
                    }
            }
        }
        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.RESUMED) {
                // Collected only while RESUMED, so label updates are applied once the activity is
                // back in the foreground.
                viewModel.titleFlow
                    .collect { state ->
                        bindCollection(state)
                    }
            }
        }
        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                viewModel.listFlow
                    .collect { state ->
                        collectionDialog?.let {
                            // An existing dialog that is closed is not updated. The list is
                            // delivered again the next time it opens.
                            if (it.isDialogShowing()) {
                                // 刷新合集弹窗
                                collectionDialog?.showList(state.first, state.second)
                            }
                        }
                    }
            }
        }
        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                viewModel.collectionFlow
                    .collect { list ->
                        // 刷新推荐列表
                        val fragment = getFragment(binding.videoPager.currentItem)
                        // If no fragment is found for the current page, it counts as not playing.
                        val playing = fragment?.isPlaying ?: false
                        // The overlay appears when the article has a collection list or when the
                        // current video is not playing. For example, with no collection and a
                        // video playing, the new list is dropped and the overlay stays hidden.
                        if (!viewModel.getArticles().isNullOrEmpty() || !playing) {
                            recommendAdapter.setList(list)
                            binding.layoutRecommend.setVisible()
                        }
                    }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        binding.toolbar.setBackgroundColor(Color.TRANSPARENT)
        binding.toolbar.setActionBarBackColor(Color.WHITE)
        // 穿透系统布局
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // 设置 Toolbar 的上边距，防止内容被状态栏遮挡
            val toolbarLayoutParams = binding.toolbar.layoutParams as ConstraintLayout.LayoutParams
            toolbarLayoutParams.topMargin = systemBarInsets.top
            binding.toolbar.layoutParams = toolbarLayoutParams
            // 作者昵称的下边距设为系统栏底部高度的 1.5 倍
            val authorNameParams = binding.authorName.layoutParams as ConstraintLayout.LayoutParams
            // Example: a 48 px bottom bar gives a 72 px margin below the author name.
            authorNameParams.bottomMargin = (systemBarInsets.bottom * 1.5).toInt()
            binding.authorName.layoutParams = authorNameParams
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
        // 初始化 ViewPager
        binding.videoPager.adapter = pagerAdapter
        // 初始化横竖屏模式切换
        applyOrientation(resources.configuration.orientation)
        // 初始化 RecyclerView
        binding.rvRecommendList.addItemDecoration(
            SpaceItemDecoration(0, 0, 0, 18.dp)
        )
        binding.rvRecommendList.adapter = recommendAdapter
        // 触发首次数据加载
        onNewIntent(intent)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Stores the new orientation so toggleOrientationMode, which reads
        // resources.configuration, picks the opposite mode next time.
        resources.configuration.orientation = newConfig.orientation
        applyOrientation(newConfig.orientation)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .fitsSystemWindows(false)
            .transparentNavigationBar()
            .statusBarDarkFont(false)
            .init()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // If the extra is missing, -1 is passed to both VM calls.
        val videoId = intent.getLongExtra("videoId", -1L)
        viewModel.loadArticle(videoId)
        viewModel.recordBrowsing(videoId)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the page index is saved. It is used just to reattach the progress listener.
        outState.putInt("current_video_position", binding.videoPager.currentItem)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val savedPosition = savedInstanceState.getInt("current_video_position", 0)
        // If the videos are not loaded yet, the count is 0 and nothing is reattached.
        if (savedPosition in 0 until viewModel.getVideoCount()) {
            getFragment(savedPosition)?.setOnVideoInfoListener(videoInfoListener)
        }
    }

    override fun onDestroy() {
        // Listeners are detached from every page found before super tears the fragments down, so
        // no callbacks reach the activity during destruction.
        binding.videoPager.unregisterOnPageChangeCallback(pageChangeCallback)
        for (i in 0 until viewModel.getVideoCount()) {
            getFragment(i)?.setOnVideoInfoListener(null)
        }
        super.onDestroy()
    }

    private fun bindCollection(state: CollectionInfo) {
        // A blank title hides the label. Otherwise, a title "A" with index 3 shows 所属合集：《A》3.
        if (state.title.isBlank()) {
            binding.tvCollection.setGone()
        } else {
            binding.tvCollection.setVisible()
            binding.tvCollection.text = "所属合集：《${state.title}》${state.index}"
        }
    }

    private fun showCollectionDialog() {
        val articles = viewModel.getArticles()
        if (articles.isNotEmpty()) {
            // Choosing an article from the dialog reloads this activity through the VM instead of
            // starting a new one.
            collectionDialog = ArticleCollectionDialog.show(supportFragmentManager, articles) {
                onCollectionSelected(it)
            }
            // 其他方法触发合集弹窗刷新
            collectionDialog?.setRefreshCallback {
                // The refresh reloads the article list with false. The result comes back through
                // listFlow, which updates this dialog while it is showing.
                onCollectionDismissed()
            }
        } else {
            LogHelper.logError(className, "article collection list is empty.")
        }
    }

    private fun onCollectionSelected(articleId: Long) {
        viewModel.loadArticle(articleId)
    }

    private fun onCollectionDismissed() {
        viewModel.loadArticleList(false)
    }

    /**
     * 根据方向显示/隐藏相关 UI。
     */
    private fun applyOrientation(orientation: Int) {
        // Landscape locks the sensor to landscape, switches to the exit-fullscreen icon, and hides
        // the info group and system bars. Portrait and undefined reverse this. Any other value
        // only makes the info group visible.
        when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                binding.fullScreen.setImageResource(androidx.media3.ui.R.drawable.exo_icon_fullscreen_exit)
                binding.gVideoInfo.setGone()
                hideSystemBars()
            }

            Configuration.ORIENTATION_UNDEFINED, Configuration.ORIENTATION_PORTRAIT -> {
                binding.fullScreen.setImageResource(androidx.media3.ui.R.drawable.exo_icon_fullscreen_enter)
                binding.gVideoInfo.setVisible()
                showSystemBars()
            }

            else -> {
                binding.gVideoInfo.setVisible()
            }
        }
    }

    private fun onBackPressedOrExit() {
        // The check reads requestedOrientation, not the current configuration. Back first returns
        // a locked landscape screen to portrait, and leaves only on the next press.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun toggleOrientationMode() {
        requestedOrientation =
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
    }

    private fun showSystemBars() {
        val windowInsetsController: WindowInsetsControllerCompat =
            WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.show(WindowInsetsCompat.Type.systemBars())

        // 配置系统栏的显示行为
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_SWIPE
    }

    private fun hideSystemBars() {
        val windowInsetsController: WindowInsetsControllerCompat =
            WindowCompat.getInsetsController(window, window.decorView)
        // 隐藏状态栏和导航栏
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())

        // 配置系统栏的显示行为
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        // 确保布局不会受到系统栏隐藏的影响
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    /**
     * 获取视频播放Fragment
     */
    private fun getFragment(pos: Int): ArticleContentFragment? {
        // Out-of-range positions, and pages the adapter has not created or has dropped, give null.
        // A video with no entry falls back to the position, just as getItemId does.
        return if (pos in 0 until viewModel.getVideoCount()) {
            val fragment = supportFragmentManager.findFragmentByTag(
                "f${viewModel.getVideoAt(pos)?.id ?: pos}"
            )
            if (fragment is ArticleContentFragment) fragment else null
        } else null
    }

    private val pagerAdapter = object : FragmentStateAdapter(this) {
        override fun getItemCount(): Int = viewModel.getVideoCount()

        override fun createFragment(position: Int): Fragment {
            // Missing URLs become empty strings. An invalid position still gets a fragment, but
            // with empty URLs and auto play off.
            if (position in 0 until viewModel.getVideoCount()) {
                val articleResp = viewModel.getVideoAt(position)
                val fragment = ArticleContentFragment.newInstance(
                    articleResp?.url ?: "", viewModel.getCurrentPicUrl() ?: "", viewModel.isAutoPlay(), false, position
                )
                // 只在当前页面设置监听器
                if (this@ArticleSecondActivity.binding.videoPager.currentItem == position) {
                    fragment.setOnVideoInfoListener(videoInfoListener)
                }
                return fragment
            } else {
                LogHelper.logError(
                    className,
                    "createFragment: Invalid position $position, video count: ${viewModel.getVideoCount()}"
                )
                return ArticleContentFragment.newInstance("", "", false, false, position)
            }
        }

        // Stable ids come from the video ids, so pages whose ids survive a reload keep their
        // fragments.
        override fun getItemId(position: Int): Long =
            viewModel.getVideoAt(position)?.id ?: position.toLong()

        // Ids of the current list count as getItemId builds them, so after notifyDataSetChanged the
        // adapter drops fragments whose ids left the list.
        override fun containsItem(itemId: Long): Boolean {
            // Example: with video ids [7, 9], containsItem(9) is true and containsItem(3) is
            // false, so the fragment for id 3 is removed. An empty list contains nothing.
            if (viewModel.getVideoCount() > 0) {
                for (i in 0 until viewModel.getVideoCount()) {
                    (viewModel.getVideoAt(i)?.id ?: i.toLong()).let {
                        if (it == itemId) {
                            return true
                        }
                    }
                }
            }
            return false
        }
    }

    private val videoInfoListener: ArticleContentFragment.VideoProgressListener =
        object : ArticleContentFragment.VideoProgressListener {
            override fun onProgress(durationMs: Long, bufferMS: Long, positionMs: Long) {
                // Durations are in milliseconds and are narrowed to Int to fit the SeekBar.
                this@ArticleSecondActivity.binding.playProgress.max = durationMs.toInt()
                this@ArticleSecondActivity.binding.playProgress.secondaryProgress = bufferMS.toInt()
                this@ArticleSecondActivity.binding.playProgress.progress = positionMs.toInt()
            }

            override fun next() {
                val currentPosition = this@ArticleSecondActivity.binding.videoPager.currentItem
                val nextPosition = currentPosition + 1
                val videoCount = viewModel.getVideoCount()
                // An empty list makes next do nothing.
                if (videoCount <= 0) {
                    LogHelper.logWarn(className, "next: video list is empty")
                    return
                }
                // Within the list, next moves to the following page. After the last page, it asks
                // the VM for the next sibling article.
                if (nextPosition < videoCount) {
                    this@ArticleSecondActivity.binding.videoPager.setCurrentItem(nextPosition)
                } else {
                    viewModel.navigateSibling(this@ArticleSecondActivity, 1)
                }
            }
        }

    // 在首尾页继续上下滑动时切换到相邻文章
    private val playerTouchListener = object : View.OnTouchListener {
        // The net vertical drag of the current gesture in pixels, positive downward, summed from
        // every move.
        private var touchDownY = 0f
        private var lastTouchY = 0f
        // The minimum net drag, in pixels, needed to switch articles.
        private val swipeThreshold = 80
        // Starts at -1 so the first event always counts as the start of a new gesture.
        private var gestureDownTime = -1L

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // The pages take ACTION_DOWN (their root is clickable), so a drag first reaches this
            // listener once the pager has intercepted it: a new down time starts a new drag here.
            if (event != null && event.downTime != gestureDownTime) {
                gestureDownTime = event.downTime
                lastTouchY = event.rawY
                touchDownY = 0f
            }
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastTouchY = event!!.rawY
                    touchDownY = 0f
                }

                MotionEvent.ACTION_MOVE -> {
                    val rawY = event!!.rawY
                    val dy = rawY - lastTouchY
                    // Example: a drag starting at rawY 500 and moving to 560 and then 600 sums to
                    // 100. That is over 80, so on page 0 it loads the previous article.
                    touchDownY += dy
                    lastTouchY = rawY
                }

                // With one video or none, a drag beyond 80 px either way changes article. With
                // more, it does so only on page 0 (downward drag, -1) or on the last page (upward
                // drag, +1); otherwise the event falls through to the pager.
                MotionEvent.ACTION_UP -> {
                    if (viewModel.getVideoCount() <= 1) {
                        if (touchDownY > swipeThreshold) {
                            viewModel.navigateSibling(this@ArticleSecondActivity, -1)
                            touchDownY = 0f
                            return true
                        } else if (touchDownY < -swipeThreshold) {
                            viewModel.navigateSibling(this@ArticleSecondActivity, 1)
                            touchDownY = 0f
                            return true
                        }
                    } else if (viewModel.getVideoCount() > 1) {
                        val currentItem = binding.videoPager.currentItem
                        if (currentItem == 0 && touchDownY > swipeThreshold) {
                            viewModel.navigateSibling(this@ArticleSecondActivity, -1)
                            touchDownY = 0f
                            return true
                        }
                        if (currentItem == viewModel.getVideoCount() - 1 && touchDownY < -swipeThreshold) {
                            viewModel.navigateSibling(this@ArticleSecondActivity, 1)
                            touchDownY = 0f
                            return true
                        }
                    }
                }
            }
            // Returning false lets the pager handle the event as usual. Only an UP that switched
            // articles consumes the event.
            return false
        }
    }

    /**
     * 页面切换 Callback。
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Resets the bar, detaches the listener from every page, then attaches it to the
            // selected page only, so one fragment drives the seek bar.
            if (position in 0 until viewModel.getVideoCount()) {
                this@ArticleSecondActivity.binding.playProgress.progress = 0
                // 清除其他 Fragment 的进度监听器
                for (i in 0 until viewModel.getVideoCount()) {
                    getFragment(i)?.setOnVideoInfoListener(null)
                }
                // 为当前页面的 Fragment 设置监听器
                getFragment(position)?.setOnVideoInfoListener(videoInfoListener)
            } else {
                LogHelper.logError(className, "onPageSelected: Invalid position $position")
            }
        }
    }

    private val recommendAdapter =
        object : BaseQuickAdapter<ArticleResp, BaseViewHolder>(R.layout.item_recommend_article_video) {
            override fun convert(holder: BaseViewHolder, item: ArticleResp) {
                val itemBinding = holder.bindViewHolder(ItemRecommendArticleVideoBinding::bind)
                // Thumbnails are loaded with a 4 px corner radius.
                itemBinding.img.loadImage(item.picUrl, radius = 4)
                itemBinding.title.text = item.title
                itemBinding.date.text = item.createTime?.let { formatTimestamp(it) }
            }
        }.apply {
            // Tapping a recommendation opens a new ArticleSecondActivity for that article's id,
            // then finishes this one. The new-task flag is added only when the view's context is
            // not an Activity.
            setOnItemClickListener { _, view, position ->
                val item = getItem(position)
                val context = view.context
                val intent = Intent(context, ArticleSecondActivity::class.java)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                val bundle = arrayOf<Pair<String, Any?>>("videoId" to item.id).toBundle()
                // The bundle built from the id pair is asserted non-null here.
                intent.putExtras(bundle!!)
                context.startActivity(intent)
                finish()
            }
        }

    companion object
}
