/*
 * Creates a CommonParams for the given context whose ICommonParams returns fixed values: an empty
 * common-params map, user id zero, and null session id, plugin info and patch info. Only the
 * device id is looked up at call time.
 */
package app.crash.config;

import android.content.Context;

import com.ralnevan.applog.AppLog;
import com.ralnevan.insight.ICommonParams;
import com.ralnevan.insight.OooOO0O_2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CommonParamsFactory {
    public static CommonParams create(Context context) {
        return new CommonParams(context, new ICommonParams() {
            @Override
            public Map getCommonParams() {
                return new HashMap();
            }

            @Override
            public long getUserId() {
                return 0;
            }

            @Override
            public String getSessionId() {
                return null;
            }

            @Override
            public Map getPluginInfo() {
                return null;
            }

            @Override
            public List getPatchInfo() {
                return null;
            }

            @Override
            public String getDeviceId() {
                // Asks AppLog for the instance tied to OooOO0O_2.OooO00o().OooO0oO() on every
                // call. When no instance is returned, the id is an empty string, not null.
                AppLog appLog = AppLog.getInstance(OooOO0O_2.OooO00o().OooO0oO());
                if (appLog != null) {
                    return appLog.getDid();
                }
                return "";
            }
        });
    }
}
