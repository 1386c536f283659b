/*
 * Lists the user's courses in a two-column staggered grid and opens a course detail screen when an
 * item is tapped. initData prepares the RecyclerView. initView collects the view model's UiState
 * and routes Failure, Loading and Success to one LoadSir load service registered on
 * binding.layoutRefresh. Success hands the list to the adapter and then shows either the empty
 * view or the content. The load service is created on first access, not when the activity is
 * constructed.
 */
package com.brivelix.wuyouzd.ui.activity.life

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.resource.UiState
import com.brivelix.wuyouzd.adapter.CourseAdapter
import com.brivelix.wuyouzd.bean.response.CourseResp
import com.brivelix.wuyouzd.databinding.ActMineCourseBinding
import com.brivelix.wuyouzd.vm.MineCourseVM
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.meldatra.libbase.extensions.setItemClickListener
import com.meldatra.libbase.extensions.showEmpty
import com.meldatra.libbase.extensions.showError
import com.meldatra.libbase.extensions.showLoading
import com.meldatra.libbase.extensions.toBundle
import com.meldatra.libbase.view.base.BaseVMActivity
import com.meldatra.libbase.view.widget.GridSpaceItemDecoration
import kotlinx.coroutines.launch
import util.DensityUtils

class MineCourseActivity : BaseVMActivity<MineCourseVM, ActMineCourseBinding>(ActMineCourseBinding::inflate) {
    /**
     * Wrapping in lazy defers LoadSir registration until the first state has to be shown.
     */
    private val loadSirLazy = lazy { createLoadService() }
    private val courseAdapter = CourseAdapter(true)

    override fun initData(savedInstanceState: Bundle?) {
        binding.rvList.apply {
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
                // GAP_HANDLING_NONE keeps the layout manager from shifting items between the two
                // spans to close gaps.
                gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            }
            // With no item animator, replacing the whole list through setList redraws without
            // animations.
            itemAnimator = null
            addItemDecoration(GridSpaceItemDecoration(DensityUtils.dp2px(12), false))
            adapter = courseAdapter
        }
    }

    override fun initView() {
        // Observe the load state only while the activity is at least resumed
        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.RESUMED) {
                viewModel.uiState.collect {
                    // If the Success data is not a list, the safe cast yields null, and
                    // renderCourses then shows the empty view.
                    when (it) {
                        is UiState.Failure -> showError(it)
                        is UiState.Loading -> showLoading()
                        is UiState.Success -> renderCourses(it.data as? List<CourseResp>)
                    }
                }
            }
        }
    }

    override fun initListener() {
        binding.toolbarTitle.setTitleAndBack("我的课程") { goBack() }
        courseAdapter.setItemClickListener { _, _, position -> openCourseDetail(position) }
    }

    private fun openCourseDetail(position: Int) {
        // The position comes straight from the adapter's click callback, so it indexes the list
        // last given to setList.
        val part = courseAdapter.getItem(position)
        Intent(this, CourseDetailActivity::class.java)
                .putExtras(
                        arrayOf("courseId" to part.id).toBundle()!!
                ).run { startActivity(this) }
    }

    private fun goBack() {
        onBackPressedDispatcher.onBackPressed()
    }

    private fun renderCourses(parts: List<CourseResp>?) {
        courseAdapter.setList(parts)
        // Both a null list and a list with zero courses show the empty view.
        if (parts.isNullOrEmpty()) loadSir.showEmpty()
        else loadSir.showSuccess()
    }

    private fun showLoading() {
        loadSir.showLoading()
    }

    private fun showError(failure: UiState.Failure<*>) {
        loadSir.showError()
    }


    private fun createLoadService(): LoadService<*> {
        return LoadSir.getDefault().register(binding.layoutRefresh)
    }


    /**
     * Every use of loadSir reads the same lazily created LoadService.
     */
    private val loadSir: LoadService<*> by loadSirLazy

}
