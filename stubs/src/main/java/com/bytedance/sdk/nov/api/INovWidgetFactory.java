// Stand-in for the Nov short-story SDK's widget factory com.bytedance.sdk.nov.api.INovWidgetFactory.
package com.bytedance.sdk.nov.api;

import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.nov.api.params.NovWidgetHomeParams;

public interface INovWidgetFactory {
    IDJXWidget createStoryHome(NovWidgetHomeParams params);
}
