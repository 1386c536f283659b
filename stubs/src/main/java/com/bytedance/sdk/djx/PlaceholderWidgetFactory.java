// Stand-in for the DJX short-drama SDK's widget factory implementation: each widget is a fragment that draws
// placeholder boxes instead of the SDK's drama pages.
package com.bytedance.sdk.djx;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.params.DJXWidgetDramaHomeParams;
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;

class PlaceholderWidgetFactory implements IDJXWidgetFactory {
    @Override
    public IDJXWidget createDramaHome(DJXWidgetDramaHomeParams params) {
        DramaHomeFragment fragment = new DramaHomeFragment();
        fragment.params = params;
        return widget(fragment);
    }

    @Override
    public IDJXWidget createDraw(DJXWidgetDrawParams params) {
        DramaDrawFragment fragment = new DramaDrawFragment();
        fragment.params = params;
        return widget(fragment);
    }

    private static IDJXWidget widget(Fragment fragment) {
        return () -> fragment;
    }
}
