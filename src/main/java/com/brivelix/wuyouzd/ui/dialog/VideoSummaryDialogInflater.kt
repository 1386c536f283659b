/*
 * Inflates the summary dialog's view binding; BaseFgDialog receives this object as a function
 * value and calls it with the inflater, the parent and the attach flag.
 */
package com.brivelix.wuyouzd.ui.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import com.brivelix.wuyouzd.databinding.DialogVideoSummaryBinding

object VideoSummaryDialogInflater : (LayoutInflater, ViewGroup?, Boolean) -> DialogVideoSummaryBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): DialogVideoSummaryBinding {
        return DialogVideoSummaryBinding.inflate(inflater, parent, attachToParent)
    }
}
