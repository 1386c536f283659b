/*
 * Builds the common parameter map for crash reports and makes sure it carries version fields. It
 * merges an optional override source with the primary ICommonParams. When version keys are missing
 * it fills them from the package info; otherwise it records a manifest_version that differs from
 * BuildConfig. The single-value getters read the primary params and return fixed fallbacks when
 * the call throws.
 */
package app.crash.config;

import utils.ExceptionUtils;
import utils.ContextFlagChecker;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.BaseBundle;

import com.ralnevan.insight.ICommonParams;
import com.bytedance.apm.common.utility.PackageUtils;

import java.util.HashMap;
import java.util.Map;

//公共参数获取
public class CommonParams {
    public Context context;
    public ICommonParams params;
    public ICommonParams overrideParams;

    public CommonParams(Context context, ICommonParams params) {
        this(context, params, null);
    }

    /**
     * Only the ICommonParams inside the given override object is kept; that object's Context is
     * not used.
     */
    public CommonParams(Context context, ICommonParams params, CommonParams overrideParams) {
        this.context = context;
        this.params = params;
        if (overrideParams == null) {
            this.overrideParams = null;
        } else {
            this.overrideParams = overrideParams.params;
        }
    }

    public ICommonParams getParams() {
        return params;
    }

    //返回的 map 是可变的
    public Map getCommonParamsWithAid() {
        Map headers = buildCommonParams();
        // getStringValue returns null both when aid is absent and when its value is null, so
        // either case gets the fallback.
        if (getStringValue(headers, "aid") == null) {
            headers.put("aid", 4444);
        }
        return headers;
    }

    public Map buildCommonParams() {
        Map<String, Object> map = null;
        Throwable ex = null;
        try {
            // The override's map is the base and the entries from params are put on top, so on a
            // shared key the value from params wins.
            if (overrideParams != null) {
                map = overrideParams.getCommonParams();
            } else {
                map = new HashMap();
            }
            map.putAll(params.getCommonParams());
        } catch (Throwable t) {
            ex = t;
        }
        // err_info is added only when no map exists at all, for example when the override's
        // getCommonParams throws or returns null. If params.getCommonParams throws after the base
        // map was obtained, that partial map is kept with no error entry.
        if (map == null) {
            map = new HashMap<>(4);
            if (ex != null) {
                try {
                    map.put("err_info", ExceptionUtils.getStackTrace(ex));
                } catch (Throwable t) {

                }
            }
        }
        // When any version key is missing, version_name and version_code are overwritten from the
        // package info. update_version_code is kept if present, else taken from the
        // UPDATE_VERSION_CODE meta-data, else copied from version_code.
        if (isVersionInfoMissing(map)) {
            try {
                PackageInfo packageInfo = PackageUtils.getPackageInfo(context,
                        context.getPackageName());
                map.put("version_name", packageInfo.versionName);
                map.put("version_code", packageInfo.versionCode);
                if (map.get("update_version_code") == null) {
                    BaseBundle metaData = packageInfo.applicationInfo.metaData;
                    Object updateVersionCode = metaData != null ? metaData.get("UPDATE_VERSION_CODE") : null;
                    map.put("update_version_code", updateVersionCode == null ? map.get("version_code") : updateVersionCode);
                }
            } catch (Throwable t) {
                map.put("version_name", ContextFlagChecker.getVersionName(context));
                map.put("version_code", ContextFlagChecker.getVersionCode(context));
                if (map.get("update_version_code") == null) {
                    map.put("update_version_code", map.get("version_code"));
                }
            }
        } else {
            try {

                String packageVersion = PackageUtils.getVersionName(context);
                // Reads VERSION_NAME from the app's BuildConfig by reflection; any failure, such
                // as that class not existing, just skips manifest_version.
                String buildVersion = (String) Class.forName(context.getPackageName() + ".BuildConfig")
                        .getDeclaredField("VERSION_NAME")
                        .get(null);

                if ((packageVersion != null) && !packageVersion.equals(buildVersion)) {
                    map.put("manifest_version", packageVersion);
                }

            } catch (Throwable ignored) {
            }
        }

        return map;
    }

    public static String getStringValue(Map map, String key) {
        if (map != null) {
            Object obj = map.get(key);
            return obj != null ? String.valueOf(obj) : null;
        }
        return null;
    }


    /**
     * Example: a map with app_version and version_code but no update_version_code returns true;
     * app_version counts in place of version_name.
     */
    public static boolean isVersionInfoMissing(Map map) {
        if (map == null || map.isEmpty()) {
            return true;
        }
        return (!map.containsKey("app_version") && !map.containsKey("version_name")) ||
                !map.containsKey("version_code") ||
                !map.containsKey("update_version_code");
    }


    public String getDeviceId() {
        try {
            return params.getDeviceId();
        } catch (Throwable e) {
            return "";
        }
    }

    public String getAid() {
        try {
            // If aid is absent, String.valueOf gives the text "null"; "4444" is used only when the
            // lookup throws.
            return String.valueOf(params.getCommonParams().get("aid"));
        } catch (Throwable ignored) {
            return "4444";
        }
    }

    public long getUserId() {
        try {
            return params.getUserId();
        } catch (Throwable e) {
            return 0;
        }

    }
}
