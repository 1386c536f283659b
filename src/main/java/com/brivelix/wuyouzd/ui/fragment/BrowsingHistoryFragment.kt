/*
 * Shows a paged, two-column list of browsing-history items from BrowsingHisVM, with
 * pull-to-refresh and load-more. initData reads the page type into the view model and sets up the
 * RecyclerView. initView collects the view model's uiState and sends each Failure, Loading or
 * Success to its own handler. onLazyLoad and the refresh listener call load(true) for a first page
 * and load(false) for the next one. A LoadSir service wrapped around the refresh layout covers the
 * screen with loading, error or empty views only while the adapter holds no items; otherwise,
 * failures appear as a message.
 */
package com.brivelix.wuyouzd.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.brivelix.wuyouzd.adapter.LifeListAdapter
import com.brivelix.wuyouzd.databinding.FragmentLifeListBinding
import com.brivelix.wuyouzd.vm.BrowsingHisVM
import com.kingja.loadsir.callback.Callback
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
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import app.resource.UiState

class BrowsingHistoryFragment :
    BaseFragment<BrowsingHisVM, FragmentLifeListBinding>(FragmentLifeListBinding::inflate) {

    /**
     * This is lazy because registering needs binding.refresh, which exists only once the view is
     * inflated. Replaced in initView so each new view gets its own load service.
     */
    private var loadSirHolder = lazy { createLoadService() }

    private val loadSir get() = loadSirHolder.value

    companion object {
        /**
         * The page type is stored under "page_type", which initData reads back into
         * viewModel.type.
         */
        fun newInstance(pageType: Int): BrowsingHistoryFragment {
            return BrowsingHistoryFragment().apply {
                arguments = Bundle().apply { putInt("page_type", pageType) }
            }
        }
    }

    /**
     * Built once per fragment instance, so it outlives any single view and is reattached to each
     * new RecyclerView in initData.
     */
    private val adapter = LifeListAdapter(2)

    private fun createLoadService(): LoadService<*> =
        LoadSir.getDefault().register(binding.refresh,
            Callback.OnReloadListener { onEmptyRetryClick(it) })

    /**
     * When items are already shown, a Loading state changes nothing, so the existing content stays
     * visible.
     */
    private fun showLoadingIfEmpty() {
        if (adapter.isEmptyData) loadSir.showLoading()
    }

    private fun onEmptyRetryClick(v: View) {
        viewModel.load(true)
    }

    /**
     * With no items, the error view's retry calls load(true). With items, both refresh and
     * load-more are finished, because either one could be the request that failed.
     */
    private fun handleLoadStatus(it: UiState.Failure<*>) {
        if (adapter.isEmptyData) {
            binding.refresh.finishRefresh()
            loadSir.showError()
        } else {
            binding.refresh.finishRefresh()
            binding.refresh.finishLoadMore()
            showMessage(it.message)
        }
    }

    // The pair holds (isRefresh, page items).
    @Suppress("UNCHECKED_CAST")
    private fun handlePageData(
        it: Pair<*, *>?
    ) {
        // A null pair is handled as a refresh with an empty list, so the screen ends in the empty
        // state.
        val isRefresh = if (it != null) it.first as Boolean else true
        val list = (it?.second as List<Nothing>?) ?: emptyList()
        // A refresh replaces the list, so only a further page adds to what is shown.
        val itemCount = if (isRefresh) list.size else adapter.itemCount + list.size
        // For example, a refresh returning 10 items asks hasMore(10), while 5 more items on top of
        // 20 shown asks hasMore(25).
        binding.refresh.setEnableLoadMore(viewModel.hasMore(itemCount))
        if (isRefresh) {
            binding.refresh.finishRefresh()
            adapter.setList(list)
            if (itemCount > 0) {
                loadSir.showSuccess()
            } else {
                loadSir.showEmpty()
            }
        } else {
            binding.refresh.finishLoadMore()
            adapter.addData(list)
        }
    }

    override fun initView() {
        // A fresh lazy holder is made before collecting begins, so the handlers register against
        // this view's refresh layout.
        loadSirHolder = lazy { createLoadService() }
        val pageUiState = viewModel.uiState
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // Collection runs in the view lifecycle's scope and stops when the view is destroyed,
            // since the handlers touch binding.
            owner.lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                pageUiState.collect {
                    when (it) {
                        is UiState.Failure -> handleLoadStatus(it)
                        is UiState.Loading -> showLoadingIfEmpty()
                        is UiState.Success -> handlePageData(it.data as? Pair<*, *>)
                    }
                }
            }
        }
    }

    override fun onLazyLoad() {
        viewModel.load(true)
    }

    override fun initListener() {
        binding.refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.load(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.load(true)
            }
        })
    }

    override fun initData(view: View, savedInstanceState: Bundle?) {
        // Without arguments, the type falls back to -1.
        viewModel.type = arguments?.getInt("page_type") ?: -1
        binding.rvList.apply {
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            itemAnimator = null
            addItemDecoration(
                GridSpaceItemDecoration(
                    LifeListFragment.spacing,
                    false
                )
            )
            // The label is needed because inside apply, plain adapter would mean the
            // RecyclerView's own property.
            adapter = this@BrowsingHistoryFragment.adapter
        }
    }

}
