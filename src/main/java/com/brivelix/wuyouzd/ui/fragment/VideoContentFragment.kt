/*
 * Shows one video page: a TTVideoEngine renders into a SurfaceView, with a cover image, a loading
 * spinner, an info overlay that hides itself, progress text and a full-screen button. initData
 * creates the engine and hooks up the engine and surface callbacks. The video-URL argument is
 * parsed lazily as JSON into a map of two resolutions. Automatic start waits for three things: a
 * created surface, an engine that reported prepared, and a resumed, visible page. tryStartPlayback
 * is called from each of those events, so whichever comes last starts play. Engine state callbacks
 * drive the play/pause icon, the progress loop, and completion reports to the listener and the
 * analytics bus.
 */
package com.brivelix.wuyouzd.ui.fragment

import analytics.event.AnalyticsEvent
import analytics.event.EventBusUtils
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
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.databinding.FragVideoContentBinding
import com.brivelix.wuyouzd.vm.UrlResolution
import com.brivelix.wuyouzd.vm.VideoContentVM
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.VideoEngineCallback
import com.ss.ttvideoengine.source.DirectUrlSource
import com.ss.ttvideoengine.utils.Error
import com.meldatra.libbase.extensions.ImageScaleType
import com.meldatra.libbase.extensions.formatDuration
import com.meldatra.libbase.extensions.loadImage
import com.meldatra.libbase.extensions.setGone
import com.meldatra.libbase.extensions.setInvisible
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.extensions.setVisible
import com.meldatra.libbase.extensions.setVisibleOrGone
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.view.base.BaseFragment
import util.JsonSerializers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.LogHelper
import media.picker.AppDebugInfo
import kotlinx.serialization.SerializationException

/**
 * The host registers a VideoInfoListener through setOnVideoInfoListener; without one, progress,
 * next-video and resolution events are dropped.
 */
class VideoContentFragment : BaseFragment<VideoContentVM, FragVideoContentBinding>(FragVideoContentBinding::inflate) {

    // Resource
    private var player: TTVideoEngine? = null
    /**
     * True between onResume and onPause, and while the fragment is not hidden; it gates automatic
     * start, the progress loop and layout sizing.
     */
    private var pageResumed: Boolean = false
    /**
     * Set by the playback-state callback (true in branch 1, false in branch 2), on completion and
     * on a resolution reload; the play button uses it to choose between pause and play.
     */
    private var playingState: Boolean = false

    /**
     * Written from engine and surface callbacks and read in tryStartPlayback; volatile makes each
     * write visible to reads on any thread.
     */
    @Volatile
    private var playerPrepared = false

    /**
     * Tracks whether a Surface is attached: set in surfaceCreated, cleared in surfaceDestroyed.
     */
    @Volatile
    private var surfaceReady = false

    /**
     * True when the video is at least as tall as it is wide; such videos hide the full-screen
     * button.
     */
    private var portrait: Boolean = false
    /**
     * When true, a finished video asks the listener for the next one.
     */
    private var autoPlay: Boolean = false
    /**
     * Used only in log tags; read again from the arguments in initData and setMediaItem.
     */
    private var pageIndex = -1

    private var videoInfoListener: VideoInfoListener? = null
    /**
     * Last positive width and height from onVideoSizeChanged; layout sizing returns early until
     * this is set.
     */
    private var videoSize: IntArray? = null

    // Playback
    private var seekPosition = 0L
    /**
     * Starts true and becomes false after the first seekTo call that does not throw; its value at
     * that moment is sent with the completion analytics event.
     */
    private var seekPending = true
    /**
     * Assigning a new job cancels a previous one that is still running, so only the latest timer
     * hides the overlay; a job that finishes clears the field.
     */
    private var infoHideJob: Job? = null
        set(value) {
            if (field?.isActive == true) field?.cancel()
            value?.invokeOnCompletion { field = null }
            field = value
        }

    /**
     * Built once, on first access; later changes to the arguments are not seen.
     */
    private val sourceUrls: Map<Resolution, String> by lazy { buildSourceMap() }
    /**
     * Falls back to -1 when there are no arguments; it is sent as text in analytics events.
     */
    private val videoId: Long by lazy {
        arguments?.getLong(KEY_FRAG_PAGE_VIDEO_ID) ?: -1L
    }
    val isPlayingState: Boolean get() = playingState
    /**
     * Starts at SuperHigh, so the 720 URL is tried first when it is present.
     */
    private var currentResolution: Resolution = Resolution.SuperHigh

