// Stand-in for the CSJ/Pangle ads SDK's rewarded-video screen: a placeholder box with a countdown. Sequence:
// onAdShow when first shown; if the countdown runs to the end: onVideoComplete, onRewardVerify(true, ...),
// onRewardArrived(true, ...), and the top-right button turns from "跳过" into "关闭"; a skip before the end (button or
// back) reports onSkippedVideo and no reward; leaving the screen in any way reports onAdClose once. The countdown
// pauses while the screen is not in front.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

public class RewardVideoPlaceholderActivity extends Activity {
    static final String EXTRA_AD_ID = "tt_reward_placeholder_ad_id";
    private static final int VIDEO_SECONDS = 15;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlaceholderRewardVideoAd ad;
    private PlaceholderBox box;
    private int remaining = VIDEO_SECONDS;
    private boolean shown;
    private boolean completed;
    private boolean closeReported;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining--;
            if (remaining <= 0) {
                complete();
            } else {
                box.label.setText(labelText());
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = PlaceholderRewardVideoAd.take(getIntent().getIntExtra(EXTRA_AD_ID, 0));
        box = new PlaceholderBox(this, labelText(), "跳过");
        box.setOnClickListener(v -> {
            if (listener() != null) listener().onAdVideoBarClick();
        });
        box.corner.setOnClickListener(v -> leave());
        setContentView(box);
        if (ad == null) finish();
    }

    private TTRewardVideoAd.RewardAdInteractionListener listener() {
        return ad == null ? null : ad.listener;
    }

    private String labelText() {
        return completed ? "广告\n奖励已发放" : "广告\n" + remaining + " 秒后可获得奖励";
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ad == null) return;
        if (!shown) {
            shown = true;
            ad.getMediationManager().setShowEcpm(new MediationAdEcpmInfo("0"));
            if (listener() != null) listener().onAdShow();
        }
        if (!completed) handler.postDelayed(tick, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(tick);
    }

    private void complete() {
        completed = true;
        box.label.setText(labelText());
        box.corner.setText("关闭");
        TTRewardVideoAd.RewardAdInteractionListener l = listener();
        if (l == null) return;
        l.onVideoComplete();
        l.onRewardVerify(true, 0, "", 0, "");
        l.onRewardArrived(true, 0, new Bundle());
    }

    private void leave() {
        if (!completed && listener() != null) listener().onSkippedVideo();
        finish();
    }

    @Override
    public void onBackPressed() {
        leave();
    }

    @Override
    public void finish() {
        super.finish();
        reportClose();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(tick);
        reportClose();
        super.onDestroy();
    }

    private void reportClose() {
        if (closeReported) return;
        closeReported = true;
        if (listener() != null) listener().onAdClose();
    }
}
