/*
 * Shows a full-screen dialog for a SurpriseResp passed in its arguments, loading the cover image
 * with Glide before the dialog is shown so the view can size and display it at once. showWithCover
 * picks a path from the URL: a GIF first shows its static first frame and then swaps in the
 * animated drawable, while other images go through one load, and failed loads still end with the
 * dialog shown. The loaded image lives in currentDrawable and the isGif flags, which
 * onViewCreated, onPause, onResume and onDestroyView read to size, start, stop, reload or release
 * it. The claim button calls SurpriseVM.pickUpCoupon and reacts to the numeric state it reports.
 */
package com.brivelix.wuyouzd.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope

import com.brivelix.wuyouzd.bean.response.SurpriseResp
import com.brivelix.wuyouzd.comm.CountdownTimer
import com.brivelix.wuyouzd.databinding.DialogSurpriseBinding
import com.brivelix.wuyouzd.vm.SurpriseVM
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.extensions.setVisible
import com.meldatra.libbase.view.base.BaseActivity
import com.meldatra.libbase.view.base.BaseVMFgDialog

import kotlin.math.absoluteValue

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import appcontext.AppContextHolder
import app.resource.AnimationType
import logging.LogHelper
import util.DensityUtils

class SurpriseDialog : BaseVMFgDialog<SurpriseVM, DialogSurpriseBinding>(BindingInflater) {

    /**
     * Computed once, on first use by adjustImageSize, from the screen width at that moment.
     */
    val contentWidth: Int by lazy { computeContentWidth() }
    /**
     * Reads the item that newInstance stores under the same key; null when the dialog was created
     * without it.
     */
    private val respLazy: Lazy<SurpriseResp?> = lazy {
        arguments?.getParcelable<SurpriseResp>("surprise_dialog_data_item") ?: null
    }
    private val resp: SurpriseResp? by respLazy
    /**
     * Image loaded before or after the view exists; onViewCreated puts it into the cover view, and
     * stopGifPlayback sets it back to null.
     */
    private var currentDrawable: Drawable? = null
    /**
     * True once a GIF path has produced this drawable, even while it is only a static first frame.
     */
    private var isGif = false
    /**
     * False while currentDrawable is just the GIF's first-frame bitmap; start, stop and resume
     * logic runs only when this is true.
     */
    private var isGifFullyLoaded = false
    private var isGifPlaying = false
    /**
     * Every target made by holdingTarget is kept here so onDestroyView can clear it and let Glide
     * release the image.
     */
    private val holdingTargets = ArrayList<CustomTarget<Drawable>>()
    /**
     * Set by showWithCover to the response URL, or to an empty string when the response has none;
     * reloadGif reuses it.
     */
    private var coverUrl: String? = null
    private var isClaimed = false
    /**
     * Receives 1 after a successful claim and again from onDismiss.
     */
    private var resultCallback: ((claimedSuccess: Int) -> Unit)? = null

    /**
     * Entry point instead of calling show directly: the dialog is shown only after the cover load
     * finishes or fails, so the image is ready when onViewCreated runs.
     */
    fun showWithCover(fm: FragmentManager) {
        coverUrl = resp?.mainPictureUrl ?: ""
        if (coverUrl.isNullOrBlank()) {
            LogHelper.logWarn(
                TAG,
                "惊喜弹窗封面链接为空，直接显示弹窗。url：$coverUrl",
            )
            showDialog(fm)
            return
        }
        // Only https links are loaded; any other scheme shows the dialog with no cover.
        if (coverUrl?.startsWith("https://") == false) {
            LogHelper.logWarn(
                TAG,
                "惊喜弹窗封面链接错误，直接显示弹窗。url：$coverUrl",
            )
            showDialog(fm)
            return
        }
        try {
            // Detects GIFs by the URL alone, so both a plain ending and a query string count, e.g.
            // a link ending in ".gif?v=2" takes the GIF path.
            val isGifUrl = coverUrl!!.endsWith(".gif", ignoreCase = true) || 
                          coverUrl!!.contains(".gif?", ignoreCase = true)
            if (isGifUrl) {
                loadGifFirstFrame(coverUrl!!, fm)
            } else {
                loadNormalImage(coverUrl!!, fm)
            }
        } catch (e: Exception) {
            LogHelper.logError(TAG, "Exception loading SurpriseDialog cover image: ${e.message}")
            showDialog(fm)
        }
    }
    
