/*
 * Holds a result for one package (permit flags, top-level code and message, links, a Status and an
 * optional AuthInfo block with app details and permission items) and converts it to and from
 * snake_case JSON. fromJson parses a string through parseAuthInfo, parseStatus and
 * parsePermissions into a fresh instance. toString and toJson go the other way through
 * authInfoToJson, statusToJson and permissionsToJson, using the same key names. A round trip keeps
 * numeric values, but null strings come back as empty strings, and a null AuthInfo or Status comes
 * back as a non-null instance. Parsing and writing errors are reported to ErrorMonitor instead of
 * being thrown.
 */
package app.download.appinfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.download.util.JsonUtils;

import app.monitor.ErrorMonitor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplianceResult {
    public String packageName;
    public String hijackUrl;
    /**
     * Written as 1 or 0 under show_auth; fromJson sets it true only for the value 1, so any other
     * number, such as 2, reads back as false.
     */
    public boolean showAuth;
    /**
     * Top-level code, separate from Status.code, which travels inside the nested status object.
     */
    public int code;
    public String message;
    public AuthInfo authInfo;
    public Status status;
    public long requestDuration;
    public int downloadPermit;
    public int appstorePermit;
    /**
     * A fresh instance starts at 15, and fromJson uses the same 15 when market_online_status is
     * missing, so a missing key and an unparsed instance agree.
     */
    public int marketOnlineStatus = 15;
    public int hijackPermit;
    public String backWebUrl;
    public String hwAppId;
    public String deepLink;

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setHwAppId(String hwAppId) {
        this.hwAppId = hwAppId;
    }

    public void setBackWebUrl(String backWebUrl) {
        this.backWebUrl = backWebUrl;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAppstorePermit(int appstorePermit) {
        this.appstorePermit = appstorePermit;
    }

    public void setDownloadPermit(int downloadPermit) {
        this.downloadPermit = downloadPermit;
    }

    public void setMarketOnlineStatus(int marketOnlineStatus) {
        this.marketOnlineStatus = marketOnlineStatus;
    }

    public void setHijackPermit(int hijackPermit) {
        this.hijackPermit = hijackPermit;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setHijackUrl(String hijackUrl) {
        this.hijackUrl = hijackUrl;
    }

    public void setRequestDuration(long requestDuration) {
        this.requestDuration = requestDuration;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public void setShowAuth(boolean showAuth) {
        this.showAuth = showAuth;
    }

    /**
     * Builds a new JSONObject on each call, so logging an instance prints its serialized form.
     */
    @Override
    public String toString() {
        return toJson(this);
    }

    /**
     * App details read from the auth_info object. parseAuthInfo returns an instance even when
     * auth_info is absent, leaving every field at its Java default.
     */
    public static class AuthInfo {
        public String appName;
        public String versionName;
        public long updateTime;
        public long size;
        public String developerName;
        public String packageName;
        public String policyUrl;
        public String iconUrl;
        public String downloadUrl;
        public String descUrl;
        public String permissionClassifyUrl;
        /**
         * Raw list that must hold only PermissionItem elements, since permissionsToJson casts each
         * one. It stays null when the parsed JSON has no permissions array, and it is an empty
         * list when the array is empty.
         */
        public List permissions;

        public static class PermissionItem {
            public String permissionName;
            public String permissionDesc;

            /**
             * The static getters here take the instance as an argument and read the field
             * directly, so passing null throws NullPointerException.
             */
            public static String getPermissionDesc(PermissionItem item) {
                return item.permissionDesc;
            }

            public void setPermissionName(String permissionName) {
                this.permissionName = permissionName;
            }

            public static String getPermissionName(PermissionItem item) {
                return item.permissionName;
            }

            public void setPermissionDesc(String permissionDesc) {
                this.permissionDesc = permissionDesc;
            }
        }

        /**
         * Same pattern as the PermissionItem getters: the AuthInfo argument must be non-null.
         */
        public static String getAppName(AuthInfo authInfo) {
            return authInfo.appName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setDeveloperName(String developerName) {
            this.developerName = developerName;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setDescUrl(String descUrl) {
            this.descUrl = descUrl;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setPermissionClassifyUrl(String permissionClassifyUrl) {
            this.permissionClassifyUrl = permissionClassifyUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setPolicyUrl(String policyUrl) {
            this.policyUrl = policyUrl;
        }

        public static String getVersionName(AuthInfo authInfo) {
            return authInfo.versionName;
        }

        public static long getSize(AuthInfo authInfo) {
            return authInfo.size;
        }

        public static String getDeveloperName(AuthInfo authInfo) {
            return authInfo.developerName;
        }

        public static String getIconUrl(AuthInfo authInfo) {
            return authInfo.iconUrl;
        }

        public static String getDownloadUrl(AuthInfo authInfo) {
            return authInfo.downloadUrl;
        }

        public static String getPolicyUrl(AuthInfo authInfo) {
            return authInfo.policyUrl;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public static long getUpdateTime(AuthInfo authInfo) {
            return authInfo.updateTime;
        }

        public static String getDescUrl(AuthInfo authInfo) {
            return authInfo.descUrl;
        }

        public static String getPermissionClassifyUrl(AuthInfo authInfo) {
            return authInfo.permissionClassifyUrl;
        }

        /**
         * Returns the stored list itself, so changes made through it are seen by the next
         * serialization.
         */
        public static List getPermissions(AuthInfo authInfo) {
            return authInfo.permissions;
        }

        /**
         * Stores the caller's list reference as is; later additions to that list show up in
         * authInfoToJson output.
         */
        public void setPermissions(List permissions) {
            this.permissions = permissions;
        }
    }

    /**
     * Code and message of the nested status object; the code is written and read under the key
     * status, not code.
     */
    public static class Status {
        public String message;
        public int code;

        public void setCode(int code) {
            this.code = code;
        }

        public static String getMessage(Status status) {
            return status.message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public static int getCode(Status status) {
            return status.code;
        }
    }

    /**
     * putOpt skips null values, so null strings are left out of the output. auth_info and status
     * are always present, because their helpers return an empty object for null. A JSONException
     * stops the remaining puts, but the partly filled object is still returned as text, so callers
     * always receive a JSON string.
     */
    public static String toJson(ComplianceResult complianceResult) {
        JSONObject complianceJson = new JSONObject();
        try {
            complianceJson.putOpt("show_auth", complianceResult.showAuth ? 1 : 0);
            complianceJson.putOpt("download_permit", complianceResult.downloadPermit);
            complianceJson.putOpt("appstore_permit", complianceResult.appstorePermit);
            complianceJson.putOpt("market_online_status", complianceResult.marketOnlineStatus);
            complianceJson.putOpt("hijack_permit", complianceResult.hijackPermit);
            complianceJson.putOpt("package_name", complianceResult.packageName);
            complianceJson.putOpt("hijack_url", complianceResult.hijackUrl);
            complianceJson.putOpt("code", complianceResult.code);
            complianceJson.putOpt("message", complianceResult.message);
            complianceJson.putOpt("request_duration", complianceResult.requestDuration);
            complianceJson.putOpt("auth_info", authInfoToJson(complianceResult.authInfo));
            complianceJson.putOpt("status", statusToJson(complianceResult.status));
            complianceJson.putOpt("back_web_url", complianceResult.backWebUrl);
            complianceJson.putOpt("hw_app_id", complianceResult.hwAppId);
            complianceJson.putOpt("deep_link", complianceResult.deepLink);
        } catch (JSONException e) {
            // Reported rather than rethrown, so toString never fails on a JSONException.
            ErrorMonitor.getInstance().reportError(e, "ComplianceResult toJson");
        }
        return complianceJson.toString();
    }

    /**
     * Writes Status.code under the key status, matching parseStatus, which reads it back from that
     * key. A null status gives {}.
     */
    public static JSONObject statusToJson(Status status) throws JSONException {
        JSONObject json = new JSONObject();
        if (status != null) {
            json.putOpt("status", Status.getCode(status));
            json.putOpt("message", Status.getMessage(status));
        }
        return json;
    }

    /**
     * Requires a non-null authInfo, which authInfoToJson checks before calling. A null or empty
     * permissions list yields an empty array rather than no array, so a permissions key is always
     * written.
     */
    public static JSONArray permissionsToJson(AuthInfo authInfo) throws JSONException {
        JSONArray permissionArray = new JSONArray();
        List items = AuthInfo.getPermissions(authInfo);
        if (items != null && items.size() > 0) {
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                // An element that is not a PermissionItem throws ClassCastException here. toJson
                // catches only JSONException, so that error propagates out of toString.
                AuthInfo.PermissionItem item = (AuthInfo.PermissionItem) iterator.next();
                JSONObject json = new JSONObject();
                json.putOpt("permission_name", AuthInfo.PermissionItem.getPermissionName(item));
                json.putOpt("permission_desc", AuthInfo.PermissionItem.getPermissionDesc(item));
                permissionArray.put(json);
            }
        }
        return permissionArray;
    }

    /**
     * Returns {} for null. Otherwise it copies every field, reading packageName straight from the
     * field because AuthInfo has no getter for it; update_time and size are written even when they
     * are 0.
     */
    public static JSONObject authInfoToJson(AuthInfo authInfo) throws JSONException {
        JSONObject json = new JSONObject();
        if (authInfo != null) {
            json.putOpt("app_name", AuthInfo.getAppName(authInfo));
            json.putOpt("version_name", AuthInfo.getVersionName(authInfo));
            json.putOpt("update_time", AuthInfo.getUpdateTime(authInfo));
            json.putOpt("size", AuthInfo.getSize(authInfo));
            json.putOpt("developer_name", AuthInfo.getDeveloperName(authInfo));
            json.putOpt("package_name", authInfo.packageName);
            json.putOpt("policy_url", AuthInfo.getPolicyUrl(authInfo));
            json.putOpt("icon_url", AuthInfo.getIconUrl(authInfo));
            json.putOpt("download_url", AuthInfo.getDownloadUrl(authInfo));
            json.putOpt("permissions", permissionsToJson(authInfo));
            json.putOpt("permission_classify_url", AuthInfo.getPermissionClassifyUrl(authInfo));
            json.putOpt("desc_url", AuthInfo.getDescUrl(authInfo));
        }
        return json;
    }

    /**
     * If the text is not valid JSON, the constructor throws before any setter runs. The caught
     * error then leaves a default instance with marketOnlineStatus 15 and null authInfo and
     * status. Missing numeric keys become 0 through optInt, and missing strings become empty
     * strings through optString.
     */
    public static ComplianceResult fromJson(String json) {
        ComplianceResult complianceResult = new ComplianceResult();
        try {
            JSONObject complianceJson = new JSONObject(json);
            // Both helpers catch their own errors and always return an instance, so after a
            // successful parse authInfo and status are never null.
            AuthInfo authInfo = parseAuthInfo(complianceJson);
            Status status = parseStatus(complianceJson);
            complianceResult.setAuthInfo(authInfo);
            complianceResult.setStatus(status);
            complianceResult.setShowAuth(complianceJson.optInt("show_auth", 0) == 1);
            complianceResult.setDownloadPermit(complianceJson.optInt("download_permit"));
            complianceResult.setAppstorePermit(complianceJson.optInt("appstore_permit"));
            complianceResult.setMarketOnlineStatus(complianceJson.optInt("market_online_status", 15));
            complianceResult.setHijackPermit(complianceJson.optInt("hijack_permit"));
            complianceResult.setPackageName(complianceJson.optString("package_name"));
            complianceResult.setHijackUrl(complianceJson.optString("hijack_url"));
            complianceResult.setCode(complianceJson.optInt("code"));
            complianceResult.setMessage(complianceJson.optString("message"));
            complianceResult.setRequestDuration(complianceJson.optLong("request_duration", 0));
            complianceResult.setBackWebUrl(complianceJson.optString("back_web_url"));
            complianceResult.setHwAppId(complianceJson.optString("hw_app_id"));
            complianceResult.setDeepLink(complianceJson.optString("deep_link"));
        } catch (Exception e) {
            ErrorMonitor.getInstance().reportError(e, "ComplianceResult fromJson");
        }
        return complianceResult;
    }

    /**
     * A missing or non-object auth_info leaves every field at its Java default. Errors inside are
     * reported, and the partly filled AuthInfo is still returned. The two long fields are read
     * through JsonUtils.getLong, and the strings through optString.
     */
    public static AuthInfo parseAuthInfo(JSONObject complianceJson) {
        AuthInfo authInfo = new AuthInfo();
        try {
            JSONObject authInfoJson = complianceJson.optJSONObject("auth_info");
            if (authInfoJson != null) {
                authInfo.setAppName(authInfoJson.optString("app_name"));
                authInfo.setVersionName(authInfoJson.optString("version_name"));
                authInfo.setUpdateTime(JsonUtils.getLong(authInfoJson, "update_time"));
                authInfo.setSize(JsonUtils.getLong(authInfoJson, "size"));
                authInfo.setDeveloperName(authInfoJson.optString("developer_name"));
                authInfo.setPackageName(authInfoJson.optString("package_name"));
                // permissions stays null when the key is absent or not an array, and becomes an
                // empty list for [].
                JSONArray permissionArray = authInfoJson.optJSONArray("permissions");
                if (permissionArray != null) {
                    List items = new ArrayList();
                    parsePermissions(permissionArray, items);
                    authInfo.setPermissions(items);
                }
                authInfo.setPermissionClassifyUrl(authInfoJson.optString("permission_classify_url"));
                authInfo.setPolicyUrl(authInfoJson.optString("policy_url"));
                authInfo.setIconUrl(authInfoJson.optString("icon_url"));
                authInfo.setDownloadUrl(authInfoJson.optString("download_url"));
                authInfo.setDescUrl(authInfoJson.optString("desc_url"));
            }
        } catch (Exception e) {
            ErrorMonitor.getInstance().reportError(e, "ComplianceResult getAuthInfo");
        }
        return authInfo;
    }

    /**
     * A missing status object gives code 0 and a null message. When the object is present, a
     * missing message becomes an empty string.
     */
    public static Status parseStatus(JSONObject complianceJson) {
        Status status = new Status();
        try {
            JSONObject statusJson = complianceJson.optJSONObject("status");
            if (statusJson != null) {
                status.setCode(statusJson.optInt("status"));
                status.setMessage(statusJson.optString("message"));
            }
        } catch (Exception e) {
            ErrorMonitor.getInstance().reportError(e, "ComplianceResult getStatus");
        }
        return status;
    }

    /**
     * Appends to the caller's list without clearing it, and skips elements that are not objects:
     * an array of object, string, object adds two items. Does nothing if either argument is null.
     */
    public static void parsePermissions(JSONArray permissionArray, List items) {
        if (permissionArray != null && items != null) {
            for (int i = 0; i < permissionArray.length(); i++) {
                JSONObject itemJson = permissionArray.optJSONObject(i);
                if (itemJson != null) {
                    AuthInfo.PermissionItem item = new AuthInfo.PermissionItem();
                    item.setPermissionName(itemJson.optString("permission_name"));
                    item.setPermissionDesc(itemJson.optString("permission_desc"));
                    items.add(item);
                }
            }
        }
    }
}
