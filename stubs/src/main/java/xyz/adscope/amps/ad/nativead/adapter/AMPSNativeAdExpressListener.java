// Stand-in for the AMPS ads SDK's express native-ad listener xyz.adscope.amps.ad.nativead.adapter.AMPSNativeAdExpressListener.
package xyz.adscope.amps.ad.nativead.adapter;

import android.view.View;

public abstract class AMPSNativeAdExpressListener {
    public abstract void onAdShow();

    public abstract void onAdClicked();

    public abstract void onRenderSuccess(View view, float width, float height);

    public abstract void onRenderFail(View view, String message, int code);

    public abstract void onAdClosed(View view);
}
