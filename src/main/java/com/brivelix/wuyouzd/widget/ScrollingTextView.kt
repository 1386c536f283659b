/*
 * Cycles a list of strings through two stacked TextViews, sliding the shown line up and out while
 * the next one slides in from below, one step per interval. After each slide the two children swap
 * roles, so currentView is always the one at rest. A main-looper Handler posts a weak runnable
 * that calls animateNext, and the animation's end listener calls scheduleNext, which closes the
 * loop. The running and paused flags gate every step, so stop, pause and detach break the loop by
 * clearing those flags and queued callbacks. setTextList supplies the texts: one item is shown
 * without scrolling, and an empty list hides both children.
 */
package com.brivelix.wuyouzd.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import java.lang.ref.WeakReference

/**
 * A self-contained vertically-scrolling text view
 */
class ScrollingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : android.widget.FrameLayout(context, attrs, defStyleAttr) {
    
    /**
     * WeakReference implementation of Runnable to avoid memory leaks
     */
    private class WeakScrollRunnable(view: ScrollingTextView) : Runnable {
        /**
         * The view is held weakly so a step still queued on the main looper does not keep a
         * detached view alive; if the view has been collected, run does nothing.
         */
        private val viewRef = WeakReference(view)
        
        override fun run() {
            viewRef.get()?.animateNext()
        }
    }
    
    /**
     * Holds only the non-blank strings from setTextList; index points at the text currently shown
     * in currentView.
     */
    private val texts = mutableListOf<String>()
    private var currentView: TextView? = null
    private var nextView: TextView? = null
    private var index = 0
    private var running = false
    private var paused = false
    private var handler: Handler? = null
    private var animatorSet: AnimatorSet? = null
    private var scrollRunnable: WeakScrollRunnable? = null
    
    /**
     * These defaults are also the fallbacks the setters use for zero or negative input.
     */
    private var scrollInterval = 3000L
    private var animationDuration = 800L
    
    init {
        // Clip children to bounds
        clipChildren = true
        
        // Initialize views
        setupViews()
        
        // Setup handler
        createHandler()
        
        // Render on a hardware layer
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }
    
    private fun hideViews() {
        currentView?.visibility = GONE
        nextView?.visibility = GONE
    }
    
