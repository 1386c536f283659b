/*
 * Holds analytics settings for one app id, kept in three SharedPreferences files. The config-named
 * file holds intervals and real-time event names, "header_custom_<aid>" holds AB values, and
 * "last_sp_session_<aid>" holds session data. The AB config and the external AB version are cached
 * in volatile fields and loaded lazily under the instance lock. filterBlocked removes events named
 * in the two block sets, and extractRealTimeEvents moves events listed as real-time into a
 * separate list. The channel comes from the config, then the tweaked channel, then manifest
 * metadata.
 */
package app.analytics;

import app.logging.BaseEvent;
import app.logging.Event;
import app.logging.KeyedEvent;
import app.util.AppLog2;
import app.util.AppUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralnevan.applog.InitConfig;
import com.bytedance.apm.common.utility.ToolUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppLogManager2 {

    public final SharedPreferences prefs;
    public final SharedPreferences headerPrefs;
    public final SharedPreferences sessionPrefs;

    public final InitConfig config;
    public final Context context;

    public int launchCount = 0;
    public int pendingLimit = 27;
    public boolean customLaunch;

    public volatile HashSet realTimeEvents;
    public volatile String externalAbVersion;
    public volatile JSONObject abConfig;

    /**
     * Matched against an Event's category followed by its label; blockedNames is matched against a
     * KeyedEvent's key.
     */
    public final HashSet blockedEvents;
    public final HashSet blockedNames;

    public long lastSessionTime = 0L;
    public int sessionState = 0;
    public long lastEventTime = 0L;
    public String deviceId = null;

    // Uses the in-memory interval only when it lies between 10 s and 5 min, else the stored one.
    public long getBatchInterval() {
        long e = this.lastEventTime;
        if (e >= 10000L && e <= 300000L) {
            return e;
        }
        // For example, 5000 ms is below the range, so the stored "batch_event_interval" is used,
        // or 60000 ms when nothing is stored.
        return this.prefs.getLong("batch_event_interval", 60000L);
    }

    public JSONObject getAbConfig() {
        JSONObject ab = this.abConfig;
        // On first use the stored "ab_configure" string is parsed. An empty or malformed string
        // throws JSONException and leaves ab null, so an empty object is cached in its place.
        if (ab == null) {
            synchronized (this) {
                try {
                    String a = this.headerPrefs.getString("ab_configure", "");
                    ab = new JSONObject(a);
                } catch (JSONException e) {
                }
                if (ab == null) {
                    ab = new JSONObject();
                }
                this.abConfig = ab;
            }
        }
        return ab;
    }

    public String getAbSdkVersion() {
        return this.headerPrefs.getString("ab_sdk_version", "");
    }

    public String getAid() {
        return this.config.getAid();
    }

    public String getChannel() {
        String channel = this.config.getChannel();
        if (TextUtils.isEmpty(channel)) {
            channel = getTweakedChannel();
        }
        if (TextUtils.isEmpty(channel)) {
            try {
                ApplicationInfo ai = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = ai.metaData;
                // When the manifest has no metadata the bundle is null, so the exception is caught
                // and logged, and the still-empty channel is returned.
                channel = bundle.getString("UMENG_CHANNEL");
            } catch (Throwable th) {
                AppLog2.logWithError("getChannel", th);
            }

        }
         return channel;
        
    }

    public String getExternalAbVersion() {
        String v = this.externalAbVersion;
        // An empty cached value rereads preferences, so a stored empty version is read again on
        // every call.
        if (TextUtils.isEmpty(v)) {
            synchronized (this) {
                v = this.headerPrefs.getString("external_ab_version", "");
                this.externalAbVersion = v;
            }
        }
        return v;
    }

    public void setExternalAbVersion(String version) {
        AppLog2.logWithError("setExternalAbVersion, " + version, null);
        this.headerPrefs.edit().putString("external_ab_version", version).apply();
        // Clearing the cache makes the next getExternalAbVersion reread the value just written.
        this.externalAbVersion = null;
    }

    public int getLaunchCount() {
        return 0;
    }

    public long getSessionInterval() {
        return this.prefs.getLong("session_interval", 30000L);
    }

    public String getSsid() {
        return "ssid_" + this.config.getAid();
    }

    public AppLogManager2(Context context, InitConfig config) {
        super();
        this.launchCount = 0;
        this.pendingLimit = 27;
        this.lastSessionTime = 0L;
        this.sessionState = 0;
        this.lastEventTime = 0L;
        this.deviceId = null;
        this.context = context;
        this.config = config;
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = context.getSharedPreferences(config.getSpName(), 0);
        this.headerPrefs = context.getSharedPreferences("header_custom_" + config.getAid(), 0);
        this.sessionPrefs = context.getSharedPreferences("last_sp_session_" + config.getAid(), 0);
        this.blockedEvents = new HashSet();
        this.blockedNames = new HashSet();
        this.deviceId = config.getDid();
        this.customLaunch = config.isCustomLaunch();
    }

    public String getTweakedChannel() {
        return this.config.getTweakedChannel();
    }

    // Process 0 means not yet known; it is resolved from the current process name, where ':' marks a secondary process.
    public boolean isMainProcess() {
        if (this.config.getProcess() == 0) {
            String pn = AppUtils.osVersion;
            if (TextUtils.isEmpty(pn)) {
                // The process name is cached in AppUtils.osVersion, so later calls skip the
                // lookup.
                AppUtils.osVersion = ToolUtils.getCurrentProcessName();
                if (AppLog2.debuggable) {
                    AppLog2.logWithError("getProcessName, " + AppUtils.osVersion, null);
                }
                pn = AppUtils.osVersion;
            }
            if (!TextUtils.isEmpty(pn)) {
                // For example, "com.app:push" gives 2 and "com.app" gives 1. An empty name stores
                // 0, so the next call tries to resolve the name again.
                int proc = pn.contains(":") ? 2 : 1;
                this.config.setProcess(proc);
            } else {
                this.config.setProcess(0);
            }
        }
        return (this.config.getProcess() == 1);

    }

    public void reset() {
    }

    public void setDebugMode(boolean debugMode) {

    }

    /**
     * Removes blocked events from the caller's list in place and returns true in every case,
     * including for a null or empty list.
     */
    public boolean filterBlocked(ArrayList events) {
        if (events != null) {
            if (events.size() != 0) {
                if ((this.blockedEvents.size() == 0) && (this.blockedNames.size() == 0)) {
                    return true;
                }
                Iterator it = events.iterator();
                while (it.hasNext()) {
                    BaseEvent e = (BaseEvent) it.next();
                    if ((e instanceof Event)) {
                        Event ev = (Event) e;
                        // The key joins category and label: category "click" with label "btn"
                        // gives "clickbtn", and an empty label gives just "click". A null category
                        // becomes the text "null".
                        String name = "" + ev.category + (!TextUtils.isEmpty(ev.label) ? ev.label : "");
                        if (this.blockedEvents.contains(name)) {
                            it.remove();
                        }
                    } else if ((e instanceof KeyedEvent)) {
                        KeyedEvent ke = (KeyedEvent) e;
                        if (this.blockedNames.contains(ke.key)) {
                            it.remove();
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * The list must not be null. Matching events are removed from it, and the method returns them
     * in order, or null when none match.
     */
    public ArrayList extractRealTimeEvents(ArrayList events) {
        Iterator it = events.iterator();
        ArrayList list = null;
        while (it.hasNext()) {
            boolean allow = false;
            BaseEvent be = (BaseEvent) it.next();
            String name;
            if ((be instanceof Event)) {
                Event ev = (Event) be;
                name = "" + ev.category + (!TextUtils.isEmpty(ev.label) ? ev.label : "");
            } else if ((be instanceof KeyedEvent)) {
                KeyedEvent ke = (KeyedEvent) be;
                name = ke.key;
            } else {
                // Events that are neither Event nor KeyedEvent get this placeholder, so they move
                // only if it is listed as real-time.
                name = "!_NO_NAME_!";
            }
            HashSet realTimeEvents = this.realTimeEvents;
            // When the field is null, the stored JSON array is parsed again for each event
            // checked. A parse failure is logged and leaves an empty set, so no event is moved.
            if (realTimeEvents == null) {
                try {
                    String a = this.prefs.getString("real_time_events", "[]");
                    JSONArray arr = new JSONArray(a);
                    int n = arr.length();
                    realTimeEvents = new HashSet();
                    for (int i = 0; i < n; i++) {
                        String e = arr.getString(i);
                        if (!TextUtils.isEmpty(e)) {
                            realTimeEvents.add(e);
                        }
                    }
                } catch (Throwable th) {
                    AppLog2.logException(th);
                    realTimeEvents = new HashSet();
                }
            }

            if (realTimeEvents.contains(name)) {
                allow = true;
            }

            if (allow) {
                it.remove();
                if (list == null) {
                    list = new ArrayList();
                }
                list.add(be);
            }
        }
        return list;
    }

}
