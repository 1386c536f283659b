/*
 * Runs a keyword search screen: a keyword typed or picked from a history chip is passed to
 * ArticleSearchVM.search, and three flows collected in initView switch between the history panel
 * and the results, fill the history chips and draw the paged results. Each result arrives as a
 * Pair whose Boolean says whether the list replaces the adapter contents or is added as another
 * page. LoadSir overlays loading, empty and error views on the refresh layout. initData sets up
 * both lists, opens the keyboard after the shared-element enter transition and asks the view model
 * for history.
 */
package com.brivelix.wuyouzd.ui.activity.life

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.transition.Transition
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.adapter.LifeListAdapter
import com.brivelix.wuyouzd.databinding.ActArticleSearchBinding
import com.brivelix.wuyouzd.ui.dialog.CommDialog
import com.brivelix.wuyouzd.ui.fragment.LifeListFragment
import com.brivelix.wuyouzd.vm.ArticleSearchVM
import com.brivelix.wuyouzd.widget.StaggeredItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.shape.view.ShapeTextView
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.meldatra.libbase.extensions.getResourceString
import com.meldatra.libbase.extensions.isEmptyData
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.extensions.setVisibleOrGone
import com.meldatra.libbase.extensions.showKeyboard
import com.meldatra.libbase.extensions.showEmpty
import com.meldatra.libbase.extensions.showLoading
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.extensions.truncateWithEllipsis
import com.meldatra.libbase.view.base.BaseVMActivity
import com.meldatra.libbase.view.widget.layoutmanager.SpaceItemDecoration
import flow.firstValue
import kotlinx.coroutines.launch
import app.resource.UiState
import app.mine.TypedPayload
import util.dp
import callback.ErrorCallback
import callback.LoadingCallback

class ArticleSearchActivity : BaseVMActivity<ArticleSearchVM, ActArticleSearchBinding>(ActArticleSearchBinding::inflate) {

    /**
     * 加载处理类
     */
    private val loadService: Lazy<LoadService<*>> = lazy {
        // Registered on binding.refresh, so the overlays cover the result list; the reload lambda
        // is empty, so tapping an overlay starts no new search.
        LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(EmptySearchCallback())
            .addCallback(ErrorCallback())
            .build()
            .register(binding.refresh) {

            }
    }

