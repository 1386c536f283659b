/*
 * Sends four event kinds for pf objects to a single callback, each as a SparseArray carrying
 * arguments from key 0, the event id and the Void result type. g(pf) and z(pf) differ only in id,
 * 124103 against 124102. The code-and-message form uses 124101 with keys 0 and 1, and the
 * argument-free z() sends 124104.
 */
package com.bytedance.sdk.openadsdk.tb.z.g.z;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.ls.dl.g.pf;

import java.util.function.Function;

import bridge.AnrListener;

public class e {
    // events go out as SparseArrays: arguments from key 0, event id under -99999987, result type under -99999985
    private final Function<SparseArray<Object>, Object> z_4;

    public e(final Function<SparseArray<Object>, Object> callback) {
        this.z_4 = callback == null ? AnrListener.DEFAULT_FUNCTION : callback;
    }

    public void g(final pf ad) {
        final SparseArray<Object> params = new SparseArray<>(3);
        params.put(0, ad);
        params.put(-99999987, 124103);
        params.put(-99999985, Void.class);
        this.z_4.apply(params);
    }

    public void z(final int code, final String message) {
        // The code goes before the message, matching the key order used by every code-and-message
        // event in these senders.
        final SparseArray<Object> params = new SparseArray<>(4);
        params.put(0, code);
        params.put(1, message);
        params.put(-99999987, 124101);
        params.put(-99999985, Void.class);
        this.z_4.apply(params);
    }

    public void z(final pf ad) {
        final SparseArray<Object> params = new SparseArray<>(3);
        params.put(0, ad);
        params.put(-99999987, 124102);
        params.put(-99999985, Void.class);
        this.z_4.apply(params);
    }

    public void z() {
        final SparseArray<Object> params = new SparseArray<>(3);
        params.put(-99999987, 124104);
        params.put(-99999985, Void.class);
        this.z_4.apply(params);
    }
}
