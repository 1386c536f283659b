/*
 * Keeps the crash-reporting config on disk and decides when a new fetch must be scheduled.
 * loadConfig reads the cached JSON array from configFile in the app directory and passes it to
 * NpthSettings. A map of key to save time, kept in memory and mirrored in the configInvalid file,
 * drives the staleness test. checkAndRefresh and loadAndRefreshAsync run the load and then the
 * staleness check, on the caller's thread or the background executor, and call
 * ApmConfigFetcher.scheduleFetch when the data is stale; saveConfig writes both files back. State
 * lives in static fields shared by all callers.
 */
package com.ralnevan.insight.upload;

import utils.ContextDirs;
import utils.FileIo;
import utils.NpthLogger;

import app.crash.config.BackgroundExecutor;
import app.crash.config.ConfigStore;
import app.crash.config.NpthSettings;
import config.NpthState;

import cache.ConfigCache;

import com.ralnevan.insight.ContextHolder;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Loads the cached crash config and decides when it has to be fetched again.
 */
public abstract class CrashConfigManager {

    /**
     * Key to save time in epoch milliseconds, stored as a decimal string; null until first use,
     * then filled from memory or the configInvalid file.
     */
    public static Map timestamps = null;
    public static File invalidFile;
    public static volatile boolean loaded;
    public static volatile boolean loadAttempted;
    /**
     * Starts at class-load time, so the first expiry check cannot run until an hour after this
     * class is loaded.
     */
    public static volatile long lastUpdateTime = System.currentTimeMillis();
    public static String logTag = "npth";
    public static String exceptionModulesKey = "exception_modules";

    public static void putTimestamp(String key) {
        if (timestamps == null) {
            timestamps = new HashMap();
        }
        timestamps.put(key, String.valueOf(System.currentTimeMillis()));
    }

    public static void saveConfig(boolean z, JSONArray array) {
        try {
            // Failures of this write are ignored, and the timestamp write below still runs.
            FileIo.writeJsonArray(new File(ContextDirs.getDirectory(ContextHolder.getContext()),"apminsight/configCrash/configFile"), array, false);
        } catch (IOException io) {
        }
        try {
            FileIo.writeMap(getInvalidFile(), timestamps);
        } catch (Throwable e) {
        }
    }


    // Stale when keys are missing or an enabled key is older than its expire time.
    public static boolean isConfigOutdated(boolean withTimestampLogic) {
        File file = getInvalidFile();
        try {
            Map map = timestamps;
            if (map == null) {
                // The file is read only when no map is in memory; an empty map left by
                // clearTimestamps is used as is.
                map = FileIo.readMap(file);
            }

            timestamps = map;
            if (map == null) {
                timestamps = new HashMap<>();
                return true;

            }
            if (map.size() < ConfigCache.getMinKeyCount()) {
                return true;
            }
            for (String key : (List<String>) ConfigCache.getRequiredKeys()) {
                if (!timestamps.containsKey(key)) {
                    return true;
                }
            }

            boolean is_expired = false;
            long currentTimeMillis = System.currentTimeMillis();
            Iterator iterator = timestamps.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                try {
                    // Example: now 10,000,000, saved 6,000,000 and expire time 3,600,000 give an
                    // age of 4,000,000, so the key is expired; a value that fails to parse is
                    // logged and its key skipped.
                    long lastUpdateTimeCached = Long.decode((String) entry.getValue());
                    if (!ConfigStore.isEnabled((String) entry.getKey())) {
                        continue;
                    } else if (currentTimeMillis - lastUpdateTimeCached > ConfigStore.getExpireTime((String) entry.getKey())) {
                        is_expired = true;
                    }
                } catch (Throwable e) {
                    NpthLogger.logCatchError(e);
                }
            }
            NpthLogger.logInfo(is_expired ? "config should be updated" : "config should not be updated");
            return is_expired;

        } catch (Throwable e) {
            Log.e("npth", "err", e);
            // Any other failure counts as outdated, so errors lead to a new fetch rather than
            // keeping old data.
            return true;
        }
    }

    public static boolean isConfigLoaded() {
        return loaded;
    }

    public static boolean isLoadAttempted() {
        return loadAttempted;
    }

    public static void loadConfig() {
        try {
            if (!isConfigLoaded() && NpthState.isInitialized()) {
                // Set before the file check, so a missing file counts as an attempt while loaded
                // stays false and the next call tries again.
                loadAttempted = true;

                File configCrash = new File(ContextDirs.getDirectory(ContextHolder.getContext()), "apminsight/configCrash/configFile");
                if (!configCrash.exists()) {
                    return;
                }
                NpthSettings.updateConfig(new JSONArray(FileIo.readString(configCrash)), false);
                loaded = true;
            }

        } catch (Throwable e) {
        }
    }

    public static void loadAndRefreshAsync() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                loadConfig();
                if (isConfigOutdated(false)) {
                    ApmConfigFetcher.scheduleFetch();
                }
            }
        });
    }

    public static void clearTimestamps() {
        Map map = timestamps;
        if (map != null) {
            map.clear();
        }
    }

    public static void checkAndRefresh() {
        loadConfig();
        if (isConfigOutdated(false)) {
            ApmConfigFetcher.scheduleFetch();
        }
    }

    public static File getInvalidFile() {
        if (invalidFile == null) {
            invalidFile = new File(ContextDirs.getDirectory(ContextHolder.getContext()), "apminsight/configCrash/configInvalid");
        }
        return invalidFile;
    }

    public static File getInvalidConfigFile() {
        return getInvalidFile();
    }


    public static long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public static long setLastUpdateTime(long time) {
        lastUpdateTime = time;
        return time;
    }


    // Checks at most once an hour whether the upload interval has passed since the last save.
    public static void scheduleExpiryCheck(final Object target) {
        // 3,600,000 ms is one hour.
        if (System.currentTimeMillis() - getLastUpdateTime() > 3600000) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    setLastUpdateTime(System.currentTimeMillis());
                    try {
                        // A missing file has lastModified 0, so the sum is just the interval and a
                        // fetch is scheduled unless the interval reaches the current time.
                        if (getInvalidConfigFile().lastModified() + NpthSettings.getUploadInterval(ConfigCache.getConfigKey(target)) < getLastUpdateTime()) {
                            ApmConfigFetcher.scheduleFetch();
                        }
                    } catch (Throwable e) {
                    }
                }
            });
        }
    }
}
