/*
 * Puts the OAID map from OaidManager into the header as a nested object under "oaid". A null map
 * returns false, which loadHeader stores as this provider's enabled flag, so the loader runs again
 * on the next load.
 */
package app.analytics;

import app.oaid.OaidManager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class OaidParamsLoader extends HeaderProvider {
    public final Context context;
    public final AppLogManager2 config;

    public OaidParamsLoader(Context context, AppLogManager2 config) {
        super(true, false);
        this.context = context;
        this.config = config;
    }

    @Override
    public boolean fill(JSONObject header) throws JSONException {
        SharedPreferences sp = this.config.prefs;
        Map<String, String> oaid = OaidManager.getOaidMap(this.context);
        if (oaid == null) {
            return false;
        }
        header.put("oaid", new JSONObject(oaid));
        return true;
    }
}
