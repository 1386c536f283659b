/*
 * Keeps one analytics-SDK instance per app id and routes events to it, with subclasses deciding
 * how an event is sent in upload and what a new device id triggers in updateDeviceID. init or
 * setAppLogInstance registers an instance in an insertion-ordered map guarded by its own lock,
 * stamps header fields on it, and may choose it as the default app id used when callers pass none.
 * Events that arrive before an instance exists can be held per app id and per event in mLogObject,
 * then replayed through upload once an instance is registered. A process-wide observer per app id
 * watches for device ids and forwards them to the live and VOD wrapper singletons.
 */
package com.prirovio.common.applog;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.AppLogManager;
import com.bytedance.applog.IAppLogInstance;
import com.bytedance.applog.IDataObserver;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.prirovio.common.env.Env;
import com.prirovio.common.env.config.Config;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import applog.logging.VideoLogger;

import org.json.JSONObject;

public abstract class BaseAppLogWrapper {
    private static final String TAG = "BaseAppLogWrapper";
    /**
     * Upper bound on cached events per app id and event name; addEventCache drops the oldest entry
     * once a list reaches it.
     */
    private static final int MAX_CACHE_SIZE = 10;
    protected int mBizType;
    /**
     * App id to instance in insertion order, so getAppIds lists ids in the order they were first
     * cached; every access in this class synchronizes on the map itself.
     */
    protected final Map<String, IAppLogInstance> sAppLogInstanceMap = new LinkedHashMap<>();
    /**
     * Pending events: app id to a map of event name to a LinkedList of JSON payloads, guarded by
     * synchronizing on this map.
     */
    protected final HashMap<String, HashMap<String, Object>> mLogObject = new HashMap<String, HashMap<String, Object>>();
    public String mDefaultAppId;
    /**
     * When set, the base init registers this instance instead of looking one up or creating one.
     */
    public IAppLogInstance mExternAppLogInstance;
    /**
     * Static, so one observer per app id is shared by every wrapper subclass; it is only reached
     * through the synchronized getMyDataObserver.
     */
    private static HashMap<String, MyDataObserver> sMyDataObserverList = new HashMap<>();


    /**
     * Returns the shared observer for appId, creating and remembering it on first request; the
     * class-level lock keeps two threads from creating two observers for one id.
     */
    public synchronized static MyDataObserver getMyDataObserver(String appId) {
        MyDataObserver myDataObserver = sMyDataObserverList.get(appId);
        if (myDataObserver == null) {
            myDataObserver = new MyDataObserver(appId);
            sMyDataObserverList.put(appId, myDataObserver);
        }
        return myDataObserver;
    }

    /**
     * Reacts only to device-id callbacks; the AB, config and vid callbacks are empty.
     */
    public static class MyDataObserver implements IDataObserver {
        private final String mAppId;

        public MyDataObserver(String appId) {
            this.mAppId = appId;
        }

        @Override
        public void onIdLoaded(@NonNull String did, @NonNull String iid, @NonNull String ssid) {
            VideoLogger.logDebug(TAG,"onIdLoaded");
            // An empty device id is ignored, so wrappers only hear about a real id.
            if(!TextUtils.isEmpty(did)) {
                notifyDid(did);
            }
        }

        @Override
        public void onRemoteIdGet(boolean b, @Nullable String s, @NonNull String did, @NonNull String s1, @NonNull String s2, @NonNull String s3, @NonNull String s4) {
            VideoLogger.logDebug(TAG,"onRemoteIdGet");
            if(!TextUtils.isEmpty(did)) {
                notifyDid(did);
            }
        }

        @Override
        public void onRemoteAbConfigGet(boolean b, JSONObject jsonObject) {

        }

        @Override
        public void onRemoteConfigGet(boolean b, JSONObject jsonObject) {

        }

        @Override
        public void onAbVidsChange(String s, String s1) {

        }

        /**
         * Pushes the id to both the live and VOD singletons, whichever wrapper attached this
         * observer.
         */
        private void notifyDid(String did) {
            LiveAppLog.getInstance().updateDeviceID(mAppId, did);
            VodAppLog.getInstance().updateDeviceID(mAppId, did);
        }
    }

    public void start() {
        synchronized (sAppLogInstanceMap) {
            // Values are copied into a HashSet, so an instance cached under several app ids is
            // started once and the loop runs over a snapshot.
            for (IAppLogInstance appLogInstance : new HashSet<>(sAppLogInstanceMap.values())) {
                appLogInstance.start();
            }
        }
    }

