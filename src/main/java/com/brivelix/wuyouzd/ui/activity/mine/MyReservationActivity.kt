/*
 * Shows the user's live-stream reservations in a paged list split by status tabs, and lets them
 * cancel one reservation or all pending ones. Tab changes push a status into both the adapter and
 * the view model. The activity then collects four view-model flows (items, list load state,
 * whether more pages exist, cancel state) and mirrors them onto the list, the refresh layout, the
 * empty view and a loading indicator. Refresh and load-more gestures only forward to the view
 * model; their spinners are closed later, when the list state reports success or failure.
 */
package com.brivelix.wuyouzd.ui.activity.mine

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import androidx.recyclerview.widget.LinearLayoutManager
import com.brivelix.wuyouzd.adapter.ReservationAdapter
import com.brivelix.wuyouzd.bean.response.LiveBookResp
import com.brivelix.wuyouzd.databinding.ActMyReservationBinding
import com.brivelix.wuyouzd.ui.dialog.CommDialog
import com.brivelix.wuyouzd.vm.MyReservationVM
import com.google.android.material.tabs.TabLayout
import com.meldatra.libbase.extensions.setVisibleOrGone
import com.meldatra.libbase.extensions.onClick
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.view.base.BaseVMActivity
import enums.ReservationStatus
import kotlinx.coroutines.launch
import com.scwang.smart.refresh.layout.api.RefreshLayout
import app.resource.UiState

class MyReservationActivity : BaseVMActivity<MyReservationVM, ActMyReservationBinding>(
    ActMyReservationBinding::inflate
) {

    // Statuses in tab order
    private val statuses = ReservationStatus.tabStatuses()

    /**
     * The adapter's per-item callback goes to cancelReservation, which skips items whose id is
     * null.
     */
    private val adapter = ReservationAdapter { item ->
        cancelReservation(item)
    }

    override fun initView() {
        binding.toolbar.setTitleAndBack("我的预约") { onBackClick() }
        this.binding.rvList.layoutManager = LinearLayoutManager(this)
        this.binding.rvList.adapter = adapter
        // Loads the pending list before any tab event fires; adapter.bookingStatus is assigned
        // only in the tab listener below, not here.
        viewModel.setStatus(ReservationStatus.TO_BE_AIRED)
    }

    override fun initListener() {
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val index = tab?.position ?: 0
                // A tab position maps to statuses by index; a null tab counts as position 0, and a
                // position outside the list falls back to TO_BE_AIRED.
                val status = if (index in statuses.indices) statuses[index] else ReservationStatus.TO_BE_AIRED
                adapter.bookingStatus = status
                viewModel.setStatus(status)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        })

        binding.refreshLayout.setOnRefreshListener(::onRefresh)
        binding.refreshLayout.setOnLoadMoreListener(::onLoadMore)
        binding.btnCancelAll.onClick { onCancelAllClick(it) }
    }

    override fun observeLiveData() {
        lifecycleScope.launch {
            // collect suspends for as long as the flow keeps emitting, so each flow gets its own
            // coroutine; each collector runs only while the lifecycle is at least CREATED.
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                viewModel.itemsFlow.collect { items ->
                    onListUpdated(items)
                }
            }
        }

        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                viewModel.listStateFlow
                        .collect { state ->
                            when (state) {
                                is UiState.Loading -> noOp()
                                is UiState.Failure -> onListError(state)
                                is UiState.Success -> onListSuccess()
                            }
                        }
            }
        }

        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                // Only load-more follows hasMoreFlow; pull-to-refresh is never disabled here.
                viewModel.hasMoreFlow.collect { enabled ->
                    setRefreshEnabled(enabled)
                }
            }
        }

        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                viewModel.cancelStateFlow
                        .collect { state ->
                            when (state) {
                                is UiState.Loading -> onCancelLoading()
                                is UiState.Failure -> onCancelError(state)
                                is UiState.Success -> onCancelSuccess()
                            }
                        }
            }
        }
    }

    private fun onListUpdated(list: List<LiveBookResp>) {
        adapter.setList(list)
        updateEmptyState(list)
    }

    /**
     * Both refresh and load-more are finished because the failure may come from either gesture,
     * and false marks them as failed. The empty state is recomputed from the adapter's existing
     * data, so a failed first load still shows the empty view.
     */
    private fun onListError(state: UiState.Failure<*>) {
        binding.refreshLayout.finishRefresh(false)
        binding.refreshLayout.finishLoadMore(false)
        showMessage(state.msg)
        updateEmptyState(adapter.data)
    }

    private fun onListSuccess() {
        binding.refreshLayout.finishRefresh(true)
        binding.refreshLayout.finishLoadMore(true)
    }

    private fun noOp() = Unit

    private fun setRefreshEnabled(enabled: Boolean) {
        binding.refreshLayout.setEnableLoadMore(enabled)
    }

    private fun onCancelLoading() {
        showLoading()
    }

    /**
     * Nothing here reloads the list after a cancel; any change to the rows must arrive through
     * itemsFlow.
     */
    private fun onCancelSuccess() {
        hideLoading()
        showMessage("操作成功")
    }

    private fun onCancelError(state: UiState.Failure<*>) {
        hideLoading()
        showMessage(state.msg)
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.refresh()
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.nextPage()
    }

    private fun onBackClick() {
        finish()
    }

    private fun onCancelAllClick(view: View) {
        CommDialog().apply {
            title = "系统提示"
            content = "确定取消所有待开播的预约吗？"
            leftText = "取消"
            rightText = "确定"
            // Only the right-hand button triggers cancelAll; the left one just closes the dialog.
            rightClickAction = { cancelAll() }
        }.showDialog(supportFragmentManager)
    }

    private fun cancelAll() {
        viewModel.cancelAll()
    }

    private fun cancelReservation(item: LiveBookResp) {
        item.id?.let { viewModel.cancel(it) }
    }

    /**
     * A null or empty list shows the empty layout and hides the whole refresh layout. The empty
     * text and the cancel-all button follow viewModel.currentStatus. For example, the pending tab
     * with two items shows the list and the cancel-all button, while any other tab with items
     * shows only the list.
     */
    private fun updateEmptyState(items: List<LiveBookResp>?) {
        val isEmpty = items.isNullOrEmpty()
        binding.emptyLayout.setVisibleOrGone(isEmpty)
        binding.refreshLayout.setVisibleOrGone(!isEmpty)
        val status = viewModel.currentStatus
        binding.tvEmptyText.text = status.emptyText
        val showCancelAll = status == ReservationStatus.TO_BE_AIRED && !isEmpty
        binding.btnCancelAll.setVisibleOrGone(showCancelAll)
    }
}
