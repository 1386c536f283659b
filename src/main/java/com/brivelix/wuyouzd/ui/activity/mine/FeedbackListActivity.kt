/*
 * Shows a paged list of feedback records from FeedbackListVM, with pull-to-refresh, load-more and
 * LoadSir placeholder pages. initView sets up the adapter and item clicks, then asks for the first
 * page; initListener turns the refresh and load-more gestures into loadList(refresh = true) and
 * loadList(refresh = false). initData collects listState and sends Loading, Success and Failure to
 * the placeholder, the refresh layout and the adapter. A Success carries a Pair whose Boolean says
 * whether it answers a refresh, and that decides between replacing the rows and appending to them.
 */
package com.brivelix.wuyouzd.ui.activity.mine

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import androidx.recyclerview.widget.LinearLayoutManager
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.bean.response.FeedbackRecordResp
import com.brivelix.wuyouzd.databinding.ActFeedbackListBinding
import com.brivelix.wuyouzd.databinding.ItemFeedbackRecordBinding
import com.brivelix.wuyouzd.vm.FeedbackListVM
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.meldatra.libbase.extensions.getResourceString
import com.meldatra.libbase.extensions.toBundle
import com.meldatra.libbase.extensions.isEmptyData
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.extensions.showEmpty
import com.meldatra.libbase.extensions.showError
import com.meldatra.libbase.extensions.showLoading
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.view.base.BaseVMActivity
import enums.FeedbackStatus
import kotlinx.coroutines.launch
import app.resource.UiState
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import app.binding.bindViewHolder

class FeedbackListActivity : BaseVMActivity<FeedbackListVM, ActFeedbackListBinding>(ActFeedbackListBinding::inflate) {

    @Suppress("UNCHECKED_CAST")
    private val loadService: LoadService<Any> by lazy {
        LoadSir.getDefault().register(binding.refreshLayout) { viewModel.loadList(refresh = true) }
    }

    private val adapter = object :
        BaseQuickAdapter<FeedbackRecordResp, BaseViewHolder>(R.layout.item_feedback_record) {
        // Null createTime or description is shown as empty text. A status of true maps to code 1,
        // while false or null map to 0 before the FeedbackStatus lookup.
        override fun convert(holder: BaseViewHolder, item: FeedbackRecordResp) {
            val vb = holder.bindViewHolder(ItemFeedbackRecordBinding::bind)
            vb.tvTime.text = item.createTime ?: ""
            vb.tvContent.text = item.description ?: ""
            val status = FeedbackStatus.fromCode(if (item.status == true) 1 else 0)
            vb.tvStatus.text = status.label
            vb.tvStatus.setTextColor(
                when (status) {
                    FeedbackStatus.PROCESSED -> Color.parseColor("#3DB85C")
                    FeedbackStatus.PENDING -> Color.parseColor("#EB3E20")
                }
            )
        }
    }

    override fun initView() {
        binding.toolBar.setTitleAndBack("意见反馈") { finish() }
        binding.listRecycler.layoutManager = LinearLayoutManager(this)
        binding.listRecycler.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val id = adapter.getItem(position).id
            val intent = Intent(this, FeedbackDetailActivity::class.java)
            // A record without an id still opens the detail screen, with -1 as feedback_id.
            intent.putExtras(arrayOf("feedback_id" to (id?.toLong() ?: -1L)).toBundle())
            startActivity(intent)
        }

        viewModel.loadList(refresh = true)
    }

    override fun initListener() {
        // Routes through the back dispatcher, so the button behaves the same as a system back
        // press.
        binding.feedbackButton.setScaleClickListener { onBackPressedDispatcher.onBackPressed() }

        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.loadList(refresh = true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.loadList(refresh = false)
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        lifecycleScope.launch {
            // Collection runs in lifecycleScope and is cancelled when the activity is destroyed.
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                viewModel.listState.collect { state ->
                    when (state) {
                        is UiState.Loading -> if (adapter.isEmptyData) {
                            loadService.showLoading()
                        }
                        is UiState.Success<*> -> {
                            @Suppress("UNCHECKED_CAST")
                            val result = state.data as? Pair<Boolean, List<FeedbackRecordResp>>
                            if (result != null) {
                                val (isRefresh, list) = result
                                if (isRefresh) {
                                    binding.refreshLayout.finishRefresh()
                                    if (list.isEmpty()) {
                                        loadService.showEmpty()
                                    } else {
                                        // setList replaces every row, so a refresh drops pages
                                        // loaded earlier. For example, a refresh returning 20 rows
                                        // enables load-more, while one returning 12 disables it.
                                        loadService.showSuccess()
                                        adapter.setList(list)
                                        // A full page means more records may follow
                                        binding.refreshLayout.setEnableLoadMore(list.size >= 20)
                                    }
                                } else {
                                    // An empty load-more page only shows a toast and leaves
                                    // load-more enabled, so the user can pull again.
                                    binding.refreshLayout.finishLoadMore()
                                    if (list.isEmpty()) {
                                        showMessage(getResourceString(R.string.no_more_data))
                                    } else {
                                        adapter.addData(list)
                                    }
                                }
                            }
                        }
                        is UiState.Failure<*> -> {
                            // With rows already shown, they stay on screen and only the refresh
                            // header and load-more footer are closed.
                            binding.refreshLayout.finishRefresh()
                            // With no rows, the error page replaces the list, and its retry goes
                            // through loadService's callback.
                            if (adapter.isEmptyData) {
                                loadService.showError()
                            } else {
                                binding.refreshLayout.finishLoadMore()
                            }
                            // The failure message is shown in both cases, over the error page or
                            // over the kept rows.
                            showMessage(state.message)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a colour resource id, not a colour value, for the base activity to apply to the
     * status bar.
     */
    override fun getStatusBarColor(): Int = R.color.white

    /**
     * Likewise a resource id, used for the navigation bar colour.
     */
    override fun getNavigationBarColor(): Int = R.color.white
}
