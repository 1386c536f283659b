/*
 * Runs the course search screen: a row of past keywords is shown until a search runs, then a
 * two-column staggered grid of results that loads more when scrolled to the end. The keyboard
 * search action, a tap on a history keyword and load-more each call viewModel.search with the
 * course adapter, a view, the trimmed keyword and a flag that is true for a new search and false
 * for the next page. Three coroutines collect the view model's loadingState, searchHistory and
 * uiState flows. They switch between the history and result panels, fill the history list, and
 * send Loading, Failure and Success to LoadService screens and adapter updates. History is
 * requested once at the end of initData, and clearing it goes through a confirmation dialog.
 */
package com.brivelix.wuyouzd.ui.activity.life

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.transition.Transition
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.adapter.CourseAdapter
import com.brivelix.wuyouzd.bean.response.CourseResp
import com.brivelix.wuyouzd.databinding.ActArticleSearchBinding
import com.brivelix.wuyouzd.ui.dialog.CommDialog
import com.brivelix.wuyouzd.ui.fragment.LifeListFragment
import com.brivelix.wuyouzd.vm.CourseSearchVM
import com.brivelix.wuyouzd.widget.StaggeredItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.shape.view.ShapeTextView
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.meldatra.libbase.extensions.getResourceString
import com.meldatra.libbase.extensions.isEmptyData
import com.meldatra.libbase.extensions.toBundle
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.extensions.setVisibleOrGone
import com.meldatra.libbase.extensions.showLoading
import com.meldatra.libbase.extensions.showError
import com.meldatra.libbase.extensions.showKeyboard
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.extensions.truncateWithEllipsis
import com.meldatra.libbase.view.base.BaseVMActivity
import com.meldatra.libbase.view.widget.layoutmanager.SpaceItemDecoration
import app.resource.UiState
import flow.firstValue
import callback.LoadingCallback
import callback.ErrorCallback
import kotlinx.coroutines.launch
import util.DensityUtils

/**
 * des:课程搜索Acivity
 */
