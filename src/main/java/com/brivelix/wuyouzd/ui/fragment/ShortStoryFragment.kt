/*
 * Hosts a story home widget made by NovSdk's factory in the fl_container slot, built on the first
 * lazy load rather than in initView. The created widget is kept in `widget`, and this fragment
 * forwards its visibility hint, hidden state, pause and resume to the widget's own fragment. The
 * safe calls make those forwards do nothing until loadStoryHome has run, or when the factory
 * returns no widget.
 */
package com.brivelix.wuyouzd.ui.fragment

import android.os.Bundle
import android.view.View
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.databinding.FragmentShortStoryBinding
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.nov.api.NovSdk
import com.bytedance.sdk.nov.api.params.NovReaderConfig
import com.bytedance.sdk.nov.api.params.NovWidgetHomeParams
import com.meldatra.libbase.view.base.BaseFragment
import com.meldatra.libbase.viewmodel.NoneViewModel

class ShortStoryFragment : BaseFragment<NoneViewModel, FragmentShortStoryBinding>(FragmentShortStoryBinding::inflate){

    private var widget: IDJXWidget? = null
    override fun initView() {

    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        loadStoryHome()
    }


    override fun initListener() {

    }

    override fun initData(rootView: View, savedInstanceState: Bundle?) {

    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        widget?.fragment?.setUserVisibleHint(isVisibleToUser)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        widget?.fragment?.onHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()
        widget?.fragment?.onPause()
    }

    override fun onResume() {
        super.onResume()
        widget?.fragment?.onResume()

    }


    private fun loadStoryHome() {
        // If the factory or the created widget is null, `widget` stays null and every forward
        // below is skipped.
        val factory = NovSdk.factory()
        widget = factory?.createStoryHome(
            NovWidgetHomeParams(
                NovReaderConfig()
            ).apply {
                topOffset
            }
        )

        // Copies this fragment's current visibility hint so the widget starts in the same state
        // before it is attached.
        widget?.fragment?.setUserVisibleHint(userVisibleHint)
        // The transaction runs at once and does not throw if state was already saved; replace
        // swaps out any earlier widget fragment in the container.
        widget?.let {
            childFragmentManager.beginTransaction()
                .replace(R.id.fl_container, it.fragment)
                .commitNowAllowingStateLoss()
        }
    }
}
