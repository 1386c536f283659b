/*
 * Live-streaming variant of the wrapper, reached through a lazily created singleton with bizType
 * 4. Its upload enriches each event with shared custom data, the list of registered app ids and
 * the first app's device id, tags it with second-app fields and sends it under a second_app_
 * prefix, caching it when no instance exists yet. Its init also replays that cache, and a device
 * id for a registered app id starts the live SDK through Env.
 */
package com.prirovio.common.applog;

import android.text.TextUtils;

import com.bytedance.applog.AppLogManager;
import com.bytedance.applog.IAppLogInstance;
import com.prirovio.common.env.Env;
import com.prirovio.common.env.config.Config;

import java.util.Arrays;

import applog.logging.VideoLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveAppLog extends BaseAppLogWrapper{

    private static final String TAG = "LiveAppLog";
    private static final String BYTE_PLUS_LIVE_APPID = "<LIVE_APP_ID>";
    private static final String SECOND_APP_VALUE = "second_app";
    private static final String SECOND_APP_PRODUCT_TYPE_KEY = "product_type";
    private static final String SECOND_APP_NAME_KEY = "second_appname";
    private static final String SECOND_APP_ID_KEY = "second_appid";
    private static final String SECOND_APP_SPECIAL_KEY = "params_for_special";
    private static final String SECOND_APP_PREFIX = "second_app_";
    private static final String TTSDK_TOB_CUSTOM = "ttsdk_tob_custom";
    /**
     * Lock and payload for custom data that setAppLogCustomData stores and every upload copies
     * into the ttsdk_tob_custom field.
     */
    private static Object mCustomLogLock = new Object();
    private static JSONObject mCustomLogJsonObject = new JSONObject();


    public static LiveAppLog getInstance() {
        return InstanceHolder.sInstance;
    }

    public static final class InstanceHolder {
        static final LiveAppLog sInstance = new LiveAppLog();

        private InstanceHolder() {}
    }

    private LiveAppLog() {
        mBizType = 4;
    }


    private JSONObject addCustomLog(String appId, JSONObject jsonObject) {
        try {
            JSONObject customLogJson;
            synchronized (mCustomLogLock) {
                // Copied through a string round trip under the lock, so the event gets a snapshot;
                // a null or empty object yields "{}".
                customLogJson = (mCustomLogJsonObject != null) && (mCustomLogJsonObject.length() > 0) ? new  JSONObject(mCustomLogJsonObject.toString()) : new JSONObject();
            }
            jsonObject.put(TTSDK_TOB_CUSTOM, customLogJson.toString());
            jsonObject.put("ttsdk_appids", Arrays.toString(getAppIds()));
            // The main device id is that of the first app id in insertion order; upload only
            // reaches this with an instance cached, so the array is not empty.
            jsonObject.put("ttsdk_main_did",getDid(getAppIds()[0]));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    public void setAppLogCustomData(JSONObject customLogJson){
        synchronized (mCustomLogLock) {
            LiveAppLog.mCustomLogJsonObject = customLogJson;
        }
    }

    @Override
    public void init(Config conf, boolean securityDeviceID) {
        String appId = conf.getAppID();
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        if (getAppLogInstance(appId) != null) {
            updateDefaultAppId(appId, conf);
            return;
        }
        // Unlike the base init, mExternAppLogInstance is ignored, an instance found through
        // AppLogManager gets the shared observer, and cached events are replayed after
        // registering.
        IAppLogInstance appLogInstance = AppLogManager.getInstance(appId);
        if (appLogInstance == null) {
            appLogInstance = createAppLogInstance(conf.getApplicationContext(), appId, conf.getAppRegion(), conf.getAppChannel(), conf.isAutoStartAppLog(), securityDeviceID);
        }else {
            appLogInstance.addDataObserver(getMyDataObserver(appId));
        }
        addVersionInfo(appId,appLogInstance);
        cacheAppLogInstance(appId, appLogInstance);
        uploadCacheLog(appId);
    }

    @Override
    public boolean upload(String appId, String event, JSONObject logJson) {
        if (TextUtils.isEmpty(appId)) {
            // An empty appId falls back to the default app id; with no default the event is
            // dropped and false returned.
            if (TextUtils.isEmpty(mDefaultAppId)) {
                VideoLogger.logError(TAG, "upload， mDefaultAppId is empty.");
                return false;
            } else {
                appId = mDefaultAppId;
            }
        }
        IAppLogInstance appLogInstance = getAppLogInstance(appId);

        if (appLogInstance != null) {
            if (logJson == null){
                logJson = new JSONObject();
            }
            logJson = addCustomLog(appId,logJson);
            try {
                logJson.put(SECOND_APP_SPECIAL_KEY, SECOND_APP_VALUE);
                logJson.put(SECOND_APP_ID_KEY, "<SECOND_APP_ID>");
                logJson.put(SECOND_APP_NAME_KEY, "<SECOND_APP_ID>");
                // product_type carries the bare event name while the sent event is prefixed: event
                // "play" goes out as second_app_play with product_type "play".
                logJson.put(SECOND_APP_PRODUCT_TYPE_KEY, event);
            } catch (JSONException e) {
                e.printStackTrace();
                VideoLogger.logError(TAG, e.toString());
            }
            appLogInstance.onEventV3(SECOND_APP_PREFIX + event, logJson);
            return true;
        } else {
            // Without an instance the payload is kept, at most 10 per event name, for init or
            // setAppLogInstance to replay later.
            addEventCache(appId, event, logJson);
            VideoLogger.logError(TAG, "upload but instance is null.");
            return false;
        }
    }

    @Override
    public void updateDeviceID(String appId, String did){
        if(sAppLogInstanceMap.isEmpty()) {
            return;
        }
        // Only an app id this wrapper has registered starts the live SDK.
        boolean flag = sAppLogInstanceMap.containsKey(appId);
        if(flag) {
            Env.initLiveSDK(appId);
        }
    }

}
