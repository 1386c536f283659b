/*
 * Upload variant of the wrapper, a singleton with bizType 8 that relies on the base init and sends
 * events unchanged under their own names.
 */
package com.prirovio.common.applog;

import android.text.TextUtils;

import com.bytedance.applog.IAppLogInstance;
import com.prirovio.common.env.config.Config;

import applog.logging.VideoLogger;

import org.json.JSONObject;

public class UploadAppLog extends BaseAppLogWrapper {

    private static final String TAG = "UploadAppLog";
    public IAppLogInstance mExternAppLogInstance;

    public static UploadAppLog getInstance() {
        return InstanceHolder.sInstance;
    }

    public static final class InstanceHolder {
        static final UploadAppLog sInstance = new UploadAppLog();

        private InstanceHolder() {}
    }

    private UploadAppLog() {
        mBizType = 8;
    }

    @Override
    public void init(Config conf, boolean securityDeviceID) {
        super.init(conf, securityDeviceID);
    }

    @Override
    public boolean upload(String appId, String event, JSONObject logJson) {
        if (TextUtils.isEmpty(appId)) {
            if (TextUtils.isEmpty(mDefaultAppId)) {
                VideoLogger.logError(TAG, "upload， mDefaultAppId is empty.");
                return false;
            } else {
                appId = mDefaultAppId;
            }
        }
        IAppLogInstance appLogInstance = getAppLogInstance(appId);
        if (appLogInstance != null) {
            appLogInstance.onEventV3(event, logJson);
            return true;
        } else {
            // A missing instance is only logged: nothing is cached and true is still returned.
            VideoLogger.logError(TAG, "upload but instance is null." );
            return true;
        }
    }

    @Override
    public void updateDeviceID(String appId, String did) {
    }


}