    companion object Factory {
        private const val KEY_FRAG_VIDEO_URL = "frag_video_url"
        private const val KEY_FRAG_COVER_URL = "frag_cover_url"
        private const val KEY_FRAG_AUTO_PLAY = "frag_auto_play"
        private const val KEY_FRAG_CYCLE_PLAY = "frag_cycle_play"
        private const val KEY_FRAG_PAGE_INDEX = "frag_page_index"
        private const val KEY_FRAG_PAGE_VIDEO_ID = "frag_page_video_id"

        /**
         * Creates a page with empty arguments; initData then hides the loading views because the
         * URL is blank.
         */
        fun newInstance(): VideoContentFragment {
            return newInstance("", "", autoPlay = false, cyclePlay = false, pageIndex = -1, -1)
        }

        /**
         * videoUrl is a JSON UrlResolution string that buildSourceMap decodes later, not a URL
         * that can be played directly.
         */
        fun newInstance(
            videoUrl: String,
            cover: String,
            autoPlay: Boolean,
            cyclePlay: Boolean,
            pageIndex: Int,
            videoId: Long
        ): VideoContentFragment {
            val fragment = VideoContentFragment()
            // A newly constructed fragment has no arguments, so this normally creates a fresh
            // Bundle.
            val bundle = fragment.arguments ?: Bundle()
            bundle.putString(KEY_FRAG_VIDEO_URL, videoUrl)
            bundle.putString(KEY_FRAG_COVER_URL, cover)
            bundle.putBoolean(KEY_FRAG_AUTO_PLAY, autoPlay)
            bundle.putBoolean(KEY_FRAG_CYCLE_PLAY, cyclePlay)
            bundle.putInt(KEY_FRAG_PAGE_INDEX, pageIndex)
            bundle.putLong(KEY_FRAG_PAGE_VIDEO_ID, videoId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Most handlers first return if the engine is already released, so events arriving after
     * onDestroyView change nothing.
     */
    private val engineCallback = object : VideoEngineCallback {
        // Holds the progress loop; assigning a new one cancels a running one, so repeated play
        // events never leave two loops running.
        private var currentJob: Job? = null
            set(value) {
                if (field?.isActive == true) {
                    field?.cancel()
                }
                field = value
            }

        override fun onCompletion(engine: TTVideoEngine?) {
            if (engine?.isReleased == true) return
            playingState = false
            // watchedDuration is divided by 1000 for the event, so a 65,400 ms watch is reported
            // as "65".
            if (autoPlay) videoInfoListener?.next()
            EventBusUtils.post(
                AnalyticsEvent.VideoComplete(
                    UserManager.userBean.getUserId()?.toString(),
                    videoId.toString(),
                    ((player?.watchedDuration ?: 0) / 1000).toString(),
                    seekPending
                )
            )
        }

        override fun onError(err: Error?) {
            LogHelper.logError("VideoContentFragment$pageIndex", "onError, code: ${err?.code}, domain: ${err?.domain}, desc: ${err?.description}")
            showMessage("视频加载失败，请稍后重试！")
            binding.loading.setGone()
            EventBusUtils.post(AnalyticsEvent.ContentLoadFailed(videoId.toString()))
        }

        override fun onLoadStateChanged(engine: TTVideoEngine?, loadState: Int) {
            if (engine?.isReleased == true) return
            when (loadState) {
                // Branch 2 shows the spinner through a main-thread coroutine; branch 3 is logged
                // as a load error.
                2 -> {
                    lifecycleScope.launch(Dispatchers.Main) {
                        binding.loading.setVisible()
                    }
                }

                3 -> {
                    LogHelper.logError("VideoContentFragment$pageIndex", "onLoadStateChanged, LOAD_STATE_ERROR")
                    showMessage("视频加载失败，请稍后重试！")
                    binding.loading.setGone()
                }
            }
            LogHelper.logDebug("VideoContentFragment$pageIndex", "LoadState: $loadState")
        }

        override fun onPlaybackStateChanged(engine: TTVideoEngine?, playbackState: Int) {
            if (engine?.isReleased == true) return
            when (playbackState) {
                0 -> {
                    // Clearing this makes tryStartPlayback wait for a new onPrepared before it
                    // starts playback automatically again.
                    playerPrepared = false
                    lifecycleScope.launch(Dispatchers.Main) {
                        binding.playActionState.setImageResource(R.drawable.ic_state_play)
                        binding.vBlackCover.setVisible()
                        binding.vInfoBg.setVisible()
                        binding.fullScreen.setGone()
                    }
                }

                1 -> {
                    binding.playActionState.setImageResource(R.drawable.ic_state_pause)
                    playingState = true
                    // Each play event restarts the overlay hide timer and the progress loop.
                    currentJob = lifecycleScope.launch(Dispatchers.Main) {
                        toggleInfoOverlay()
                        // Refresh the progress at least once, then every 500 ms while playing on a resumed page
                        do {
                            val duration = player?.duration?.toLong() ?: 0L
                            val loadedProgress = player?.loadedProgress?.toLong() ?: 0L
                            val playedDuration = player?.currentPlaybackTime?.toLong() ?: 0L
                            val durationDesc = formatDuration(duration / 1000L)
                            val playedDurationDesc = formatDuration(playedDuration / 1000L)
                            binding.progressDate.text = "$playedDurationDesc/$durationDesc"
                            // The listener gets raw millisecond values, while the text shows whole
                            // seconds (for example, 65,400 ms becomes 65).
                            videoInfoListener?.onProgress(duration, loadedProgress, playedDuration)
                            delay(500)
                        } while (isPlayingState && pageResumed)
                    }
                }

                2 -> {
                    binding.playActionState.setImageResource(R.drawable.ic_state_play)
                    playingState = false
                }

                3 -> {
                    LogHelper.logError("VideoContentFragment$pageIndex", "onPlaybackStateChanged, PLAYBACK_STATE_ERROR")
                    showMessage("视频加载失败，请稍后重试！")
                    binding.loading.setGone()
                    binding.playActionState.setImageResource(R.drawable.ic_state_play)
                }
                else -> Unit
            }
            LogHelper.logDebug("VideoContentFragment$pageIndex", "PlaybackState: $playbackState")
        }

        override fun onPrepared(engine: TTVideoEngine?) {
            LogHelper.logDebug("VideoContentFragment$pageIndex", "onPrepared")
            if (engine?.isReleased == true) return
            // Preparation hides any spinner shown while loading.
            if (binding.loading.visibility == View.VISIBLE) binding.loading.setGone()
            playerPrepared = true
            // If the surface does not exist yet, this attempt only logs, and surfaceCreated
            // retries later.
            tryStartPlayback()
        }

        override fun onReadyForDisplay(engine: TTVideoEngine?) {
            LogHelper.logDebug("VideoContentFragment$pageIndex", "onReadyForDisplay")
            if (engine?.isReleased == true) return
            // Only retries the start; the prepared flag is not changed here.
            tryStartPlayback()
        }

        override fun onVideoSizeChanged(engine: TTVideoEngine?, width: Int, height: Int) {
            if (engine?.isReleased == true) return
            // Sizes of zero or less are ignored, so later layout never divides by a zero width.
            if (width > 0 && height > 0) {
                LogHelper.logDebug("VideoContentFragment$pageIndex", "onVideoSizeChanged, width: $width, height: $height")
                videoSize = intArrayOf(width, height)
                lifecycleScope.launch(Dispatchers.Main) {
                    binding.loading.setGone()
                    binding.vInfoBg.setInvisible()
                    updateLayoutForOrientation()
                    val duration = player?.duration?.toLong() ?: 0L
                    val playedDuration = player?.currentPlaybackTime?.toLong() ?: 0L
                    val durationDesc = formatDuration(duration / 1000L)
                    val playedDurationDesc = formatDuration(playedDuration / 1000L)
                    binding.progressDate.text = "$playedDurationDesc/$durationDesc"
                    delay(200)
                    binding.vBlackCover.setGone()
                }
            }
        }
    }

    /**
     * The surface lifecycle drives preparation: a surface created before the engine is prepared
     * calls preparePlayer; once the engine is prepared, a recreated surface only needs
     * tryStartPlayback.
     */
    private val surfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            LogHelper.logDebug("VideoContentFragment$pageIndex", "surfaceCreated, isPlayerPrepared: $playerPrepared")
            player?.setSurface(holder.surface)
            surfaceReady = true
            if (playerPrepared) tryStartPlayback()
            else preparePlayer()
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            LogHelper.logDebug("VideoContentFragment$pageIndex", "surfaceDestroyed")
            surfaceReady = false
            // The engine drops the surface as soon as the surface is destroyed.
            player?.setSurface(null)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Copies the new orientation into the fragment's resources, because
        // updateLayoutForOrientation reads resources.configuration.
        resources.configuration.orientation = newConfig.orientation
        updateLayoutForOrientation(newConfig.orientation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogHelper.logDebug("VideoContentFragment$pageIndex", "onCreate")
    }

    override fun initData(view: View, savedInstanceState: Bundle?) {
        // The engine exists only when the fragment is attached to an activity; every later player
        // call is null-safe.
        player = activity?.let { TTVideoEngine(it, 0) }
        player?.addVideoEngineCallback(engineCallback)
        player?.setDisplayMode(binding.surfaceView, 0)
        // Registering the surface callback is what eventually starts preparation, through
        // surfaceCreated.
        binding.surfaceView.holder.addCallback(surfaceCallback)

        val args = arguments
        val videoUrl = args?.getString(KEY_FRAG_VIDEO_URL)
        pageIndex = args?.getInt(KEY_FRAG_PAGE_INDEX, -1) ?: -1

        // With no URL, the spinner is removed and loadingState becomes invisible but keeps its
        // space; otherwise loadingState is removed.
        if (videoUrl.isNullOrBlank()) {
            binding.loading.setGone()
            binding.loadingState.setInvisible()
        } else binding.loadingState.setGone()

        val coverUrl = args?.getString(KEY_FRAG_COVER_URL)
        if (!coverUrl.isNullOrBlank()) {
            binding.vBlackCover.loadImage(coverUrl, ImageScaleType.FitCenter)
        }

        val cyclePlay = args?.getBoolean(KEY_FRAG_CYCLE_PLAY, false) ?: false
        // Looping is set on the engine once, here, and is not reset anywhere in this class.
        if (cyclePlay) player?.setLooping(true)

        autoPlay = args?.getBoolean(KEY_FRAG_AUTO_PLAY, false) ?: false

        LogHelper.logDebug("VideoContentFragment$pageIndex", "onCreateTODO")
    }

    override fun initListener() {
        // A tap flips the overlay, then toggleInfoOverlay either starts the 2-second hide timer or
        // cancels it.
        binding.root.setOnClickListener {
            binding.vInfoBg.isVisible = !binding.vInfoBg.isVisible
            toggleInfoOverlay()
        }

        binding.playActionState.setScaleClickListener {
            if (isPlayingState) player?.pause()
            else {
                // Before resuming, applies any position saved by a resolution switch.
                seekToSavedPosition()
                player?.play()
            }
            toggleInfoOverlay()
        }

        binding.fullScreen.setOnClickListener {
            // This only requests landscape on the activity; resizing happens when
            // onConfigurationChanged delivers the new orientation.
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
    }

    fun isPlaying() = isPlayingState

    fun pausePlayer() = player?.pause()

    /**
     * A no-op while already playing or while the page is paused or hidden.
     */
    fun resumeIfVisible() {
        if (!isPlayingState && pageResumed) {
            seekToSavedPosition()
            player?.play()
        }
    }

    /**
     * Unlike resumeIfVisible, this plays regardless of page state and does not apply a saved
     * position.
     */
    fun resumePlayer() = player?.play()

    /**
     * pos is in milliseconds and is converted to Int. Any exception is swallowed and leaves
     * seekPending unchanged.
     */
    fun seekTo(pos: Long) {
        try {
            player?.seekTo(pos.toInt(), null)
            seekPending = false
        } catch (e: Exception) {
            return
        }
    }

    /**
     * With an argument, this only records the resolution for the next setMediaItem. With none, it
     * swaps between SuperHigh and High and reloads. For example, at 42,000 ms in SuperHigh it
     * saves 42000 and loads the 480 URL, and the tryStartPlayback that follows preparation seeks
     * back there.
     */
    fun switchResolution(type: Resolution? = null) {
        currentResolution = type ?: if (currentResolution == Resolution.SuperHigh) Resolution.High
        else Resolution.SuperHigh
        if (type == null) {
            // Cleared so that, once preparation completes, tryStartPlayback treats the engine as
            // not playing and calls play.
            playingState = false
            binding.loading.setVisible()
            seekPosition = player?.currentPlaybackTime?.toLong() ?: 0L
            setMediaItem()
            player?.prepare()
            videoInfoListener?.onResolutionChanged(currentResolution)
        }
    }

    /**
     * -------------------------------------------- nonPublic --------------------------------------------
     */
    private fun toggleInfoOverlay() {
        // Visible overlay: schedule a hide in 2 seconds (the setter cancels any older timer).
        // Hidden overlay: cancel the pending hide.
        if (binding.vInfoBg.isVisible) {
            infoHideJob = lifecycleScope.launch {
                delay(2000)
                binding.vInfoBg.setInvisible()
            }
        } else {
            infoHideJob?.cancel()
        }
    }

    /**
     * Fallback that uses the Display API; getRealSize gives the full physical display size,
     * including system bars.
     */
    private fun getRealScreenRect(act: Activity): Rect {
        val p = Point().also { act.windowManager.defaultDisplay.getRealSize(it) }
        return Rect(0, 0, p.x, p.y)
    }

    /**
     * A missing argument or a parse failure leaves both values blank, which setMediaItem treats as
     * having no source.
     */
    private fun buildSourceMap(): Map<Resolution, String> {
        val map = mutableMapOf<Resolution, String>()
        val urlJson = arguments?.getString(KEY_FRAG_VIDEO_URL)
        var vUrl: UrlResolution? = null
        if (urlJson != null) {
            try {
                vUrl = JsonSerializers.json.decodeFromString(UrlResolution.serializer(), urlJson)
            } catch (e: SerializationException) {
                LogHelper.logError(
                    "SerializationUtils",
                    "Failed to deserialize ${UrlResolution::class.simpleName}; error: ${e.message}"
                )
            }
        }
        // High maps to the 480 URL and SuperHigh to the 720 URL; insertion order puts High first
        // among the valid URLs.
        map[Resolution.High] = vUrl?.p480 ?: ""
        map[Resolution.SuperHigh] = vUrl?.p720 ?: ""
        val result = map.toMap()
        LogHelper.logDebug("VideoContentFragment$pageIndex", "mSourceUrl: $map")
        return result
    }

    /**
     * Called from surfaceCreated while the engine is not prepared; onPrepared then continues the
     * start.
     */
    private fun preparePlayer() {
        setMediaItem()
        player?.prepare()
        LogHelper.logDebug("VideoContentFragment$pageIndex", "preparedPlayer()")
    }

    private fun seekToSavedPosition() {
        // Only a positive saved position is sought to; it is used once then cleared.
        val pos = seekPosition.takeIf { it > 0 } ?: 0L
        seekPosition = 0L
        if (pos > 0L) player?.seekTo(pos.toInt(), null)
    }

    private fun setMediaItem() {
        pageIndex = arguments?.getInt(KEY_FRAG_PAGE_INDEX, -1) ?: -1
        val validUrls = sourceUrls.values.filter { it.isNotBlank() }
        if (validUrls.isEmpty()) {
            LogHelper.logError("VideoContentFragment$pageIndex", "setMediaItem, url is empty")
            showMessage("视频源为空")
            return
        }
        // The cover hides the surface until onVideoSizeChanged removes it.
        binding.vBlackCover.setVisible()
        // Prefers the URL for the current resolution and falls back to the first non-blank one;
        // for example, SuperHigh with a blank 720 entry plays the 480 URL.
        val url = sourceUrls[currentResolution]?.takeIf { it.isNotBlank() } ?: validUrls.first()
        if (url.isNotBlank()) {
            // The URL's MD5 is the cache key, so the same URL maps to the same cache entry on
            // every page.
            val mediaItem = DirectUrlSource.Builder()
                .addItem(
                    DirectUrlSource.UrlItem.Builder().setUrl(url).setCacheKey(TTVideoEngine.computeMD5(url)).build()
                ).build()
            player?.setStrategySource(mediaItem)
        } else {
            showMessage("视频源为空")
            LogHelper.logDebug("VideoContentFragment$pageIndex", "setMediaItem, url: null")
        }
    }

    /**
     * Both flags must be set; the play itself is posted to the main thread and checks again that
     * the page is resumed and not already playing.
     */
    private fun tryStartPlayback() {
        if (surfaceReady && playerPrepared) {
            lifecycleScope.launch(Dispatchers.Main) {
                if (!isPlayingState && pageResumed) {
                    seekToSavedPosition()
                    player?.play()
                }
                LogHelper.logDebug("VideoContentFragment$pageIndex", "play video. isPlaying: ${isPlayingState}, isPageResume: $pageResumed, playbackState: ${player?.playbackState}")
            }
        } else {
            LogHelper.logDebug("VideoContentFragment$pageIndex", "Not ready for playback: surface=$surfaceReady, prepared=$playerPrepared")
        }
    }

    /**
     * When the page is not resumed, the surface is reset to full width and wrapped height;
     * otherwise its size comes from the video's aspect ratio and the shorter screen side.
     */
    private fun updateLayoutForOrientation(orientation: Int = -1) {
        if (!pageResumed) {
            binding.surfaceView.layoutParams?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            return
        }
        // Needs a known positive video size, so it returns unchanged before the first
        // onVideoSizeChanged.
        val (width, height) = videoSize?.takeIf { it[0] > 0 && it[1] > 0 } ?: return
        val screenRect = activity?.let {
            // On API 30 and above the current window bounds are used; a NoSuchMethodError falls
            // back to the real display size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    ContextCompat.getSystemService(it, WindowManager::class.java)?.currentWindowMetrics?.bounds
                } catch (e: NoSuchMethodError) {
                    LogHelper.logError("VideoContentFragment", "currentWindowMetrics error. channel: ${AppDebugInfo.getChannel()}")
                    getRealScreenRect(it)
                }
            } else {
                getRealScreenRect(it)
            }
        } ?: return

        val w = screenRect.width()
        val h = screenRect.height()
        val currentOrientation = resources.configuration.orientation
        // Example: a 1920×1080 video on a 1080×2400 screen in portrait gives minSide 1080, aspect
        // 0.5625 and height 607; in landscape, width is 1080/0.5625 = 1920 and height fills the
        // screen.
        val minSide = minOf(w, h)
        val aspectRatio = height.toFloat() / width.toFloat()

        // A 720×1280 video gives an aspect of about 1.78, so it counts as portrait and the
        // full-screen button is hidden.
        portrait = aspectRatio >= 1.0f
        binding.surfaceView.apply {
            val layoutParams = layoutParams
            // Any orientation value other than these three leaves the width and height as they
            // were.
            when (currentOrientation) {
                Configuration.ORIENTATION_UNDEFINED, Configuration.ORIENTATION_PORTRAIT -> {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams.height = (minSide.toFloat() * aspectRatio).toInt()
                }

                Configuration.ORIENTATION_LANDSCAPE -> {
                    layoutParams.width = (minSide.toFloat() / aspectRatio).toInt()
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
            this.layoutParams = layoutParams
            // 横向视频才显示
            binding.fullScreen.setVisibleOrGone(!portrait)
        }
    }

    override fun initView() = Unit

    override fun onHiddenChanged(hidden: Boolean) {
        // Hiding pauses playback; showing resizes the surface and retries the automatic start.
        if (hidden && isPlayingState) player?.pause()
        pageResumed = !hidden
        if (!hidden) {
            updateLayoutForOrientation()
            tryStartPlayback()
        }
        LogHelper.logDebug("VideoContentFragment$pageIndex", "onHiddenChanged")
    }

    override fun onDestroy() {
        LogHelper.logDebug("VideoContentFragment$pageIndex", "onDestroy")
        super.onDestroy()
    }

    /**
     * Surface callbacks are removed and the surface detached before super destroys the view; the
     * engine is then paused, unhooked and released, with any exception ignored.
     */
    override fun onDestroyView() {
        LogHelper.logDebug("VideoContentFragment$pageIndex", "onDestroyView")
        pageResumed = false
        // Reset so that a recreated view must see a new onPrepared before playback starts
        // automatically.
        playerPrepared = false
        binding.surfaceView.holder.removeCallback(surfaceCallback)
        player?.setSurface(null)
        this.setOnVideoInfoListener(null)
        super.onDestroyView()
        try {
            player?.pause()
            player?.removeVideoEngineCallback(engineCallback)
            player?.release()
            player = null
        } catch (_: Exception) {
        }
    }

    override fun onDetach() {
        super.onDetach()
        // The listener is cleared again on detach, in addition to the clearing in onDestroyView.
        videoInfoListener = null
    }

    override fun onPause() {
        super.onPause()
        // Setting pageResumed to false also ends the progress loop after its current 500 ms wait.
        if (isPlayingState) player?.pause()
        pageResumed = false
        LogHelper.logDebug("VideoContentFragment$pageIndex", "onPause")
    }

    override fun onResume() {
        super.onResume()
        // Set before the start attempt so that the page check in tryStartPlayback passes.
        pageResumed = true
        updateLayoutForOrientation()
        tryStartPlayback()
        LogHelper.logDebug("VideoContentFragment$pageIndex", "onResume")
    }

    fun setOnVideoInfoListener(l: VideoInfoListener?) {
        videoInfoListener = l
    }

    /**
     * Implemented by the host; onProgress receives values in milliseconds.
     */
    interface VideoInfoListener {
        fun onProgress(duration: Long, loaded: Long, current: Long)
        fun next()
        fun onResolutionChanged(resolution: Resolution)
    }
}
