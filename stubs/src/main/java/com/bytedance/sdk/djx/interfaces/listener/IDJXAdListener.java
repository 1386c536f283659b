// Stand-in for the DJX short-drama SDK's ad event listener com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener.
package com.bytedance.sdk.djx.interfaces.listener;

import java.util.Map;

@SuppressWarnings("rawtypes")
public abstract class IDJXAdListener {
    public void onDJXAdRequest(Map map) {}
    public void onDJXAdRequestSuccess(Map map) {}
    public void onDJXAdRequestFail(int code, String msg, Map map) {}
    public void onDJXAdFillFail(Map map) {}
    public void onDJXAdShow(Map map) {}
    public void onDJXAdClicked(Map map) {}
    public void onDJXAdPlayStart(Map map) {}
    public void onDJXAdPlayPause(Map map) {}
    public void onDJXAdPlayContinue(Map map) {}
    public void onDJXAdPlayComplete(Map map) {}
    public void onSkippedVideo(Map map) {}
    public void onRewardVerify(Map map) {}
}
