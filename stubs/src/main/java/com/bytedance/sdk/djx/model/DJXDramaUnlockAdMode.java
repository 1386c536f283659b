// Stand-in for the DJX short-drama SDK's unlock-ad mode com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
// (MODE_SPECIFIC: the app shows its own ad through IDJXDramaUnlockListener.showCustomAd).
package com.bytedance.sdk.djx.model;

public enum DJXDramaUnlockAdMode {
    MODE_SPECIFIC
}
