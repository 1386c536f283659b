/*
 * Receives dislike events sent as SparseArray requests and calls the matching
 * IMediationDislikeCallback method: 268013 onSelected with the position at key 0 and the value at
 * key 1, 268014 onCancel, 268015 onShow, the same ids MediationDislikeCaller sends.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.handler;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationDislikeCallback;

import java.util.function.Function;

import common.LogDataEvent;

public class MediationDislikeHandler implements Function {

    private final IMediationDislikeCallback listener;

    public MediationDislikeHandler(IMediationDislikeCallback listener) {
        this.listener = listener;
    }

    @Override
    public Object apply(Object params) {
        return dispatch((SparseArray<Object>) params);
    }

    public Object dispatch(SparseArray<Object> args) {
        // With no callback the event is dropped; dispatch returns null on every path, so callers
        // get no result.
        if (listener == null) {
            return null;
        }
        ValueSet valueSet = LogDataEvent.of(args).getValueSet();
        int code = valueSet.intValue(-99999987);
        // Unknown ids leave the switch without any callback.
        switch (code) {
            case 268013: {
                int position = valueSet.intValue(0);
                String value = valueSet.stringValue(1);
                listener.onSelected(position, value);
                break;
            }
            case 268014:
                listener.onCancel();
                break;
            case 268015:
                listener.onShow();
                break;
        }
        return null;
    }
}
