package com.meldatra.libbase.view.base

import android.view.LayoutInflater
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

abstract class BaseVMActivity<VM : ViewModel, VB : ViewBinding>(inflate: (LayoutInflater) -> VB) :
    BaseActivity<VB>(inflate) {

    /**
     * Of the class given as this screen's first type argument, kept across configuration changes.
     */
    val viewModel: VM by lazy {
        ViewModelProvider(this)[typeArgumentOf<VM>(javaClass, BaseVMActivity::class.java, 0)]
    }
}
