// Stand-in for the AMPS ads SDK's native ad loader xyz.adscope.amps.ad.nativead.AMPSNativeAd: loadAd hands the listener
// as many express ads as the request asks for.
package xyz.adscope.amps.ad.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import xyz.adscope.amps.AMPSSDK;
import xyz.adscope.amps.ad.nativead.inter.AMPSNativeAdExpressInfo;
import xyz.adscope.amps.common.AMPSError;
import xyz.adscope.amps.config.AMPSRequestParameters;

public class AMPSNativeAd {
    private final Context context;
    private final AMPSRequestParameters parameters;
    private final AMPSNativeLoadEventListener listener;

    public AMPSNativeAd(Context context, AMPSRequestParameters parameters, AMPSNativeLoadEventListener listener) {
        this.context = context;
        this.parameters = parameters;
        this.listener = listener;
    }

    /**
     * Builds placeholder ads locally instead of fetching creatives from the ad service as the SDK
     * does, so only the two checks below can fail it.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!AMPSSDK.isInitialized()) {
                listener.onAmpsAdFailed(new AMPSError("-2", "AMPSSDK is not initialized"));
                return;
            }
            if (parameters == null || parameters.getSpaceId() == null || parameters.getSpaceId().isEmpty()) {
                listener.onAmpsAdFailed(new AMPSError("-3", "space id is empty"));
                return;
            }
            List<AMPSNativeAdExpressInfo> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, parameters.getAdCount()); i++) {
                ads.add(new AMPSNativeAdExpressInfo(context, parameters.getWidth(), parameters.getHeight()));
            }
            listener.onAmpsAdLoad(ads);
        });
    }
}
