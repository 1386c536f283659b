// Stand-in for the AMPS ads SDK's splash ad xyz.adscope.amps.ad.splash.AMPSSplashAd: loadAd reports loaded; show() puts a
// placeholder with a "跳过 N" countdown into the container and reports shown; the skip button or the end of the countdown
// removes it and reports dismissed; a tap on the box reports clicked.
package xyz.adscope.amps.ad.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import xyz.adscope.amps.AMPSSDK;
import xyz.adscope.amps.ad.AMPSPlaceholderView;
import xyz.adscope.amps.common.AMPSError;
import xyz.adscope.amps.config.AMPSRequestParameters;

public class AMPSSplashAd {
    private static final int COUNTDOWN_SECONDS = 5;

    private final Context context;
    private final AMPSRequestParameters parameters;
    private final AMPSSplashLoadEventListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMPSPlaceholderView view;
    private int remaining = COUNTDOWN_SECONDS;
    private boolean loaded;
    private boolean finished;

    public AMPSSplashAd(Context context, AMPSRequestParameters parameters, AMPSSplashLoadEventListener listener) {
        this.context = context;
        this.parameters = parameters;
        this.listener = listener;
    }

    /**
     * Reports loaded without fetching any creative, where the SDK requests one from the ad
     * service, and the request timeout is never read.
     */
    public void loadAd() {
        handler.post(() -> {
            if (finished) return;
            if (!AMPSSDK.isInitialized()) {
                listener.onAmpsAdFailed(new AMPSError("-2", "AMPSSDK is not initialized"));
            } else if (parameters == null || parameters.getSpaceId() == null || parameters.getSpaceId().isEmpty()) {
                listener.onAmpsAdFailed(new AMPSError("-3", "space id is empty"));
            } else {
                loaded = true;
                listener.onAmpsAdLoaded();
            }
        });
    }

    /**
     * Shows a placeholder box with its own skip button and countdown in place of the SDK's served
     * creative.
     */
    public void show(ViewGroup container) {
        if (!loaded || finished || view != null || container == null) return;
        view = new AMPSPlaceholderView(container.getContext(), "广告", skipText());
        view.setOnClickListener(v -> listener.onAmpsAdClicked());
        view.corner.setOnClickListener(v -> dismiss());
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAmpsAdShow();
        handler.postDelayed(tick, 1000);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (finished) return;
            remaining--;
            if (remaining <= 0) {
                dismiss();
            } else {
                view.corner.setText(skipText());
                handler.postDelayed(this, 1000);
            }
        }
    };

    private String skipText() {
        return "跳过 " + remaining;
    }

    private void dismiss() {
        if (finished) return;
        finished = true;
        handler.removeCallbacks(tick);
        removeView();
        listener.onAmpsAdDismiss();
    }

    private void removeView() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void destroy() {
        finished = true;
        handler.removeCallbacksAndMessages(null);
        removeView();
        view = null;
    }
}
