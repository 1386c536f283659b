/*
 * System web view set up like BSWebView: JavaScript is on, one JsObjectRegistry is exposed as
 * _dsbridge, replies are posted to the view's thread, and addJavascriptObject registers objects by
 * namespace.
 */
package com.brivelix.wuyouzd.hybrid.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/** System web view whose objects H5 reaches by namespace (see [JsObjectRegistry]). */
@SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
class DSWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    /**
     * Initialized ahead of the init block, which registers it.
     */
    private val registry = JsObjectRegistry { script -> post { evaluateJavascript(script, null) } }

    init {
        settings.javaScriptEnabled = true
        addJavascriptInterface(registry, "_dsbridge")
    }

    fun addJavascriptObject(obj: Any, namespace: String?) {
        registry.add(obj, namespace)
    }
}
