// Stand-in for the DJX short-drama SDK's drama-feed event listener com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener.
package com.bytedance.sdk.djx.interfaces.listener;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

public abstract class IDJXDrawListener {
    public View createCustomView(ViewGroup parent, Map<String, Object> extra) { return null; }
    public void onChannelTabChange(int position) {}
    public void onDJXClose() {}
    public void onDJXPageChange(int position, Map<String, Object> extra) {}
    public void onDJXRefreshFinish() {}
    public void onDJXReportResult(boolean success, Map<String, Object> reportData) {}
    public void onDJXRequestStart(Map<String, Object> reportData) {}
    public void onDJXRequestSuccess(List<Map<String, Object>> dramaList) {}
    public void onDJXRequestFail(int code, String msg, Map<String, Object> reportData) {}
    public void onDJXSeekTo(int type, long seekTo) {}
    public void onDJXVideoPlay(Map<String, Object> reportData) {}
    public void onDJXVideoPause(Map<String, Object> reportData) {}
    public void onDJXVideoContinue(Map<String, Object> reportData) {}
    public void onDJXVideoCompletion(Map<String, Object> reportData) {}
    public void onDJXVideoOver(Map<String, Object> reportData) {}
    public void onDurationChange(long duration) {}
}
