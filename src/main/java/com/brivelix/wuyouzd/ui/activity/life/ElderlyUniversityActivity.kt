/*
 * Shows course categories as swipeable pages under a row of tabs, driven by the view model's UI
 * state flow. initView collects that flow while the activity is at least CREATED and sends each
 * Loading, Failure or Success state to the load service, which switches the elderUnLayout area
 * between loading, error, empty and content views. On success, the category list builds one list
 * fragment per category, a ViewPager2 adapter and a MagicIndicator navigator. A page-change
 * callback keeps the indicator in step with the pager and posts an analytics event for each
 * selected category. The retry action on the error view calls loadCategories again.
 */
package com.brivelix.wuyouzd.ui.activity.life

import analytics.event.AnalyticsEvent
import analytics.event.EventBusUtils
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import androidx.viewpager2.widget.ViewPager2
import app.pager.PageAdapter
import app.pager.PageChangeListener
import app.pager.SlideListener
import app.resource.UiState
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.bean.response.CourseCategoryResp
import com.brivelix.wuyouzd.databinding.ActElderlyUniversityBinding
import com.brivelix.wuyouzd.ui.fragment.ElderlyUnListFragment
import com.brivelix.wuyouzd.ui.view.BSWrapPagerIndicator
import com.brivelix.wuyouzd.vm.ElderlyUniversityVM
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.meldatra.libbase.extensions.setGradientBackground
import com.meldatra.libbase.extensions.MmkvStore
import com.meldatra.libbase.extensions.showEmpty
import com.meldatra.libbase.extensions.showError
import com.meldatra.libbase.extensions.showLoading
import com.meldatra.libbase.view.base.BaseVMActivity
import com.meldatra.libbase.view.base.CommPagerAdapter
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import util.DensityUtils

