/*
 * Inflates its close layout straight into this FrameLayout, shows the black close icon, and
 * forwards clicks to a caller-supplied callback.
 */
package com.brivelix.wuyouzd.csj.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.databinding.ViewRewardVideoCloseBinding

/** Close button laid over a rewarded video ad's screen. */
class RewardVideoCloseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val binding = ViewRewardVideoCloseBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.closeIcon.setImageResource(R.drawable.ic_close_black)
    }

    fun setOnCloseClickListener(listener: () -> Unit) {
        // Clicks anywhere on the binding's root fire the callback, not just clicks on the icon,
        // and a new call replaces the previous listener.
        binding.root.setOnClickListener { listener() }
    }
}
