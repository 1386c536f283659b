// Stand-in for the CSJ/Pangle ads SDK entry point com.bytedance.sdk.openadsdk.TTAdSdk: init keeps the config, start
// reports success (or fail when init was never called) through its callback on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    private static volatile TTAdConfig config;
    private static volatile boolean started;
    private static final TTAdManager MANAGER = PlaceholderAdNative::new;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig adConfig) {
        // Only keeps the config and ignores the context, unlike the SDK, whose init sets itself up
        // with it.
        config = adConfig;
    }

    public static void start(Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config == null || config.getAppId() == null || config.getAppId().isEmpty()) {
                if (callback != null) callback.fail(4000, "TTAdSdk.init was not called with an app id");
                return;
            }
            started = true;
            if (callback != null) callback.success();
        });
    }

    static boolean isStarted() {
        return started;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
