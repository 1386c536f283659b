/*
 * Answers SparseArray queries about an IMediationAdSlot: dispatch reads the call id under key
 * -99999987 and returns the matching slot value, boxed, or a new handler that wraps one of the
 * slot's nested objects. Ids 266101 and 266102 yield MediationNativeToBannerHandler and
 * MediationSplashInfoHandler, which the requester can then query with their own call ids. A null
 * slot or an unlisted id gives null.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.handler;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.mediation.ad.IMediationAdSlot;

import java.util.function.Function;

import common.LogDataEvent;

public class MediationAdSlotHandler implements Function {

    private final IMediationAdSlot adSlot;

    public MediationAdSlotHandler(IMediationAdSlot adSlot) {
        this.adSlot = adSlot;
    }

    @Override
    public Object apply(Object params) {
        // The cast is unchecked: params must be a SparseArray<Object>, or this throws
        // ClassCastException.
        return dispatch((SparseArray<Object>) params);
    }

    public Object dispatch(SparseArray<Object> args) {
        // A null slot answers every id with null, including 8260031.
        if (adSlot == null) {
            return null;
        }
        int code = LogDataEvent.of(args).getValueSet().intValue(-99999987);
        switch (code) {
            case 266001:
                // Boolean.class.cast receives the autoboxed primitive, so callers get Boolean,
                // Float or Integer objects.
                return Boolean.class.cast(adSlot.isSplashShakeButton());
            case 266002:
                return Boolean.class.cast(adSlot.isSplashPreLoad());
            case 266003:
                return Boolean.class.cast(adSlot.isMuted());
            case 266004:
                return Float.class.cast(adSlot.getVolume());
            case 266005:
                return Boolean.class.cast(adSlot.isUseSurfaceView());
            case 266006:
                return adSlot.getExtraObject();
            case 266007:
                return Boolean.class.cast(adSlot.isBidNotify());
            case 266008:
                return adSlot.getScenarioId();
            case 266009:
                return Boolean.class.cast(adSlot.isAllowShowCloseBtn());
            case 266010:
                return Float.class.cast(adSlot.getShakeViewWidth());
            case 266011:
                return Float.class.cast(adSlot.getShakeViewHeight());
            case 266012:
                return adSlot.getWxAppId();
            case 266104:
                return Integer.class.cast(adSlot.getRewardAmount());
            case 266103:
                return adSlot.getRewardName();
            case 266101:
                // A new handler is built on each request around the listener as the slot returns
                // it; that handler returns null when the listener is null.
                return new MediationNativeToBannerHandler(adSlot.getMediationNativeToBannerListener());
            case 266102:
                return new MediationSplashInfoHandler(adSlot.getMediationSplashRequestInfo());
            case 8260031:
                // Hands out the wrapped slot itself.
                return adSlot;
        }
        return null;
    }
}