    private val searchHistoryAdapterLazy = lazy {
        object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_history_keyword) {
            override fun convert(helper: BaseViewHolder, item: String) {
                helper.getView<ShapeTextView>(R.id.keyword).let { view ->
                    view.text = item.truncateWithEllipsis(5)
                    view.setScaleClickListener {
                        // Puts the chip text into the input with the cursor at its end before
                        // searching, so a later load-more reads the same keyword back from the
                        // field.
                        binding.input.setText(item)
                        binding.input.setSelection(item.length)
                        viewModel.search(adapter, view, item, true)
                    }
                }
            }
        }
    }

    private val adapterLazy = lazy {
        LifeListAdapter()
    }

    /**
     * Delegating to adapterLazy means the result adapter is created on first access.
     */
    private val adapter: LifeListAdapter by adapterLazy

    override fun getStatusBarColor(): Int {
        return com.meldatra.libbase.R.color.bg_comm
    }

    override fun initListener() {
        binding.cancel.setScaleClickListener {
            onBackPressed()
        }

        binding.clean.setScaleClickListener {
            binding.input.setText("")
            binding.input.requestFocus()
            binding.input.showKeyboard()
        }

        binding.deleteHistory.setScaleClickListener {
            showDeleteDialog()
        }

        // Returns true for the search action even when the keyword is blank, so that action is
        // consumed after the prompt; every other action returns false and is left to the default
        // handling.
        binding.input.setOnEditorActionListener { view, actionId, event ->
            return@setOnEditorActionListener when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    val keyword = binding.input.text.toString().trim()
                    if (keyword.isEmpty()) {
                        showMessage("请输入您想要搜索的内容")
                    } else {
                        viewModel.search(adapter, view, keyword, true)
                    }
                    true
                }
                else -> false
            }
        }

        binding.input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Clearing the field while results are showing emits false to loading, which the
                // collector in initView turns back into the history panel.
                if (s != null && s.isEmpty() && viewModel.loading.firstValue() == true) {
                    viewModel.loading.tryEmit(false)
                }
            }
        })

        binding.refresh.setOnLoadMoreListener {
            binding.input.let {
                // Load-more reads whatever the input holds now and passes false, so text edited
                // without a new search changes what the next page asks for.
                viewModel.search(adapter, it, it.text.toString().trim(), false)
            }
        }
    }

    override fun initView() {
        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                // Loading true hides the history panel and shows the result area; false does the
                // reverse.
                viewModel.loading.collect { loading ->
                    binding.searchHistoryView.setVisibleOrGone(!loading)
                    binding.searchResult.setVisibleOrGone(loading)
                }
            }
        }
        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                viewModel.history.collect { list ->
                    searchHistoryAdapterLazy.value.setList(list)
                }
            }
        }
        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                viewModel.result.collect { state ->
                    when (state) {
                        is UiState.Success -> {
                            // A Success payload that is not a Pair becomes null here and is
                            // ignored.
                            val data = state.data as? Pair<Boolean, List<TypedPayload>>
                            data?.let {
                                val list = it.second
                                // True marks a fresh result set: an empty list shows the
                                // empty-search overlay, otherwise the list replaces the adapter
                                // contents and load-more stays on only for a full page, e.g. 12
                                // items turns it off and 20 keeps it on.
                                if (it.first) {
                                    if (list.isEmpty()) {
                                        loadService.value.showCallback(EmptySearchCallback::class.java)
                                    } else {
                                        loadService.value.showSuccess()
                                        adapter.setList(list)
                                        binding.refresh.setEnableLoadMore(list.size >= 20)
                                    }
                                } else {
                                    // The page path always ends the load-more spinner first; an
                                    // empty page only shows the no-more-data message and leaves
                                    // the adapter unchanged.
                                    binding.refresh.finishLoadMore()
                                    if (list.isEmpty()) {
                                        showMessage(getResourceString(R.string.no_more_data))
                                    } else {
                                        adapter.addData(list)
                                    }
                                }
                            }
                        }
                        is UiState.Loading -> {
                            // The loading overlay is shown only while the list is empty, so items
                            // already loaded stay visible while the next page loads.
                            if (adapter.isEmptyData) {
                                loadService.value.showLoading()
                            }
                        }
                        is UiState.Failure -> {
                            // With nothing loaded a failure shows the empty state; otherwise it
                            // only stops the load-more spinner. The message is shown in both
                            // cases.
                            if (adapter.isEmptyData) {
                                loadService.value.showEmpty()
                            } else {
                                binding.refresh.finishLoadMore()
                            }
                            showMessage(state.message)
                        }
                    }
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The history chips go into two horizontal rows that scroll sideways.
        binding.keywordList.layoutManager =
            object : StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL) {}
        binding.keywordList.addItemDecoration(SpaceItemDecoration(12f.dp, 12.dp, 0f.dp, 0f.dp))
        binding.keywordList.adapter = searchHistoryAdapterLazy.value

        binding.rvList.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.rvList.itemAnimator = null
        binding.rvList.addItemDecoration(
            StaggeredItemDecoration(
                LifeListFragment.spacing,
                0
            )
        )
        binding.rvList.adapter = adapter
        // Pull-to-refresh is off; this list only grows through load-more.
        binding.refresh.setEnableRefresh(false)


        window.sharedElementEnterTransition.addListener(object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition) {
            }

            override fun onTransitionEnd(transition: Transition) {
                // Posting defers focus and the keyboard until the transition-end callback has
                // returned.
                binding.input.post {
                    binding.input.requestFocus()
                    binding.input.showKeyboard()
                }
            }

            override fun onTransitionCancel(transition: Transition) {
            }

            override fun onTransitionPause(transition: Transition) {
            }

            override fun onTransitionResume(transition: Transition) {
            }
        })

        // The loaded history reaches the chips through the history collector started in initView.
        viewModel.loadHistory()
    }

    private fun showDeleteDialog() {
        CommDialog().run {
            title = "提示"
            content = "确定要删除所有搜索记录吗？"
            leftText = "取消"
            rightText = "删除"
            // clearHistory runs only from the right-hand delete button of the dialog.
            rightClickAction = {
                viewModel.clearHistory()
            }
            showDialog(supportFragmentManager)
        }
    }
}
