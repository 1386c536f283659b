/*
 * Static facade over ConfigStore that answers per-type feature switches and reads flags from the
 * settings of the current key. Each per-type check first asks hasConfig. Some return false or a
 * fixed default when no config exists, while the ANR, capture and general checks call
 * OooO00o_2.OooO0O0() and still query the store. updateConfig is the write path: it stores each
 * received config, then passes the entry for the current key to ConfigUpdater.
 */
package app.crash.config;

import utils.JsonUtils;
import utils.NpthLogger;

import com.ralnevan.insight.OooOO0O_2;
import com.ralnevan.insight.upload.OooO00o_2;
import com.ralnevan.insight.upload.o000oOoO_2;

import java.util.concurrent.ConcurrentLinkedQueue;

import model.ConfigCache;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Npth 配置信息
 */
public abstract class NpthSettings {


    public static ConcurrentLinkedQueue eventQueue = new ConcurrentLinkedQueue();

    public static JSONArray getSettingsArray() {
        return ConfigStore.getSettingsArray();
    }

    public static int getSettingsInt() {
        return ConfigStore.getSettingsInt();
    }

    public static boolean isSettingsFlag() {
        return ConfigStore.getSettingsFlag();
    }

    public static boolean isDebugEnabled() {
        return ConfigStore.isDebug();
    }

    public static boolean isGlobalEnabled() {
        return ConfigStore.isGlobal();
    }

    public static boolean isFeatureEnabled(String type) {
        if (!ConfigStore.hasConfig(type)) {
            return false;
        }
        return ConfigStore.isFeatureEnabledFor(type);
    }

    public static boolean isStoreEnabled(String type) {
        if (!ConfigStore.hasConfig(type)) {
            return false;
        }
        return ConfigStore.isStoreEnabledFor(type);
    }

    /**
     * A missing config does not short-circuit to false here; after OooO00o_2.OooO0O0() runs, the
     * answer still comes from ConfigStore.isAnrEnabledFor.
     */
    public static boolean isAnrEnabled(String type) {
        if (!ConfigStore.hasConfig(type)) {
            OooO00o_2.OooO0O0();
        }
        return ConfigStore.isAnrEnabledFor(type);
    }

    public static boolean isCaptureEnabled(String type) {
        if (!ConfigStore.hasConfig(type)) {
            OooO00o_2.OooO0O0();
        }
        return ConfigStore.isCaptureEnabledFor(type);
    }

    public static boolean isThreadEnabled(String type) {
        if (!ConfigStore.hasConfig(type)) {
            return false;
        }
        return ConfigStore.isThreadEnabledFor(type);
    }

    public static boolean isEnabled(String type) {
        if (!ConfigStore.hasConfig(type)) {
            OooO00o_2.OooO0O0();
        }
        return ConfigStore.isEnabledFor(type);
    }

    /**
     * Whatever the store holds, the returned interval is always one hour: 1000 * 60 * 60 =
     * 3,600,000 ms.
     */
    public static long getUploadInterval(String type) {
        if (!ConfigStore.hasConfig(type)) {
            ConfigStore.getUploadIntervalFor(type);
        }
        return 1_000L * 60 * 60;
    }

    public static int getMaxCount(String type) {
        if (!ConfigStore.hasConfig(type)) {
            // 300 is the limit for a type that has no config.
            return 300;
        }
        return ConfigStore.getMaxCountFor(type);
    }

    public static boolean isLooperMonitorDisabled() {
        return getIntConfigOrDefault("custom_event_settings", "npth_simple_setting", "disable_looper_monitor") == 1;
    }

    public static boolean isAllThreadStackNativeEnabled() {
        return getIntConfigOrDefault("custom_event_settings", "npth_simple_setting", "enable_all_thread_stack_native") == 1;
    }

    public static boolean isKilledAnrEnabled() {
        return getIntConfigOrDefault("custom_event_settings", "npth_simple_setting", "enable_killed_anr") == 1;
    }

    public static boolean isForceApmCrash() {
        return getIntConfigOrDefault("custom_event_settings", "npth_simple_setting", "force_apm_crash") == 1;
    }

    public static boolean isUploadCrashEnabled() {
        return getIntConfigOrDefault("custom_event_settings", "npth_simple_setting", "upload_crash_crash") == 1;
    }

    public static boolean isAnrWithTracesTxt() {
        return getIntConfigOrDefault("custom_event_settings", "npth_simple_setting", "anr_with_traces_txt") == 1;
    }

    public static boolean isAnrAllProcessTraceEnabled() {
        return getIntConfigOrDefault("custom_event_settings", "npth_simple_setting", "enable_anr_all_process_trace") == 1;
    }

