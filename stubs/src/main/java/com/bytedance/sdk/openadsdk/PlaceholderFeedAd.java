// Stand-in for the CSJ/Pangle ads SDK's express feed ad behind TTFeedAd: render() builds a placeholder box ("广告",
// a "×" corner) and reports render success; shown once it is on screen, clicked on a tap; "×" opens the dislike
// choice (onShow, then onSelected or onCancel).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

class PlaceholderFeedAd implements TTFeedAd {
    private static final String[] DISLIKE_REASONS = {"不感兴趣", "看过了", "内容质量差"};

    private final Context context;
    private final int width;
    private final int height;
    private final MediationNativeManager mediationManager = new MediationNativeManager(true);
    private Activity dislikeActivity;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private MediationExpressRenderListener renderListener;
    private View adView;
    private boolean shown;

    PlaceholderFeedAd(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeActivity = activity;
        dislikeCallback = callback;
    }

    @Override
    public MediationNativeManager getMediationManager() {
        return mediationManager;
    }

    @Override
    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        renderListener = listener;
    }

    @Override
    public void render() {
        // Unlike the real SDK, which renders the ad's creative, this stub posts a plain box sized
        // to the slot and reports it. When a size is unset, the width is the screen width and the
        // height is 9/16 of it, so 1080 wide gives 607 high. Nothing happens without a render
        // listener.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (renderListener == null) return;
            int w = width > 0 ? width : context.getResources().getDisplayMetrics().widthPixels;
            int h = height > 0 ? height : w * 9 / 16;
            PlaceholderBox box = new PlaceholderBox(context, "广告", "×");
            box.setLayoutParams(new ViewGroup.LayoutParams(w, h));
            box.setMinimumHeight(h);
            box.setOnClickListener(v -> renderListener.onAdClick());
            box.corner.setOnClickListener(v -> showDislike());
            box.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (shown) return;
                    shown = true;
                    renderListener.onAdShow();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            adView = box;
            renderListener.onRenderSuccess(box, w, h, true);
        });
    }

    private void showDislike() {
        if (dislikeCallback == null || dislikeActivity == null || dislikeActivity.isFinishing()) return;
        TTAdDislike.DislikeInteractionCallback callback = dislikeCallback;
        new AlertDialog.Builder(dislikeActivity)
                .setItems(DISLIKE_REASONS, (d, which) -> callback.onSelected(which, DISLIKE_REASONS[which], false))
                .setOnCancelListener(d -> callback.onCancel())
                .show();
        callback.onShow();
    }

    @Override
    public View getAdView() {
        return adView;
    }
}
