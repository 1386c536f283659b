/*
 * Fetches remote crash configuration with a bounded retry loop on a background delayed queue.
 * scheduleFetch sets retryCount to 40 and posts fetchTask. Each run calls fetchApmConfig when the
 * network is up and reposts itself while retryCount stays positive. fetchApmConfig spends one
 * retry per call. On Wi-Fi it posts the body built by requestConfig and hands the reply's "data"
 * array to NpthSettings; otherwise it loads the cached config. Success sets retryCount to 0, which
 * ends the loop.
 */
package com.ralnevan.insight.upload;

import utils.NpthLogger;
import utils.ContextFlagChecker;

import app.crash.config.NpthSettings;
import app.crash.config.BackgroundExecutor;

import android.text.TextUtils;

import com.ralnevan.insight.ApmConfig;
import com.ralnevan.insight.ApmInsight;
import com.bytedance.apm.common.utility.NetworkUtils;

import configcache.ConfigCache;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ApmConfigFetcher {

    /**
     * Retries left; a value of 0 or below stops fetchTask from reposting itself.
     */
    public static int retryCount = 0;

    public static Runnable fetchTask = new Runnable() {
        public void run() {
            // Removing queued copies first keeps at most one pending fetchTask, even if
            // scheduleFetch posted it again.
            BackgroundExecutor.getDelayedQueue().removeCallbacks(getFetchTask());
            if (NetworkUtils.isNetworkAvailable(ApmInsight.getContext())) {
                retryFetch();
            }
            if (getRetryCount() > 0) {
                // Reposts after 15 s on Wi-Fi and after 60 s otherwise.
                if (ContextFlagChecker.isWifiConnected(ApmInsight.getContext()))
                    BackgroundExecutor.getDelayedQueue().postDelayed(getFetchTask(), 15000);
                else
                    BackgroundExecutor.getDelayedQueue().postDelayed(getFetchTask(), 60000);
            }
        }
    };

    public static synchronized void fetchApmConfig() {
        if (retryCount > 0) {
            retryCount--;
        }
        NpthLogger.logInfo("try fetchApmConfig");
        if (ContextFlagChecker.isWifiConnected(ApmInsight.getContext())) {
            JSONArray data = null;
            try {
                byte[] retBytes = requestConfig();
                if (retBytes != null) {
                    JSONObject ret = new JSONObject(new String(retBytes));
                    data = ret.optJSONArray("data");
                }
            } catch (Throwable e) {
                NpthLogger.logErrorWithMessage("npth", e);
            }
            NpthLogger.logInfo("after fetchApmConfig net " + data);
            if (data != null) {
                NpthSettings.updateConfig(data, true);
            } else {
                // A failed network fetch costs 10 on top of the decrement above. From 40 the count
                // goes to 29, 18, 7, then -4, so four failed Wi-Fi attempts end the loop.
                retryCount -= 10;
                return;
            }

        } else {
            // Without Wi-Fi, a loaded cache counts as success; otherwise only the single decrement
            // applies.
            CrashConfigManager.loadConfig();
            if (!CrashConfigManager.isConfigLoaded()) {
                return;
            }
        }
        retryCount = 0;
    }

    public static void scheduleFetch() {
        retryCount = 40;
        BackgroundExecutor.getDelayedQueue().post2(fetchTask);
    }

    /**
     * Loads the cached config once, then fetches only if the network is up and the cache reports
     * itself outdated.
     */
    public static void tryFetch() {
        if (!CrashConfigManager.isLoadAttempted()) {
            CrashConfigManager.loadConfig();
        }

        if (NetworkUtils.isNetworkAvailable(ApmInsight.getContext()) &&
                CrashConfigManager.isConfigOutdated(false)) {
            fetchApmConfig();
        }
    }

    public static boolean isEnabled() {
        return false;
    }

    public static void noOp() {
    }

    public static void retryFetch() {
        fetchApmConfig();
    }

    public static Runnable getFetchTask() {
        return fetchTask;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static byte[] requestConfig() {
        try {
            JSONArray confArray = ConfigCache.getConfigArray();
            try {
                // Adds a metas_module entry to every config object whose aid matches the app's.
                // Errors here are ignored, so the request still goes out unmodified.
                if (ApmInsight.isMetasEnabled()) {
                    int length = confArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject confObj = confArray.optJSONObject(i);
                        String aid = confObj.optString("aid");
                        if (TextUtils.equals(aid, ApmConfig.getAid())) {
                            JSONArray modules = new JSONArray();
                            modules.put("protector_module#metas");
                            confObj.put("metas_module", modules);
                        }
                    }
                }
            } catch (Throwable e) {
                // ignore
            }
            return CrashUploader.postForBytes(ApmInsight.getConfig().getConfigUrl(), null, confArray.toString().getBytes());
        } catch (Throwable e) {
            // Any failure, including a null config array, yields null, which fetchApmConfig treats
            // as a failed fetch.
            NpthLogger.logCatchError(e);
        }
        return null;
    }
}
