/*
 * Turns a native ad info into a banner View by sending one SparseArray request through the stored
 * invoker and casting its answer to View.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.caller;

import android.util.SparseArray;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.bridge.caller.model.MediationNativeAdInfo;

import java.util.function.Function;

import common.AnrListener;

public class MediationBannerViewCaller {

    private final Function<SparseArray<Object>, Object> invoker;

    public MediationBannerViewCaller(Function<SparseArray<Object>, Object> invoker) {
        this.invoker = (invoker != null) ? invoker : AnrListener.DEFAULT_FUNCTION;
    }

    public View getBannerView(MediationNativeAdInfo adInfo) {
        SparseArray<Object> keys = new SparseArray<>(3);
        keys.put(0, adInfo);
        // Call id 266013 is the one MediationNativeToBannerHandler answers, reading the ad info
        // back from key 0.
        keys.put(-99999987, 266013);
        keys.put(-99999985, View.class);
        return (View) invoker.apply(keys);
    }
}
