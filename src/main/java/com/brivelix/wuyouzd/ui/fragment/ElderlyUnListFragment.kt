/*
 * Shows the courses of one category in a two-column staggered grid with pull-to-refresh and
 * paging. The category arrives in the arguments and initData hands it to the view model.
 * onLazyLoad sets up the list and asks for the first page. initView collects the view model's
 * uiState and sends Loading, Failure and Success into the LoadSir status page, the refresh layout
 * and the adapter. Success data is a pair of a first-page flag and the page's items. Card
 * exposures and clicks post analytics events, and a pull-to-refresh is also passed on to a parent
 * fragment or host that implements RefreshCallback.
 */
package com.brivelix.wuyouzd.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import analytics.event.AnalyticsEvent
import analytics.event.EventBusUtils
import app.resource.UiState
import callback.RefreshCallback
import com.brivelix.wuyouzd.adapter.CourseAdapter
import com.brivelix.wuyouzd.bean.response.CourseCategoryResp
import com.brivelix.wuyouzd.bean.response.CourseResp
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.databinding.FragmentLifeListBinding
import com.brivelix.wuyouzd.ui.activity.life.CourseDetailActivity
import com.brivelix.wuyouzd.vm.ElderlyUnListVM
import com.kingja.loadsir.core.LoadSir
import com.meldatra.libbase.extensions.isEmptyData
import com.meldatra.libbase.extensions.showEmpty
import com.meldatra.libbase.extensions.showError
import com.meldatra.libbase.extensions.showLoading
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.extensions.toBundle
import com.meldatra.libbase.view.base.BaseFragment
import com.meldatra.libbase.view.widget.GridSpaceItemDecoration
import kotlinx.coroutines.launch
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import util.DensityUtils

