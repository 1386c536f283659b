/*
 * Holds the shared request header as a JSON object and rebuilds it from a list of HeaderProvider
 * loaders. Every change builds a new copy and swaps it into the volatile header field under the
 * instance lock, instead of editing the published object. loadHeader runs the providers that still
 * need filling and records in headerValid whether all of them succeeded. Several getters fall back
 * to preferences, or reload, while the header is not valid. Custom keys and A/B version ids live
 * inside the header and are mirrored to headerPrefs.
 */
package app.analytics;

import app.logging.AppLogUtils;
import app.util.AppLog2;
import app.util.AppLogInstances;
import app.util.AppUtils;
import app.util.Marker;
import app.util.StorageProvider;

import app.storage.LocalStore;
import app.support.TrackerEnvironment;

import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralnevan.applog.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HeaderManager {
    /**
     * Providers are built on the first loadHeader and kept, so each provider's enabled flag
     * carries over between loads. The list's own lock guards it.
     */
    public final ArrayList headerItems = new ArrayList(32);
    /**
     * Readers get whatever object was last swapped in. This class does not modify an object after
     * publishing it.
     */
    public volatile JSONObject header;
    public boolean headerLoaded;
    /**
     * True only when every provider in the last load ended enabled or had primaryFlag set.
     */
    public volatile boolean headerValid;
    /**
     * Counts loads in which every failure was a SecurityException. Once it exceeds 10, such
     * failing providers are marked enabled.
     */
    public int retryCount = 0;
    public final Context context;
    public final AppLogManager2 config;
    public final SharedPreferences prefs;
    /**
     * Shared per config: RegisterParamsFactory returns the same provider for the same
     * AppLogManager2.
     */
    public Marker register;

    public HeaderManager(Context context, AppLogManager2 config) {
        this.context = context;
        this.config = config;
        this.prefs = config.prefs;
        this.header = new JSONObject();
        this.register = RegisterParamsFactory.getProvider(context, config);
        Map<String, String> commonHeader = config.initConfig.getCommonHeader();
        JSONObject custom = null;
        if (commonHeader != null && !commonHeader.isEmpty()) {
            custom = new JSONObject();
            // headerValid is still false here, so this reads the custom header persisted in
            // headerPrefs, not the empty in-memory one.
            JSONObject oldCustomHeader = getCustomHeader();
            if (oldCustomHeader != null) {
                AppUtils.copyJson(custom, oldCustomHeader);
            }
            try {
                for (Map.Entry<String, String> entry : commonHeader.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey())) {
                        custom.put(entry.getKey(), entry.getValue());
                    }
                }
            } catch (Exception e) {
                AppLog2.logWithError("", e);
            }
        }
        // With no common header, custom is null. The fresh header has no "custom" key either, so
        // nothing changes and nothing is persisted.
        saveCustomHeader(custom);
    }

    // Replaces the header with a copy holding the new value; returns whether the value changed.
    public final boolean updateHeader(String key, Object value) {
        boolean ret = false;
        Object oldValue = this.header.opt(key);
        // Example: old "1" and new "1" returns false without copying. A null new value over an
        // existing one counts as a change, and JSONObject.put with null removes the key.
        if ((value != null && !value.equals(oldValue)) || (value == null && oldValue != null)) {
            ret = true;
            synchronized (this) {
                try {
                    JSONObject tmp = this.header;
                    JSONObject newHeader = new JSONObject();
                    AppUtils.copyJson(newHeader, tmp);
                    newHeader.put(key, value);
                    this.header = newHeader;
                } catch (JSONException e) {
                    AppLog2.logException(e);
                }
            }
        }
        AppLog2.logWithError("updateHeader, " + key + ", " + oldValue + ", " + value, null);
        return ret;
    }

    /**
     * Persists only when updateHeader reports a change. A null custom header is stored as an empty
     * string, which getCustomHeader cannot parse and turns into null.
     */
    public final void saveCustomHeader(JSONObject custom) {
        if (updateHeader("custom", custom)) {
            this.config.headerPrefs.edit().putString("header_custom_info", custom != null ? custom.toString() : "").apply();
        }
    }

    /**
     * A missing or unparsable stored value returns null.
     */
    public final JSONObject getCustomHeader() {
        if (this.headerValid) {
            return this.header.optJSONObject("custom");
        }
        try {
            if (this.config != null) {
                return new JSONObject(this.config.headerPrefs.getString("header_custom_info", null));
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public void setAbSdkVersion(String ab_sdk_version) {
        if (updateHeader("ab_sdk_version", ab_sdk_version)) {
            TrackerEnvironment.putString(this.config.headerPrefs, "ab_sdk_version", ab_sdk_version);
        }
    }

    /**
     * Edits a copy of the custom object and saves it. A blank key, a missing custom header or an
     * absent key leaves everything unchanged.
     */
    public void removeCustomKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            JSONObject oldCustomHeader = getCustomHeader();
            if (oldCustomHeader != null && oldCustomHeader.has(key)) {
                JSONObject custom = new JSONObject();
                AppUtils.copyJson(custom, oldCustomHeader);
                custom.remove(key);
                saveCustomHeader(custom);
            }
        }
    }

    /**
     * Merges headerMap over the current custom header, and entries with blank keys are skipped.
     * Example: {a:1} merged with {a:2,b:3} gives {a:2,b:3}. A null or empty map stores null, which
     * removes "custom" altogether.
     */
    public void updateCustomHeader(HashMap<String, Object> headerMap) {
        JSONObject custom = null;
        if (headerMap != null && !headerMap.isEmpty()) {
            custom = new JSONObject();
            JSONObject oldCustomHeader = getCustomHeader();
            if (oldCustomHeader != null) {
                AppUtils.copyJson(custom, oldCustomHeader);
            }
            try {
                for (Map.Entry<String, Object> entry : headerMap.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey())) {
                        custom.put(entry.getKey(), entry.getValue());
                    }
                }
            } catch (Exception e) {
                AppLog2.logWithError("", e);
            }
        }
        saveCustomHeader(custom);
    }

    public String getSsid() {
        return this.header.optString("ssid", "");
    }

    /**
     * Returns null until a load has fully succeeded.
     */
    public JSONObject getLoadedHeader() {
        if (this.headerValid) {
            return this.header;
        }
        return null;
    }

    public String getUserUniqueId() {
        if (this.headerValid) {
            return this.header.optString("user_unique_id", "");
        }
        // While the header is not valid the stored value is returned, with null as the default
        // when nothing is stored.
        return this.config != null ? this.config.headerPrefs.getString("user_unique_id", null) : "";
    }

    /**
     * Outside the main process, providers with sync set run on every load, even after they have
     * succeeded.
     */
    public final boolean needSync(HeaderProvider provider) {
        boolean can = false;
        if (!this.config.isMainProcess() && provider.sync) {
            can = true;
        }
        AppLog2.logWithError("needSyncFromSub " + provider + " " + can, null);
        return can;
    }

    public boolean loadHeader() {
        boolean z = true;
        synchronized (this.headerItems) {
            // Providers are created once, in this order, and they all fill the same newHeader. The
            // OAID loader is added only if OAID is enabled at that first build.
            if (this.headerItems.size() == 0) {
                this.headerItems.add(new AppParamsLoader(this.context));
                this.headerItems.add(new LottieDrawable(this.context, this.config));
                this.headerItems.add(new AnrListener(this.context));
                this.headerItems.add(new DisplayParamsLoader(this.context));
                this.headerItems.add(new ImageLoader(this.context, this.config, this));
                this.headerItems.add(new AccessParamsLoader(this.context));
                this.headerItems.add(new SpHelper(this.context, this.config));
                this.headerItems.add(new ColorFilterHolder());
                this.headerItems.add(new AppInfoManager(this.context, this.config, this));
                this.headerItems.add(new EventTracker(this.context));
                this.headerItems.add(new DownloadController(this.context));
                this.headerItems.add(new DeviceParamsLoader(this.context, this));
                this.headerItems.add(new NewUserModeLoader(this.context));
                if (AppLog.isOAIdEnabled()) {
                    this.headerItems.add(new OaidParamsLoader(this.context, this.config));
                }
                this.headerItems.add(new CdidParamsLoader(this.config));
                this.headerItems.add(new LocaleParamsLoader(this.context));
            }
        }
        JSONObject tmp = this.header;
        JSONObject newHeader = new JSONObject();
        AppUtils.copyJson(newHeader, tmp);
        int failedSubProcess = 0;
        int subProcesses = 0;
        for (HeaderProvider provider : (ArrayList<HeaderProvider>) this.headerItems) {
            // A provider runs if it has not succeeded yet, if its secondaryFlag is set, or if
            // needSync requires it. Skipped providers keep the values copied from the old header.
            if (!provider.enabled || provider.secondaryFlag || needSync(provider)) {
                try {
                    // fill's result becomes enabled, so a provider that returns false is run again
                    // on the next load.
                    provider.enabled = provider.fill(newHeader);
                } catch (JSONException e) {
                    AppLog2.logException(e);
                } catch (SecurityException e2) {
                    // A SecurityException leaves enabled unchanged. For providers without
                    // primaryFlag it is counted in subProcesses.
                    if (!provider.primaryFlag) {
                        subProcesses++;
                        AppLog2.logWithError(TrackerEnvironment.newBuilder("loadHeader, ").append(this.retryCount).toString(), e2);
                        // After repeated permission failures the provider is treated as loaded.
                        if (!provider.enabled && this.retryCount > 10) {
                            provider.enabled = true;
                        }
                    }
                }
                // Counts providers without primaryFlag that are still not enabled, whatever the
                // cause.
                if (!(provider.enabled || provider.primaryFlag)) {
                    failedSubProcess++;
                }
            }
            // Skipped providers count too. Example: one non-primary provider that never succeeded
            // makes headerValid false.
            z = z && (provider.enabled || provider.primaryFlag);
        }
        JSONObject oldHeader;
        synchronized (this) {
            oldHeader = this.header;
            this.header = newHeader;
        }
        // Every key the header held before the swap is written back through updateHeader. Its
        // pre-swap value therefore wins over what a provider wrote for the same key, and keys
        // added by other threads during the load are kept.
        Iterator<String> it = oldHeader.keys();
        while (it.hasNext()) {
            String key = it.next();
            updateHeader(key, oldHeader.opt(key));
        }
        this.headerValid = z;
        if (AppLog2.debuggable) {
            AppLog2.logWithError(TrackerEnvironment.newBuilder("loadHeader, ").append(this.headerValid).append(", ").append(this.retryCount)
                    .append(", ").append(this.header.toString()).toString(), null);
        } else {
            AppLog2.logWithError(TrackerEnvironment.newBuilder("loadHeader, ").append(this.headerValid).append(", ").append(this.retryCount)
                    .toString(), null);
        }
        // Every failure came from a permission error: count a retry, and jump ahead once ids exist.
        if (failedSubProcess > 0 && failedSubProcess == subProcesses) {
            this.retryCount++;
            // A nonzero status means device and install ids exist. Example: retryCount goes from 0
            // to 1 and then to 11, so the next SecurityException failure marks that provider
            // enabled.
            if (getHeaderStatus() != 0) {
                this.retryCount += 10;
            }
        }
        if (this.headerValid) {
            // Listeners get the did from the AppLog instance along with install_id and ssid on
            // every valid load.
            AppLogInstances.getInstance(getAid()).onIdLoaded(AppLog.getInstance(this.config.getAid()).getDid(), this.header.optString("install_id", ""), getSsid());
        }
        return this.headerValid;
    }

    public String getAid() {
        // Falls back to the config's aid when the header has none.
        return this.header.optString("aid", this.config.getAid());
    }

    /**
     * Appends vid to the comma-separated ab_sdk_version unless it is already there. Example: "a,b"
     * plus "c" becomes "a,b,c", while "a,b" plus "b" returns unchanged.
     */
    public final synchronized void addExposedVid(String vid) {
        String abVid = this.header.optString("ab_sdk_version");
        if (!TextUtils.isEmpty(abVid)) {
            String[] vids = abVid.split(",");
            int length = vids.length;
            int i = 0;
            while (i < length) {
                String tempVid = vids[i];
                if (TextUtils.isEmpty(tempVid) || !tempVid.equals(vid)) {
                    i++;
                } else {
                    if (AppLog2.debuggable) {
                        AppLog2.logWithError("addExposedVid ready added " + abVid, null);
                    }
                    return;
                }
            }
            vid = abVid + "," + vid;
        }
        setAbSdkVersion(vid);
        String externalVids = this.config.getExternalAbVersion();
        // Listeners get the exposed ids minus the external ones. Example: "a,b,c" with external
        // "b" reports a and c, in set order, alongside "b".
        if (this.config.prefs.getBoolean("bav_ab_config", false) && this.config.initConfig.isAbEnable()) {
            Set<String> eVidSet = splitToSet(vid);
            eVidSet.removeAll(splitToSet(externalVids));
            AppLogInstances.getInstance(getAid()).onAbVidsChange(joinSet(eVidSet), externalVids);
        }
    }

    /**
     * Joins in the set's iteration order with no trailing comma; an empty set gives "".
     */
    public final String joinSet(Set<String> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = set.iterator();
        while (it.hasNext()) {
            sb.append(it.next());
            if (it.hasNext()) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Blank pieces are dropped and duplicates collapse. Example: ",a,,b,a" gives {a,b}.
     */
    public final Set<String> splitToSet(String tempVids) {
        Set<String> eVidSet = new HashSet();
        if (!TextUtils.isEmpty(tempVids)) {
            String[] array = tempVids.split(",");
            if (array != null && array.length > 0) {
                for (String item : array) {
                    if (!TextUtils.isEmpty(item)) {
                        eVidSet.add(item);
                    }
                }
            }
        }
        return eVidSet;
    }

    /**
     * Swaps the previous external ids in ab_sdk_version for the new ones and keeps the rest.
     * Example: header "x,e1" with external "e1" and vids "e2" gives x and e2, and the external
     * value becomes "e2".
     */
    public synchronized void setAbVids(String vids) {
        Set<String> eVidSet = splitToSet(this.config.getExternalAbVersion());
        Set<String> cVidSet = splitToSet(this.header.optString("ab_sdk_version"));
        cVidSet.removeAll(eVidSet);
        cVidSet.addAll(splitToSet(vids));
        this.config.setExternalAbVersion(vids);
        setAbSdkVersion(joinSet(cVidSet));
    }

    /**
     * Reloads synchronously up to three times while the version is missing. It can still return
     * null.
     */
    public String getAppVersion() {
        String version = null;
        if (this.headerValid) {
            version = this.header.optString("app_version", null);
        }
        for (int i = 0; i < 3 && version == null; i++) {
            loadHeader();
            if (this.headerValid) {
                version = this.header.optString("app_version", null);
            }
        }
        return version;
    }

    /**
     * Same retry pattern as getAppVersion; returns -1 if the code never appears.
     */
    public int getVersionCode() {
        int versionCode = -1;
        if (this.headerValid) {
            versionCode = this.header.optInt("version_code", -1);
        }
        for (int i = 0; i < 3 && versionCode == -1; i++) {
            loadHeader();
            if (this.headerValid) {
                versionCode = this.header.optInt("version_code", -1);
            }
        }
        return versionCode;
    }

    // 0: ids missing, 1: ids present for the stored version code, 2: ids present but version code changed.
    public int getHeaderStatus() {
        boolean did_ok = false;
        boolean iid_ok = false;
        String did = this.header.optString("device_id", "");
        String iid = this.header.optString("install_id", "");
        String bdDid = this.header.optString("bd_did", "");
        // The device id counts as present if either device_id or bd_did passes
        // AppUtils.isNotAllZeros.
        if (AppUtils.isNotAllZeros(did) || AppUtils.isNotAllZeros(bdDid)) {
            did_ok = true;
        }
        if (AppUtils.isNotAllZeros(iid)) {
            iid_ok = true;
        }
        if (!did_ok || !iid_ok) {
            return 0;
        }
        // The stored code defaults to 0 and the header's to -1, so if both are missing the result
        // is 2.
        return this.prefs.getInt("version_code", 0) == this.header.optInt("version_code", -1) ? 1 : 2;
    }

    public String getBdDid() {
        return this.header.optString("bd_did", "");
    }

    /**
     * A null or empty value leaves any existing key untouched instead of removing it.
     */
    public static void putIfNotEmpty(JSONObject json, String key, String value) throws JSONException {
        if (!TextUtils.isEmpty(value)) {
            json.put(key, value);
        }
    }

    /**
     * Stores the account statically for providers created later and pushes it to each existing
     * provider's LocalStore.
     */
    public void setAccount(Account account) {
        RegisterParamsFactory.sAccount = account;
        for (RegisterParamsFactory factory : RegisterParamsFactory.instances.values()) {
            if (factory.provider instanceof StorageProvider) {
                LocalStore localStore = ((StorageProvider) factory.provider).localStore;
                if (localStore != null) {
                    localStore.setAccount(account);
                }
            }
        }
        AppLogUtils.cachedAccount = account;
    }
}
