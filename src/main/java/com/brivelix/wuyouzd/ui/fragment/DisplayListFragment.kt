/*
 * Shows a two-column, paged grid of TypedPayload items with pull-to-refresh and load-more, and
 * renders DisplayListVM's uiState flow. Refresh and retry call loadPage(true) to load the first
 * page, and load-more calls loadPage(false). A Success state carries a Pair of a first-page flag
 * and a list, which either replaces the adapter contents or is appended to them. The loading,
 * error and empty placeholders appear only while the adapter has no data. After a non-empty first
 * page, one feed ad is requested and inserted as a type-1 item.
 */
package com.brivelix.wuyouzd.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import androidx.recyclerview.widget.GridLayoutManager
import ads.csj.CsjAdHolder
import callback.RefreshCallback
import com.brivelix.wuyouzd.adapter.LifeListAdapter
import com.brivelix.wuyouzd.databinding.FragmentLifeListBinding
import com.brivelix.wuyouzd.vm.DisplayListVM
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.meldatra.libbase.extensions.isEmptyData
import com.meldatra.libbase.extensions.showEmpty
import com.meldatra.libbase.extensions.showError
import com.meldatra.libbase.extensions.showLoading
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.view.base.BaseFragment
import com.meldatra.libbase.view.widget.GridSpaceItemDecoration
import kotlinx.coroutines.launch
import app.mine.TypedPayload
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import app.resource.UiState
import util.DensityUtils

class DisplayListFragment : BaseFragment<DisplayListVM, FragmentLifeListBinding>(FragmentLifeListBinding::inflate) {

    companion object

    /**
     * Lazy, so binding.refresh is first wrapped by LoadSir when the uiState collector first
     * touches it; the retry view then routes to onRetryClick.
     */
    private val loadService: LoadService<*> by lazy {
        LoadSir.getDefault().register(binding.refresh) {
            onRetryClick(it)
        }
    }

    /**
     * Retry always reloads from the first page; the clicked view is ignored.
     */
    private fun onRetryClick(it: View) {
        viewModel.loadPage(true)
    }

    private val adapter: LifeListAdapter by lazy {
        LifeListAdapter(2)
    }

    /**
     * Set in onAttach and cleared in onDetach; it is notified before every pull-to-refresh reload.
     */
    var refreshCallback: RefreshCallback? = null

    /**
     * Guards loadFeedAd so this fragment instance makes at most one ad request; nothing resets it,
     * so later refreshes request no new ad.
     */
    @Volatile
    private var adRequested = false

    override fun initListener() {
        binding.refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.loadPage(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshCallback?.onRefresh()
                viewModel.loadPage(true)
            }
        })
    }

    override fun onLazyLoad() {
        // The grid, decoration and adapter are attached here, together with the first page
        // request, rather than in initView.
        val manager = GridLayoutManager(binding.rvList.context, 2)
        binding.rvList.layoutManager = manager
        binding.rvList.itemAnimator = null
        binding.rvList.addItemDecoration(
            GridSpaceItemDecoration(
                LifeListFragment.spacing,
                false
            )
        )
        binding.rvList.adapter = adapter
        viewModel.loadPage(true)
    }

    override fun initView() {
        lifecycleScope.launch {
            // The collect block only runs while the lifecycle is at least CREATED.
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                viewModel.uiState.collect {
                    when (it) {
                        is UiState.Loading -> {
                            // The full-page loading placeholder only covers an empty list; with
                            // items present, the refresh header's own indicator is left alone.
                            if (adapter.isEmptyData) {
                                loadService.showLoading()
                            }
                        }
                        is UiState.Failure -> {
                            // With data already shown, a failure keeps the list and just stops
                            // both indicators; the message is shown in either case.
                            if (adapter.isEmptyData) {
                                loadService.showError()
                            } else {
                                binding.refresh.finishRefresh()
                                binding.refresh.finishLoadMore()
                            }
                            showMessage(it.message)
                        }
                        is UiState.Success -> {
                            val data = it.data
                            // Only a Pair is handled; the casts assume a Boolean and a list of
                            // TypedPayload, and a different shape would throw a
                            // ClassCastException.
                            if (data is Pair<*, *>) {
                                val isFirstPage = data.first as Boolean
                                val result = data.second as List<TypedPayload>
                                if (isFirstPage) {
                                    binding.refresh.finishRefresh()
                                    // An empty first page shows the empty placeholder without
                                    // clearing the adapter.
                                    if (result.isEmpty()) {
                                        loadService.showEmpty()
                                    } else {
                                        loadService.showSuccess()
                                        adapter.setList(result)
                                        // A page shorter than 20 items sets no-more-data, so 20 is
                                        // treated as the full page size.
                                        if (result.size < 20) {
                                            binding.refresh.setNoMoreData(true)
                                        }
                                        loadFeedAd()
                                    }
                                } else {
                                    binding.refresh.finishLoadMore()
                                    // Each appended page also ends paging when it is short; for
                                    // example, 13 items turns load-more off.
                                    if (result.size < 20) {
                                        binding.refresh.setNoMoreData(true)
                                    }
                                    adapter.addData(result)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun initData(view: View, savedInstanceState: Bundle?) {

    }

    // Requests one feed ad once the list has items; the ad is half the screen wide and 1.8 times as tall.
    fun loadFeedAd() {
        if (adRequested || adapter.itemCount <= 0) return
        val activity = activity ?: return
        adRequested = true
        // Worked example: for a 1080px-wide screen where dp2px(24) is 72, the width is 540 - 72 =
        // 468 and the height is (468 * 1.8).toInt() = 842.
        val resid = activity.resources.displayMetrics.widthPixels / 2 - DensityUtils.dp2px(24)
        CsjAdHolder.loadFeedAd2(
            activity,
            "YOUR_FEED_AD_ID",
            resid,
            (resid * 1.8).toInt(),
            {
                // Items of type 1 hold the ad view
                val index = adapter.data.indexOfFirst { it.type == 1 }
                if (index > -1) {
                    adapter.removeAt(index)
                }
            },
            { _, view ->
                val position = if (adapter.itemCount < 5) adapter.itemCount else 5
                adapter.addData(position, TypedPayload(1, view))
            })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val parentFrag =
            activity?.supportFragmentManager?.fragments?.find { it is RefreshCallback }
        this.refreshCallback = parentFrag as? RefreshCallback
    }

    override fun onDetach() {
        super.onDetach()
        refreshCallback = null
    }
}
