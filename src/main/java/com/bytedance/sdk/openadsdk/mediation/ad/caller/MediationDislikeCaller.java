/*
 * Reports dislike events (shown, item selected, cancelled) as SparseArray requests through one
 * invoker, each tagged with its call id under key -99999987 and Void as the expected result type;
 * the invoker's return value is dropped.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.caller;

import android.util.SparseArray;

import java.util.function.Function;

import common.AnrListener;

public class MediationDislikeCaller {

    private final Function<SparseArray<Object>, Object> invoker;

    public MediationDislikeCaller(Function<SparseArray<Object>, Object> invoker) {
        // A null invoker is replaced by AnrListener.DEFAULT_FUNCTION, so the event methods call
        // that function rather than null.
        this.invoker = (invoker != null) ? invoker : AnrListener.DEFAULT_FUNCTION;
    }

    public void onShow() {
        SparseArray<Object> keys = new SparseArray<>(2);
        keys.put(-99999987, 268015);
        keys.put(-99999985, Void.class);
        invoker.apply(keys);
    }

    public void onSelected(int position, String value) {
        SparseArray<Object> keys = new SparseArray<>(4);
        // Position and value go under keys 0 and 1, where MediationDislikeHandler reads them for
        // call id 268013.
        keys.put(0, position);
        keys.put(1, value);
        keys.put(-99999987, 268013);
        keys.put(-99999985, Void.class);
        invoker.apply(keys);
    }

    public void onCancel() {
        SparseArray<Object> keys = new SparseArray<>(2);
        keys.put(-99999987, 268014);
        keys.put(-99999985, Void.class);
        invoker.apply(keys);
    }
}
