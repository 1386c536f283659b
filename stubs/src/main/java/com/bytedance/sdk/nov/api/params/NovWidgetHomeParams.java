// Stand-in for the Nov short-story SDK's story-home settings com.bytedance.sdk.nov.api.params.NovWidgetHomeParams.
package com.bytedance.sdk.nov.api.params;

public class NovWidgetHomeParams {
    private final NovReaderConfig readerConfig;
    private int topOffset;

    public NovWidgetHomeParams(NovReaderConfig readerConfig) {
        this.readerConfig = readerConfig;
    }

    public NovReaderConfig getReaderConfig() {
        return readerConfig;
    }

    public int getTopOffset() {
        return topOffset;
    }
}
