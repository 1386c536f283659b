// Stand-in for the DJX short-drama SDK's drama-home widget settings com.bytedance.sdk.djx.params.DJXWidgetDramaHomeParams.
package com.bytedance.sdk.djx.params;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaHomeListener;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;

public class DJXWidgetDramaHomeParams {
    public final DJXDramaDetailConfig detailConfig;
    public boolean showBackBtn = true;
    public boolean showPageTitle = true;
    public IDJXDramaHomeListener listener;

    private DJXWidgetDramaHomeParams(DJXDramaDetailConfig detailConfig) {
        this.detailConfig = detailConfig;
    }

    public static DJXWidgetDramaHomeParams obtain(DJXDramaDetailConfig detailConfig) {
        return new DJXWidgetDramaHomeParams(detailConfig);
    }

    public DJXWidgetDramaHomeParams showBackBtn(boolean show) { showBackBtn = show; return this; }
    public DJXWidgetDramaHomeParams showPageTitle(boolean show) { showPageTitle = show; return this; }
    public DJXWidgetDramaHomeParams listener(IDJXDramaHomeListener listener) { this.listener = listener; return this; }
}