class ElderlyUniversityActivity :
    BaseVMActivity<ElderlyUniversityVM, ActElderlyUniversityBinding>(ActElderlyUniversityBinding::inflate) {
    /**
     * Created on first use, so registering with LoadSir waits until the first collected state
     * needs it, after binding exists.
     */
    private val loadService: LoadService<*> by lazy { createLoadService(this) }

    override fun initListener() {
        binding.search.setOnClickListener {
            startActivity(Intent(this@ElderlyUniversityActivity, CourseSearchActivity::class.java))
        }
    }

    override fun initView() {

        val activity = this
        // whenStateAtLeast suspends the collection while the activity is below CREATED, so state
        // changes are not applied to views before the activity reaches that state.
        lifecycleScope.launch {
            activity.lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                viewModel.uiState
                    .collect(object : FlowCollector<UiState<*>> {
                        override suspend fun emit(value: UiState<*>) {
                            handleState(value)
                        }

                        private suspend fun handleState(state: UiState<*>) {
                            when (state) {
                                is UiState.Loading -> onCategoriesLoading(activity)
                                is UiState.Failure -> onLoadError(activity, state)
                                is UiState.Success -> {
                                    // The safe cast gives null when data is not a List, and
                                    // onCategoriesLoaded then shows the empty view. The element
                                    // type is not checked by the cast.
                                    onCategoriesLoaded(activity, (state.data as? List<CourseCategoryResp>))
                                }
                            }
                        }
                    })
            }
        }

    }

    override fun initData(savedInstanceState: Bundle?) {
        binding.toolbar.setBackgroundColor(Color.TRANSPARENT)
        // A missing or blank extra falls back to the stored remote name, and to the built-in
        // default when nothing is stored. The `?: ""` below only covers a null result from the
        // store.
        val title = intent.getStringExtra("key_title").let {
            it.takeUnless { it.isNullOrBlank() } ?: MmkvStore.decodeString(
                "key_page_remote_elderly_name",
                "课堂"
            )
        }
        setPageTitle(title ?: "")
    }


    /**
     * Returns a color resource id, not a resolved color value.
     */
    override fun getStatusBarColor(): Int {
        return R.color.bg_elderly
    }

    fun initViewPagerAndIndicator(viewPager: ViewPager2, mIndicator: MagicIndicator, it: List<CourseCategoryResp>) {
        // An empty list returns before any adapter or navigator is set, so the pager and tabs stay
        // empty while the success view is shown.
        if (it.isEmpty()) {
            return
        }
        val fragments = ArrayList<Fragment>(it.size)
        for (category in it) {
            fragments.add(ElderlyUnListFragment.newInstance(category))
        }
        // Keeps at most three neighbouring pages alive. For example, two categories give a limit
        // of 2, and five give 3.
        viewPager.offscreenPageLimit = fragments.size.coerceAtMost(3)
        viewPager.adapter = CommPagerAdapter(this, fragments)
        val navigator = CommonNavigator(this)
        navigator.isAdjustMode = false
        navigator.setIndicatorOnTop(true)
        // Tab count and titles come from the same list as the fragments, so tab index i always
        // matches page i.
        navigator.adapter = object : PageAdapter() {
            override fun getCount(): Int = it.size

            override fun createIndicator(context: Context): PageChangeListener {
                return BSWrapPagerIndicator(context).apply {
                    // The highlight pill is 2dp shorter than the indicator's current height.
                    indicatorHeight = mIndicator.height - DensityUtils.dp2px(2f)
                    horizontalPadding = DensityUtils.dp2px(10f)
                    fillColor = this@ElderlyUniversityActivity.resources.getColor(R.color.comm_red_alpha)
                    setStrokeEnabled(true)
                    strokeColor = this@ElderlyUniversityActivity.resources.getColor(R.color.comm_red)
                    strokeWidth = DensityUtils.dp2px(1f).toFloat()
                    roundRadius = DensityUtils.dp2px(30f).toFloat()
                }
            }

            override fun createPage(context: Context, index: Int): SlideListener {
                return SimplePagerTitleView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    setGradientBackground(-1, -1, DensityUtils.dp2px(30f).toFloat())
                    // getOrNull guards against an index past the list and gives an empty title
                    // instead of throwing.
                    text = it.getOrNull(index)?.name ?: ""
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    normalColor = Color.parseColor("#797979")
                    selectedColor = this@ElderlyUniversityActivity.resources.getColor(com.meldatra.libbase.R.color.text_color)
                    // Tapping a tab only moves the pager. The pager callback registered below then
                    // updates the indicator and sends the analytics event, so tab taps and swipes
                    // take the same path.
                    setOnClickListener { viewPager.currentItem = index }
                    setPadding(
                        DensityUtils.dp2px(10f),
                        DensityUtils.dp2px(0f),
                        DensityUtils.dp2px(10f),
                        DensityUtils.dp2px(0f)
                    )
                }
            }
        }
        mIndicator.navigator = navigator
        // Dividers go only between tabs. The ColorDrawable has no color set and reports a 15dp
        // intrinsic width, so it acts as a transparent 15dp gap between titles.
        navigator.titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        navigator.titleContainer.dividerDrawable =
            object : ColorDrawable() {
                override fun getIntrinsicWidth(): Int {
                    return DensityUtils.dp2px(15.0f)
                }
            }

        // ViewPager2 is not wired to MagicIndicator directly, so each scroll, offset and selection
        // callback is forwarded by hand.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                mIndicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                mIndicator.onPageSelected(position)
                // An out-of-range position gives an empty category name rather than skipping the
                // event.
                val categoryName = it.getOrNull(position)?.name?.toString() ?: ""
                EventBusUtils.post(AnalyticsEvent.CourseCategorySwitch(categoryName))
            }
        })


    }

    fun setPageTitle(title: String) {
        // The back action closes this activity.
        binding.toolbar.setTitleAndBack(title) {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        title = intent.getStringExtra("key_title") ?: "老年大学"
    }

    companion object {
        private fun createLoadService(activity: ElderlyUniversityActivity): LoadService<*> {
            // Wraps elderUnLayout, so only that area is swapped between loading, error, empty and
            // success views. The callback runs when retry is triggered and asks the view model to
            // reload the categories.
            return LoadSir.getDefault().register(activity.binding.elderUnLayout) {
                // 重试加载
                activity.viewModel.loadCategories()
            }
        }
    }

    private fun onCategoriesLoading(activity: ElderlyUniversityActivity) {
        activity.loadService.showLoading()
    }

    private fun onLoadError(activity: ElderlyUniversityActivity, failure: UiState.Failure<*>) {
        activity.loadService.showError()
    }

    /**
     * The activity parameter is always this instance, passed in from the collector above.
     */
    private fun onCategoriesLoaded(activity: ElderlyUniversityActivity, it: List<CourseCategoryResp>?) {
        // If the data is not a usable list, the success view is swapped for the empty view.
        activity.loadService.showSuccess()
        // A non-null list, even an empty one, goes to the pager setup. Only null reaches the empty
        // view.
        if (it != null) {
            activity.initViewPagerAndIndicator(activity.binding.pageElderlyUniversity, activity.binding.indicator, it)
        } else {
            activity.loadService.showEmpty()
        }
    }

}
