/*
 * Reads download switches and numbers either from the global settings held by DownloadGlobals or
 * from per-download z objects. Switches become booleans by comparing the stored value to 1, and
 * numeric values get defaults. The three market-install checks are on when either the global
 * settings or the model's own source sets the key to 1. getSettingsFor picks a model's source in a
 * fixed priority: download id, then ad config, then the model's own settings JSON, else z.dl().
 * The DialogCallback overloads may instead merge the global settings into the callback's own
 * settings.
 */
package app.download.util;

import com.ss.android.socialbase.downloader.i.z;

import app.download.DownloadGlobals;

import app.download.model2.DownloadModel;
import app.download.model2.NativeDownloadModel;

import app.download.dialog.DialogCallback;

import org.json.JSONObject;

/**
 * Wraps commonly used getters around download settings.
 */
public abstract class DownloadSettings {

    public static boolean isMarketInstallFinishOptEnabled(NativeDownloadModel model) {
        // The global value is checked first, and because || short-circuits, getSettingsFor(model)
        // runs only when the global flag is not 1.
        return DownloadGlobals.getSettings().optInt("market_install_finish_opt_switch", 0) == 1
                || getSettingsFor(model).z("market_install_finish_opt_switch", 0) == 1;
    }

    public static boolean isMarketInstallFinishOptPollingEnabled(NativeDownloadModel model) {
        return DownloadGlobals.getSettings().optInt("market_install_finish_opt_polling_thread", 0) == 1
                || getSettingsFor(model).z("market_install_finish_opt_polling_thread", 0) == 1;
    }

    public static boolean isMarketInstallFinishBroadcastEnabled(NativeDownloadModel model) {
        return DownloadGlobals.getSettings().optInt("market_install_finish_opt_broadcast", 0) == 1
                ||
                getSettingsFor(model).z("market_install_finish_opt_broadcast", 0) == 1;
    }

    public static long getStartInstallInterval() {
        long interval = DownloadGlobals.getSettings().optLong("start_install_interval");
        // A missing key and an explicit 0 both come back as 0, so neither can turn the interval
        // off; both yield 300000.
        return interval == 0L ? 300000L : interval;
    }

    public static long getNextInstallMinInterval() {
        long interval = DownloadGlobals.getSettings().optLong("next_install_min_interval");
        // As above, a missing or 0 value yields 10000.
        return interval == 0L ? 10000L : interval;
    }

    public static boolean isStartInstallAgainEnabled() {
        return DownloadGlobals.getSettings().optInt("is_enable_start_install_again") == 1;
    }

    public static boolean isFixNotificationAnrEnabled() {
        return z.dl().z("fix_notification_anr");
    }

    public static boolean isCleanSpaceEnabled(int downloadId) {
        return z.z(downloadId).z("clean_space_switch", 0) == 1;
    }

    public static boolean isCleanFetchApkEnabled(int downloadId) {
        return z.z(downloadId).z("clean_fetch_apk_switch", 0L) == 1L;
    }

    public static boolean isCleanSpaceBeforeDownloadEnabled(int downloadId) {
        return z.z(downloadId).z("clean_space_before_download_switch", 0L) == 1L;
    }

    public static double getCleanMinInstallSize(int downloadId) {
        return z.z(downloadId).z("clean_min_install_size", 0.0d);
    }

    public static boolean isCleanAppCacheDirEnabled(int downloadId) {
        return z.z(downloadId).z("clean_app_cache_dir", 0) == 1;
    }

    public static long getStorageMinSize(int downloadId) {
        return z.z(downloadId).z("storage_min_size", 0L);
    }

    public static int getStoragePathType(z settings) {
        return settings.z("external_storage_permission_path_type", 0);
    }

    public static int getStoragePathType(DialogCallback callback) {
        return getStoragePathType(getSettingsFor(callback));
    }

    public static JSONObject getAdConfig() {
        return DownloadGlobals.getSettings().optJSONObject("ad");
    }

    public static z getSettingsFor(DownloadModel model) {
        if (model == null) {
            return z.dl();
        }
        // A nonzero download id wins over every other source, even when the model is an ad or
        // carries its own settings.
        if (model.getDownloadId() != 0) {
            return z.z(model.getDownloadId());
        }
        // An ad with no download id uses the global "ad" object and ignores the model's own
        // settings.
        if (model.isAd()) {
            return z.z(getAdConfig());
        }
        if (model.getDownloadSettings() != null) {
            return z.z(model.getDownloadSettings());
        }
        // Reached when there is no id, the model is not an ad and its settings are null; this is
        // the same fallback as a null model.
        return z.dl();
    }

    public static z getSettingsFor(DialogCallback callback) {
        return z.z(getSettingsJson(callback));
    }

    public static JSONObject getSettingsJson(DialogCallback callback) {
        // A null callback yields null, which getSettingsFor(DialogCallback) passes straight into
        // z.z.
        if (callback == null) {
            return null;
        }
        // mergeJson receives the global settings first and the callback's settings second.
        if (callback.shouldMergeGlobalSettings()) {
            return JsonUtils.mergeJson(DownloadGlobals.getSettings(), callback.getDownloadSettings());
        }
        return callback.getDownloadSettings();
    }

    public static boolean isRenameApkEnabled(z settings) {
        // Null settings count as off instead of throwing.
        return settings != null && settings.z("kllk_need_rename_apk", 0) == 1;
    }

    public static long getInstallDetectTimestamp(NativeDownloadModel model) {
        // Each of these install-detect values comes from the model's chosen source, with the
        // literal used when the key is absent.
        return getSettingsFor(model).z("ttdownloader_app_install_detect_sum_timestamp", 600000L);
    }

    public static int getInstallDetectIntervalMs(NativeDownloadModel model) {
        return getSettingsFor(model).z("ttdownloader_app_install_detect_interval_ms", 20000);
    }

    public static int getInstallDetectCount(NativeDownloadModel model) {
        return getSettingsFor(model).z("ttdownloader_app_install_detect_count", 15);
    }

    public static int getKeepReceiverTimeS(NativeDownloadModel model) {
        return getSettingsFor(model).z("app_install_keep_receiver_time_s", 60);
    }

    public static boolean isCancelPauseWifiRetainEnabled(DownloadModel model) {
        // Both the switch and model.enablePause() must hold. Although getSettingsFor accepts null,
        // a null model reaches enablePause and fails whenever the default source sets the switch
        // to 1.
        return getSettingsFor(model).z("cancel_pause_optimise_wifi_retain_switch", 0) == 1 && model
                .enablePause();
    }

    public static boolean isPauseReserveOnWifiEnabled(DownloadModel model) {
        return getSettingsFor(model).z("pause_reserve_on_wifi", 0) == 1 && model.enablePause();
    }

    public static long getCleanFetchApkHeadTimeout(int downloadId) {
        return z.z(downloadId).z("clean_fetch_apk_head_time_out", 800L);
    }
}
