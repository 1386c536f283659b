/*
 * Exposes FragmentHomeBinding.inflate as a function object of type (LayoutInflater, ViewGroup?,
 * Boolean) -> FragmentHomeBinding, so it can be passed wherever a binding factory of that shape is
 * expected.
 */
package com.brivelix.wuyouzd.ui.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import com.brivelix.wuyouzd.databinding.FragmentHomeBinding

private object FragmentHomeBindingInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> FragmentHomeBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentHomeBinding = FragmentHomeBinding.inflate(inflater, parent, attachToParent)
}
