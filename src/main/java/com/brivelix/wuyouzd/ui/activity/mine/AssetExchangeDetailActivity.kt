/*
 * Shows a paged list of asset exchange records with pull-to-refresh and load-more. The refresh
 * layout's listener asks the view model for a first page (true) or the next page (false). Results
 * come back through the view model's uiState flow and are routed either to the list update or to
 * the error path. initData attaches the adapter before starting the first load, so the list is
 * ready when a result arrives.
 */
package com.brivelix.wuyouzd.ui.activity.mine

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import androidx.recyclerview.widget.LinearLayoutManager
import app.mine.AssetExchangeDetailCard
import app.mine.PagingLoadPayload
import app.resource.UiState
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.adapter.AssetExchangeDetailAdapter
import com.brivelix.wuyouzd.databinding.ActAssetExchangeDetailBinding
import com.brivelix.wuyouzd.vm.AssetExchangeDetailVM
import com.meldatra.libbase.extensions.getResourceString
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.view.base.BaseVMActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.coroutines.launch

class AssetExchangeDetailActivity : BaseVMActivity<AssetExchangeDetailVM, ActAssetExchangeDetailBinding>(ActAssetExchangeDetailBinding::inflate) {

    private val adapter = AssetExchangeDetailAdapter()

    override fun initListener() {
        binding.toolbarTitle.setTitleAndBack("资产兑换明细") { onBackPressedDispatcher.onBackPressed() }
        binding.refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.load(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.load(false)
            }
        })
    }

    override fun initView() {
        lifecycleScope.launch {
            // whenStateAtLeast pauses this block while the activity is below RESUMED, so list and
            // indicator updates are only applied in the foreground.
            lifecycle.whenStateAtLeast(Lifecycle.State.RESUMED) {
                viewModel.uiState.collect { state ->
                    when (state) {
                        is UiState.Loading -> Unit
                        is UiState.Success -> handleListResult(state.data as? PagingLoadPayload)
                        is UiState.Failure -> handleLoadError(state)
                    }
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.itemAnimator = null
        binding.rvList.adapter = this@AssetExchangeDetailActivity.adapter
        viewModel.load(true)
    }

    /**
     * A failure does not say whether a refresh or a load-more failed, so both indicators are
     * stopped before the message is shown.
     */
    private fun handleLoadError(state: UiState.Failure<*>) {
        binding.refresh.finishRefresh()
        binding.refresh.finishLoadMore()
        showMessage(state.message)
    }

    private fun handleListResult(result: PagingLoadPayload?) {
        if (result == null) return
        val isFirstPage = result.refresh
        // Any page entry that is not an AssetExchangeDetailCard is dropped.
        val data = result.page.filterIsInstance<AssetExchangeDetailCard>()
        val hasMore = result.hasMore
        if (isFirstPage) {
            binding.refresh.finishRefresh()
            // A first page replaces the whole list, while later pages are appended through
            // addItems.
            adapter.submitList(data)
            binding.refresh.setEnableLoadMore(hasMore)
            if (data.isEmpty()) {
                showMessage("暂无兑换/消耗记录")
            }
        } else {
            binding.refresh.finishLoadMore()
            if (data.isNotEmpty()) {
                adapter.addItems(data)
                binding.refresh.setEnableLoadMore(hasMore)
            } else {
                // An empty later page turns load-more off even if hasMore was true, for example
                // hasMore = true with zero cards still disables it.
                binding.refresh.setEnableLoadMore(false)
                showMessage(getResourceString(R.string.no_more_data))
            }
        }
    }
}
