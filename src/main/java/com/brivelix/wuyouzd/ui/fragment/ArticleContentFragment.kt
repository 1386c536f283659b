/*
 * Hosts one video page: an ExoPlayer that reads through a cache-backed data source and draws to a
 * SurfaceView, with a cover image, an info bar and a play/pause control. Playback starts only when
 * the surface exists, the player has reached STATE_READY and the page is resumed and not hidden.
 * The lifecycle callbacks, the surface callback and the player listener each update one of these
 * three flags and then call tryStartPlayback. Progress reaches a host through
 * VideoProgressListener. The video's aspect ratio and the screen orientation set the SurfaceView
 * size.
 */
package com.brivelix.wuyouzd.ui.fragment

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.AudioAttributes
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.brivelix.wuyouzd.comm.MediaCacheManager
import com.brivelix.wuyouzd.databinding.FragVideoContentBinding
import com.meldatra.libbase.extensions.formatDuration
import com.meldatra.libbase.extensions.loadImage
import com.meldatra.libbase.extensions.setGone
import com.meldatra.libbase.extensions.setInvisible
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.extensions.setVisible
import com.meldatra.libbase.extensions.setVisibleOrGone
import com.meldatra.libbase.view.base.BaseFragment
import com.meldatra.libbase.viewmodel.BaseViewModel
import kotlin.jvm.Volatile
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.LogHelper
import media.picker.AppDebugInfo

/**
 * The surface callback calls prepare lazily on the first surfaceCreated, so no loading starts
 * before the view has a surface.
 */
class ArticleContentFragment : BaseFragment<BaseViewModel, FragVideoContentBinding>(FragVideoContentBinding::inflate) {
    private var player: ExoPlayer? = null
    /**
     * True only between onResume (or being unhidden) and onPause, onDestroyView or being hidden;
     * it gates every start of playback and the progress loop.
     */
    private var pageResumed = false

    /**
     * A tap anywhere toggles the info bar, the play button toggles playback, and the full-screen
     * button forces sensor landscape.
     */
    override fun initListener() {
        binding.root.setOnClickListener { v: View? ->
            toggleInfoBar(v)
        }

        binding.playActionState.setScaleClickListener { v: View? ->
            togglePlayPause(v)
        }

        binding.fullScreen.setOnClickListener { v: View? ->
            requestLandscape(v)
        }
    }

    override fun initView() {

    }

    /**
     * Builds the player before reading the arguments, because setMediaItem and repeatMode below
     * are applied through the nullable player; with no activity they are silently skipped.
     */
    override fun initData(v: View, savedInstanceState: Bundle?) {
        activity?.let {
            val cacheDataSourceFactory = MediaCacheManager.createDataSourceFactory(it)
            val mediaSourceFactory = DefaultMediaSourceFactory(it)
                .setDataSourceFactory(cacheDataSourceFactory)
            player = ExoPlayer.Builder(it)
                .setMediaSourceFactory(mediaSourceFactory)
                .setAudioAttributes(AudioAttributes.DEFAULT, true)
                .setHandleAudioBecomingNoisy(true).build()
            // The listener goes on at build time, so state changes caused by the prepare call in
            // surfaceCreated are not missed.
            LogHelper.logDebug(TAG + pageIndex, "addListener(mPlayerListener)")
            player?.addListener(playerListener) }

        // 设置SurfaceView监听器
        binding.surfaceView.holder.addCallback(surfaceCallback)

        val args = arguments
        val videoUrl = args?.getString(KEY_VIDEO_URL)
        // -1 marks a missing index; it only tags log lines.
        pageIndex = args?.getInt(NEY_PAGE_INDEX, -1) ?: -1
        // With a URL the loadingState view is removed; without one the spinner is removed and
        // loadingState stays invisible, so it still takes up layout space.
        if (!videoUrl.isNullOrBlank()) {
            player?.setMediaItem(MediaItem.Builder().setUri(videoUrl).build())
            binding.loadingState.setGone()
        } else {
            binding.loading.setGone()
            binding.loadingState.setInvisible()
        }

        val cover = args?.getString(KEY_COVER_URL)
        if (!cover.isNullOrBlank()) {
            binding.vBlackCover.loadImage(cover)
        }

        // REPEAT_MODE_ONE makes ExoPlayer loop the item rather than enter STATE_ENDED, so the
        // autoPlay next() call never fires for cycling pages.
        val cyclePlay = args?.getBoolean(KEY_CYCLE_PLAY, false) ?: false
        if (cyclePlay) {
            player?.repeatMode = Player.REPEAT_MODE_ONE
        }
        // Read later in onPlaybackStateChanged to decide whether reaching the end asks the host
        // for the next page.
        autoPlay = args?.getBoolean(KEY_AUTO_PLAY, false) ?: false
        LogHelper.logDebug(TAG + pageIndex, "onCreateTODO")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogHelper.logDebug(TAG + pageIndex, "onCreate")
    }