    public void start(String appId) {
        IAppLogInstance appLogInstance = getAppLogInstance(appId);
        if(appLogInstance != null) {
            appLogInstance.start();
        }
    }

    public String getDid(String appId) {
        IAppLogInstance appLogInstance = getAppLogInstance(appId);
        if(appLogInstance != null) {
            return appLogInstance.getDid();
        }
        // Empty string, not null, when no instance is cached for appId.
        return "";
    }

    public String getUserUniqueID(String appId){
        IAppLogInstance appLogInstance = getAppLogInstance(appId);
        if(appLogInstance != null) {
            return appLogInstance.getUserUniqueID();
        }
        return "";
    }

    public void init(Config conf, boolean securityDeviceID){
        String appId = conf.getAppID();
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        // An id that is already registered only refreshes the default app id; the cached instance
        // is not replaced.
        if (getAppLogInstance(appId) != null) {
            updateDefaultAppId(appId, conf);
            return;
        }
        // Lookup order: the externally supplied instance, then AppLogManager's instance for this
        // id, then a freshly built one.
        IAppLogInstance appLogInstance = mExternAppLogInstance == null ? AppLogManager.getInstance(appId) : mExternAppLogInstance;
        if (appLogInstance == null) {
            appLogInstance = createAppLogInstance(conf.getApplicationContext(), appId, conf.getAppRegion(), conf.getAppChannel(), conf.isAutoStartAppLog(), securityDeviceID);
        }

        addVersionInfo(appId, appLogInstance);
        cacheAppLogInstance(appId, appLogInstance);
    }

    public IAppLogInstance createAppLogInstance(Context context, String appId, String region, String appChannel, boolean autoStart, boolean securityDeviceID) {
        InitConfig initConfig = getInitConfig(appId, region, appChannel, autoStart, securityDeviceID);
        initConfig.setLogger(new ILogger() {
            @Override
            public void log(String s, Throwable throwable) {
                VideoLogger.logDebug(TAG,"BaseAppLogWrapper,AppLog------->:" +  s);
                if (throwable != null) {
                    VideoLogger.logException(throwable);
                }
            }
        });
        IAppLogInstance appLogInstance = AppLog.newInstance();
        // The shared observer is attached before init, so it is in place for any device-id
        // callback raised during init.
        appLogInstance.addDataObserver(getMyDataObserver(appId));
        // With securityDeviceID, clipboard use is disabled before init and phone-detail reporting
        // is forbidden after it.
        if (securityDeviceID) {
            appLogInstance.setClipboardEnabled(false);
        }
        appLogInstance.init(context, initConfig);
        if (securityDeviceID) {
            appLogInstance.setForbidReportPhoneDetailInfo(true);
        }
        return appLogInstance;
    }


    public InitConfig getInitConfig(String appId, String region, String appChannel, boolean autoStart, boolean securityDeviceID) {
        InitConfig initConfig = new InitConfig(appId, appChannel);
        initConfig.setUriConfig(AppLogParams.getUriConfig(region));
        initConfig.setAutoStart(autoStart);
        // MAC address and GAID collection are off in every case; the security flag additionally
        // disables IMEI, Android ID, OAID, ICCID and serial number.
        initConfig.setMacEnable(false);
        //主动不启用
        initConfig.setGaidEnabled(false);
        if (securityDeviceID) {
            VideoLogger.logDebug(TAG, "init security deviceId");
            initConfig.setImeiEnable(false);
            initConfig.setAndroidIdEnabled(false);
            initConfig.setOaidEnabled(false);
            initConfig.setIccIdEnabled(false);
            initConfig.setSerialNumberEnable(false);
        }
        return initConfig;
    }


    public void setAppLogInstance(String appId, IAppLogInstance instance) {
        setAppLogInstance(appId, instance, false);
    }

    public void setAppLogInstance(String appId, IAppLogInstance instance, boolean hasSetVersion) {
        VideoLogger.logDebug(TAG,"setAppLogInstance " + instance);
        if (TextUtils.isEmpty(appId) || instance == null) {
            return;
        }
        cacheAppLogInstance(appId, instance);
        // The observer is attached only when the instance has no device id yet; one that already
        // has an id gets no observer here.
        if (TextUtils.isEmpty(instance.getDid())) {
            instance.addDataObserver(getMyDataObserver(appId));
        }
        VideoLogger.logDebug(TAG,"setAppLogInstance appid init");
        if (!hasSetVersion) {
            addVersionInfo(appId, instance);
        }
        VideoLogger.logDebug(TAG,"setAppLogInstance version info init");
        // Events cached while this app id had no instance are replayed now that one is registered.
        uploadCacheLog(appId);
    }

