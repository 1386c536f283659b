// Stand-in for the CSJ/Pangle ads SDK's rewarded video behind TTRewardVideoAd: showRewardVideoAd opens
// RewardVideoPlaceholderActivity, which plays a placeholder countdown and reports to the interaction listener.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

class PlaceholderRewardVideoAd implements TTRewardVideoAd {
    private static final SparseArray<PlaceholderRewardVideoAd> SHOWING = new SparseArray<>();
    private static int nextId = 1;

    private final MediationRewardManager mediationManager = new MediationRewardManager();
    RewardAdInteractionListener listener;
    RewardAdInteractionListener playAgainListener;
    private boolean showCalled;

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setRewardPlayAgainInteractionListener(RewardAdInteractionListener listener) {
        this.playAgainListener = listener;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        // An ad plays once.
        if (showCalled || activity == null) return;
        showCalled = true;
        int id;
        synchronized (SHOWING) {
            id = nextId++;
            SHOWING.put(id, this);
        }
        // Where the real SDK plays the video in its own screen, this stub keeps the ad in SHOWING
        // under a fresh id, and the placeholder activity collects it once through take().
        activity.startActivity(new Intent(activity, RewardVideoPlaceholderActivity.class)
                .putExtra(RewardVideoPlaceholderActivity.EXTRA_AD_ID, id));
    }

    static PlaceholderRewardVideoAd take(int id) {
        synchronized (SHOWING) {
            PlaceholderRewardVideoAd ad = SHOWING.get(id);
            SHOWING.remove(id);
            return ad;
        }
    }

    @Override
    public MediationRewardManager getMediationManager() {
        return mediationManager;
    }
}
