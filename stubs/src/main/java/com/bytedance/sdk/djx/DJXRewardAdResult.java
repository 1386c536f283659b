// Stand-in for the DJX short-drama SDK's reward result com.bytedance.sdk.djx.DJXRewardAdResult (what the app's own ad
// reports back for an unlock).
package com.bytedance.sdk.djx;

public class DJXRewardAdResult {
    private final boolean success;

    public DJXRewardAdResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return "DJXRewardAdResult{success=" + success + "}";
    }
}
