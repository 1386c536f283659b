/*
 * Builds a banner View on request from an IMediationNativeToBannerListener: for call id 266013,
 * the one MediationBannerViewCaller sends, it converts the object at key 0 with
 * NativeObjectConverter, wraps it in a NativeAdInfoAdapter and returns the listener's view.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.handler;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationNativeToBannerListener;
import com.bytedance.sdk.openadsdk.mediation.ad.bridge.handler.model.NativeAdInfoAdapter;
import com.bytedance.sdk.openadsdk.shared.bridge.util.NativeObjectConverter;

import java.util.function.Function;

import common.LogDataEvent;

public class MediationNativeToBannerHandler implements Function {

    private final IMediationNativeToBannerListener listener;

    public MediationNativeToBannerHandler(IMediationNativeToBannerListener listener) {
        this.listener = listener;
    }

    @Override
    public Object apply(Object params) {
        return dispatch((SparseArray<Object>) params);
    }

    public Object dispatch(SparseArray<Object> args) {
        // A null listener or any other call id yields null instead of a view.
        if (listener == null) {
            return null;
        }
        ValueSet valueSet = LogDataEvent.of(args).getValueSet();
        int code = valueSet.intValue(-99999987);
        if (code != 266013) {
            return null;
        }
        // The value at key 0 is read as a plain Object and passed through NativeObjectConverter
        // before the adapter wraps it.
        NativeAdInfoAdapter adInfo = new NativeAdInfoAdapter(NativeObjectConverter.convert(valueSet.objectValue(0, Object.class)));
        return listener.getMediationBannerViewFromNativeAd(adInfo);
    }
}
