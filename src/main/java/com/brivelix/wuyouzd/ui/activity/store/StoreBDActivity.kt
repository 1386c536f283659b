package com.brivelix.wuyouzd.ui.activity.store

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import androidx.recyclerview.widget.LinearLayoutManager
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.adapter.StoreBDAdapter
import com.brivelix.wuyouzd.bean.response.ProductResp
import com.brivelix.wuyouzd.databinding.ActStoreBdBinding
import com.brivelix.wuyouzd.hybrid.view.BriveLixX5WebActivity
import com.brivelix.wuyouzd.vm.StoreBDVM
import com.kingja.loadsir.core.LoadSir
import com.meldatra.libbase.extensions.getResourceString
import com.meldatra.libbase.extensions.isEmptyData
import com.meldatra.libbase.extensions.setItemClickListener
import com.meldatra.libbase.extensions.showEmpty
import com.meldatra.libbase.extensions.showError
import com.meldatra.libbase.extensions.showLoading
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.view.base.BaseVMActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import app.api.AppUrls
import app.resource.UiState
import analytics.event.AnalyticsEvent
import analytics.event.EventBusUtils
import kotlinx.coroutines.launch

class StoreBDActivity : BaseVMActivity<StoreBDVM, ActStoreBdBinding>(ActStoreBdBinding::inflate) {

    /**
     * Lazy because binding.refresh is only usable once the activity has inflated its layout.
     */
    private val loadService by lazy { createLoadService(this) }
    val adapter by lazy {createAdapter(this)}

    override fun initListener() {
        binding.refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.loadData(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.loadData(false)
            }
        })
    }

    override fun initView() {
        lifecycleScope.launch {
            // Collection pauses below CREATED and is cancelled with lifecycleScope.
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                viewModel.listFlow.collect {state->
                    when(state){
                        is UiState.Loading -> showLoadingIfEmpty(this@StoreBDActivity)
                        is UiState.Success -> onListResult(this@StoreBDActivity, state.data as? Pair<Boolean, List<ProductResp>>)
                        is UiState.Failure -> onLoadStatusChanged(this@StoreBDActivity, state)
                    }
                }
            }
        }

        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED){
                viewModel.totalFlow.collect{
                    updateLoadMore(this@StoreBDActivity, it)
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        binding.toolbar.setTitleAndBack("门店补单"){
            onBackClick(this)
        }
        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.adapter = adapter
        viewModel.loadData(true)
    }

    companion object {
        fun createAdapter(activity: StoreBDActivity) = StoreBDAdapter(activity.lifecycleScope).apply {
            setItemClickListener {_, view, position->
                onItemClick(this,activity, view, position)
            }
        }

        fun onItemClick(adapter: StoreBDAdapter, activity: StoreBDActivity, view: View, position: Int) {
            val model = adapter.getItem(position)
            // A null id opens the base URL alone and reports an empty id to analytics.
            val url = AppUrls.defaultBaseUrl + (model.id ?: "")
            BriveLixX5WebActivity.openPageWithConfig(activity,url)
            EventBusUtils.post(AnalyticsEvent.HomeProductClick(model.id?.toString() ?: ""))
        }

        fun createLoadService(activity: StoreBDActivity) = LoadSir.getDefault().register(activity.binding.refresh) {view->
            onRetryClick(activity, view)
        }

        fun onRetryClick(activity: StoreBDActivity, view: View) {
            // Retry sends the same flag as the first load in initData.
            activity.viewModel.loadData(true)
        }

        @JvmStatic
        fun showLoadingIfEmpty(activity: StoreBDActivity) {
            // The full-screen loading view covers only an empty list, so reloads keep existing
            // rows visible.
            if (activity.adapter.isEmptyData) {
                activity.loadService.showLoading()
            }
        }

        fun onListResult(activity: StoreBDActivity, data: Pair<Boolean, List<ProductResp>>?) {
            data?.let {
                val list = it.second
                val isRefresh = it.first
                if (isRefresh) {
                    activity.binding.refresh.finishRefresh()
                    if (list.isEmpty())
                        activity.loadService.showEmpty()
                    else {
                        activity.loadService.showSuccess()
                        activity.adapter.replaceData(list)
                        // A full page of 20 means more data may follow
                        activity.binding.refresh.setEnableLoadMore(list.size >= 20)
                    }
                } else {
                    activity.binding.refresh.finishLoadMore()
                    if (list.isEmpty()) {
                        // An empty extra page leaves load-more enabled here; updateLoadMore
                        // decides that.
                        showMessage(getResourceString(R.string.no_more_data))
                    } else {
                        activity.adapter.addData(list)
                    }
                }
            }
        }

        fun updateLoadMore(activity: StoreBDActivity, total: Int) {
            // Load-more stays on only while fewer rows are shown than the total, e.g. 20 shown of
            // 35 enables it and 35 of 35 disables it. This and the page-size check in onListResult
            // both set the flag, so the later call wins.
            activity.binding.refresh.setEnableLoadMore(activity.adapter.itemCount < total)
        }

        fun onBackClick(activity: StoreBDActivity) {
            activity.finish()
        }

        fun onLoadStatusChanged(activity: StoreBDActivity, it: UiState.Failure<*>) {
            // The error page replaces the list only when nothing is shown; otherwise rows stay and
            // both spinners are stopped. The toast shows either way.
            if (activity.adapter.isEmptyData) {
                activity.loadService.showError()
            } else {
                activity.binding.refresh.finishRefresh()
                activity.binding.refresh.finishLoadMore()
            }
            showMessage(it.message)
        }
    }
}
