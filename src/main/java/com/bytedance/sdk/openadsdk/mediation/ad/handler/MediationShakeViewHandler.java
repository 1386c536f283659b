/*
 * Relays shake-view events: when the call id under key -99999987 is 270012, the id
 * MediationShakeCaller sends, it calls onDismissed on the wrapped MediationShakeViewListener.
 * Other ids and a null listener do nothing, and dispatch always returns null.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.handler;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationShakeViewListener;

import java.util.function.Function;

import common.LogDataEvent;

public class MediationShakeViewHandler implements Function {

    private final MediationShakeViewListener listener;

    public MediationShakeViewHandler(MediationShakeViewListener listener) {
        this.listener = listener;
    }

    @Override
    public Object apply(Object params) {
        return dispatch((SparseArray<Object>) params);
    }

    public Object dispatch(SparseArray<Object> args) {
        if (listener == null) {
            return null;
        }
        int code = LogDataEvent.of(args).getValueSet().intValue(-99999987);
        switch (code) {
            case 270012:
                listener.onDismissed();
                break;
        }
        return null;
    }
}
