/*
 * Shows a small floating badge with a cover image and a countdown, which the user can drag and
 * which snaps to the nearest side edge. newInstance stores a SurpriseResp in the arguments, and
 * showWithCover then loads that response's picture URL through Glide before calling show. A GIF
 * URL first gets a bitmap of its first frame and then the full animation; other URLs load
 * directly, with a direct load as the fallback. The loaders leave their result in the shared
 * fields drawable, isGif and isLoaded, which onViewCreated, onResume and onPause read to display,
 * start or stop the cover. Touch, pause and resume switch the CountdownTimer enable flag off and
 * back on, and updateProgress is called from elsewhere with millisecond values to move the
 * progress bar.
 */
package com.brivelix.wuyouzd.ui.activity.home

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.fragment.app.FragmentManager

import com.brivelix.wuyouzd.bean.response.SurpriseResp
import com.brivelix.wuyouzd.comm.CountdownTimer
import com.brivelix.wuyouzd.databinding.WindowSurpriseTipBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.meldatra.libbase.view.base.BaseFgDialog

import appcontext.AppContextHolder

import app.resource.AnimationType

import logging.LogHelper

import util.dp

import kotlin.math.abs
import kotlin.math.ceil

/**
 * Non-modal, unfocused window: its size, position and flags are all set in initWindowParams, and
 * the window moves by rewriting the shared layoutParams.
 */
