// Stand-in for the Nov short-story SDK's reader settings com.bytedance.sdk.nov.api.params.NovReaderConfig.
package com.bytedance.sdk.nov.api.params;

public class NovReaderConfig {
}
