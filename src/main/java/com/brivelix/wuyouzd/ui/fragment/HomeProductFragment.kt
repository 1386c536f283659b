/*
 * Shows products in a two-column staggered grid, fed by HomeProductVM's productsState flow, with a
 * LoadSir overlay on the refresh layout for loading, error and empty states. initView sets up a
 * new load service, configures the list and requests a first page. observeLiveData then routes
 * each state to the handlers while the view is at least CREATED. A success carries a Pair whose
 * first value says whether the page replaces the list or is appended to it. Load-more and retry
 * call loadProducts again, and tapping a product opens its detail URL in the web activity.
 */
package com.brivelix.wuyouzd.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.brivelix.wuyouzd.adapter.HomeProductListAdapter
import com.brivelix.wuyouzd.bean.response.ProductResp
import com.brivelix.wuyouzd.databinding.FragmentLifeListBinding
import com.brivelix.wuyouzd.hybrid.view.BriveLixX5WebActivity
import com.brivelix.wuyouzd.vm.HomeProductVM
import com.kingja.loadsir.core.LoadSir
import com.meldatra.libbase.extensions.isEmptyData
import com.meldatra.libbase.extensions.setItemClickListener
import com.meldatra.libbase.extensions.showEmpty
import com.meldatra.libbase.extensions.showError
import com.meldatra.libbase.extensions.showLoading
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.view.base.BaseFragment
import com.meldatra.libbase.view.widget.GridSpaceItemDecoration
import app.api.AppUrls
import kotlinx.coroutines.launch
import com.scwang.smart.refresh.layout.api.RefreshLayout
import app.resource.UiState

class HomeProductFragment : BaseFragment<HomeProductVM, FragmentLifeListBinding>(FragmentLifeListBinding::inflate) {
    companion object {
        fun newInstance(): HomeProductFragment {
            return HomeProductFragment()
        }
    }

    override fun initView(
        rootView: View,
        savedInstanceState: Bundle?
    ) {
        // A new lazy holder is made for each view so the next registration uses this view's
        // binding.refresh; a holder already read for an older view would still point at that view.
        loadSirHolder = newLoadSir()
        binding.rvList.apply {
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            this.itemAnimator = null
            addItemDecoration(
                GridSpaceItemDecoration(
                    LifeListFragment.spacing,
                    false
                )
            )
            adapter = productAdapter
        }

        // true marks a refresh load, so the result goes through the replace branch of
        // handleListResult.
        viewModel.loadProducts(true)
    }

    override fun initListener() {
        // Only load-more is wired here; onRefresh asks for a non-refresh page, which
        // handleListResult appends.
        binding.refresh.setOnLoadMoreListener { refreshLayout ->
            onRefresh(refreshLayout)
        }
    }

    override fun observeLiveData() {
        val productsState = viewModel.productsState
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                // If state.data is not a Pair, the as? cast yields null and handleListResult
                // ignores the result.
                productsState.collect { state ->
                    when (state) {
                        // ===== 通用 =====
                        is UiState.Loading -> showLoading()
                        is UiState.Success -> handleListResult(state.data as? Pair<Boolean, List<ProductResp>>)
                        is UiState.Failure -> handleFailure(state)
                    }
                }
            }
        }
    }

    // ===== LoadSir =====
    private fun newLoadSir() = lazy {
        // Registration happens on first read of loadSir, so the binding already exists by then.
        LoadSir.getDefault().register(binding.refresh) { onRetryClick(it) }
    }

    // Replaced in initView so each new view gets its own load service.
    private var loadSirHolder = newLoadSir()

    private val loadSir get() = loadSirHolder.value

    private fun onRetryClick(view: View) {
        viewModel.loadProducts(true)
    }

    // ===== RecyclerView =====
    private val productAdapter by lazy {
        createAdapter()
    }

    private fun showLoading() {
        // The full-screen loading overlay appears only when the list has no items; otherwise the
        // items stay visible.
        if (productAdapter.isEmptyData) {
            loadSir.showLoading()
        }
    }

    private fun handleFailure(state: UiState.Failure<*>) {
        // With items already shown, only the refresh and load-more indicators are stopped. The
        // message is shown in both cases.
        if (productAdapter.isEmptyData) {
            loadSir.showError()
        } else {
            binding.refresh.finishRefresh()
            binding.refresh.finishLoadMore()
        }
        showMessage(state.message)
    }

    private fun handleListResult(result: Pair<Boolean, List<ProductResp>>?) {
        if (result != null) {
            val products = result.second
            val isRefresh = result.first
            if (isRefresh) {
                binding.refresh.finishRefresh()
                if (products.isEmpty()) {
                    loadSir.showEmpty()
                } else {
                    loadSir.showSuccess()
                    productAdapter.replaceData(products)
                    // A page of fewer than 20 items is taken as the last one. For example, 12
                    // items sets no more data, while exactly 20 keeps load-more open.
                    if (products.size < 20) {
                        binding.refresh.setNoMoreData(true)
                    }
                }
            } else {
                binding.refresh.finishLoadMore()
                // An empty appended page also counts as the end, because 0 is less than 20.
                if (products.size < 20) {
                    binding.refresh.setNoMoreData(true)
                }
                productAdapter.addData(products)
            }
        }
    }

    private fun createAdapter() = HomeProductListAdapter().apply {
        setItemClickListener { _, _, position ->
            val item = getItem(position)
            val id = item.id
            // Items without an id ignore the tap.
            val longValue = id ?: return@setItemClickListener
            BriveLixX5WebActivity.openPageWithConfig(
                requireContext(),
                AppUrls.getProductDetailUrl() + longValue
            )
        }
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.loadProducts(false)
    }

    /**
     * Requests a refresh page, so the list is replaced rather than extended.
     */
    fun reloadData() {
        viewModel.loadProducts(true)
    }
}
