// Stand-in for the DJX short-drama SDK's episode-unlock listener com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener.
// At a locked episode the SDK calls unlockFlowStart; the app answers UnlockCallback.onConfirm; with an ad method in
// MODE_SPECIFIC the SDK calls showCustomAd and the app reports its ad through CustomAdCallback; the flow ends with
// unlockFlowEnd (status null when the episodes were unlocked).
package com.bytedance.sdk.djx.interfaces.listener;

import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;

import java.util.Map;

public interface IDJXDramaUnlockListener {
    void unlockFlowStart(DJXDrama drama, UnlockCallback callback, Map<String, Object> extra);

    void showCustomAd(DJXDrama drama, CustomAdCallback callback);

    void unlockFlowEnd(DJXDrama drama, UnlockErrorStatus status, Map<String, Object> extra);

    interface UnlockCallback {
        void onConfirm(DJXDramaUnlockInfo info);
    }

    interface CustomAdCallback {
        void onShow(String ecpm);

        void onRewardVerify(DJXRewardAdResult result);

        void onError();
    }

    enum UnlockErrorStatus {
        UNLOCK_CANCELLED,
        REWARD_NOT_VERIFIED,
        AD_ERROR
    }
}
