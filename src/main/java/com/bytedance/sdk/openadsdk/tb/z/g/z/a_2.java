/*
 * Forwards four kinds of events to one callback, each packed as a SparseArray with the arguments
 * first and then the id and result type. The two kb overloads put the object at key 0 under ids
 * 132103 and 132102. The code-and-message form puts its values at keys 0 and 1 under 132101, and
 * the empty form sends only 132104.
 */
package com.bytedance.sdk.openadsdk.tb.z.g.z;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.ls.dl.g.kb;

import java.util.function.Function;

import bridge.AnrListener;

public class a_2 {
    // events go out as SparseArrays: arguments from key 0, event id under -99999987, result type under -99999985
    private final Function<SparseArray<Object>, Object> z_4;

    public a_2(final Function<SparseArray<Object>, Object> callback) {
        // A null callback falls back to AnrListener.DEFAULT_FUNCTION, so the senders never check
        // it.
        this.z_4 = callback == null ? AnrListener.DEFAULT_FUNCTION : callback;
    }

    public void g(final kb ad) {
        final SparseArray<Object> params = new SparseArray<>(3);
        params.put(0, ad);
        params.put(-99999987, 132103);
        params.put(-99999985, Void.class);
        this.z_4.apply(params);
    }

    public void z(final int code, final String message) {
        // The capacity of 4 covers the two arguments plus the two header keys; the kb forms use 3
        // for one argument.
        final SparseArray<Object> params = new SparseArray<>(4);
        params.put(0, code);
        params.put(1, message);
        params.put(-99999987, 132101);
        params.put(-99999985, Void.class);
        this.z_4.apply(params);
    }

    public void z(final kb ad) {
        final SparseArray<Object> params = new SparseArray<>(3);
        params.put(0, ad);
        params.put(-99999987, 132102);
        params.put(-99999985, Void.class);
        this.z_4.apply(params);
    }

    public void z() {
        final SparseArray<Object> params = new SparseArray<>(2);
        params.put(-99999987, 132104);
        params.put(-99999985, Void.class);
        this.z_4.apply(params);
    }
}