class SurpriseTipDialog :
    BaseFgDialog<WindowSurpriseTipBinding>(WindowSurpriseTipBinding::inflate) {

    /**
     * Returns null, so no AnimationType is supplied; initWindowParams also turns off window
     * animations with setWindowAnimations(0).
     */
    override fun getDialogStyleConfig(): AnimationType? {
        return null
    }

    override fun setupWindow(trans: Boolean) {
        // 窗口参数统一在 initWindowParams 中设置
    }

    /**
     * Without the JvmName, this property's getter would compile to getDialogWidth() and clash with
     * the overridden getDialogWidth() function below.
     */
    @get:JvmName("lazyDialogWidth")
    private val dialogWidth: Int by lazy {
        defaultWidthPx()
    }

    /**
     * Reads the parcelable that newInstance stored under the same key; it is null when arguments
     * are absent, and onViewCreated then returns early.
     */
    private val surpriseResp: SurpriseResp? by lazy {
        arguments?.getParcelable<SurpriseResp>("surprise_tip_dialog_data_item") ?: null
    }

    /**
     * The cover produced by a loader: a BitmapDrawable of the first frame, a GifDrawable or a
     * static drawable. It is set before show() so onViewCreated can apply it, and stopGifPlayback
     * clears it.
     */
    private var drawable: Drawable? = null
    private var coverUrl: String? = null
    private var isGif = false
    /**
     * True once drawable holds a complete resource from loadGifThenShow, loadStaticImage,
     * loadFullGif or reloadGif; false while only the first-frame bitmap is held, so no start() is
     * attempted on it.
     */
    private var isLoaded = false
    /**
     * Records whether start() was last called, so that onResume restarts only a GIF that was
     * playing.
     */
    private var isGifPlaying = false
    /**
     * Every target built by holdingTarget is added here, so that onDestroyView can clear its
     * request through Glide.
     */
    private val holdingTargets = ArrayList<CustomTarget<Drawable>>()
    /**
     * The same attributes object the window was given; the drag handler and snapToEdge change x
     * and y on it and assign it back to move the window.
     */
    private var layoutParams: WindowManager.LayoutParams? = null

    override fun getDialogWidth(): Int = dialogWidth

    override fun getDialogHeight(): Int = WindowManager.LayoutParams.WRAP_CONTENT

    /**
     * TOP|START makes attributes.x and y offsets from the top-left corner, which the drag and snap
     * arithmetic assumes.
     */
    override fun getDialogGravity(): Int = Gravity.TOP or Gravity.START

    private fun getInitialPosition(): IntArray {
        val dm = AppContextHolder.context.resources.displayMetrics
        // Places the badge flush with the right edge, 450.dp from the top. For example, on a 1080
        // px wide screen with a dialogWidth of 180 px, x is 900.
        return intArrayOf(dm.widthPixels - dialogWidth, 450.dp)
    }

    private fun defaultWidthPx(): Int = 60.dp

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogHelper.logDebug("SurpriseTipDialog", "onHiddenChanged. hidden: $hidden")
    }

    /**
     * Makes the window a transparent, padding-free overlay at the initial position with no dimming
     * and no animation.
     */
    private fun initWindowParams(window: Window) {

        window.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.decorView.setBackgroundColor(Color.TRANSPARENT)
        window.decorView.setPadding(0, 0, 0, 0)
        window.decorView.background = null

        val attributes = window.attributes
        attributes.gravity = Gravity.TOP or Gravity.START
        val position = getInitialPosition()
        attributes.x = position[0]
        attributes.y = position[1]
        attributes.format = PixelFormat.TRANSLUCENT

        // FLAG_NOT_FOCUSABLE keeps key focus with the window behind, and FLAG_NOT_TOUCH_MODAL
        // passes touches outside the badge to the windows behind it, so the screen underneath
        // stays usable.
        attributes.flags = attributes.flags or
                (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)

        attributes.alpha = 1.0f
        attributes.dimAmount = 0.0f

        // Stores a reference before it is applied, because the touch handler reads x and y from
        // this object as its drag origin.
        layoutParams = attributes
        window.attributes = attributes
        // Together with dimAmount 0, clearing FLAG_DIM_BEHIND keeps the screen behind from being
        // darkened.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setWindowAnimations(0)

        // The transparent bar colors and layout flags are only applied from API 26 upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.navigationBarColor = Color.TRANSPARENT
            window.statusBarColor = Color.TRANSPARENT
            // 让内容扩展到系统栏后
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }
    }

    /**
     * The window is configured here, before the dialog is shown; if it has no window, only a
     * warning is logged and the window keeps its defaults.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.also {
                initWindowParams(it)
            } ?: LogHelper.logWarn("SurpriseTipDialog", "initWindowParams, window is null")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without response data the method returns before setting the cover, the countdown or the
        // touch listener, so the badge is empty and cannot be dragged.
        val data = surpriseResp ?: return

        // A cover loaded before show() is applied as soon as the view exists. A GIF is only
        // started if the full animation has loaded.
        drawable?.let {
            binding.image.setImageDrawable(it)
            if (isGif && it is GifDrawable && isLoaded) {
                it.start()
                isGifPlaying = true
            }
        }

        // browseDuration is taken as seconds and the bar max as milliseconds, matching
        // updateProgress. For example, 15 shows 15 in the text and sets the max to 15000.
        data.browseDuration?.toInt()?.let { duration ->
            setCountdownText(duration)
            binding.showCountdown.max = duration * 1000
        }

        // One listener handles dragging, tapping and snapping; it compares raw screen coordinates,
        // which stay steady while the window itself moves.
        binding.root.setOnTouchListener(object : View.OnTouchListener {
            private var downRawX = 0f
            private var downRawY = 0f
            private var startParamX = 0f
            private var startParamY = 0f
            private var downTime = 0L
            // A touch counts as a tap only if it lasts at most 120 ms and moves at most 30 px on
            // each axis.
            private val clickSlop = 30f
            private val clickMaxDuration = 120L

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                return when (event?.action) {
                    // Stores the window origin and the finger origin, and pauses the countdown
                    // while the finger is down. Returning true is needed to receive the later MOVE
                    // and UP events.
                    MotionEvent.ACTION_DOWN -> {
                        startParamX = (layoutParams?.x ?: 0).toFloat()
                        startParamY = (layoutParams?.y ?: 0).toFloat()
                        downRawX = event.rawX
                        downRawY = event.rawY
                        downTime = System.currentTimeMillis()
                        CountdownTimer.updateEnableCountdownFlag(false)
                        true
                    }

                    // The new position is the start position plus the finger delta. For example, a
                    // start x of 900 and a finger move of -200 give an x of 700.
                    MotionEvent.ACTION_MOVE -> {
                        val dx = event.rawX - downRawX
                        val dy = event.rawY - downRawY

                        layoutParams?.x = (startParamX + dx).toInt()
                        layoutParams?.y = (startParamY + dy).toInt()
                        dialog?.window?.attributes = layoutParams
                        true
                    }

                    // A release after 100 ms and 10 px of movement calls performClick; one after
                    // 200 ms does not. Either way the badge snaps to an edge and the countdown
                    // resumes.
                    MotionEvent.ACTION_UP -> {
                        val duration = System.currentTimeMillis() - downTime
                        val dx = abs(event.rawX - downRawX)
                        val dy = abs(event.rawY - downRawY)

                        if (duration <= clickMaxDuration && dx <= clickSlop && dy <= clickSlop) {
                            v?.performClick()
                        }

                        snapToEdge()
                        CountdownTimer.updateEnableCountdownFlag(true)
                        true
                    }

                    // A cancel resumes the countdown but does not snap, so the badge can stay
                    // wherever the drag left it.
                    MotionEvent.ACTION_CANCEL -> {
                        CountdownTimer.updateEnableCountdownFlag(true)
                        false
                    }

                    else -> false
                }
            }
        })
    }

    /**
     * Moves the badge to whichever side edge is closer and keeps it vertically within the screen.
     */
    private fun snapToEdge() {
        val params = layoutParams ?: return
        val dm = AppContextHolder.context.resources.displayMetrics
        val screenWidth = dm.widthPixels
        val screenHeight = dm.heightPixels

        // measure(0, 0) passes UNSPECIFIED specs on both axes, so measuredHeight is the content's
        // natural height.
        binding.root.measure(0, 0)
        val width = dialogWidth
        val height = binding.root.measuredHeight

        // 计算吸附规则：左侧区域靠左吸附，右侧区域靠右吸附
        val centerX = params.x
        // params.x is the left edge, so this compares the left gap with the right gap. With a
        // screen width of 1080 and a width of 180, x=400 compares 400 with 500 and snaps to 0,
        // while x=500 compares 500 with 400 and snaps to 900.
        if (centerX < (screenWidth - centerX - width)) {
            params.x = 0
        } else {
            params.x = screenWidth - width
        }

        // Clamps y so the whole measured height stays on screen, from 0 to screenHeight - height.
        params.y = params.y.coerceIn(0, screenHeight - height)

        dialog?.window?.attributes = params
    }

    private fun setCountdownText(seconds: Int) {
        // Shows the seconds within a fixed two-line template.
        binding.countdownLength.text = "浏览${seconds}秒\n得惊喜"
    }

    /**
     * Pauses the countdown and stops a fully loaded GIF. isGifPlaying is cleared only if stop()
     * succeeds.
     */
    override fun onPause() {
        super.onPause()
        CountdownTimer.updateEnableCountdownFlag(false)
        if (isGif && isLoaded) {
            val gifDrawable = drawable as? GifDrawable
            gifDrawable?.let {
                try {
                    it.stop()
                    isGifPlaying = false
                } catch (e: Exception) {
                    LogHelper.logError("SurpriseTipDialog", "Error stopping GIF: ${e.message}")
                }
            }
        }
        LogHelper.logDebug("SurpriseTipDialog", "onPause")
    }

    /**
     * Dismisses the dialog when the timer has run out, otherwise refreshes the seconds. In both
     * cases the countdown flag is turned back on.
     */
    override fun onResume() {
        super.onResume()

        if (isAdded) {
            val remaining = CountdownTimer.getRemainingSeconds()
            if (remaining <= 0) {
                dismissAllowingStateLoss()
            } else {
                setCountdownText(remaining)
            }
            CountdownTimer.updateEnableCountdownFlag(true)

            if (isGif && isLoaded) {
                val gifDrawable = drawable as? GifDrawable
                gifDrawable?.let {
                    try {
                        // A GifDrawable with no frames or a recycled first frame cannot be drawn,
                        // so it is dropped from both the field and the view and loaded again.
                        if (it.frameCount == 0 || it.firstFrame == null || it.firstFrame.isRecycled) {
                            LogHelper.logDebug("SurpriseTipDialog", "GIF资源已被回收，重新加载")
                            drawable = null
                            binding.image.setImageDrawable(null)
                            reloadGif()
                        } else if (isGifPlaying) {
                            // The restart is delayed by 100 ms; restartGif checks again that the
                            // fragment and its view still exist.
                            binding.image.postDelayed({ restartGif(it) }, 100)
                        }
                    } catch (e: NullPointerException) {
                        LogHelper.logError("SurpriseTipDialog", "GIF资源内部对象为空，重新加载: ${e.message}")
                        reloadGif()
                    } catch (e: Exception) {
                        LogHelper.logError("SurpriseTipDialog", "Error checking GIF state: ${e.message}")
                        reloadGif()
                    }
                }
            }
        }

        LogHelper.logDebug("SurpriseTipDialog", "onResume")
    }

    /**
     * Sets the drawable on the view again if the view now shows something else, then starts it. It
     * does nothing once the view is gone.
     */
    private fun restartGif(gifDrawable: GifDrawable) {
        if (isAdded && view != null) {
            if (binding.image.drawable != gifDrawable) {
                binding.image.setImageDrawable(gifDrawable)
            }
            gifDrawable.start()
        }
    }

    private fun reloadGif() {
        // An empty coverUrl set by showWithCover is not null, so it takes precedence over the
        // fallback, and the isBlank check then stops the reload.
        val url = coverUrl ?: surpriseResp?.componentPictureUrl ?: return
        if (url.isBlank() || !url.startsWith("https://")) return

        LogHelper.logDebug("SurpriseTipDialog", "Reloading GIF from URL: $url")

        try {
            // Unlike the other loaders, this one loads straight into binding.image. The listener
            // returns false, so Glide still delivers the result to the view.
            Glide.with(AppContextHolder.context)
                .load(url)
                .dontAnimate()
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        LogHelper.logError("SurpriseTipDialog", "Failed to reload GIF: ${e?.message}")
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable?>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Only a GifDrawable updates the state; a non-GIF result still reaches the
                        // view through Glide but leaves the fields unchanged.
                        if (resource is GifDrawable) {
                            resource.setLoopCount(GifDrawable.LOOP_FOREVER)
                            drawable = resource
                            isLoaded = true

                            binding.image.post {
                                if (isAdded && view != null) {
                                    binding.image.setImageDrawable(resource)
                                    resource.start()
                                    isGifPlaying = true
                                }
                            }
                        }
                        return false
                    }
                })
                .into(binding.image)
        } catch (e: Exception) {
            LogHelper.logError("SurpriseTipDialog", "Exception reloading GIF: ${e.message}")
        }
    }

    /**
     * Both values are in milliseconds. The method returns only when the dialog is neither showing
     * nor resumed, and sets the max only at the start of a cycle (pro == 0). For example, a
     * maxCount of 15000 and a pro of 3200 give ceil(11.8) = 12 seconds. Any exception is
     * swallowed.
     */
    fun updateProgress(pro: Long, maxCount: Long) {
        try {
            if (!isDialogShowing() && !isResumed) return
            if (pro == 0L) binding.showCountdown.max = maxCount.toInt()
            binding.showCountdown.progress = pro.toInt()
            setCountdownText(ceil((maxCount - pro) / 1000F).toInt())
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * Stops the GIF and drops the cover, then clears every holding target through Glide so that
     * their requests release their resources.
     */
    override fun onDestroyView() {
        stopGifPlayback()
        holdingTargets.forEach { Glide.with(AppContextHolder.context).clear(it) }
        holdingTargets.clear()
        super.onDestroyView()
    }

    /**
     * Also drops drawable, so a later onViewCreated does not reapply a released resource. The
     * first-frame target calls this when it is cleared.
     */
    private fun stopGifPlayback() {
        drawable?.let {
            if (isGif && it is GifDrawable) {
                try {
                    it.stop()
                } catch (e: Exception) {
                    LogHelper.logError("SurpriseTipDialog", "Error stopping GIF in stopGifPlayback: ${e.message}")
                }
            }
        }
        isGifPlaying = false
        drawable = null
    }

    /**
     * Entry point instead of show(). A blank or non-https URL shows the badge without a cover.
     * Otherwise a loader runs and calls show once the load has succeeded or failed.
     */
    fun showWithCover(fgManager: FragmentManager) {
        coverUrl = surpriseResp?.componentPictureUrl ?: ""
        if (coverUrl.isNullOrBlank()) {
            LogHelper.logWarn("SurpriseTipDialog", "惊喜弹窗封面链接为空，直接显示弹窗。url：${coverUrl}")
            show(fgManager, "SurpriseTipDialog")
            return
        }
        if (!coverUrl!!.startsWith("https://")) {
            LogHelper.logWarn("SurpriseTipDialog", "惊喜弹窗封面链接错误，直接显示弹窗。url：${coverUrl}")
            show(fgManager, "SurpriseTipDialog")
            return
        }

        try {

            val isGif = coverUrl!!.endsWith(".gif", ignoreCase = true) ||
                    coverUrl!!.contains(".gif?", ignoreCase = true)

            if (isGif) {
                loadGifFirstFrame(coverUrl!!, fgManager)
            } else {
                loadStaticImage(coverUrl!!, fgManager)
            }
        } catch (e: Exception) {
            LogHelper.logError("SurpriseTipDialog", "Exception loading SurpriseTipDialog cover image: ${e.message}")
            show(fgManager, "SurpriseTipDialog")
        }
    }

    /**
     * Shows the dialog as soon as the first frame is ready, with isLoaded false so the bitmap is
     * displayed without a start attempt, then fetches the animation in loadFullGif.
     */
    private fun loadGifFirstFrame(url: String, fgManager: FragmentManager) {
        try {
            val context = AppContextHolder.context
            Glide.with(context)
                .asBitmap()
                .load(url)
                .dontAnimate()
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        if (isAdded) {
                            // Fragment.getResources() requires an attached context; the detached
                            // branch therefore builds the BitmapDrawable with the application
                            // context's resources.
                            drawable = BitmapDrawable(resources, resource)
                            isGif = true
                            isLoaded = false
                            show(fgManager, "SurpriseTipDialog")
                        } else {
                            LogHelper.logWarn("SurpriseTipDialog", "Fragment not attached when GIF first frame loaded")
                            drawable = BitmapDrawable(context.resources, resource)
                            isGif = true
                            isLoaded = false
                            show(fgManager, "SurpriseTipDialog")
                        }
                        loadFullGif(url)
                    }

                    // If the first frame fails, the whole GIF is loaded as a Drawable before the
                    // dialog is shown.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        loadGifThenShow(url, fgManager)
                    }

                    // When Glide clears this target, the bitmap it gave may be reused, so the
                    // cover reference is dropped.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        stopGifPlayback()
                    }
                })
        } catch (e: Exception) {
            LogHelper.logError("SurpriseTipDialog", "Failed to load GIF first frame: ${e.message}")
            loadGifThenShow(url, fgManager)
        }
    }

    /**
     * The request only fills the cache, the listener and a holding target. The result reaches the
     * view later through drawable and onViewCreated.
     */
    private fun loadGifThenShow(url: String, fgManager: FragmentManager) {
        try {
            Glide.with(AppContextHolder.context)
                .load(url)
                .dontAnimate()
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        LogHelper.logError("SurpriseTipDialog", "Failed to load GIF directly: ${e?.message}")
                        show(fgManager, "SurpriseTipDialog")
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable?>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // isGif follows the decoded type, so a .gif URL that decodes to a static
                        // image is treated as static. The state is set before show() so
                        // onViewCreated can start the GIF right away.
                        isGif = resource is GifDrawable
                        drawable = resource
                        isLoaded = true

                        if (isGif && resource is GifDrawable) {
                            resource.setLoopCount(GifDrawable.LOOP_FOREVER)
                        }

                        show(fgManager, "SurpriseTipDialog")
                        return false
                    }
                })
                .into(holdingTarget())
        } catch (e: Exception) {
            LogHelper.logError("SurpriseTipDialog", "Exception loading GIF directly: ${e.message}")
            show(fgManager, "SurpriseTipDialog")
        }
    }

    /**
     * Same flow as loadGifThenShow; a URL without .gif that decodes to a GifDrawable still gets
     * GIF handling and looping.
     */
    private fun loadStaticImage(url: String, fgManager: FragmentManager) {
        try {
            Glide.with(AppContextHolder.context)
                .load(url)
                .dontAnimate()
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        LogHelper.logError("SurpriseTipDialog", "Failed to load normal image: ${e?.message}")
                        show(fgManager, "SurpriseTipDialog")
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable?>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        isGif = resource is GifDrawable
                        drawable = resource
                        isLoaded = true

                        if (isGif && resource is GifDrawable) {
                            resource.setLoopCount(GifDrawable.LOOP_FOREVER)
                        }

                        show(fgManager, "SurpriseTipDialog")
                        return false
                    }
                })
                .into(holdingTarget())
        } catch (e: Exception) {
            LogHelper.logError("SurpriseTipDialog", "Exception loading normal image: ${e.message}")
            show(fgManager, "SurpriseTipDialog")
        }
    }

    // 首帧显示后加载完整 GIF 动图
    private fun loadFullGif(url: String) {
        try {
            Glide.with(AppContextHolder.context)
                .load(url)
                .dontAnimate()
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        LogHelper.logError("SurpriseTipDialog", "Failed to load full GIF: ${e?.message}")
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable?>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Replaces the first-frame bitmap in drawable. Without a view it only
                        // clears isGifPlaying; onViewCreated starts the GIF later because isLoaded
                        // is now true. A non-GIF result is ignored and the first frame stays.
                        if (resource is GifDrawable) {
                            drawable = resource
                            isGif = true
                            isLoaded = true
                            resource.setLoopCount(GifDrawable.LOOP_FOREVER)

                            try {
                                if (isAdded && view != null) {
                                    binding.image.post {
                                        if (isAdded && view != null) {
                                            if (binding.image.drawable != resource) {
                                                binding.image.setImageDrawable(resource)
                                            }
                                            resource.start()
                                            isGifPlaying = true
                                        }
                                    }
                                } else {
                                    isGifPlaying = false
                                }
                            } catch (e: Exception) {
                                LogHelper.logError("SurpriseTipDialog", "Error updating GIF: ${e.message}")
                            }
                        }
                        return false
                    }
                })
                .into(holdingTarget())
        } catch (e: Exception) {
            LogHelper.logError("SurpriseTipDialog", "Exception loading full GIF: ${e.message}")
        }
    }

    // Keeps the loaded resource held by Glide until onDestroyView clears this target.
    private fun holdingTarget(): CustomTarget<Drawable> = object : CustomTarget<Drawable>() {
        // Both callbacks are empty: the listeners do the work, and the target only keeps the
        // request alive until onDestroyView clears it.
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {}

        override fun onLoadCleared(placeholder: Drawable?) {}
    }.also { holdingTargets.add(it) }

    companion object {

        fun newInstance(data: SurpriseResp): SurpriseTipDialog {
            val dialog = SurpriseTipDialog()
            // Reuses an existing arguments bundle if there is one and stores the data under the
            // key that surpriseResp reads.
            val bundle = dialog.arguments ?: Bundle()
            bundle.putParcelable("surprise_tip_dialog_data_item", data)
            dialog.arguments = bundle
            return dialog
        }
    }
}