    public void updateDefaultAppId(String appId, Config conf) {
        // The default is set when none exists, or when conf's bizType has bit 0 clear: bizType 4
        // gives 4 & 1 == 0 and overwrites, while 5 gives 1 and keeps the existing default. A null
        // conf never overwrites an existing default.
        if (TextUtils.isEmpty(mDefaultAppId) || conf != null && (conf.getBizType() & 1) == 0) {
            mDefaultAppId = appId;
        }
    }

    public IAppLogInstance getAppLogInstance(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }

        synchronized (sAppLogInstanceMap) {
            return sAppLogInstanceMap.get(appId);
        }
    }

    public void cacheAppLogInstance(String appId, IAppLogInstance appLogInstance) {
        // The default app id is settled before the instance is stored, using the config this
        // wrapper's mBizType finds for appId.
        updateDefaultAppId(appId, Env.getConfig(mBizType, appId));
        synchronized (sAppLogInstanceMap) {
            sAppLogInstanceMap.put(appId, appLogInstance);
        }
    }

    public String[] getAppIds() {
        synchronized (sAppLogInstanceMap) {
            return sAppLogInstanceMap.keySet().toArray(new String[0]);
        }
    }

    public void addEventCache(String appId, String event, JSONObject logJson) {
        synchronized (mLogObject) {
            HashMap<String, Object> eventListMap = mLogObject.get(appId);
            if (eventListMap == null) {
                eventListMap = new HashMap<>();
                mLogObject.put(appId, eventListMap);
            }
            // Lists are capped: with 10 entries already held, the oldest is removed before the new
            // payload is appended, so an 11th call leaves events 2 to 11.
            LinkedList<JSONObject> eventList = ((LinkedList<JSONObject>) eventListMap.get(event));
            if (eventList == null) {
                eventList = new LinkedList<>();
                eventListMap.put(event, eventList);
            } else if (eventList.size() == MAX_CACHE_SIZE) {
                eventList.removeFirst();
            }
            eventList.addLast(logJson);
        }
    }

    public void uploadCacheLog(String appId) {
        synchronized (mLogObject) {
            LinkedList logJsons;
            HashMap<String, Object> eventListMap = mLogObject.get(appId);
            if (eventListMap != null) {
                Set<String> keySet = eventListMap.keySet();
                for (String event : keySet) {
                    logJsons = (LinkedList) eventListMap.get(event);
                    // Each cached payload goes to the subclass's upload in insertion order;
                    // afterwards the app's whole cache is dropped whatever upload returned.
                    for (int i = 0; i < logJsons.size(); i++) {
                        upload(appId, event, (JSONObject) logJsons.get(i));
                    }
                }
                mLogObject.remove(appId);
            }
        }
    }

    public void addVersionInfo(String appId, IAppLogInstance appLogInstance) {
        if (appLogInstance != null) {
            // Every instance gets the fixed SDK version header; region headers are added only when
            // the config's region is "mya", and app_version only when the config has a non-empty
            // version.
            appLogInstance.setHeaderInfo("ttsdk_version", "1.49.3.802");
            Config config = Env.getConfig(mBizType, appId);
            if (config != null &&
                    TextUtils.equals("mya", config.getAppRegion())) {
                appLogInstance.setHeaderInfo("log_from_region", "volc-overseas");
                appLogInstance.setHeaderInfo("log_region", "ap-southeast-1");
            }
            if (config != null && !TextUtils.isEmpty(config.getAppVersion())) {
                appLogInstance.setHeaderInfo("app_version", config.getAppVersion());
            }
        }
        VideoLogger.logDebug(TAG, "ttsdk_version 1.49.3.802");
    }

    /**
     * Sends one event for appId; the return value reports whether it was handed to an instance.
     */
    public abstract boolean upload(String appId, String event, JSONObject logJson);

    /**
     * Called by MyDataObserver with a non-empty device id for appId.
     */
    public abstract void updateDeviceID(String appId, String did);

}
