/*
 * Adapts a TTRewardVideoAd.RewardAdPlayAgainController to a Function that reacts to a single event
 * id, 122101. For that id, the int at key 0 and a listener built from the object at key 1 are
 * passed to getPlayAgainCondition. Every other id, and a null controller, yield null with no call.
 */
package com.bytedance.sdk.openadsdk.sy.z.z.z;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.ls.z.z.pf;

import java.util.function.Function;

import bridge.LogDataEvent;

public class g implements Function {
    private final TTRewardVideoAd.RewardAdPlayAgainController z;

    public g(final TTRewardVideoAd.RewardAdPlayAgainController controller) {
        this.z = controller;
    }

    @Override
    public Object apply(final Object params) {
        return z((SparseArray) params);
    }

    public Object z(final SparseArray<Object> params) {
        if (this.z == null) {
            return null;
        }
        // the event id is stored under -99999987
        final ValueSet values = LogDataEvent.wrap(params).values();
        if (values.intValue(-99999987) == 122101) {
            final int reason = values.intValue(0);
            // The raw object at key 1 goes through pf.z and is wrapped before it reaches the
            // controller.
            final com.bytedance.sdk.openadsdk.p.z.z.z.z.z listener = new com.bytedance.sdk.openadsdk.p.z.z.z.z.z(pf.z((Object)values.objectValue(1, Object.class)));
            this.z.getPlayAgainCondition(reason, listener);
        }
        return null;
    }
}
