/*
 * Puts the app's "UMENG_APPKEY" manifest metadata value into a JSON header under "appkey". It is a
 * HeaderProvider built with the primary flag true and the secondary flag false.
 */
package app.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

public class AppKeyHeader extends HeaderProvider {

    public Context context;

    public AppKeyHeader(Context context) {
        super(true, false);
        this.context = context;
    }

    @Override
    public boolean fill(JSONObject json) {
        // Any failure is swallowed, such as an unknown package or a non-string value, so the JSON
        // is left as it was and true is still returned.
        try {
            String name = context.getPackageName();
            ApplicationInfo ai = this.context.getPackageManager().getApplicationInfo(name, PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null && !TextUtils.isEmpty("UMENG_APPKEY")) {
                json.put("appkey", bundle.getString("UMENG_APPKEY"));
            }
        } catch (Throwable th) {
        }
        return true;
    }
}
