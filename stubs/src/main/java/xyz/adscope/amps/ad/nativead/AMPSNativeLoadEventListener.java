// Stand-in for the AMPS ads SDK's native-ad load listener xyz.adscope.amps.ad.nativead.AMPSNativeLoadEventListener.
package xyz.adscope.amps.ad.nativead;

import java.util.List;

import xyz.adscope.amps.ad.nativead.inter.AMPSNativeAdExpressInfo;
import xyz.adscope.amps.common.AMPSError;

public abstract class AMPSNativeLoadEventListener {
    public abstract void onAmpsAdLoad(List<AMPSNativeAdExpressInfo> list);

    public abstract void onAmpsAdFailed(AMPSError error);
}