    public static JSONArray getUtmThreadIgnoreList() {
        return JsonUtils.getArray(getSettings(), "custom_event_settings", "npth_simple_setting", "max_utm_thread_ignore");
    }

    public static int getIntConfig(int def, String... k) {
        return JsonUtils.getInt(getSettings(), def, k);
    }

    /**
     * -1 is the default, so each "== 1" flag above is on only when the setting is explicitly 1; a
     * missing path, 0 or any other value reads as off.
     */
    public static int getIntConfigOrDefault(String... k) {
        return JsonUtils.getInt(getSettings(), -1, k);
    }

    public static String getNpthModuleName(JSONObject nativeInit) {
        if (nativeInit == null) {
            return null;
        }
        JSONObject exceptionModule = nativeInit.optJSONObject("exception_modules");
        if (exceptionModule != null) {
            return exceptionModule.optString("npth");
        }
        return null;
    }

    /**
     * Settings are the ConfigStore entry for the key from OooOO0O_2.OooO00o().OooO0oO();
     * updateConfig looks up the same key as text via findConfigByKey.
     */
    public static JSONObject getSettings() {
        return ConfigStore.getConfig(OooOO0O_2.OooO00o().OooO0oO());
    }

    /**
     * A null array changes nothing. Each element should be an object whose first key names the
     * config type, with an object payload. A missing or malformed element throws inside the try
     * and is skipped, and the other elements are still stored.
     */
    public static void updateConfig(JSONArray array, boolean fromNet) {
        if (array == null) {
            return;
        }
        NpthLogger.logWithTag("apmconfig", "fromnet " + fromNet + " : " + array);
        // For network updates, o000oOoO_2 is notified three times: before the loop, once per
        // stored key, and after ConfigUpdater has applied the settings.
        if (fromNet) {
            o000oOoO_2.OooOO0O();
        }
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject config = array.optJSONObject(i);
                String key = (String) config.keys().next();
                JSONObject payload = config.optJSONObject(key);
                NpthLogger.log("update config " + key + " : " + payload);
                ConfigStore.update(key, payload);
                if (fromNet) {
                    o000oOoO_2.OooO0OO(key);
                }
            } catch (Throwable ignore) {
            }
        }
        JSONObject settings = findConfigByKey(array, String.valueOf(OooOO0O_2.OooO00o().OooO0oO()));
        // ConfigUpdater.apply runs even when no element matched the current key, in which case
        // settings is null.
        ConfigUpdater.apply(settings);
        if (fromNet) {
            o000oOoO_2.OooO0Oo(false, array);
        }
    }

    /**
     * Returns the first element's object under the key; for [{"a":{}},{"7":{...}}] and key "7" it
     * returns the second element's object. Null and non-object elements are passed over.
     */
    public static JSONObject findConfigByKey(JSONArray array, String key) {
        if (array == null || array.length() == 0) {
            return null;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject config = array.optJSONObject(i) == null ? null : array.optJSONObject(i).optJSONObject(key);
            if (config != null) {
                return config;
            }
        }
        return null;
    }

    public static boolean isObjectEnabled(Object obj) {
        String type = ConfigCache.getConfigKey(obj);
        if (type != null) {
            return ConfigStore.hasConfig(type);
        }
        return false;
    }

    public static boolean isObjectKeyEnabled(Object obj, String eventName) {
        String type = ConfigCache.getConfigKey(obj);
        if (type != null) {
            ConfigStore configStore = ConfigStore.getStore(type);
            if (configStore == null) {
                return false;
            }
            // Both conditions must hold: the event name is listed in this type's store, and event
            // upload is on for the type.
            return configStore.containsEvent(eventName) && ConfigStore.isEventUploadEnabled(type);
        } else {
            return false;
        }
    }

    public static int initAndGetRate(Object obj) {
        try {
            String type = ConfigCache.getConfigKey(obj);
            if (!ConfigStore.hasConfig(type)) {
                ConfigStore.initRate(type);
            }
        } catch (Throwable e) {
        }
        // Always 100, whether initialization ran, was skipped or threw; the call only makes sure a
        // rate is initialised for a type with no config.
        return 100;
    }

    public static int initAndGetLevel(Object obj) {
        try {
            String type = ConfigCache.getConfigKey(obj);
            if (!ConfigStore.hasConfig(type)) {
                ConfigStore.initLevel(type);
            }
        } catch (Throwable e) {
        }
        // Same pattern as initAndGetRate, with a fixed result of 2.
        return 2;
    }

    public static boolean isTraceEnabled() {
        return Npth2.isTraceOn();
    }
}