    private fun createTextView(): TextView {
        return TextView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            gravity = android.view.Gravity.CENTER_VERTICAL
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setTextColor(Color.parseColor("#333333"))
            maxLines = 1
            isSingleLine = true
            ellipsize = android.text.TextUtils.TruncateAt.MARQUEE
            isSelected = true
            marqueeRepeatLimit = -1
        }
    }
    
    private fun setupViews() {
        currentView = createTextView().apply {
            visibility = GONE
        }
        nextView = createTextView().apply {
            visibility = GONE
        }
        addView(currentView)
        addView(nextView)
    }
    
    fun pause() {
        // Only acts while visible and running. It drops the queued step, but a slide already in
        // progress still finishes, and its end listener then stops because paused is set.
        if (visibility == VISIBLE && running) {
            paused = true
            scrollRunnable?.let { handler?.removeCallbacks(it) }
        }
    }
    
    private fun animateNext() {
        // A step that arrives after stop or pause, or with no texts, ends the loop here without
        // queuing another.
        if (!running || paused || texts.isEmpty()) return
        
        // Wraps around to the start; with three texts and index 2, nextIndex is (2 + 1) % 3 = 0.
        val nextIndex = (index + 1) % texts.size
        val height = height.toFloat()
        
        // Before the first layout the height is 0, so a slide would move nothing; the step is
        // retried after another interval instead.
        if (height <= 0) {
            scheduleNext()
            return
        }
        
        // Prepare next view
        nextView?.apply {
            text = texts[nextIndex]
            visibility = VISIBLE
            // The incoming line starts one full height below, just outside the clipped bounds.
            translationY = height
        }
        
        val currentAnim = ObjectAnimator.ofFloat(currentView, "translationY", 0f, -height)
        val nextAnim = ObjectAnimator.ofFloat(nextView, "translationY", height, 0f)
        
        animatorSet = AnimatorSet().apply {
            duration = animationDuration
            playTogether(currentAnim, nextAnim)
            addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) {}
                
                // AnimatorSet also delivers this callback after cancel, so a stop during a slide
                // still swaps the views.
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    // Swap views
                    val temp = currentView
                    currentView = nextView
                    nextView = temp
                    
                    // Reset next view
                    nextView?.apply {
                        visibility = GONE
                        translationY = 0f
                    }
                    
                    // The index only advances while running; after a stop it keeps its old value,
                    // and scheduleNext returns at once.
                    if (running) index = nextIndex
                    scheduleNext()
                }
                
                override fun onAnimationCancel(animation: android.animation.Animator) {}
                override fun onAnimationRepeat(animation: android.animation.Animator) {}
            })
        }
        animatorSet?.start()
    }
    
    private fun scheduleNext() {
        // With fewer than two texts there is nothing to scroll to, so no step is queued. A new
        // runnable is made each time so that removeCallbacks in pause and stop targets the one
        // most recently posted.
        if (!running || paused || texts.size <= 1) return
        scrollRunnable = WeakScrollRunnable(this)
        // The handler is cleared on detach, so it is rebuilt here on the next schedule.
        if (handler == null) {
            createHandler()
        }
        handler?.postDelayed(scrollRunnable!!, scrollInterval)
    }
    
    fun resume() {
        // Only undoes a pause. The next slide comes after a full interval rather than immediately.
        if (visibility == VISIBLE && running && paused) {
            paused = false
            scheduleNext()
        }
    }
    
    /**
     * Set text color and text size
     */
    fun setTextStyle(textSize: Float, textColor: Int) {
        currentView?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
            setTextColor(textColor)
        }
        nextView?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
            setTextColor(textColor)
        }
    }
    
    /**
     * Create handler for scroll animation
     */
    private fun createHandler() {
        handler = Handler(Looper.getMainLooper())
    }

    /**
     * Set text list for scrolling
     */
    fun setTextList(texts: List<String>) {
        this.texts.clear()
        // Blank entries are dropped, so a list that holds only blanks is treated as empty.
        this.texts.addAll(texts.filter { it.isNotBlank() })
        
        if (this.texts.isEmpty()) {
            stop()
            hideViews()
            return
        }
        
        // Every new list restarts from its first item.
        index = 0
        if (this.texts.size == 1) {
            showSingle()
        } else {
            start()
        }
    }
    
    /**
     * Set scroll interval in milliseconds
     */
    fun setScrollInterval(interval: Long) {
        // For example, setScrollInterval(0) gives 3000 ms.
        this.scrollInterval = if (interval > 0) interval else 3000L
    }
    
    /**
     * Set animation duration in milliseconds
     */
    fun setAnimationDuration(duration: Long) {
        this.animationDuration = if (duration > 0) duration else 800L
    }
    
    /**
     * Set text alignment/gravity
     */
    fun setTextGravity(gravity: Int) {
        currentView?.gravity = gravity
        nextView?.gravity = gravity
    }
    
    /**
     * Start scrolling animation
     */
    fun start() {
        // stop clears any queued step and animation before the loop restarts from texts[index].
        if (texts.isEmpty() || texts.size == 1) return
        
        stop()
        running = true
        paused = false
        
        currentView?.apply {
            text = texts[index]
            visibility = VISIBLE
            translationY = 0f
        }
        nextView?.visibility = GONE
        
        scheduleNext()
    }
    
    /**
     * Show single text item
     */
    fun showSingle() {
        stop()
        currentView?.apply {
            // Reads texts[0], so the list must not be empty; setTextList calls this only when
            // exactly one text remains.
            text = texts[0]
            visibility = VISIBLE
            translationY = 0f
        }
        nextView?.visibility = GONE
    }
    
    /**
     * Stop scrolling animation
     */
    fun stop() {
        running = false
        paused = false
        
        scrollRunnable?.let { handler?.removeCallbacks(it) }
        animatorSet?.cancel()
    }
    
    /**
     * Called when view is attached to window
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the loop after reattaching, from the current index; a single text needs no
        // restart because its view stays visible.
        if (texts.size > 1 && !running) {
            start()
        }
    }
    
    /**
     * Called when view is detached from window
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
        // Dropping the handler and runnable leaves nothing posted; scheduleNext creates a new
        // handler if the view is started again.
        handler = null
        scrollRunnable = null
    }
    
    /**
     * Called when visibility changes
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // This callback also fires when an ancestor changes visibility; only this view's own
        // changes pause or resume it.
        if (changedView === this) {
            if (visibility == VISIBLE) {
                resume()
            } else {
                pause()
            }
        }
    }
}
