// Stand-in for the CSJ/Pangle ads SDK's internal ad loader behind TTAdNative: it fills each request with placeholder
// ads (no network); a request before TTAdSdk.start succeeded, or without a code id, reports onError.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

class PlaceholderAdNative implements TTAdNative {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    PlaceholderAdNative(Context context) {
        this.context = context;
    }

    private static String check(AdSlot slot) {
        if (!TTAdSdk.isStarted()) return "TTAdSdk is not started";
        if (slot == null || slot.getCodeId() == null || slot.getCodeId().isEmpty()) return "code id is empty";
        return null;
    }

    @Override
    public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        // Unlike the real ads SDK, which requests ads from its servers, this stub builds
        // placeholder ads on the main thread with no network, reports every failed check as code
        // -1, and returns at least one ad even for a count of zero.
        handler.post(() -> {
            String error = check(adSlot);
            if (error != null) {
                listener.onError(-1, error);
                return;
            }
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, adSlot.getAdCount()); i++) {
                ads.add(new PlaceholderFeedAd(context, adSlot.getImgAcceptedWidth(), adSlot.getImgAcceptedHeight()));
            }
            listener.onFeedAdLoad(ads);
        });
    }

    @Override
    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        handler.post(() -> {
            String error = check(adSlot);
            if (error != null) {
                listener.onError(-1, error);
                return;
            }
            PlaceholderRewardVideoAd ad = new PlaceholderRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            // The placeholder video is "cached" right after it loads.
            handler.post(() -> {
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            });
        });
    }
}
