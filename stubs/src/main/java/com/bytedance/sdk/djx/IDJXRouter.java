// Stand-in for the DJX short-drama SDK's app router com.bytedance.sdk.djx.IDJXRouter.
package com.bytedance.sdk.djx;

public interface IDJXRouter {
    void onLogin(IDJXService.IDJXCallback callback);
}