    fun setResultCallback(callback: (claimedSuccess: Int) -> Unit) {
        resultCallback = callback
    }

    /**
     * Loads only a bitmap of the GIF so the dialog can appear quickly, then starts the full
     * animated load.
     */
    private fun loadGifFirstFrame(url: String, fm: FragmentManager) {
        try {
            val context = AppContextHolder.context
            Glide.with(context)
                .asBitmap()
                .load(url)
                .dontAnimate()
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // Fragment.resources needs an attached context and would throw here, so
                        // before the dialog is added the app context's resources are used instead.
                        if (!isAdded) {
                            LogHelper.logWarn(TAG, "Fragment not attached when GIF first frame loaded")
                            currentDrawable = BitmapDrawable(context.resources, resource)
                            isGif = true
                            isGifFullyLoaded = false
                            showDialog(fm)
                        } else {
                            currentDrawable = BitmapDrawable(resources, resource)
                            isGif = true
                            isGifFullyLoaded = false
                            showDialog(fm)
                        }
                        
                        // Runs after showDialog so the static frame is visible while the animation
                        // downloads.
                        loadFullGif(url)
                    }
                    
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        // If even the first frame fails, a single full load is tried, which shows
                        // the dialog whatever its outcome.
                        loadGifDirectly(url, fm)
                    }
                    
