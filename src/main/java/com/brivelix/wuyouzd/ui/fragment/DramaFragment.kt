/*
 * Builds a tabbed screen: initData fills matching lists of tab titles and child fragments, with
 * three tabs when the app config's showShortStoryTab is true and two otherwise. onLazyLoad then
 * connects a ViewPager2 and a MagicIndicator tab strip to those lists. Tapping a title moves the
 * pager to that index. Pause and resume are passed by hand to whichever child sits at the pager's
 * current position, and initListener posts a page-enter analytics event through the event bus.
 */
package com.brivelix.wuyouzd.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import analytics.event.AnalyticsEvent
import analytics.event.EventBusUtils
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.comm.ConfigManager
import com.brivelix.wuyouzd.databinding.FragmentDramaBinding
import com.meldatra.libbase.extensions.getStatusBarHeight
import com.meldatra.libbase.extensions.setMargins
import com.meldatra.libbase.view.base.BaseFragment
import com.meldatra.libbase.view.base.CommPagerAdapter
import com.meldatra.libbase.viewmodel.NoneViewModel
import media.picker.ErrorStateUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import util.DensityUtils

class DramaFragment : BaseFragment<NoneViewModel, FragmentDramaBinding>(FragmentDramaBinding::inflate) {

    /**
     * Tab labels, kept index-aligned with fragments, so title i names page i; the navigator's
     * getCount reads this list's size.
     */
    private val titles = arrayListOf<String>()
    /**
     * Pages handed to CommPagerAdapter and also indexed by the pager's current position in onPause
     * and onResume, so it must hold an entry for every page.
     */
    private val fragments = arrayListOf<Fragment>()

    /**
     * Needs initData to have filled titles and fragments first, because the adapter and navigator
     * read them directly.
     */
    private fun initViewPagerAndIndicator(
        viewPager: ViewPager2,
        magicIndicator: MagicIndicator,
        titleList: List<String>,
    ) {
        // An offscreen limit equal to the tab count keeps every other page alive; with three tabs
        // the limit is three, which exceeds the two pages beside any tab.
        viewPager.offscreenPageLimit = titleList.size
        // With no host activity the adapter stays null and the pager shows nothing.
        viewPager.adapter = activity?.let { CommPagerAdapter(it, fragments) }

        val commonNavigator = CommonNavigator(context).apply {
            // With adjust mode off, titles keep their natural width instead of sharing the strip
            // evenly.
            isAdjustMode = false
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int = titleList.size

                override fun getIndicator(context: Context): IPagerIndicator =
                    LinePagerIndicator(context).apply {
                        // Wrap-content mode sizes the underline to the title text rather than to
                        // the whole tab.
                        mode = LinePagerIndicator.MODE_WRAP_CONTENT
                        setColors(this@DramaFragment.resources.getColor(R.color.comm_red))

                    }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView =
                    object : ColorTransitionPagerTitleView(context) {
                        // Selection changes only the fake-bold flag on the title's paint, and
                        // deselection clears it below.
                        override fun onSelected(index: Int, totalCount: Int) {
                            paint.isFakeBoldText = true
                        }

                        override fun onDeselected(index: Int, totalCount: Int) {
                            paint.isFakeBoldText = false
                        }
                    }.apply {
                        text = titleList[index]
                        setTextSize(22f)
                        normalColor = this@DramaFragment.resources.getColor(com.meldatra.libbase.R.color.text_gray_light)
                        selectedColor = this@DramaFragment.resources.getColor(R.color.comm_red)
                        // A tap moves the pager straight to this title's page.
                        setOnClickListener { selectPage(viewPager, index, it) }
                        setPadding(
                            DensityUtils.dp2px(15f),
                            DensityUtils.dp2px(5f),
                            DensityUtils.dp2px(15f),
                            DensityUtils.dp2px(5f)
                        )

                    }
            }
        }

        // Assigning the navigator builds the title views from the adapter above, and the indicator
        // and pager are then passed together to ErrorStateUtils.bind.
        magicIndicator.navigator = commonNavigator
        ErrorStateUtils.bind(magicIndicator, viewPager)
    }

    /**
     * Sets the pager's current item, which ViewPager2 animates as a smooth scroll by default.
     */
    private fun CommonNavigatorAdapter.selectPage(
        viewPager: ViewPager2,
        index: Int,
        view: View?,
    ) {
        viewPager.currentItem = index

    }

    override fun initListener() {
        EventBusUtils.post(AnalyticsEvent.PageDramaEnterEvent)
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // Runs after initData has filled both lists.
        initViewPagerAndIndicator(binding.viewpager, binding.indicator, titles)
    }

    override fun initView() {}

    override fun initData(view: View, savedInstanceState: Bundle?) {
        // Uses the status bar height as a top margin so the tab strip sits below it.
        binding.indicator.setMargins(topMargin = getStatusBarHeight())
        // A missing app config counts as false and gives the two-tab layout.
        if (ConfigManager.appConfig?.showShortStoryTab == true) {
            titles.addAll(listOf("精选", "剧场", "短故事"))

            fragments.addAll(
                listOf(
                    DramaHHLFragment(),
                    DramaSquareFragment(),
                    ShortStoryFragment()
                )
            )
        } else {
            titles.addAll(listOf("精选", "剧场"))

            fragments.addAll(
                listOf(
                    DramaHHLFragment(),
                    DramaSquareFragment()
                )
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Passes pause to the page at the pager's current position. Before any adapter is set,
        // currentItem is 0, which still requires fragments to be non-empty.
        fragments[binding.viewpager.currentItem].onPause()
    }

    override fun onResume() {
        super.onResume()
        // Passes resume to the current page under the same indexing rule as onPause.
        fragments[binding.viewpager.currentItem].onResume()
    }
}
