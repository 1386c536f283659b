/*
 * Turns rewarded-video lifecycle calls into SparseArray events sent to one callback fixed at
 * construction. Each method writes its arguments from key 0 upward, then the event id and the Void
 * result type, and calls apply once; the returned value is dropped. The ids 121101 to 121108 match
 * the cases dispatched by the reward listener adapter in sy.z.z.z, so each method here ends in one
 * listener callback there.
 */
package com.bytedance.sdk.openadsdk.sy.z.g.z;

import android.os.Bundle;
import android.util.SparseArray;

import java.util.function.Function;

import bridge.AnrListener;

public class z {
    // events go out as SparseArrays: arguments from key 0, event id under -99999987, result type under -99999985
    private final Function<SparseArray<Object>, Object> z_4;

    public z(final Function<SparseArray<Object>, Object> callback) {
        this.z_4 = callback == null ? AnrListener.DEFAULT_FUNCTION : callback;
    }

    /**
     * Id 121104 reaches onVideoComplete on the receiving side.
     */
    public void a() {
        final SparseArray<Object> params = new SparseArray<>(2);
        params.put(-99999987, 121104);
        params.put(-99999985, Void.class);
        this.z_4.apply(params);
    }

    /**
     * Id 121103 reaches onAdClose on the receiving side.
     */
    public void dl() {
        final SparseArray<Object> params = new SparseArray<>(2);
        params.put(-99999987, 121103);
        params.put(-99999985, Void.class);
        this.z_4.apply(params);
    }

    /**
     * Id 121102 reaches onAdVideoBarClick on the receiving side.
     */
    public void g() {
        final SparseArray<Object> params = new SparseArray<>(2);
        params.put(-99999987, 121102);
        params.put(-99999985, Void.class);
        this.z_4.apply(params);
    }

    /**
     * Id 121105 reaches onVideoError on the receiving side.
     */
    public void gc() {
        final SparseArray<Object> params = new SparseArray<>(2);
        params.put(-99999987, 121105);
        params.put(-99999985, Void.class);
        this.z_4.apply(params);
    }

    /**
     * Id 121108 reaches onSkippedVideo on the receiving side.
     */
    public void m() {
        final SparseArray<Object> params = new SparseArray<>(2);
        params.put(-99999987, 121108);
        params.put(-99999985, Void.class);
        this.z_4.apply(params);
    }

    /**
     * Id 121101 reaches onAdShow on the receiving side.
     */
    public void z() {
        final SparseArray<Object> params = new SparseArray<>(2);
        params.put(-99999987, 121101);
        params.put(-99999985, Void.class);
        this.z_4.apply(params);
    }

    /**
     * Keys 0 to 4 must keep this order, because the receiver reads them back as boolean, int,
     * string, int and string for onRewardVerify. The capacity of 7 is the five arguments plus the
     * two header keys.
     */
    public void z(final boolean rewardVerify, final int rewardAmount, final String rewardName, final int errorCode, final String errorMsg) {
        final SparseArray<Object> params = new SparseArray<>(7);
        params.put(0, rewardVerify);
        params.put(1, rewardAmount);
        params.put(2, rewardName);
        params.put(3, errorCode);
        params.put(4, errorMsg);
        params.put(-99999987, 121106);
        params.put(-99999985, Void.class);
        this.z_4.apply(params);
    }

    /**
     * Sent as id 121107 for onRewardArrived; the receiver reads the Bundle at key 2 back with
     * objectValue(2, Bundle.class).
     */
    public void z(final boolean verify, final int rewardAmount, final Bundle extra) {
        final SparseArray<Object> params = new SparseArray<>(5);
        params.put(0, verify);
        params.put(1, rewardAmount);
        params.put(2, extra);
        params.put(-99999987, 121107);
        params.put(-99999985, Void.class);
        this.z_4.apply(params);
    }

}