class CourseSearchActivity :
    BaseVMActivity<CourseSearchVM, ActArticleSearchBinding>(ActArticleSearchBinding::inflate) {

    /**
     * Built on first use; register wraps binding.refresh, so the loading, empty and error screens
     * cover only the result list area.
     */
    private val loadService: LoadService<*> by lazy { createLoadService() }
    /**
     * Each row binds one history keyword string; the list itself is replaced wholesale in
     * onHistoryUpdated.
     */
    private val searchHistoryAdapter: BaseQuickAdapter<String, BaseViewHolder> by lazy {
        createSearchHistoryAdapter()
    }
    private val courseAdapter: CourseAdapter by lazy { createCourseAdapter() }

    override fun initListener() {
        binding.cancel.setScaleClickListener { onCancelClick(it) }

        binding.clean.setScaleClickListener { onCleanClick(it) }

        binding.deleteHistory.setScaleClickListener { onDeleteHistoryClick(it) }

        binding.input.setOnEditorActionListener(::onSearchEditorAction)

        binding.input.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Emptying the input while results are showing emits false, which brings the history
            // panel back; the firstValue check skips the emit when history is already visible.
            override fun afterTextChanged(text: Editable?) {
                if (text?.isEmpty() == true && viewModel.loadingState.firstValue() == true) {
                    viewModel.loadingState.tryEmit(false)
                }
            }
        })

        // Load-more asks for the next page of the current input text.
        binding.refresh.setOnLoadMoreListener { onRefresh() }
    }

    override fun initView() {
        // Each collector gets its own launch because collect suspends for as long as the flow
        // runs, so a second collect in the same block would never start.
        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                viewModel.loadingState.collect { updateSearchViewVisibility(it) }
            }
        }
        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                viewModel.searchHistory.collect { onHistoryUpdated(it) }
            }
        }
        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                // The cast is unchecked; if Success carries anything other than the expected pair,
                // it becomes null and onSearchResult ignores it.
                viewModel.uiState.collect {
                    when (it) {
                        is UiState.Loading -> onLoadingStarted()
                        is UiState.Failure -> onLoadFailed(it)
                        is UiState.Success -> onSearchResult(
                            it.data as? Pair<Boolean, List<CourseResp>>
                        )
                    }
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A one-row horizontal staggered grid lays the keywords out as a single horizontally
        // scrolling strip.
        binding.keywordList.layoutManager =
            object : StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL) {}
        binding.keywordList.addItemDecoration(
            SpaceItemDecoration(
                DensityUtils.dpToPx(12F),
                DensityUtils.dpToPx(12),
                DensityUtils.dpToPx(0F),
                DensityUtils.dpToPx(0F)
            )
        )
        binding.keywordList.adapter = searchHistoryAdapter

        binding.rvList.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // With no item animator, replacing or appending results is not animated.
        binding.rvList.itemAnimator = null
        binding.rvList.addItemDecoration(StaggeredItemDecoration(LifeListFragment.spacing, 0))
        binding.rvList.adapter = courseAdapter

        // Pull-to-refresh stays off; only load-more is used, and onSearchResult turns it on or off
        // per result size.
        binding.refresh.setEnableRefresh(false)

        binding.input.setHint("搜索课程名称")

        // 等待共享元素转场动画结束后，再请求焦点弹出键盘
        window.sharedElementEnterTransition
            .addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionResume(transition: Transition) {}
                override fun onTransitionCancel(transition: Transition) {}
                override fun onTransitionEnd(transition: Transition) {
                    // post queues focus and the keyboard on the input's message queue, so they run
                    // after the transition callback has returned.
                    binding.input.post {
                        binding.input.requestFocus()
                        binding.input.showKeyboard()
                    }
                }
            })
        // The result arrives through the searchHistory collector set up in initView.
        viewModel.loadSearchHistory()
    }

    override fun getStatusBarColor(): Int = com.meldatra.libbase.R.color.bg_comm

    /**
     * EmptySearchCallback is the screen shown when a new search returns no courses;
     * LoadingCallback and ErrorCallback cover the empty-list cases in onLoadingStarted and
     * onLoadFailed.
     */
    private fun createLoadService(): LoadService<*> =
        LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(EmptySearchCallback())
            .addCallback(ErrorCallback())
            .build()
            .register(binding.refresh, ::onRetryClick)

    private fun onRetryClick(v: View?) {}

    private fun onCleanClick(v: View?) {
        // Clearing the text also fires afterTextChanged, which switches back to the history panel
        // if results were visible.
        binding.input.setText("")
        binding.input.requestFocus()
        binding.input.showKeyboard()
    }

    private fun onCancelClick(v: View?) {
        onBackPressed()
    }

    private fun onRefresh() {
        // Pages with whatever is in the input now, so text edited but not yet submitted is what
        // the next page searches for.
        viewModel.search(
            obtainCourseAdapter(),
            binding.input,
            binding.input.text.toString().trim(),
            false
        )
    }

    private fun onSearchEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // The search action is consumed (true) even for an empty keyword, so the IME does not act
        // on it; other actions return false for default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val keyword = binding.input.text.toString().trim()
            if (keyword.isEmpty()) {
                showMessage("请输入您想要搜索的内容")
                return true
            }

            // True marks a new search, so the result replaces the list instead of being appended.
            viewModel.search(obtainCourseAdapter(), v, keyword, true)

            return true
        }
        return false
    }

    private fun onDeleteHistoryClick(view: View?) {
        showClearHistoryDialog()
    }

    /**
     * 显示弹窗
     */
    private fun showClearHistoryDialog() {
        val dialog = CommDialog()
        dialog.title = "提示"
        dialog.content = "确定要删除所有搜索记录吗？"
        dialog.leftText = "取消"
        dialog.rightText = "删除"
        // Only the right-hand "删除" button clears history; the left button just closes the dialog.
        dialog.rightClickAction = ::clearSearchHistory
        dialog.showDialog(this.supportFragmentManager)
    }

    /**
     * 删除搜索记录
     */
    private fun clearSearchHistory() {
        viewModel.clearSearchHistory()
    }

    private fun createSearchHistoryAdapter() =
        object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_history_keyword) {
            override fun convert(holder: BaseViewHolder, item: String) {
                holder.getView<ShapeTextView>(R.id.keyword).apply {
                    // Only the label is cut to five characters; the click handler gets the full
                    // keyword.
                    text = item.truncateWithEllipsis(5)
                    this.setScaleClickListener {
                        onKeywordClick(item, it)
                    }
                }
            }
        }

    /**
     * Fills the input with the full keyword and puts the cursor at its end, so paging afterwards
     * uses the same text.
     */
    private fun onKeywordClick(keyword: String, v: View) {
        binding.input.setText(keyword)
        binding.input.setSelection(keyword.length)
        viewModel.search(obtainCourseAdapter(), v, keyword, true)
    }

    private fun createCourseAdapter() = CourseAdapter().apply {
        this.setOnItemClickListener { _, _, position ->
            val intent = Intent(this@CourseSearchActivity, CourseDetailActivity::class.java)
            // The detail screen receives the tapped course's id under the "courseId" key.
            intent.putExtras(arrayOf("courseId" to getItem(position).id).toBundle())
            startActivity(intent)
        }
    }

    private fun obtainCourseAdapter(): CourseAdapter = courseAdapter

    /**
     * 更新视图显示/隐藏状态
     */
    private fun updateSearchViewVisibility(resultVisible: Boolean) {
        // Exactly one of the two panels is visible at a time.
        binding.searchHistoryView.setVisibleOrGone(!resultVisible)
        binding.searchResult.setVisibleOrGone(resultVisible)
    }

    private fun onHistoryUpdated(history: List<String>) {
        searchHistoryAdapter.setList(history)
    }

    private fun onLoadFailed(failure: UiState.Failure<*>) {
        // 加载失败
        if (obtainCourseAdapter().isEmptyData) {
            loadService.showError()
        } else {
            binding.refresh.finishLoadMore()
        }
        showMessage(failure.message)
    }

    private fun onLoadingStarted() {
        // The full-area loading screen appears only when the list is empty, so paging keeps the
        // current results visible.
        if (obtainCourseAdapter().isEmptyData) {
            loadService.showLoading()
        }
    }

    private fun onSearchResult(result: Pair<Boolean, List<CourseResp>>?) {
        // The pair holds the new-search flag and the page of courses; a new search replaces the
        // list, a page is appended.
        result?.let { (isSearch, responseData) ->
            if (isSearch) {
                if (responseData.isEmpty()) {
                    loadService.showCallback(EmptySearchCallback::class.java)
                } else {
                    loadService.showSuccess()
                    obtainCourseAdapter().setList(responseData)
                    // A full page means more may follow: 20 results enable load-more, while 12
                    // disable it as the last page.
                    binding.refresh.setEnableLoadMore(responseData.size >= 20)
                }
            } else {
                // The load-more footer is stopped before the page is checked; an empty page only
                // shows the no-more-data message.
                binding.refresh.finishLoadMore()

                if (responseData.isEmpty()) {
                    showMessage(getResourceString(R.string.no_more_data))
                } else {
                    obtainCourseAdapter().addData(responseData)
                }
            }
        }
    }

}
