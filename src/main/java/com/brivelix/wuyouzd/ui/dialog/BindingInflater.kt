/*
 * Wraps DialogSurpriseBinding.inflate as a three-argument function object, passing the inflater,
 * parent and attach flag straight through, so it can be given to a base dialog constructor.
 */
package com.brivelix.wuyouzd.ui.dialog

import android.view.LayoutInflater
import android.view.ViewGroup

import com.brivelix.wuyouzd.databinding.DialogSurpriseBinding

internal object BindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, DialogSurpriseBinding> {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): DialogSurpriseBinding {
        return DialogSurpriseBinding.inflate(p1, p2, p3)
    }
}
