/*
 * Shows browsing history in two swipeable tabs, 课程 and 文章, each backed by a
 * BrowsingHistoryFragment. initData sets the pager's adapter and then attaches a TabLayoutMediator
 * that labels each tab from tabTitles by position. The page count and the tab labels both come
 * from tabTitles, so they stay in step.
 */
package com.brivelix.wuyouzd.ui.activity.mine

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.brivelix.wuyouzd.databinding.ActBrowserHistoryBinding
import com.brivelix.wuyouzd.ui.fragment.BrowsingHistoryFragment
import com.brivelix.wuyouzd.vm.BrowserHistoryVM
import com.google.android.material.tabs.TabLayoutMediator
import com.meldatra.libbase.view.base.BaseVMActivity

class BrowserHistoryActivity : BaseVMActivity<BrowserHistoryVM, ActBrowserHistoryBinding>(ActBrowserHistoryBinding::inflate) {
    private val tabTitles = arrayOf("课程", "文章")

    override fun initListener() {
    }

    override fun initView() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        binding.toolbar.setTitleAndBack("浏览记录") { onBackPressedDispatcher.onBackPressed() }

        // With only two pages, a limit of 1 keeps the neighbouring page built alongside the
        // visible one.
        binding.vpList.offscreenPageLimit = 1
        binding.vpList.adapter = pagerAdapter
        // 第一个参数: TabLayout，第二个参数: ViewPager2
        TabLayoutMediator(binding.tabHis, binding.vpList) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()

    }

    /**
     * It is declared after initData but set at construction, so it exists when initData assigns
     * it.
     */
    private val pagerAdapter: FragmentStateAdapter = object : FragmentStateAdapter(this) {
        override fun createFragment(position: Int): Fragment {
            // Fragments receive 1-based indexes: tab 0 passes 1 and tab 1 passes 2.
            return BrowsingHistoryFragment.newInstance(position + 1)
        }

        override fun getItemCount(): Int {
            return tabTitles.size
        }
    }
}
