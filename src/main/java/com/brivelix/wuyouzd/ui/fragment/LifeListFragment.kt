/*
 * Shows one category's items as a paged, two-column staggered list, with pull-to-refresh and
 * load-more. The category comes in through the arguments and is handed to the view model in
 * initData. Each scroll gesture calls loadList, and the view model's stateFlow reports back
 * Loading, Failure or Success. Each state goes to a handler. The handlers show LoadSir's loading,
 * error and empty pages only while the adapter holds no items; otherwise they just stop the
 * refresh or load-more indicator. Success carries a pair of a refresh flag and the loaded items.
 */
package com.brivelix.wuyouzd.ui.fragment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import callback.RefreshCallback
import com.brivelix.wuyouzd.adapter.LifeListAdapter
import com.brivelix.wuyouzd.bean.response.ArticleCategoryResp
import com.brivelix.wuyouzd.databinding.FragmentLifeListBinding
import com.brivelix.wuyouzd.vm.LifeListVM
import com.kingja.loadsir.core.LoadSir
import com.meldatra.libbase.extensions.isEmptyData
import com.meldatra.libbase.extensions.showEmpty
import com.meldatra.libbase.extensions.showError
import com.meldatra.libbase.extensions.showLoading
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.view.base.BaseFragment
import com.meldatra.libbase.view.widget.GridSpaceItemDecoration
import app.mine.TypedPayload
import app.resource.UiState
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import util.DensityUtils
import kotlinx.coroutines.launch

class LifeListFragment : BaseFragment<LifeListVM, FragmentLifeListBinding>(FragmentLifeListBinding::inflate)  {
    companion object {
        /**
         * Computed once for the companion; the gap in pixels between grid cells.
         */
        val spacing  = DensityUtils.dp2px(12)
        /**
         * The "category" key must match the one initData reads back.
         */
        fun newInstance(argc: ArticleCategoryResp) = LifeListFragment().apply {
            arguments = Bundle().apply {
                putParcelable("category", argc)
            }
        }
    }

    /**
     * Held by the fragment, not the view, so loaded items outlive a recreated view.
     */
    private val adapter by lazy { LifeListAdapter(2) }

    private val loadService by lazy {
        // Wraps the refresh layout on first use; the retry callback reloads from the first page.
        LoadSir.getDefault().register(binding.refresh) {
            viewModel.loadList(true)
        }
    }

    var listener: RefreshCallback? = null

    override fun initListener() {
        binding.refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // On a pull, the RefreshCallback fragment found in onAttach is notified before the
                // reload, if there is one.
                listener?.onRefresh()
                viewModel.loadList(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.loadList(false)
            }
        })
    }

    override fun onLazyLoad() {
        binding.rvList.run {
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            itemAnimator = null
            addItemDecoration(GridSpaceItemDecoration(spacing, false))
            adapter = this@LifeListFragment.adapter
        }
        // The first load waits for onLazyLoad rather than starting when the fragment is created.
        viewModel.loadList(true)
    }

    override fun initView() {
        val stateFlow = viewModel.stateFlow
        val owner = viewLifecycleOwner
        // Runs in the view lifecycle's scope, so collection is cancelled along with the view.
        owner.lifecycleScope.launch {
            owner.lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                stateFlow.collect { status ->
                    when (status) {
                        is UiState.Loading -> onLoading()
                        is UiState.Failure -> onError(status)
                        is UiState.Success -> onSuccess(status.data as? Pair<*, *>)
                    }
                }
            }
        }
    }

    private fun onLoading() {
        // With items already shown, a reload or next page keeps them visible instead of covering
        // them.
        if (adapter.isEmptyData) {
            loadService.showLoading()
        }
    }

    private fun onError(error: UiState.Failure<*>) {
        if (adapter.isEmptyData) {
            loadService.showError()
        } else {
            binding.refresh.finishRefresh()
            binding.refresh.finishLoadMore()
        }
        // The message is shown whether or not items are on screen.
        showMessage(error.message)
    }

    // first: whether this is a refresh, second: the loaded items
    @Suppress("UNCHECKED_CAST")
    private fun onSuccess(pair: Pair<*, *>?) {
        // Success data that is not a Pair is ignored.
        if (pair == null) return
        val list = pair.second as List<TypedPayload>
        // A refresh replaces the list; an empty result shows the empty page and leaves the adapter
        // unchanged.
        if (pair.first as Boolean) {
            binding.refresh.finishRefresh()
            if (list.isEmpty()) {
                loadService.showEmpty()
            } else {
                loadService.showSuccess()
                adapter.setList(list)
                // fewer than 20 items means this was the last page
                if (list.size < 20) {
                    binding.refresh.setNoMoreData(true)
                }
            }
        } else {
            binding.refresh.finishLoadMore()
            // Example: a page of 7 items is appended and load-more is turned off. A full page of
            // 20 leaves it on, so the next request may come back empty, and 0 < 20 then turns it
            // off.
            if (list.size < 20) {
                binding.refresh.setNoMoreData(true)
            }
            adapter.addData(list)
        }
    }

    override fun initData(view: View, savedInstanceState: Bundle?) {
        val bundle = requireArguments()
        // From API 33 the typed getParcelable is used, older versions use the untyped call; both
        // give null if the key is absent.
        val category: ArticleCategoryResp? = if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU)  {
            bundle.getParcelable("category",ArticleCategoryResp::class.java)
        }else bundle.getParcelable("category")
        viewModel.category = category
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val fragments = activity?.supportFragmentManager?.fragments.orEmpty()
        // Takes the first fragment in the host activity that implements RefreshCallback, or null
        // if there is none; onDetach clears it.
        listener = fragments.firstOrNull { it is RefreshCallback } as? RefreshCallback
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}
