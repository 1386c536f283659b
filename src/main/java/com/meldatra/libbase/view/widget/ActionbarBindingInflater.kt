/*
 * Wraps ViewActionbarBinding.inflate in a singleton function object that takes an inflater, an
 * optional parent and an attach flag, so callers can pass it or call it as a plain function.
 */
package com.meldatra.libbase.view.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import com.meldatra.libbase.databinding.ViewActionbarBinding

internal object ActionbarBindingInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> ViewActionbarBinding {

    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): ViewActionbarBinding {
        return ViewActionbarBinding.inflate(inflater, parent, attachToParent)
    }
}