class ElderlyUnListFragment : BaseFragment<ElderlyUnListVM, FragmentLifeListBinding>(
    FragmentLifeListBinding::inflate
) {

    /**
     * Set in onAttach and cleared in onDetach; onRefresh forwards each pull-to-refresh to it.
     */
    var listener: RefreshCallback? = null
    /**
     * Each call makes a new lazy delegate, so LoadSir registration waits until loadService is
     * first read, when binding.refresh exists; retrying from a status page reloads the first page.
     */
    private fun newLoadService() = lazy {
        LoadSir.getDefault().register(binding.refresh) {
            viewModel.loadCourses(true)
        }
    }

    // Replaced in initView so each new view gets its own load service.
    private var loadServiceHolder = newLoadService()

    /**
     * Reading this forces registration against the current holder's binding.refresh.
     */
    private val loadService get() = loadServiceHolder.value

    companion object {
        fun newInstance(categoryResp: CourseCategoryResp): ElderlyUnListFragment {
            val fragment = ElderlyUnListFragment()
            fragment.arguments = Bundle().apply {
                // The key "category" must match the one read in initData.
                putParcelable("category", categoryResp)
            }
            return fragment
        }
    }

    private val adapter = CourseAdapter().apply {
        // The user id may be null, while a missing course id or name becomes an empty string; the
        // cast expects every item to be a CourseResp.
        setOnItemExposed { it, index ->
            EventBusUtils.post(
                AnalyticsEvent.CourseCardExpose(
                    UserManager.userBean.getUserId()?.toString(),
                    (it as CourseResp).id?.toString() ?: "",
                    it.name ?: ""
                )
            )
        }
    }

    override fun initListener() {
        // Opens CourseDetailActivity with a "courseId" extra, then posts the click event with the
        // same null-to-empty defaults as the exposure event.
        adapter.setOnItemClickListener { _, _, i ->
            val item = adapter.getItem(i) as CourseResp
            val params = arrayOf("courseId" to item.id)
            val intent = Intent(activity, CourseDetailActivity::class.java)
            intent.putExtras(params.toBundle()!!)
            startActivity(intent)
            EventBusUtils.post(
                AnalyticsEvent.CourseCardClick(
                    UserManager.userBean.getUserId()?.toString(),
                    item.id?.toString() ?: "",
                    item.name ?: ""
                )
            )
        }

        // true asks for the first page again, false asks for the next page to append.
        binding.refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.loadCourses(true)
                listener?.onRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.loadCourses(false)
            }
        })
    }

    override fun onLazyLoad() {
        binding.rvList.let {
            val gridLayoutManager = StaggeredGridLayoutManager(
                2,
                StaggeredGridLayoutManager.VERTICAL
            ).apply {
                // GAP_HANDLING_NONE keeps the staggered manager from moving items between the two
                // columns to close gaps.
                gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            }
            it.layoutManager = gridLayoutManager
            // With no item animator, setList and addData changes appear without animation.
            it.itemAnimator = null
            it.addItemDecoration(
                GridSpaceItemDecoration(
                    DensityUtils.dp2px(12),
                    false
                )
            )
            it.adapter = adapter
        }
        // Requests page one only after the adapter is attached, so the first Success has a list to
        // fill.
        viewModel.loadCourses(true)
    }

    override fun initView() {
        loadServiceHolder = newLoadService()
        val uiState = viewModel.uiState
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // Collection is tied to the view's lifecycle scope, so it stops when the view is
            // destroyed and does not run below CREATED.
            owner.lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                uiState.collect {
                    when (it) {
                        is UiState.Loading -> {
                            // The full-screen loading page shows only when the list is empty;
                            // otherwise the refresh header or footer shows progress.
                            if (adapter.isEmptyData) {
                                loadService.showLoading()
                            }
                        }

                        is UiState.Failure -> {
                            // Failure does not say which load failed, so with items already shown
                            // both finishRefresh and finishLoadMore are called. The success path calls only the
                            // one matching its page.
                            if (adapter.isEmptyData) {
                                loadService.showError()
                            } else {
                                binding.refresh.finishRefresh()
                                binding.refresh.finishLoadMore()
                            }
                            // The failure message is shown whether or not items are already
                            // listed.
                            showMessage(it.message)
                        }

                        is UiState.Success -> {
                            // The as? cast checks only that the data is a Pair, not its element
                            // types; any other data takes the else branch below.
                            val pair =
                                it.data as? Pair<Boolean, List<CourseResp>>
                            if (pair != null) {
                                val second = pair.second
                                // A first page replaces the whole list, and an empty first page
                                // shows the empty status page instead.
                                if (pair.first) {
                                    binding.refresh.finishRefresh()

                                    if (second.isEmpty()) {
                                        loadService.showEmpty()
                                    } else {
                                        loadService.showSuccess()
                                        adapter.setList(second)
                                    }
                                } else {
                                    binding.refresh.finishLoadMore()
                                    adapter.addData(second)
                                }
                                // Fewer items than a full page: nothing more to load
                                if (second.size < 20) {
                                    // For example, a page of 13 items marks the end, while a page
                                    // of exactly 20 leaves load more on, and that request may come
                                    // back with 0 items.
                                    binding.refresh.setNoMoreData(true)
                                }
                            } else {
                                // Unusable Success data stops both refresh and load more and shows
                                // a generic message.
                                binding.refresh.finishRefresh()
                                binding.refresh.finishLoadMore()
                                showMessage("获取数据失败")
                            }
                        }
                    }
                }
            }
        }
    }

    override fun initData(view: View, savedInstanceState: Bundle?) {
        val category =
            requireArguments().let {
                // On API 33 and above the typed getParcelable is used, and the older form below
                // otherwise; a missing argument gives null, which is passed on as it is.
                if (Build.VERSION.SDK_INT >= 33) {
                    it.getParcelable(
                        "category",
                        CourseCategoryResp::class.java
                    )
                } else {
                    it.getParcelable<CourseCategoryResp>("category")
                }
            }
        viewModel.setCategory(
            category
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment implementing RefreshCallback takes priority over the host context.
        listener = ((parentFragment as? RefreshCallback)
            ?: (context as? RefreshCallback))
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}
