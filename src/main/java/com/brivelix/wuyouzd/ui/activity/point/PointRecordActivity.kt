/*
 * Shows a point balance header and a paged list of point records, with pull-to-refresh, load-more
 * and full-screen loading, empty and error states. Refresh, load-more and the LoadSir retry only
 * call the view model loaders, and results come back through two flows. While the activity is
 * resumed, pointInfoState fills the header totals and pageState drives the adapter and the state
 * views. A successful page carries an append flag: true adds its records to the list, and false
 * replaces the list.
 */
package com.brivelix.wuyouzd.ui.activity.point

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import androidx.recyclerview.widget.LinearLayoutManager
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.bean.response.PagePointInfo
import com.brivelix.wuyouzd.bean.response.PointRecordInfo
import com.brivelix.wuyouzd.databinding.ActPointRecordBinding
import com.brivelix.wuyouzd.vm.PointRecordVM
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.meldatra.libbase.R.color
import com.meldatra.libbase.extensions.showEmpty
import com.meldatra.libbase.extensions.showError
import com.meldatra.libbase.extensions.showLoading
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.extensions.toBundle
import com.meldatra.libbase.view.base.BaseVMActivity
import app.resource.UiState
import kotlinx.coroutines.launch

class PointRecordActivity :
    BaseVMActivity<PointRecordVM, ActPointRecordBinding>(ActPointRecordBinding::inflate) {

    /**
     * Registered lazily, so the container is first wrapped when a page state arrives. Retry
     * reloads the header info and the first page, since passing false replaces rather than
     * appends.
     */
    private val loadSir: LoadService<*> by lazy {
        LoadSir.getDefault().register(binding.recordContainer) {
            viewModel.loadPagePoint()
            viewModel.loadPointRecords(false)
        }
    }

    private val recordAdapter = PointRecordAdapter(R.layout.item_point_record)

    override fun getStatusBarColor(): Int = color.point_status_bar

    override fun initData(saveInstanceState: Bundle?) {
        binding.toolbar.setBackgroundResource(android.R.color.transparent)
        binding.toolbar.setActionBarTitleColor(Color.WHITE)
        binding.toolbar.setActionBarRightTextColor(Color.WHITE)
        binding.toolbar.setActionBarBackColor(Color.WHITE)
        binding.rvList.adapter = recordAdapter
        binding.rvList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.rvList.addItemDecoration(PointRecordItemDecoration())
    }

    override fun initListener() {
        binding.toolbar.setTitleAndBack("悦豆明细"){
            onBackPressedDispatcher.onBackPressed()
        }
        binding.toolbar.setRightText("积分规则"){
            // toBundle's result is forced non-null, so it must produce a bundle from these two
            // pairs.
            val pairs = arrayOf<Pair<String, Any?>>("key_title" to "积分规则", "key_is_event" to false)
            val intent = Intent(this@PointRecordActivity, EventRuleActivity::class.java)
            intent.putExtras(pairs.toBundle()!!)
            startActivity(intent)
        }
        binding.pointRefresh.setOnRefreshListener {
            // false asks for the first page, whose result replaces the adapter contents.
            viewModel.loadPointRecords(false)
        }
        binding.pointRefresh.setOnLoadMoreListener {
            // true asks for the next page, whose result is appended.
            viewModel.loadPointRecords(true)
        }
    }

    override fun initView() {

        lifecycleScope.launch {
            // The block runs only while the lifecycle is at least RESUMED, so no header text is
            // set while the activity is in the background.
            lifecycle.whenStateAtLeast(Lifecycle.State.RESUMED) {
                with(viewModel){
                    pointInfoState.collect { data ->
                        showPointInfo(data)
                    }
                }
            }
        }

        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.RESUMED) {
                with(viewModel) {
                    pageState.collect { pageState ->
                        when (pageState) {
                            is UiState.Loading -> {
                                loadSir.showLoading()
                            }
                            is UiState.Success<*> -> {
                                // data holds [append flag, page records]
                                val pageData = pageState.data as? Array<Any?>
                                // A missing or non-Boolean flag is treated as a refresh, not an
                                // append.
                                val append = pageData?.get(0) as? Boolean ?: false
                                val list = pageData?.get(1) as? List<PointRecordInfo>
                                binding.pointRefresh.finishRefresh()
                                binding.pointRefresh.finishLoadMore()
                                // A full page of 20 records keeps load-more on; 7 records or a
                                // null list turn it off, because a short page means no more data.
                                binding.pointRefresh.setEnableLoadMore(list?.size == 20)
                                if (append) {
                                    loadSir.showSuccess()
                                    // An empty appended page leaves the existing rows untouched.
                                    if (list.isNullOrEmpty()) {
                                        return@collect
                                    }
                                    recordAdapter.addData(list)
                                } else {
                                    // Only a non-null empty list shows the empty view, and the old
                                    // rows stay in the adapter behind it; a null list goes on to
                                    // setList.
                                    if (list?.isNullOrEmpty() == true) {
                                        loadSir.showEmpty()
                                        return@collect
                                    }
                                    loadSir.showSuccess()
                                    recordAdapter.setList(list)
                                }
                            }
                            is UiState.Failure<*> -> {
                                // When rows are already shown, they are kept and the failure only
                                // raises a message; otherwise the error view appears, and its
                                // retry reloads everything.
                                if (recordAdapter.itemCount > 0) {
                                    showMessage(pageState.message)
                                } else {
                                    loadSir.showError()
                                }
                                // Refresh and load-more are finished on both success and failure,
                                // so neither indicator stays spinning.
                                binding.pointRefresh.finishRefresh()
                                binding.pointRefresh.finishLoadMore()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 格式化积分，自动添加千位分隔符
     */
    fun formatPoints(points: Int?): String {
        // Grouping follows the default locale: 1234567 becomes "1,234,567" with a comma separator,
        // and null becomes "0".
        return points?.let { "%,d".format(it) } ?: "0"
    }

    fun showPointInfo(data: PagePointInfo) {
        // The current balance and the all-time total are formatted the same way.
        binding.curPoints.text = formatPoints(data.points)
        binding.allRecordPoint.text = formatPoints(data.pointsTotal)
    }
}
