// Stand-in for the AMPS ads SDK's express native ad xyz.adscope.amps.ad.nativead.inter.AMPSNativeAdExpressInfo: render()
// builds a placeholder box ("广告" with a "×" close) and reports render success; the box reports shown once it is on
// screen, clicked on a tap, closed on "×".
package xyz.adscope.amps.ad.nativead.inter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import xyz.adscope.amps.ad.AMPSPlaceholderView;
import xyz.adscope.amps.ad.nativead.adapter.AMPSNativeAdExpressListener;

public class AMPSNativeAdExpressInfo {
    private final Context context;
    private final int width;
    private final int height;
    private AMPSNativeAdExpressListener listener;
    private boolean shown;

    public AMPSNativeAdExpressInfo(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public void setAMPSNativeAdExpressListener(AMPSNativeAdExpressListener listener) {
        this.listener = listener;
    }

    /**
     * Renders a fixed placeholder box rather than the served creative the SDK renders, and with no
     * listener set it does nothing at all.
     */
    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            int w = width > 0 ? width : context.getResources().getDisplayMetrics().widthPixels;
            int h = height > 0 ? height : w * 9 / 32;
            AMPSPlaceholderView view = new AMPSPlaceholderView(context, "广告", "×");
            view.setLayoutParams(new ViewGroup.LayoutParams(w, h));
            view.setMinimumHeight(h);
            view.setOnClickListener(v -> listener.onAdClicked());
            view.corner.setOnClickListener(v -> listener.onAdClosed(view));
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (shown) return;
                    shown = true;
                    listener.onAdShow();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            listener.onRenderSuccess(view, w, h);
        });
    }
}
