/*
 * Holds one process-wide Kotlin Function1 in a static field; setCallback replaces it and
 * getCallback returns it, null until set.
 */
package com.brivelix.wuyouzd.hybrid.js;

import kotlin.jvm.functions.Function1;

public abstract class JsCallbackHolder {

    public static Function1 callback;

    //获取js回调
    public static final Function1 getCallback() {
        return callback;
    }

    //设置js回调
    public static final void setCallback(Function1 function) {
        callback = function;
    }
}
