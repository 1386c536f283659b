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

    private val registry = JsObjectRegistry { script -> post { evaluateJavascript(script, null) } }

    init {
        settings.javaScriptEnabled = true
        addJavascriptInterface(registry, "_dsbridge")
    }

    fun addJsInterface(obj: Any, namespace: String?) {
        registry.add(obj, namespace)
    }
}
