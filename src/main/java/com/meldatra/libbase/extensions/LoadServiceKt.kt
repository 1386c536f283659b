/*
 * Shortcuts that switch a LoadService to its loading, empty or error page by passing that callback
 * class to showCallback.
 */
package com.meldatra.libbase.extensions

import callback.EmptyCallback
import callback.ErrorCallback
import callback.LoadingCallback
import com.kingja.loadsir.core.LoadService

fun LoadService<*>.showLoading(){
    this.showCallback(LoadingCallback::class.java)
}

fun LoadService<*>.showEmpty(){
    this.showCallback(EmptyCallback::class.java)
}

fun LoadService<*>.showError(){
    this.showCallback(ErrorCallback::class.java)
}
