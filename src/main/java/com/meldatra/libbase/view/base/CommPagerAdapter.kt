/*
 * Feeds a ViewPager2 from a list fixed at construction: the page count is the list size, and each
 * position returns the fragment at that index.
 */
package com.meldatra.libbase.view.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Pages a fixed list of fragments in a ViewPager2.
 */
class CommPagerAdapter(activity: FragmentActivity, private val fragments: List<Fragment>) :
    FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
