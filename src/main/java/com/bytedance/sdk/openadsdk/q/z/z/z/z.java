/*
 * Adapts a TTDrawFeedAd.DrawVideoListener to a Function. apply casts its argument to a
 * SparseArray, reads the event id, and calls onClick for 171101 or onClickRetry for 171102. Any
 * other id, or a null listener, leaves the listener untouched, and the result is always null.
 */
package com.bytedance.sdk.openadsdk.q.z.z.z;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

import java.util.function.Function;

import bridge.LogDataEvent;

public class z implements Function {
    private final TTDrawFeedAd.DrawVideoListener z;

    public z(final TTDrawFeedAd.DrawVideoListener listener) {
        this.z = listener;
    }

    @Override
    public Object apply(final Object params) {
        // An argument that is not a SparseArray fails this cast with a ClassCastException.
        return z((SparseArray) params);
    }

    public Object z(final SparseArray<Object> params) {
        if (this.z == null) {
            return null;
        }
        // the event id is stored under -99999987
        final ValueSet values = LogDataEvent.wrap(params).values();
        switch (values.intValue(-99999987)) {
            case 171101: {
                this.z.onClick();
                break;
            }
            case 171102: {
                this.z.onClickRetry();
                break;
            }
        }
        return null;
    }
}
