/*
 * Shows the user's unlocked courses in a pull-to-refresh list that loads more pages, and opens a
 * course's detail screen when a card is tapped. initData sets up the RecyclerView and requests the
 * first page with refresh true. The refresh layout's pull and load-more gestures request further
 * pages. Results arrive through the view model's pageState flow, which initView collects, and each
 * success either replaces or extends the list depending on the payload's refresh flag.
 */
package com.brivelix.wuyouzd.ui.activity.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import androidx.recyclerview.widget.LinearLayoutManager
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.adapter.MineUnlockedAdapter
import com.brivelix.wuyouzd.databinding.ActMineUnlockedBinding
import com.brivelix.wuyouzd.ui.activity.life.CourseDetailActivity
import com.brivelix.wuyouzd.ui.activity.life.ElderlyUniversityActivity
import com.brivelix.wuyouzd.vm.MineUnlockedVM
import com.meldatra.libbase.extensions.getResourceString
import com.meldatra.libbase.extensions.toBundle
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.view.base.BaseVMActivity
import kotlinx.coroutines.launch
import app.mine.MineUnlockedCourseCard
import app.mine.PagingLoadPayload
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import app.resource.UiState

class MineUnlockedActivity :
    BaseVMActivity<MineUnlockedVM, ActMineUnlockedBinding>(ActMineUnlockedBinding::inflate) {

    /**
     * The adapter's click callback sends each tapped card to openCourseDetail.
     */
    val adapter = MineUnlockedAdapter { card ->
        openCourseDetail(card)
    }

    override fun initListener() {
        binding.toolbarTitle.setTitleAndBack("我的已解锁") { goBack() }
        binding.btnDiscoverCourse.setOnClickListener { openElderlyUniversity() }
        binding.refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.loadPage(refresh = false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.loadPage(refresh = true)
            }
        })
    }

    override fun initView() {
        lifecycleScope.launch {
            // The collect block runs only while the activity is at least resumed; below that state
            // it is paused rather than cancelled.
            lifecycle.whenStateAtLeast(Lifecycle.State.RESUMED) {
                viewModel.pageState.collect { state ->
                    when (state) {
                        is UiState.Loading -> Unit
                        is UiState.Success -> {
                            // A payload of any other type becomes null, and onPageLoaded ignores
                            // it.
                            onPageLoaded(state.data as? PagingLoadPayload)
                        }

                        is UiState.Failure -> showLoadError(state)
                    }
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.itemAnimator = null
        binding.rvList.adapter = adapter
        // The first load uses refresh true, so its result replaces the adapter contents and
        // decides whether the empty view shows.
        viewModel.loadPage(refresh = true)
    }

    private fun onPageLoaded(payload: PagingLoadPayload?) {
        if (payload == null) {
            return
        }
        val isRefresh = payload.refresh
        // Entries that are not MineUnlockedCourseCard are dropped, and the empty checks below use
        // this filtered list, so a page holding only other types counts as empty.
        val list = payload.page.filterIsInstance<MineUnlockedCourseCard>()
        val hasMoreFromServer = payload.hasMore

        // A refresh replaces the whole list and lets the server's hasMore flag decide paging; an
        // append adds to the existing items.
        if (isRefresh) {
            binding.refresh.finishRefresh()
            adapter.submitList(list)
            binding.refresh.setEnableLoadMore(hasMoreFromServer)
            binding.layoutEmpty.visibility =
                if (list.isEmpty()) View.VISIBLE else View.GONE
        } else {
            binding.refresh.finishLoadMore()
            // An empty appended page turns load-more off whatever hasMore says. For example,
            // hasMore true with zero cards still stops paging and shows the no-more-data message.
            if (list.isEmpty()) {
                binding.refresh.setEnableLoadMore(false)
                showMessage(getResourceString(R.string.no_more_data))
            } else {
                adapter.addItems(list)
                binding.refresh.setEnableLoadMore(hasMoreFromServer)
            }
            // After an append the list already holds earlier items, so the empty view stays
            // hidden.
            binding.layoutEmpty.visibility = View.GONE
        }
    }

    private fun showLoadError(state: UiState.Failure<*>) {
        // Both spinners are ended because this handler does not check which kind of load failed.
        binding.refresh.finishRefresh()
        binding.refresh.finishLoadMore()
        showMessage(state.message)
    }

    private fun openCourseDetail(card: MineUnlockedCourseCard) {
        val intent = Intent(this, CourseDetailActivity::class.java)
        // A non-Activity context needs a new task to start an activity
        if (this !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // A course with no last video is sent as 0L.
        intent.putExtras(
            arrayOf(
                "courseId" to card.courseId,
                "lastVideoId" to (card.lastVideoId ?: 0L)
            ).toBundle()
        )
        startActivity(intent)
    }

    private fun openElderlyUniversity() {
        val intent = Intent(this, ElderlyUniversityActivity::class.java)
        // A non-Activity context needs a new task to start an activity
        if (this !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
    }

    private fun goBack() {
        // Going through the dispatcher lets any registered back callbacks run before the default
        // back handling.
        onBackPressedDispatcher.onBackPressed()
    }
}
