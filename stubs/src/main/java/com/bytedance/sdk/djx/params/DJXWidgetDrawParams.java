// Stand-in for the DJX short-drama SDK's drama-feed ("draw") widget settings com.bytedance.sdk.djx.params.DJXWidgetDrawParams.
package com.bytedance.sdk.djx.params;

import android.view.View;

import com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;

public class DJXWidgetDrawParams {
    public int adOffset;
    public int drawContentType;
    public int drawChannelType;
    public boolean hideClose;
    public View.OnClickListener closeListener;
    public boolean hideChannelName;
    public DJXDramaDetailConfig detailConfig;
    public IDJXDrawListener listener;
    public IDJXAdListener adListener;

    public static DJXWidgetDrawParams obtain() {
        return new DJXWidgetDrawParams();
    }

    public DJXWidgetDrawParams adOffset(int offset) { adOffset = offset; return this; }
    public DJXWidgetDrawParams drawContentType(int type) { drawContentType = type; return this; }
    public DJXWidgetDrawParams drawChannelType(int type) { drawChannelType = type; return this; }
    public DJXWidgetDrawParams hideClose(boolean hide, View.OnClickListener listener) { hideClose = hide; closeListener = listener; return this; }
    public DJXWidgetDrawParams hideChannelName(boolean hide) { hideChannelName = hide; return this; }
    public DJXWidgetDrawParams detailConfig(DJXDramaDetailConfig config) { detailConfig = config; return this; }
    public DJXWidgetDrawParams listener(IDJXDrawListener listener) { this.listener = listener; return this; }
    public DJXWidgetDrawParams adListener(IDJXAdListener listener) { adListener = listener; return this; }
}
