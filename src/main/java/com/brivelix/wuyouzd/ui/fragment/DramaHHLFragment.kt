/*
 * Hosts a draw widget from DjxManager inside fl_container and keeps it resumed or paused, with the
 * window's keep-screen-on flag to match, according to whether this page is really in view.
 * attachDrawWidget removes any old child, creates a widget and commits its fragment under a fixed
 * tag. If no widget can be created, it asks the SDK to start and retries on the view's queue once
 * onSdkReady reports success. Lifecycle callbacks, visibility hints and hidden changes all go
 * through updateVisibility, which acts only when the result differs from the keepScreenOn field.
 */
package com.brivelix.wuyouzd.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.databinding.FragmentDramaHhlBinding
import com.brivelix.wuyouzd.ui.activity.main.MainActivity
import com.bytedance.sdk.djx.IDJXWidget
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.view.base.BaseFragment
import com.meldatra.libbase.viewmodel.NoneViewModel
import app.djx.DjxManager
import app.mine.HomeTab
import logging.LogHelper

class DramaHHLFragment : BaseFragment<NoneViewModel, FragmentDramaHhlBinding>(FragmentDramaHhlBinding::inflate) {

    /**
     * Current widget. It is null before the first attach, after a failed creation and after the
     * view is destroyed.
     */
    private var djxWidget: IDJXWidget? = null
    /**
     * Also serves as the last visibility applied: updateVisibility resumes or pauses the child
     * only when the new state differs from this value.
     */
    private var keepScreenOn = false
    /**
     * Copy of the hint received in setUserVisibleHint, read together with userVisibleHint.
     */
    private var userVisible = false

    override fun initListener() {
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
    }

    override fun initView() {}

    override fun initData(view: View, savedInstanceState: Bundle?) {
        attachDrawWidget()
    }

    private fun attachDrawWidget() {
        // The old child is paused and marked not visible before removal, and the synchronous
        // commit leaves the container empty for the replace below.
        getDrawFragment()?.let { fragment ->
            fragment.onPause()
            fragment.userVisibleHint = false
            childFragmentManager.beginTransaction()
                .remove(fragment)
                .commitNowAllowingStateLoss()
        }
        // The flag is cleared because the previous child is gone; updateVisibility can set it
        // again for the new one.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val widget = DjxManager.createDrawWidget()
        if (widget == null) {
            LogHelper.logWarn("DramaHHLFragment", "DJX draw widget null, ensure SDK started then retry")
            // The callback can arrive later, so onSdkReady checks again that this fragment is
            // still added.
            DjxManager.requestStart { ok -> onSdkReady(ok) }
            return
        }
        djxWidget = widget
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_container, widget.fragment, "djx_draw_fragment")
            .commitNowAllowingStateLoss()
        // Applies the current visibility to the new child right away.
        updateVisibility()
    }

    private fun onSdkReady(ok: Boolean) {
        if (!ok) {
            if (isAdded) showMessage("短剧加载失败，请稍后重试")
            return
        }
        if (!isAdded) return
        // Posting to the view runs the retry later on the main thread, and only while a view
        // exists.
        view?.post { attachDrawWidget() }
    }

    fun updateVisibility(forceVisible: Boolean? = null) {
        // Returns early while no widget can be held; ensureWidgetAttached may itself start an
        // attach.
        if (!ensureWidgetAttached()) return
        val fragment = getDrawFragment()
        if (fragment == null) {
            if (keepScreenOn) {
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                keepScreenOn = false
            }
            return
        }
        // Order of checks: a forced value wins, then a fragment that is not resumed or is hidden
        // counts as invisible, then a visible hint gives true only if the drama tab is selected.
        // For example, resumed, not hidden, hint true and the current tab not DRAMA gives false.
        val shouldBeVisible = when {
            forceVisible != null -> forceVisible
            !isResumed || isHidden -> false
            userVisible || userVisibleHint -> isDramaTabSelected()
            else -> false
        }
        // Repeat calls do nothing; for example, onResume after a hint has already made the page
        // visible.
        if (shouldBeVisible == keepScreenOn) return
        keepScreenOn = shouldBeVisible
        if (shouldBeVisible) {
            fragment.onResume()
        } else {
            fragment.onPause()
        }
        // The child receives the hint in step with its resume or pause.
        fragment.userVisibleHint = shouldBeVisible
        if (shouldBeVisible) {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * Attaches when either the held widget or the tagged child is missing, then reports whether a
     * widget is now held; returns false whenever this fragment is not added.
     */
    fun ensureWidgetAttached(): Boolean {
        if (!isAdded) return false
        val widget = djxWidget
        val fragment = childFragmentManager.findFragmentByTag("djx_draw_fragment")
        if (widget == null || fragment == null) {
            attachDrawWidget()
        }
        return djxWidget != null
    }

    fun getDrawFragment(): Fragment? {
        // Prefers the held widget's fragment and falls back to the tagged child when that
        // reference is null.
        djxWidget?.fragment?.let { return it }
        if (!isAdded) return null
        return childFragmentManager.findFragmentByTag("djx_draw_fragment")
    }

    fun isDramaTabSelected(): Boolean {
        // Outside MainActivity the tab check passes, so visibility depends only on lifecycle state
        // and hints.
        val activity = activity as? MainActivity ?: return true
        return activity.getCurrentTabIndex() == HomeTab.DRAMA.ordinal
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resetting the widget and state with the view means the next view starts a fresh attach,
        // and clearing the flag lets the screen sleep.
        djxWidget = null
        keepScreenOn = false
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        updateVisibility()
        // The child learns of the hidden change after updateVisibility has already resumed or
        // paused it.
        getDrawFragment()?.onHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()
        // Forcing false pauses the child without relying on the state checks inside
        // updateVisibility.
        updateVisibility(forceVisible = false)
    }

    override fun onResume() {
        super.onResume()
        updateVisibility()
    }

    override fun onStop() {
        super.onStop()
        updateVisibility(forceVisible = false)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
        updateVisibility()
    }

    companion object
}
