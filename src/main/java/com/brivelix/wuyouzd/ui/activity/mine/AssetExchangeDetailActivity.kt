package com.brivelix.wuyouzd.ui.activity.mine

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import androidx.recyclerview.widget.LinearLayoutManager
import app.mine.PagingLoadPayload
import app.resource.UiState
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.adapter.AssetExchangeDetailAdapter
import com.brivelix.wuyouzd.databinding.ActAssetExchangeDetailBinding
import com.brivelix.wuyouzd.vm.AssetExchangeDetailVM
import com.meldatra.libbase.extensions.getResourceString
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.view.base.BaseVMActivity
import o00OOOO0.OooOO0O_2
import o0o0Oo.OooOO0_2
import kotlinx.coroutines.launch

class AssetExchangeDetailActivity : BaseVMActivity<AssetExchangeDetailVM, ActAssetExchangeDetailBinding>(ActAssetExchangeDetailBinding::inflate) {

    private val adapter = AssetExchangeDetailAdapter()

    override fun initListener() {
        binding.toolbarTitle.setTitleAndBack("资产兑换明细") { onBackPressedDispatcher.onBackPressed() }
        binding.refreshLayout.OooOooo(object : OooOO0O_2 {
            override fun OooO0O0(refreshLayout: OooOO0_2) {
                // Passing true matches the initial call in initData; false is the other path that
                // handleListResult treats as a later page.
                viewModel.load(true)
            }

            override fun OooO00o(refreshLayout: OooOO0_2) {
                viewModel.load(false)
            }
        })
    }

    override fun initView() {
        lifecycleScope.launch {
            // Collecting inside whenStateAtLeast(RESUMED) keeps state updates from reaching the
            // views while the activity is below RESUMED.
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
        binding.list.layoutManager = LinearLayoutManager(this)
        binding.list.itemAnimator = null
        binding.list.adapter = this@AssetExchangeDetailActivity.adapter
        viewModel.load(true)
    }

    private fun handleLoadError(state: UiState.Failure<*>) {
        binding.refreshLayout.OooOOOO()
        binding.refreshLayout.OooOO0()
        showMessage(state.message)
    }

    private fun handleListResult(result: PagingLoadPayload?) {
        // A null payload, or one of another type (the as? cast), is ignored.
        if (result == null) return
        val isFirstPage = result.isFirstPage
        val data = result.data
        val hasMore = result.hasMore
        if (isFirstPage) {
            binding.refreshLayout.OooOOOO()
            // The first page replaces the whole list instead of appending to it.
            adapter.submitList(data)
            binding.refreshLayout.OooOoO(hasMore)
            if (data.isEmpty()) {
                showMessage("暂无兑换/消耗记录")
            }
        } else {
            binding.refreshLayout.OooOO0()
            if (data.isNotEmpty()) {
                adapter.addItems(data)
                binding.refreshLayout.OooOoO(hasMore)
            } else {
                // An empty later page passes false whatever hasMore says.
                binding.refreshLayout.OooOoO(false)
                showMessage(getResourceString(R.string.no_more_data))
            }
        }
    }
}
