/*
 * Reports one of two outcomes to a callback as SparseArray events. One carries an int code and
 * message at keys 0 and 1 under id 164101; the other carries a list of uy objects at key 0 under
 * id 164102. A null callback is replaced by AnrListener.DEFAULT_FUNCTION, so both methods call
 * apply without checking.
 */
package com.bytedance.sdk.openadsdk.tb.z.g.z;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.ls.dl.g.uy;

import java.util.List;
import java.util.function.Function;

import bridge.AnrListener;

public class dl {
    // events go out as SparseArrays: arguments from key 0, event id under -99999987, result type under -99999985
    private final Function<SparseArray<Object>, Object> z;

    public dl(final Function<SparseArray<Object>, Object> callback) {
        this.z = callback == null ? AnrListener.DEFAULT_FUNCTION : callback;
    }

    public void z(final int code, final String message) {
        final SparseArray<Object> params = new SparseArray<>(4);
        params.put(0, code);
        params.put(1, message);
        params.put(-99999987, 164101);
        params.put(-99999985, Void.class);
        this.z.apply(params);
    }

    public void z(final List<uy> result) {
        final SparseArray<Object> params = new SparseArray<>(3);
        params.put(0, result);
        params.put(-99999987, 164102);
        params.put(-99999985, Void.class);
        this.z.apply(params);
    }
}
