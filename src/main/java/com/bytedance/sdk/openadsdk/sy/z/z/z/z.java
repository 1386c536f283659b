/*
 * Receiving side of the reward events. apply casts its argument to a SparseArray, wraps it as a
 * ValueSet, and switches on the event id to call one method of the stored
 * RewardAdInteractionListener. Ids without arguments call the listener directly, while 121106 and
 * 121107 first read their arguments by key. Unknown ids are ignored, and the result is always
 * null.
 */
package com.bytedance.sdk.openadsdk.sy.z.z.z;

import android.os.Bundle;
import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.function.Function;

import bridge.LogDataEvent;

public class z implements Function {
    private final TTRewardVideoAd.RewardAdInteractionListener z;

    public z(final TTRewardVideoAd.RewardAdInteractionListener listener) {
        this.z = listener;
    }

    @Override
    public Object apply(final Object params) {
        return z((SparseArray) params);
    }

    public Object z(final SparseArray<Object> params) {
        // With no listener the array is never read, so even malformed input returns null here.
        if (this.z == null) {
            return null;
        }
        // the event id is stored under -99999987, its arguments from key 0
        final ValueSet values = LogDataEvent.wrap(params).values();
        switch (values.intValue(-99999987)) {
            case 121101: {
                this.z.onAdShow();
                break;
            }
            case 121102: {
                this.z.onAdVideoBarClick();
                break;
            }
            case 121103: {
                this.z.onAdClose();
                break;
            }
            case 121104: {
                this.z.onVideoComplete();
                break;
            }
            case 121105: {
                this.z.onVideoError();
                break;
            }
            case 121106: {
                // Keys 0 to 4 are read in the order the sender wrote them; a mismatch in type or
                // order would hand wrong values to onRewardVerify.
                final boolean verify = values.booleanValue(0);
                final int rewardAmount = values.intValue(1);
                final String rewardName = values.stringValue(2);
                final int errorCode = values.intValue(3);
                final String errorMsg = values.stringValue(4);
                this.z.onRewardVerify(verify, rewardAmount, rewardName, errorCode, errorMsg);
                break;
            }
            case 121107: {
                final boolean verify = values.booleanValue(0);
                final int rewardAmount = values.intValue(1);
                // The Bundle is recovered through objectValue with its class given explicitly.
                final Bundle extra = values.objectValue(2, Bundle.class);
                this.z.onRewardArrived(verify, rewardAmount, extra);
                break;
            }
            case 121108: {
                this.z.onSkippedVideo();
                break;
            }
        }
        return null;
    }
}
