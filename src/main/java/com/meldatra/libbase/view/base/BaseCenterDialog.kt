package com.meldatra.libbase.view.base

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * A dialog placed in the middle of the screen.
 */
abstract class BaseCenterDialog<VB : ViewBinding>(inflate: ((LayoutInflater, ViewGroup?, Boolean) -> VB)?) :
    BaseFgDialog<VB>(inflate) {

    override fun getDialogGravity(): Int = Gravity.CENTER
}
