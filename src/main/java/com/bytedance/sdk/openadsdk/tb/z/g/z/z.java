/*
 * Sends four events about objects of the ls.dl.g types g and z to one callback. g(g) and z(g) put
 * the g object at key 0 under ids 114104 and 114102, and z(z) sends a z object under 114103. The
 * two-argument form places the g object at key 0 and the z object at key 1 under 114105. Every
 * event also carries the Void result type, and the callback's return is dropped.
 */
package com.bytedance.sdk.openadsdk.tb.z.g.z;

import android.util.SparseArray;

import java.util.function.Function;

import bridge.AnrListener;

public class z {
    // events go out as SparseArrays: arguments from key 0, event id under -99999987, result type under -99999985
    private final Function<SparseArray<Object>, Object> z_4;

    public z(final Function<SparseArray<Object>, Object> callback) {
        // A null callback is swapped for AnrListener.DEFAULT_FUNCTION, so every sender can call
        // apply directly.
        this.z_4 = callback == null ? AnrListener.DEFAULT_FUNCTION : callback;
    }

    public void g(final com.bytedance.sdk.openadsdk.ls.dl.g.g ad) {
        final SparseArray<Object> params = new SparseArray<>(3);
        params.put(0, ad);
        params.put(-99999987, 114104);
        params.put(-99999985, Void.class);
        this.z_4.apply(params);
    }

    public void z(final com.bytedance.sdk.openadsdk.ls.dl.g.g ad) {
        final SparseArray<Object> params = new SparseArray<>(3);
        params.put(0, ad);
        params.put(-99999987, 114102);
        params.put(-99999985, Void.class);
        this.z_4.apply(params);
    }

    public void z(final com.bytedance.sdk.openadsdk.ls.dl.g.z ad) {
        final SparseArray<Object> params = new SparseArray<>(3);
        params.put(0, ad);
        params.put(-99999987, 114103);
        params.put(-99999985, Void.class);
        this.z_4.apply(params);
    }

    public void z(final com.bytedance.sdk.openadsdk.ls.dl.g.g adData, final com.bytedance.sdk.openadsdk.ls.dl.g.z adInfo) {
        // The capacity of 4 is the two arguments plus the id and result-type keys; the
        // single-object forms use 3.
        final SparseArray<Object> params = new SparseArray<>(4);
        params.put(0, adData);
        params.put(1, adInfo);
        params.put(-99999987, 114105);
        params.put(-99999985, Void.class);
        this.z_4.apply(params);
    }

}
