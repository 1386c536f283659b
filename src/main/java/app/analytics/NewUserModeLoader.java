/*
 * Writes no header keys. fill only calls RegisterParamsFactory.checkNewUserMode, which just logs,
 * and it reports success even if that call throws.
 */
package app.analytics;

import app.util.AppLog2;

import android.content.Context;

import org.json.JSONObject;

public class NewUserModeLoader extends HeaderProvider {
    public Context context;

    public NewUserModeLoader(Context context) {
        super(true, false);
        this.context = context;
    }

    @Override
    public boolean fill(JSONObject header) {
        try {
            RegisterParamsFactory.checkNewUserMode(this.context);
            if (AppLog2.debuggable) {
                AppLog2.logWithError("new user mode = " + false, null);
            }
        } catch (Throwable th) {
        }
        return true;
    }
}