                    override fun onLoadCleared(placeholder: Drawable?) {
                        stopGifPlayback()
                    }
                })
        } catch (e: Exception) {
            LogHelper.logError(TAG, "Failed to load GIF first frame: ${e.message}")
            loadGifDirectly(url, fm)
        }
    }
    
    /**
     * Does not show the dialog itself; loadGifFirstFrame already has, so this only replaces the
     * static frame once the animated drawable arrives.
     */
    private fun loadFullGif(url: String) {
        try {
            Glide.with(AppContextHolder.context)
                .load(url)
                .dontAnimate()
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?, model: Any?,
                        target: Target<Drawable?>, isFirstResource: Boolean
                    ): Boolean {
                        LogHelper.logError(TAG, "Failed to load full GIF: ${e?.message}")
                        // Returning false lets Glide also deliver the result to the holding
                        // target; the static first frame simply stays on screen.
                        return false
                    }
                    
                    override fun onResourceReady(
                        resource: Drawable, model: Any, target: Target<Drawable?>,
                        dataSource: DataSource, isFirstResource: Boolean
                    ): Boolean {
                        if (resource is GifDrawable) {
                            currentDrawable = resource
                            isGif = true
                            isGifFullyLoaded = true
                            
                            // Plays the animation twice and then stops on its last frame.
                            resource.setLoopCount(2)
                            
                            try {
                                if (isAdded && view != null) {
                                    // Posting runs the swap on the view's thread after pending
                                    // layout, and the attachment check is repeated because the
                                    // dialog may close before the post runs.
                                    binding.cover.post {
                                        if (isAdded && view != null) {
                                            if (binding.cover.drawable != resource) {
                                                binding.cover.setImageDrawable(resource)
                                            }
                                            resource.start()
                                            isGifPlaying = true
                                        }
                                    }
                                } else {
                                    // Without a view the animation is not started here;
                                    // onViewCreated starts it later because isGifFullyLoaded is
                                    // already true.
                                    isGifPlaying = false
                                }
                            } catch (e: Exception) {
                                LogHelper.logError(TAG, "Error updating GIF: ${e.message}")
                            }
                        }
                        return false
                    }
                })
                .into(holdingTarget())
        } catch (e: Exception) {
            LogHelper.logError(TAG, "Exception loading full GIF: ${e.message}")
        }
    }

    /**
     * Fallback that loads the GIF in one step; the dialog is shown on success and on failure, and
     * a non-animated result is kept as a plain image.
     */
    private fun loadGifDirectly(url: String, fm: FragmentManager) {
        try {
            val context = AppContextHolder.context
            Glide.with(context)
                .load(url)
                .dontAnimate()
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?, model: Any?,
                        target: Target<Drawable?>, isFirstResource: Boolean
                    ): Boolean {
                        LogHelper.logError(TAG, "Failed to load GIF directly: ${e?.message}")
                        showDialog(fm)
                        return false
                    }
                    
                    override fun onResourceReady(
                        resource: Drawable, model: Any, target: Target<Drawable?>,
                        dataSource: DataSource, isFirstResource: Boolean
                    ): Boolean {
                        if (resource != null) {
                            isGif = resource is GifDrawable
                            currentDrawable = resource
                            isGifFullyLoaded = true
                            
                            if (isGif && resource is GifDrawable) {
                                resource.setLoopCount(2)
                            }
                        }
                        showDialog(fm)
                        return false
                    }
                })
                .into(holdingTarget())
        } catch (e: Exception) {
            LogHelper.logError(TAG, "Exception loading GIF directly: ${e.message}")
            showDialog(fm)
        }
    }

    /**
     * Single load for non-GIF URLs; the resulting type is still checked, so a server that returns
     * a GIF here still gets the two-loop setting.
     */
    private fun loadNormalImage(url: String, fm: FragmentManager) {
        try {
            Glide.with(AppContextHolder.context)
                .load(url)
                .dontAnimate()
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?, model: Any?,
                        target: Target<Drawable?>, isFirstResource: Boolean
                    ): Boolean {
                        LogHelper.logError(TAG, "Failed to load normal image: ${e?.message}")
                        showDialog(fm)
                        return false
                    }
                    
                    override fun onResourceReady(
                        resource: Drawable, model: Any, target: Target<Drawable?>,
                        dataSource: DataSource, isFirstResource: Boolean
                    ): Boolean {
                        if (resource != null) {
                            isGif = resource is GifDrawable
                            currentDrawable = resource
                            isGifFullyLoaded = true
                            
                            if (isGif && resource is GifDrawable) {
                                resource.setLoopCount(2)
                            }
                        }
                        showDialog(fm)
                        return false
                    }
                })
                .into(holdingTarget())
        } catch (e: Exception) {
            LogHelper.logError(TAG, "Exception loading normal image: ${e.message}")
            showDialog(fm)
        }
    }
    
    /**
     * Called from onResume when the GIF's frames have been recycled; it returns silently when
     * there is no usable https URL.
     */
    private fun reloadGif() {
        val urlToLoad = coverUrl ?: resp?.mainPictureUrl ?: return
        
        if (urlToLoad.isBlank() || !urlToLoad.startsWith("https://")) {
            return
        }

        LogHelper.logDebug(TAG, "Reloading GIF from URL: $urlToLoad")
        try {
            Glide.with(AppContextHolder.context)
                .load(urlToLoad)
                .dontAnimate()
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?, model: Any?,
                        target: Target<Drawable?>, isFirstResource: Boolean
                    ): Boolean {
                        LogHelper.logError(TAG, "Failed to reload GIF: ${e?.message}")
                        return false
                    }
                    
                    override fun onResourceReady(
                        resource: Drawable, model: Any, target: Target<Drawable?>,
                        dataSource: DataSource, isFirstResource: Boolean
                    ): Boolean {
                        if (resource is GifDrawable) {
                            resource.setLoopCount(2)
                            
                            currentDrawable = resource
                            isGifFullyLoaded = true
                            
                            binding.cover.post {
                                if (isAdded && view != null) {
                                    binding.cover.setImageDrawable(resource)
                                    resource.start()
                                    isGifPlaying = true
                                }
                            }
                        }
                        return false
                    }
                })
                .into(binding.cover)
        } catch (e: Exception) {
            LogHelper.logError(TAG, "Exception reloading GIF: ${e.message}")
        }
    }
    
    /**
     * Uses TAG as the fragment tag, the same string getTag returns.
     */
    private fun showDialog(fm: FragmentManager) {
        show(fm, TAG)
    }
    
    /**
     * Stops the animation and drops the reference, so a later onViewCreated or onResume finds
     * nothing to reuse.
     */
    private fun stopGifPlayback() {
        currentDrawable?.let {
            if (isGif && it is GifDrawable) {
                try {
                    it.stop()
                } catch (e: Exception) {
                    LogHelper.logError(TAG, "Error stopping GIF in stopGifPlayback: ${e.message}")
                }
            }
        }
        isGifPlaying = false
        currentDrawable = null
    }

    /**
     * Full-screen, centered window; the cover's own size is set by adjustImageSize.
     */
    override fun getDialogStyleConfig(): AnimationType = AnimationType.ACPL

    override fun getDialogWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    override fun getDialogHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    override fun getDialogGravity(): Int = Gravity.CENTER

    /**
     * Example: if the screen is 1080 px wide and DensityUtils.dpToPx(32) gives 96, the content
     * width is 984 px.
     */
    private fun computeContentWidth(): Int {
        val context: Context = AppContextHolder.context.applicationContext
        val screenWidth = context.resources.displayMetrics.widthPixels
        
        return screenWidth - DensityUtils.dpToPx(32)
    }

    
    /**
     * Fits the image to the content width while keeping its aspect ratio, then caps the height to
     * the screen height minus the value of dpToPx(100). Example: a 600×900 image at width 984
     * gives 984 / 0.667 ≈ 1476 px; on a 2000 px screen with a 300 px margin the cap is 1700, so
     * 1476 is kept, while a 600×1200 image would give 1968 and be cut to 1700.
     */
    fun adjustImageSize(drawable: Drawable) {
        val imageWidth = drawable.intrinsicWidth
        val imageHeight = drawable.intrinsicHeight
        
        // Drawables without an intrinsic size, such as some color drawables, leave the layout as
        // defined in XML.
        if (imageWidth <= 0 || imageHeight <= 0) return
        
        val width = contentWidth
        val aspectRatio = imageWidth.toFloat() / imageHeight.toFloat()
        val calculatedHeight = (width / aspectRatio).toInt()
        
        // Falls back to dpToPx(400) when the fragment has no context.
        val screenHeight = context?.resources?.displayMetrics?.heightPixels ?: DensityUtils.dpToPx(400)

        val margin = DensityUtils.dpToPx(100)
        val availableHeight = screenHeight - margin
        
        val height = calculatedHeight.coerceAtMost(availableHeight.absoluteValue)
        
        val layoutParams = binding.cover.layoutParams
        layoutParams.width = width
        layoutParams.height = height
        binding.cover.layoutParams = layoutParams
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val bind = binding
        
        // Normally set already, because showWithCover shows the dialog only after a load finished;
        // a static GIF frame is displayed but not started.
        if (currentDrawable != null) {
            adjustImageSize(currentDrawable!!)
            bind.cover.setImageDrawable(currentDrawable)
            
            if (isGif && isGifFullyLoaded && currentDrawable is GifDrawable) {
                (currentDrawable as GifDrawable).start()
                isGifPlaying = true
            }
        }

        bind.btnOk.text = "立即领取"

        bind.btnOk.setScaleClickListener {
            // The callback reports a state code: 1 shows a progress dialog, 2 hides it and reveals
            // the close button, 3 is a successful claim, and any other value just closes the
            // dialog.
            viewModel.pickUpCoupon(resp?.id) {
                when (it) {
                    1 -> {
                        (activity as? BaseActivity<*>)?.showPbDialogWithText("领取中...")
                    }
                    2 -> {
                        (activity as? BaseActivity<*>)?.dismissPbDialog()
                        bind.close.setVisible()
                    }
                    3 -> {
                        (activity as? BaseActivity<*>)?.dismissPbDialog()
                        isClaimed = true
                        resultCallback?.invoke(1)

                        // The id is passed as a Long, and this step is skipped when the response
                        // or its id is null.
                        resp?.id?.let {
                            CountdownTimer.pickedUp(it.toLong())
                        }
                        dismissAllowingStateLoss()
                    }
                    else -> {
                        dismissAllowingStateLoss()
                    }
                }
            }
        }
        bind.close.setScaleClickListener {
            dismissAllowingStateLoss()
        }
    }
    
    /**
     * Clears the held targets before super so Glide drops its references while the view still
     * exists.
     */
    override fun onDestroyView() {
        stopGifPlayback()
        holdingTargets.forEach { Glide.with(AppContextHolder.context).clear(it) }
        holdingTargets.clear()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        LogHelper.logDebug(TAG, "onPause - isGif: $isGif, isGifFullyLoaded: $isGifFullyLoaded")
        
        // A static first frame is a BitmapDrawable, so nothing is stopped until the full GIF is in
        // place.
        if (isGif && isGifFullyLoaded) {
            (currentDrawable as? GifDrawable)?.let {
                try {
                    it.stop()
                    isGifPlaying = false
                } catch (e: Exception) {
                    LogHelper.logError(TAG, "Error stopping GIF: ${e.message}")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        LogHelper.logDebug(TAG, "onResume - isGif: $isGif, isGifFullyLoaded: $isGifFullyLoaded, isGifPlaying: $isGifPlaying")
        
        // Nothing to restore unless an animated GIF has fully loaded.
        if (!isAdded || !isGif || !isGifFullyLoaded) return

        val drawable = currentDrawable
        if (drawable is GifDrawable) {
            try {
                // A recycled first-frame bitmap means the GIF can no longer draw, so the cover is
                // cleared and loaded again rather than restarted.
                val bitmap = drawable.firstFrame
                val hasValidBitmap = bitmap != null && drawable.firstFrame != null && !drawable.firstFrame.isRecycled

                if (!hasValidBitmap) {
                    LogHelper.logDebug(TAG, "GIF资源已被回收，重新加载")
                    currentDrawable = null
                    binding.cover.setImageDrawable(null)
                    reloadGif()
                } else {
                    // Waits 100 ms before redrawing, and does so only if the view still exists and
                    // isGifPlaying is still true at that point.
                    lifecycleScope.launch {
                        delay(100)
                        if (isAdded && view != null && isGifPlaying) {
                            binding.cover.post {
                                redrawGif(drawable)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                LogHelper.logError(TAG, "Error checking GIF state: ${e.message}")

                // Any error while checking the GIF is treated like recycled frames and leads to a
                // fresh load.
                reloadGif()
            }
        }
    }

    /**
     * Puts the drawable back into the cover view if it was replaced, then starts it.
     */
    private fun redrawGif(drawable: GifDrawable) {
        if (!isAdded || view == null) return

        if (binding.cover.drawable != drawable) {
            binding.cover.setImageDrawable(drawable)
        }
        drawable.start()
    }

    // Keeps the loaded resource held by Glide until onDestroyView clears this target.
    private fun holdingTarget(): CustomTarget<Drawable> = object : CustomTarget<Drawable>() {
        // Both callbacks are empty because display is handled by the request listeners; each call
        // adds one more entry to holdingTargets.
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {}

        override fun onLoadCleared(placeholder: Drawable?) {}
    }.also { holdingTargets.add(it) }

    companion object Factory {
        private const val TAG = "SurpriseDialog"

        fun getTag(): String {
            return "SurpriseDialog"
        }

        /**
         * Stores data under the key that respLazy reads, reusing an existing arguments bundle if
         * one is present.
         */
        fun newInstance(data: SurpriseResp): SurpriseDialog {
            return SurpriseDialog().apply {
                val bundle = this.arguments ?: Bundle()
                bundle.putParcelable("surprise_dialog_data_item", data)
                this.arguments = bundle
            }
        }
    }
    
    /**
     * Reports 1 to resultCallback on every dismissal, whether or not a claim succeeded, then stops
     * and releases the GIF.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        resultCallback?.invoke(1)

        stopGifPlayback()
    }
}
