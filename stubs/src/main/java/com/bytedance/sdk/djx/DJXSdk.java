// Stand-in for the DJX short-drama SDK entry point com.bytedance.sdk.djx.DJXSdk: init keeps the config; start reports
// its result on the main thread (success after init, failure before it); factory() gives widgets only once started.
package com.bytedance.sdk.djx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.djx.model.DJXError;

public final class DJXSdk {
    private static volatile DJXSdkConfig config;
    private static volatile boolean started;
    private static final IDJXWidgetFactory FACTORY = new PlaceholderWidgetFactory();

    public interface StartListener {
        void onStartComplete(boolean success, String message, DJXError error);
    }

    public static void init(Context context, String configName, DJXSdkConfig sdkConfig) {
        config = sdkConfig;
    }

    public static void start(StartListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config == null) {
                DJXError error = new DJXError(-1, "DJXSdk.init was not called");
                listener.onStartComplete(false, error.msg, error);
                return;
            }
            started = true;
            listener.onStartComplete(true, "success", null);
        });
    }

    public static boolean isStartSuccess() {
        return started;
    }

    public static IDJXWidgetFactory factory() {
        return started ? FACTORY : null;
    }
}
