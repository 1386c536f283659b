/*
 * Keeps a MagicIndicator in step with a ViewPager2 by forwarding the pager's scroll, selection and
 * scroll-state events to it unchanged.
 */
package media.picker

import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.MagicIndicator

object ErrorStateUtils {
    /** Lets the indicator follow the pager's page changes. */
    fun bind(magicIndicator: MagicIndicator, viewPager: ViewPager2) {
        // Each call adds one more callback, and nothing here unregisters it, so binding the same
        // pair twice forwards every event twice.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                magicIndicator.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                magicIndicator.onPageScrollStateChanged(state)
            }
        })
    }
}
