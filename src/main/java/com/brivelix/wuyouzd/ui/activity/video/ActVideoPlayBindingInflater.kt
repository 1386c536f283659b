/*
 * Wraps ActVideoPlayBinding.inflate as a function object, for callers that take a (LayoutInflater)
 * -> binding factory.
 */
package com.brivelix.wuyouzd.ui.activity.video

import android.view.LayoutInflater
import com.brivelix.wuyouzd.databinding.ActVideoPlayBinding

object ActVideoPlayBindingInflater : (LayoutInflater) -> ActVideoPlayBinding {

    override fun invoke(layout: LayoutInflater): ActVideoPlayBinding {
        return ActVideoPlayBinding.inflate(layout)
    }
}
