/*
 * Embeds a drama home widget from DjxManager in fl_container, set up to hide its back button and
 * page title. Loading starts in onLazyLoad and runs again in onResume whenever nothing is loaded
 * or the tagged child is missing. If the SDK cannot create a widget, a start is requested and
 * onSdkReady retries the load on the view's queue. widgetLoaded is reset with the view, so a
 * recreated view loads again.
 */
package com.brivelix.wuyouzd.ui.fragment

import android.os.Bundle
import android.view.View
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.databinding.FragmentDramaSquareBinding
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaHomeListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.meldatra.libbase.view.base.BaseFragment
import com.meldatra.libbase.viewmodel.NoneViewModel
import app.djx.DjxManager
import logging.LogHelper

class DramaSquareFragment : BaseFragment<NoneViewModel, FragmentDramaSquareBinding>(FragmentDramaSquareBinding::inflate) {

    /**
     * Set only after the widget fragment has been committed.
     */
    private var widgetLoaded = false

    override fun initListener() {

    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        loadDramaHome()
    }

    override fun initView() {}

    override fun initData(view: View, savedInstanceState: Bundle?) {
    }

    private fun loadDramaHome() {
        val widget = DjxManager.createDramaHome(
            { configureHomeParams(it) },
            object : IDJXDramaHomeListener() {
                // Clicks are only logged, and only when both the drama and the params are
                // non-null.
                override fun onItemClick(drama: DJXDrama?, commonParams: MutableMap<out Any, out Any>?) {
                    super.onItemClick(drama, commonParams)
                    if (drama == null) return
                    if (commonParams == null) return
                    LogHelper.logDebug("DramaFragment", "onItemClick Drama = $drama, CommonParams = $commonParams")
                }
            }
        )
        if (widget == null) {
            LogHelper.logWarn("DramaFragment", "DJX factory null, start sdk then retry")
            // Returns without setting widgetLoaded, so the next onResume also tries again.
            DjxManager.requestStart { ok -> onSdkReady(ok) }
            return
        }
        // The synchronous replace under a fixed tag lets onResume find the child immediately.
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_container, widget.fragment, "djx_drama_home")
            .commitNowAllowingStateLoss()
        widgetLoaded = true
    }

    private fun onSdkReady(ok: Boolean) {
        // A failed start is dropped here; a later onResume still retries because widgetLoaded
        // stays false.
        if (!ok || !isAdded) return
        view?.post { loadDramaHome() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        widgetLoaded = false
    }

    override fun onResume() {
        super.onResume()
        // Also reloads when the tagged child has disappeared while widgetLoaded stayed true.
        if (!widgetLoaded || childFragmentManager.findFragmentByTag("djx_drama_home") == null) {
            loadDramaHome()
        }
    }

    private fun configureHomeParams(params: com.bytedance.sdk.djx.params.DJXWidgetDramaHomeParams): com.bytedance.sdk.djx.params.DJXWidgetDramaHomeParams {
        return params
            .showBackBtn(false)
            .showPageTitle(false)
    }

    companion object
}
