/*
 * Adds a view model to the dialog fragment base, created lazily through ViewModelProvider(this)
 * from the class a concrete subclass gives as VM.
 */
package com.meldatra.libbase.view.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

abstract class BaseVMFgDialog<VM : ViewModel, VB : ViewBinding>(
    inflate: ((LayoutInflater, ViewGroup?, Boolean) -> VB)?
) : BaseFgDialog<VB>(inflate) {

    /**
     * Of the class given as this dialog's first type argument, scoped to this dialog.
     */
    val viewModel: VM by lazy {
        ViewModelProvider(this)[typeArgumentOf<VM>(javaClass, BaseVMFgDialog::class.java, 0)]
    }

    /**
     * Reports BaseVMFgDialog and index 1, where VB stands among its type arguments.
     */
    internal override fun bindingOwner(): Class<*> = BaseVMFgDialog::class.java

    internal override fun bindingIndex(): Int = 1
}
