/*
 * Tencent X5 web view with JavaScript turned on and a single JsObjectRegistry exposed to the page
 * as _dsbridge. Objects added through addJsInterface become reachable by namespace, and replies go
 * back by posting evaluateJavascript to the view's thread. Scroll changes reach an optional
 * callback after the base class has handled them.
 */
package com.brivelix.wuyouzd.hybrid.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import com.tencent.smtt.sdk.WebView

/** X5 web view whose objects H5 reaches by namespace (see [JsObjectRegistry]). */
@SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
class BSWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    /**
     * Declared before the init block so the registry already exists when it is registered.
     */
    private val registry = JsObjectRegistry { script -> post { evaluateJavascript(script, null) } }

    init {
        settings.javaScriptEnabled = true
        addJavascriptInterface(registry, "_dsbridge")
    }

    private var scrollChangedCallback: ((x: Int, y: Int, oldX: Int, oldY: Int) -> Unit)? = null

    fun addJsInterface(obj: Any, namespace: String?) {
        registry.add(obj, namespace)
    }

    fun setOnScrollChangedCallback(callback: ((x: Int, y: Int, oldX: Int, oldY: Int) -> Unit)?) {
        scrollChangedCallback = callback
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollChangedCallback?.invoke(l, t, oldl, oldt)
    }
}