    override fun onDestroy() {
        LogHelper.logDebug(TAG + pageIndex, "onDestroy")
        super.onDestroy()
    }

    /**
     * The surface is detached and the host listener cleared before the player is released, so no
     * late callback reaches a view that is gone.
     */
    override fun onDestroyView() {
        LogHelper.logDebug(TAG + pageIndex, "onDestroyView")
        // Clearing both flags makes a later surfaceCreated take the preparedPlayer path again.
        pageResumed = false
        isPlayerPrepared = false
        binding.surfaceView.holder.removeCallback(surfaceCallback)
        player?.setVideoSurfaceHolder(null)
        setOnVideoInfoListener(null)
        super.onDestroyView()
        // Any exception while releasing is swallowed; player is set to null only when release did
        // not throw.
        try {
            player?.pause()
            player?.removeListener(playerListener)
            player?.release()
            player = null
        } catch (ignored: Exception) {
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the host reference once the fragment is detached, so progress and next() calls
        // stop reaching it.
        mPlayerListener = null
    }

    /**
     * Handles show/hide inside a FragmentTransaction, which does not call onPause or onResume: it
     * pauses when hidden, and when shown it recomputes the layout and tries to resume.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            player?.let { if (it.isPlaying) it.pause() }
        }
        pageResumed = !hidden
        if (!hidden) {
            updateVideoLayout()
            tryStartPlayback()
        }
        LogHelper.logDebug(TAG + pageIndex, "onHiddenChanged")
    }

    /**
     * Clearing pageResumed also ends the progress loop after its current 500 ms wait.
     */
    override fun onPause() {
        super.onPause()
        // 当Fragment不可见时暂停播放
        if (player?.isPlaying == true) {
            player?.pause()
        }
        pageResumed = false
        LogHelper.logDebug(TAG + pageIndex, "onPause")
    }

    /**
     * The layout update comes before playback because updateVideoLayout skips the sizing step
     * while pageResumed is false.
     */
    override fun onResume() {
        super.onResume()
        pageResumed = true
        updateVideoLayout()
        tryStartPlayback()
        LogHelper.logDebug(TAG + pageIndex, "onResume")
    }

    /**
     * `isPlaying == false` is false for a null player, so nothing happens after release; an ended
     * video restarts from 0.
     */
    fun resumeIfPageVisible() {
        if (player?.isPlaying == false) {
            if (pageResumed) {
                seekToStart()
                player?.play()
            }
        }
    }

    /**
     * Re-reads the URL from the arguments; called when the player has no media item, for example
     * after onDestroyView cleared it and initData ran on a new player.
     */
    fun loadMediaItem() {
        val args = arguments
        val videoUrl = args?.getString(KEY_VIDEO_URL)
        pageIndex = args?.getInt(NEY_PAGE_INDEX, -1) ?: -1
        if (!videoUrl.isNullOrBlank()) {
            player?.setMediaItem(MediaItem.Builder().setUri(videoUrl).build())
        }
    }

    /**
     * With a null player, mediaItemCount is null, which is not 0, so loading is skipped. Reaching
     * STATE_READY afterwards sets isPlayerPrepared and calls tryStartPlayback.
     */
    fun preparedPlayer() {
        if (player?.mediaItemCount == 0) {
            loadMediaItem()
        }
        player?.prepare()
        LogHelper.logDebug(TAG + pageIndex, "preparedPlayer()")
    }

    /**
     * Checks the surface and prepared flags right away, then checks pageResumed inside the
     * coroutine, after dispatch to the main thread, so a page paused meanwhile stays paused.
     */
    private fun tryStartPlayback() {
        // 检查播放条件
        if (isSurfaceReady && isPlayerPrepared) {
            lifecycleScope.launch(Dispatchers.Main) {
                if (player != null && !player!!.isPlaying && pageResumed) {
                    seekToStart()
                    player?.play()
                }
                LogHelper.logDebug(
                    TAG + pageIndex, "play video. isPlaying: " + player?.isPlaying + ", isPageResume: " + pageResumed
                            + ", playbackState: " + player?.playbackState
                )
            }
        } else {
            LogHelper.logDebug(
                TAG + pageIndex,
                "Not ready for playback: surface=" + isSurfaceReady + ", prepared=" + isPlayerPrepared
            )
        }
    }

    /**
     * Only an ended item is rewound, so play() after a pause resumes from the current position.
     */
    fun seekToStart() {
        if (player?.playbackState == Player.STATE_ENDED) {
            player?.seekTo(0)
        }
    }

    /**
     * Exceptions from seekTo are swallowed.
     */
    fun seekTo(pos: Long) {
        try {
            player?.seekTo(pos)
        } catch (ex: Exception) {
        }
    }

    val isPlaying: Boolean
        get() = player != null && player!!.isPlaying

    /**
     * Runs the UI side of playback: the play icon, the progress text and host callbacks, the cover
     * and info background, and the prepared flag.
     */
    private val playerListener: Player.Listener = object : Player.Listener {
        // Cancels the previous progress update when a new one starts
        private var progressUpdateJob: Job? = null
            set(value) {
                field?.let {
                    if (it.isActive) it.cancel()
                }
                field = value
            }

        // The do-while runs at least once, so a pause still shows the final position. The loop
        // then refreshes every 500 ms while playing and resumed. Times are milliseconds divided by
        // 1000 with truncation, so 61500 ms shows as 61 seconds.
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            progressUpdateJob = lifecycleScope.launch(Dispatchers.Main) {
                binding.playActionState.setImageResource(
                    if (isPlaying)
                        androidx.media3.ui.R.drawable.exo_ic_pause_circle_filled
                    else
                        androidx.media3.ui.R.drawable.exo_ic_play_circle_filled
                )
                scheduleInfoHide()
                do {
                    val duration = (player?.contentDuration ?: 0L)
                    val bufferedDuration = (player?.bufferedPosition ?: 0L)
                    val currentDuration = (player?.currentPosition ?: 0L)
                    val duration2 = formatDuration(duration / 1000)
                    val currentPos2 = formatDuration(currentDuration / 1000)
                    binding.progressDate.text = "$currentPos2/$duration2"
                    mPlayerListener?.onProgress(
                        duration,
                        bufferedDuration,
                        currentDuration
                    )
                    delay(500)
                } while (player?.isPlaying == true && pageResumed)
            }
        }

        // STATE_IDLE (after a stop or an error) brings back the cover and info background and
        // resets the progress text; STATE_READY marks the player prepared and retries playback;
        // STATE_ENDED asks the host for the next page only when autoPlay is set.
        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_IDLE) {
                isPlayerPrepared = false
                lifecycleScope.launch(Dispatchers.Main) {
                    binding.vBlackCover.setVisible()
                    binding.vInfoBg.setVisible()
                    binding.fullScreen.setGone()
                    binding.progressDate.text = "--/--"
                }
            } else if (playbackState == Player.STATE_READY) {
                isPlayerPrepared = true
                tryStartPlayback()
            } else if (playbackState == Player.STATE_ENDED && autoPlay) {
                mPlayerListener?.next()
            }
            LogHelper.logDebug(TAG + pageIndex, "PlaybackState: $playbackState")
        }

        // Errors are only logged; the IDLE branch above handles the visible reset.
        override fun onPlayerError(error: PlaybackException) {
            LogHelper.logError(TAG + pageIndex, "onPlayerError, code: " + error.errorCode + ", error: " + error.message)
        }

        override fun onPlayerErrorChanged(error: PlaybackException?) {
            LogHelper.logError(TAG + pageIndex, "onPlayerErrorChanged, code: " + error?.errorCode + ", error: " + error?.message)
        }

        // Zero sizes, reported before the first frame is known, are ignored. The size is stored
        // for updateVideoLayout, and the cover is hidden 200 ms later so it does not drop away
        // before the first frame is drawn.
        override fun onVideoSizeChanged(videoSize: VideoSize) {
            if (videoSize.width > 0 && videoSize.height > 0) {
                this@ArticleContentFragment.videoSize = videoSize
                lifecycleScope.launch(Dispatchers.Main) {
                    binding.loading.setGone()
                    binding.vInfoBg.setInvisible()
                    updateVideoLayout()
                    val duration = (player?.contentDuration ?: 0L)
                    val currentDuration = (player?.currentPosition ?: 0L)
                    val duration2 = formatDuration(duration / 1000)
                    val progressPos = formatDuration(currentDuration / 1000)
                    binding.progressDate.text = "$progressPos/$duration2"
                    delay(200)
                    binding.vBlackCover.setGone()
                }
            }
        }
    }

    /**
     * surfaceCreated attaches the holder and then either starts an already prepared player or
     * prepares it for the first time; surfaceDestroyed clears the holder, so a new surface must be
     * created before playback can start again.
     */
    private var surfaceCallback: SurfaceHolder.Callback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            LogHelper.logDebug(TAG + pageIndex, "surfaceCreated, isPlayerPrepared: " + isPlayerPrepared)
            player?.setVideoSurfaceHolder(holder)
            isSurfaceReady = true
            // 根据播放器状态决定下一步操作
            if (isPlayerPrepared) {
                tryStartPlayback()
            } else {
                preparedPlayer()
            }
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            LogHelper.logDebug(TAG + pageIndex, "surfaceDestroyed")
            isSurfaceReady = false
            player?.clearVideoSurfaceHolder(holder)
        }
    }

    /**
     * Setting a value cancels the previous hide job; when a job finishes or is cancelled, its
     * completion handler sets the field to null.
     */
    private var progressJob: Job? = null
        set(value) {
            field?.let {
                if (it.isActive) it.cancel()
            }
            value?.invokeOnCompletion {
                field = null
            }
            field = value
        }

    // 在设置进度监听器时添加关联
    fun setOnVideoInfoListener(listener: VideoProgressListener?) {
        // Passing null, as onDestroyView does, stops progress and next() callbacks.
        this.mPlayerListener = listener
    }

    /**
     * Both flags are written from surface and player callbacks and read in tryStartPlayback.
     */
    @Volatile
    private var isSurfaceReady = false
    private var videoSize: VideoSize? = null
    private var mPlayerListener: VideoProgressListener? = null
    @Volatile
    private var isPlayerPrepared = false
    /**
     * True when height is at least width; a portrait video hides the full-screen button.
     */
    private var isPortraitVideo = false
    private var pageIndex = -1
    private var autoPlay = false

    /**
     * If the info bar is visible it becomes invisible after 2 s; otherwise any pending hide is
     * cancelled.
     */
    private fun scheduleInfoHide() {
        if (binding.vInfoBg.visibility == View.VISIBLE) {
            progressJob = lifecycleScope.launch {
                delay(2000)
                binding.vInfoBg.setInvisible()
            }
        } else {
            progressJob?.cancel()
        }
    }

    /**
     * getRealSize gives the full display size, system bars included; this is the fallback before
     * API 30.
     */
    private fun getRealScreenRect(act: Activity): Rect {
        val display = act.windowManager.defaultDisplay
        val size = Point()
        display.getRealSize(size)
        return Rect(0, 0, size.x, size.y)
    }

    /**
     * While not resumed, the surface is reset to full width and wrapped height. Once resumed, the
     * ratio is height/width. For a 1920x1080 video on a 1080x2400 screen the ratio is 0.5625, so
     * portrait gives a height of 0.5625*1080=607 and landscape gives a width of 1080/0.5625=1920.
     */
    private fun updateVideoLayout(outOrientation: Int = -1) {
        // 只有在Fragment可见时才更新布局
        if (!pageResumed) {
            binding.surfaceView.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            binding.surfaceView.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            return
        }
        if (videoSize != null) {
            val videoAspectRatio = videoSize!!.height.toFloat() / videoSize!!.width
            // Guards against division by zero and negative sizes before any sizing.
            if (videoAspectRatio <= 0 || videoSize!!.width <= 0) return

            activity?.let { activity ->
                var bounds: Rect? = null
                // On API 30 and up, WindowMetrics bounds are used. A NoSuchMethodError is logged
                // with the channel and falls back to the real display size.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    try {
                        val window = ContextCompat.getSystemService(activity, WindowManager::class.java)
                        val currentWindowMetrics = window?.currentWindowMetrics
                        if (currentWindowMetrics != null) bounds = currentWindowMetrics.bounds
                    } catch (e: NoSuchMethodError) {
                        LogHelper.logError(TAG, "currentWindowMetrics error. channel: ${AppDebugInfo.getChannel()}")
                        bounds = getRealScreenRect(activity)
                    }
                } else {
                    bounds = getRealScreenRect(activity)
                }

                bounds?.let {
                    val rectW = it.width()
                    val rectH = it.height()
                    val org = resources.configuration.orientation

                    // The short side works in both orientations: it is the width in portrait and
                    // the height in landscape.
                    val screenShortSide = min(rectW, rectH)
                    val aspectRatio = videoSize!!.height.toFloat() / videoSize!!.width
                    isPortraitVideo = aspectRatio >= 1

                    val layoutParams = when (org) {
                        Configuration.ORIENTATION_PORTRAIT -> {
                            binding.surfaceView.layoutParams.apply {
                                width = ViewGroup.LayoutParams.MATCH_PARENT
                                height = (aspectRatio * screenShortSide).toInt()
                            }
                        }

                        Configuration.ORIENTATION_LANDSCAPE -> {
                            binding.surfaceView.layoutParams.apply {
                                width = (screenShortSide / aspectRatio).toInt()
                                height = ViewGroup.LayoutParams.MATCH_PARENT
                            }
                        }

                        Configuration.ORIENTATION_UNDEFINED -> {
                            binding.surfaceView.layoutParams.apply {
                                width = ViewGroup.LayoutParams.MATCH_PARENT
                                height = (aspectRatio * screenShortSide).toInt()
                            }
                        }

                        else -> binding.surfaceView.layoutParams
                    }

                    // Assigning layoutParams again requests a new layout; changing fields in place
                    // would not.
                    binding.surfaceView.layoutParams = layoutParams
                    binding.fullScreen.setVisibleOrGone(!isPortraitVideo)
                }
            }
        }
    }

    /**
     * Toggles between VISIBLE and GONE; scheduleInfoHide then hides it again after 2 s, or cancels
     * a pending hide if it was just hidden.
     */
    private fun toggleInfoBar(v: View?) {
        binding.vInfoBg.visibility = if (binding.vInfoBg.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        scheduleInfoHide()
    }

    /**
     * Also used to restart: an ended video is rewound before play().
     */
    private fun togglePlayPause(v: View?) {
        if (player != null && player!!.isPlaying) {
            player?.pause()
        } else {
            seekToStart()
            player?.play()
        }
        scheduleInfoHide()
    }

    /**
     * Asks the activity for sensor landscape; the layout then follows through
     * onConfigurationChanged.
     */
    private fun requestLandscape(v: View?) {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    /**
     * The new orientation is copied into resources.configuration because updateVideoLayout reads
     * the orientation from there.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        resources.configuration.orientation = newConfig.orientation
        updateVideoLayout(newConfig.orientation)
    }

    /**
     * onProgress receives milliseconds from contentDuration, bufferedPosition and currentPosition,
     * with 0 when the player is null; next() is called when an autoPlay page reaches STATE_ENDED.
     */
    interface VideoProgressListener {
        fun onProgress(duration: Long, bufferedDuration: Long, currentDuration: Long)
        operator fun next()
    }

    companion object {
        private const val TAG = "ArticleContentFragment"
        private const val KEY_VIDEO_URL = "frag_video_url"
        private const val KEY_COVER_URL = "frag_cover_url"
        private const val KEY_AUTO_PLAY = "frag_auto_play"
        private const val KEY_CYCLE_PLAY = "frag_cycle_play"
        private const val NEY_PAGE_INDEX = "frag_page_index"

        /**
         * Puts all five values into the arguments Bundle, which initData and loadMediaItem read
         * back.
         */
        fun newInstance(videoUrl: String, cover: String, autoPlay: Boolean, cyclePlay: Boolean, pageIndex: Int): ArticleContentFragment {
            val fragment = ArticleContentFragment()
            val args = fragment.arguments ?: Bundle()
            args.putString(KEY_VIDEO_URL, videoUrl)
            args.putString(KEY_COVER_URL, cover)
            args.putBoolean(KEY_AUTO_PLAY, autoPlay)
            args.putBoolean(KEY_CYCLE_PLAY, cyclePlay)
            args.putInt(NEY_PAGE_INDEX, pageIndex)
            fragment.arguments = args
            return fragment
        }
    }
}
