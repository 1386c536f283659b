// Stand-in for the DJX short-drama SDK's service types com.bytedance.sdk.djx.IDJXService (only the callback type the
// app's router receives).
package com.bytedance.sdk.djx;

public interface IDJXService {
    interface IDJXCallback {
    }
}
