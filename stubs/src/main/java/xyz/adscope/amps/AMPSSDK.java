// Stand-in for the AMPS (Adscope) ads SDK entry point xyz.adscope.amps.AMPSSDK: init reports through its callback.
package xyz.adscope.amps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import xyz.adscope.amps.common.AMPSError;
import xyz.adscope.amps.init.AMPSInitConfig;
import xyz.adscope.amps.init.inter.IAMPSInitCallback;

public class AMPSSDK {
    private static volatile AMPSInitConfig config;

    public static void init(Context context, AMPSInitConfig initConfig, IAMPSInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context == null || initConfig == null || initConfig.getAppId() == null || initConfig.getAppId().isEmpty()) {
                callback.failCallback(new AMPSError("-1", "invalid init params"));
                return;
            }
            config = initConfig;
            callback.successCallback();
        });
    }

    public static boolean isInitialized() {
        return config != null;
    }
}
