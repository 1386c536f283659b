/*
 * Reads per-model deeplink settings and runs the invoke check that follows a deeplink launch.
 * checkDeeplinkInvoke compares the z.z() state before and after an optional refresh and reports
 * the result to the caller at once. It then starts install polling through scheduleDeeplinkCheck.
 * If the state is still false, it registers a ForegroundListener whose later callback posts a
 * DelayedCheckTask. Polling runs on DelayedTaskRunner and counts down by recursion through
 * retryCheck.
 */
package app.deeplink;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.component.utils.wp;
import com.ss.android.socialbase.downloader.z.z;

import app.download.init.DelayedTaskRunner;
import app.download.model2.NativeDownloadModel;
import report.EventReporter;
import app.download.util.DownloadSettings;
import app.download.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DeeplinkHelper {
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A null model gets 3000 ms; otherwise the setting is in seconds and is scaled, so the default
     * 3 becomes 3000 ms.
     */
    public static long getBackTimeLimit(NativeDownloadModel nativeDownloadModel) {
        if (nativeDownloadModel == null) {
            return 3000;
        }
        return DownloadSettings.obtain(nativeDownloadModel).z("app_link_opt_back_time_limit", 3) * 1000;
    }

    public static int getCheckCount(NativeDownloadModel nativeDownloadModel) {
        return DownloadSettings.obtain(nativeDownloadModel).z("app_link_check_count", 10);
    }

    public static int getCheckCountOrDefault(NativeDownloadModel nativeDownloadModel) {
        return getCheckCount(nativeDownloadModel);
    }

    /**
     * The value is in seconds; scheduleDeeplinkCheck multiplies it by 1000 before posting.
     */
    public static int getCheckDelay(NativeDownloadModel nativeDownloadModel) {
        return DownloadSettings.obtain(nativeDownloadModel).z("app_link_check_delay", 1);
    }

    public static long getCheckTimeout(NativeDownloadModel nativeDownloadModel) {
        return getCheckTimeoutMillis(nativeDownloadModel);
    }

    /**
     * The value is in milliseconds; the default 300000 is five minutes, which DelayedCheckTask
     * compares against the time elapsed since the listener started.
     */
    public static long getCheckTimeoutMillis(NativeDownloadModel nativeDownloadModel) {
        return DownloadSettings.obtain(nativeDownloadModel).z("app_link_check_timeout", 300000L);
    }

    public static boolean isDialogSwitchOn(NativeDownloadModel downloadModel) {
        return DownloadSettings.obtain(downloadModel).g("app_link_opt_dialog_switch") == 1;
    }

    public static boolean isInstallSwitchOn(NativeDownloadModel downloadModel) {
        return DownloadSettings.obtain(downloadModel).g("app_link_opt_install_switch") == 1;
    }

    public static boolean isInvokeSwitchOn(NativeDownloadModel downloadModel) {
        return DownloadSettings.obtain(downloadModel).g("app_link_opt_invoke_switch") == 1;
    }

    /**
     * This is the master switch; DeeplinkScheduler reports false without any check when it is not
     * 1.
     */
    public static boolean isSwitchOn(NativeDownloadModel downloadModel) {
        return DownloadSettings.obtain(downloadModel).g("app_link_opt_switch") == 1;
    }

    public static void retryCheck(NativeDownloadModel model, int remainCount) {
        scheduleDeeplinkCheck(model, remainCount);
    }

    /**
     * Each attempt waits the check delay, then stops after reporting deeplink_success_2 once the
     * package is installed, or retries with one fewer count; with defaults 10 and 1 there are at
     * most ten checks about a second apart.
     */
    public static void scheduleDeeplinkCheck(NativeDownloadModel model, int remainCount) {
        if (remainCount > 0) {
            int delay = getCheckDelay(model) * 1000;
            final NativeDownloadModel nativeDownloadModel = model;
            final int remaining = remainCount;
            DelayedTaskRunner.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (JsonUtils.isInstalled(nativeDownloadModel.getPackageName())) {
                        JSONObject extra = new JSONObject();
                        try {
                            // Source 1 marks a silent install and 2 any other install.
                            extra.putOpt("deeplink_source", Integer.valueOf(nativeDownloadModel.isSilentInstall() ? 1 : 2));
                        } catch (JSONException e) {
                            wp.z(e);
                        }
                        EventReporter.getInstance().sendEvent("deeplink_success_2", extra, nativeDownloadModel);
                        return;
                    }
                    DeeplinkHelper.retryCheck(nativeDownloadModel, remaining - 1);
                }
            }, (long) delay);
        }
    }

    public static void checkDeeplinkInvoke(NativeDownloadModel downloadModel, ResultCallback callback) {
        // On API 29 and above, a false first reading triggers JsonUtils.refreshState, so the
        // second reading can differ from the first.
        boolean initialResumed = z.z().g();
        if (!initialResumed && Build.VERSION.SDK_INT >= 29) {
            JsonUtils.refreshState();
        }
        boolean finalResumed = z.z().g();
        // the app counts as invoked when it switched state during this check
        boolean appInvoke = !initialResumed && finalResumed;
        if (downloadModel != null) {
            downloadModel.setAppInvoked(appInvoke);
        }
        // The callback fires synchronously here, before polling starts or any listener is
        // registered.
        callback.onResult(appInvoke);
        if (downloadModel != null) {
            scheduleDeeplinkCheck(downloadModel, getCheckCount(downloadModel));
            if (!finalResumed) {
                // The listener keeps the current time so that DelayedCheckTask can measure its
                // back limit and timeout from this moment.
                z.z().z(new ForegroundListener(downloadModel, System.currentTimeMillis(), callback));
            }
        }
    }
}
