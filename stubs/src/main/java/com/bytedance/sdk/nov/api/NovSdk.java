// Stand-in for the Nov short-story SDK entry point com.bytedance.sdk.nov.api.NovSdk (it ships with, and starts with, the
// DJX SDK): factory() gives widgets once DJXSdk has started.
package com.bytedance.sdk.nov.api;

import com.bytedance.sdk.djx.DJXSdk;

public final class NovSdk {
    private static final INovWidgetFactory FACTORY = new PlaceholderNovWidgetFactory();

    public static INovWidgetFactory factory() {
        return DJXSdk.isStartSuccess() ? FACTORY : null;
    }
}
