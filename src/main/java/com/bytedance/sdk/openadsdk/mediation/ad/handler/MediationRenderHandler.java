/*
 * Turns SparseArray render events into calls on a MediationExpressRenderListener: the call id
 * under key -99999987 selects show, click, render failure or render success, and the arguments are
 * read from keys 0 to 3. It returns null for every id.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.handler;

import android.util.SparseArray;
import android.view.View;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;

import java.util.function.Function;

import common.LogDataEvent;

public class MediationRenderHandler implements Function {

    private final MediationExpressRenderListener listener;

    public MediationRenderHandler(MediationExpressRenderListener listener) {
        this.listener = listener;
    }

    @Override
    public Object apply(Object params) {
        return dispatch((SparseArray<Object>) params);
    }

    public Object dispatch(SparseArray<Object> args) {
        // With no listener every event is ignored.
        if (listener == null) {
            return null;
        }
        ValueSet valueSet = LogDataEvent.of(args).getValueSet();
        int code = valueSet.intValue(-99999987);
        switch (code) {
            case 142104:
                listener.onAdShow();
                break;
            case 142103:
                listener.onAdClick();
                break;
            case 142102: {
                // Same layout that MediationRenderListenerCaller.onRenderFail writes: view at key
                // 0, message at 1, error code at 2; code2 keeps the error code apart from the call
                // id.
                View view = valueSet.objectValue(0, View.class);
                String message = valueSet.stringValue(1);
                int code2 = valueSet.intValue(2);
                listener.onRenderFail(view, message, code2);
                break;
            }
            case 142101: {
                // Success carries four values: the banner view at key 0, width and height as
                // floats at keys 1 and 2, and a boolean at key 3.
                View bannerView = valueSet.objectValue(0, View.class);
                float width = valueSet.floatValue(1);
                float height = valueSet.floatValue(2);
                boolean flag = valueSet.booleanValue(3);
                listener.onRenderSuccess(bannerView, width, height, flag);
            }
            default:
                return null;
        }
        return null;
    }
}
