/*
 * Emits two events that carry no arguments through one stored callback: g() sends id 171101 and
 * z() sends id 171102. These are the ids that the draw-video receiver in this set dispatches to
 * onClick and onClickRetry.
 */
package com.bytedance.sdk.openadsdk.q.z.g.z;

import android.util.SparseArray;

import java.util.function.Function;

import bridge.AnrListener;

public class z {
    // events go out as SparseArrays: event id under -99999987, result type under -99999985
    private final Function<SparseArray<Object>, Object> z;

    public z(final Function<SparseArray<Object>, Object> callback) {
        // A null callback is replaced by AnrListener.DEFAULT_FUNCTION, so g() and z() can call
        // apply without checking.
        this.z = callback == null ? AnrListener.DEFAULT_FUNCTION : callback;
    }

    public void g() {
        final SparseArray<Object> params = new SparseArray<>(2);
        params.put(-99999987, 171101);
        params.put(-99999985, Void.class);
        this.z.apply(params);
    }

    public void z() {
        final SparseArray<Object> params = new SparseArray<>(2);
        params.put(-99999987, 171102);
        params.put(-99999985, Void.class);
        this.z.apply(params);
    }
}
