/*
 * Reports that a shake view was dismissed by sending call id 270012 with a Void result type
 * through the invoker, which is replaced by AnrListener.DEFAULT_FUNCTION when null;
 * MediationShakeViewHandler turns that id into onDismissed.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.caller;

import android.util.SparseArray;

import java.util.function.Function;

import common.AnrListener;

public class MediationShakeCaller {

    private final Function<SparseArray<Object>, Object> invoker;

    public MediationShakeCaller(Function<SparseArray<Object>, Object> invoker) {
        this.invoker = (invoker != null) ? invoker : AnrListener.DEFAULT_FUNCTION;
    }

    public void onDismissed() {
        SparseArray<Object> keys = new SparseArray<>(2);
        keys.put(-99999987, 270012);
        keys.put(-99999985, Void.class);
        invoker.apply(keys);
    }
}
