/*
 * Sends express render events (shown, clicked, render failed) through an invoker as SparseArray
 * requests, each with its call id under key -99999987 and Void as the expected result;
 * MediationRenderHandler maps the same ids, 142102 to 142104, back to listener calls.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.caller;

import android.util.SparseArray;
import android.view.View;

import com.bytedance.sdk.openadsdk.io.bridge.caller.impl.MediationAdCallerBase;

import java.util.function.Function;

import common.AnrListener;

public class MediationRenderListenerCaller extends MediationAdCallerBase {

    private final Function<SparseArray<Object>, Object> invoker;

    public MediationRenderListenerCaller(Function<SparseArray<Object>, Object> invoker) {
        super(invoker);
        // The raw invoker goes to MediationAdCallerBase, while this field keeps a copy, replaced
        // by AnrListener.DEFAULT_FUNCTION when null, for this class's own calls.
        this.invoker = (invoker != null) ? invoker : AnrListener.DEFAULT_FUNCTION;
    }

    public void onAdShow() {
        SparseArray<Object> keys = new SparseArray<>(2);
        keys.put(-99999987, 142104);
        keys.put(-99999985, Void.class);
        invoker.apply(keys);
    }

    public void onRenderFail(View view, String message, int code) {
        // Five slots: the view, message and error code at keys 0 to 2, then the call id and result
        // type.
        SparseArray<Object> keys = new SparseArray<>(5);
        keys.put(0, view);
        keys.put(1, message);
        keys.put(2, code);
        keys.put(-99999987, 142102);
        keys.put(-99999985, Void.class);
        invoker.apply(keys);
    }

    public void onAdClick() {
        SparseArray<Object> keys = new SparseArray<>(2);
        keys.put(-99999987, 142103);
        keys.put(-99999985, Void.class);
        invoker.apply(keys);
    }
}
