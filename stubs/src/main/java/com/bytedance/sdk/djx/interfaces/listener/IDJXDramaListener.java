// Stand-in for the DJX short-drama SDK's drama-detail event listener com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener.
package com.bytedance.sdk.djx.interfaces.listener;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public abstract class IDJXDramaListener {
    public void onDJXRequestStart(Map map) {}
    public void onDJXRequestSuccess(List list) {}
    public void onDJXRequestFail(int code, String msg, Map map) {}
    public void onDJXPageChange(int position, Map map) {}
    public void onDJXVideoPlay(Map map) {}
    public void onDJXVideoPause(Map map) {}
    public void onDJXVideoContinue(Map map) {}
    public void onDJXVideoCompletion(Map map) {}
    public void onDJXVideoOver(Map map) {}
    public void onDJXSeekTo(int position, long time) {}
    public void onDurationChange(long duration) {}
    public void onDJXClose() {}
    public void onRewardDialogShow(Map map) {}
    public void onUnlockDialogAction(String action, Map map) {}
    public void onDramaGalleryShow(Map map) {}
    public void onDramaGalleryClick(Map map) {}
    public void onDramaSwitch(Map map) {}
    public View createCustomView(ViewGroup container, Map map) { return null; }
}
