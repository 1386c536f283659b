/*
 * Listens to the home banner's page changes and, each time a page becomes selected, reloads the
 * header binding's background from that page's data in the adapter; scroll offsets and
 * scroll-state changes trigger nothing.
 */
package com.brivelix.wuyouzd.ui.fragment

import com.brivelix.wuyouzd.adapter.HomeBannerAdapter
import com.brivelix.wuyouzd.bean.response.BannerResp
import com.brivelix.wuyouzd.databinding.HeaderHomeBinding
import com.meldatra.libbase.extensions.loadImage
import com.youth.banner.listener.OnPageChangeListener

class BannerPageChangeListener(
    private val binding: HeaderHomeBinding,
    private val adapter: HomeBannerAdapter
) : OnPageChangeListener {
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    // Shows the selected banner's picture as the header background
    override fun onPageSelected(position: Int) {
        // The data is cast to a nullable BannerResp, so null data passes a null picUrl on to
        // loadImage.
        binding.bg.loadImage((adapter.getData(position) as BannerResp?)?.picUrl)
    }
}
