/*
 * Writes the cdid into the header. OaidManager reads it from the config's preferences, and an
 * empty string is written when none exists. Any failure is swallowed, and fill still returns true.
 */
package app.analytics;

import app.oaid.OaidManager;

import android.text.TextUtils;

import org.json.JSONObject;

public final class CdidParamsLoader extends HeaderProvider {
    public final AppLogManager2 headerConfig;

    public CdidParamsLoader(AppLogManager2 headerConfig) {
        super(true, false);
        this.headerConfig = headerConfig;
    }

    @Override
    public boolean fill(JSONObject header) {
        try {
            String cdid = OaidManager.getCdid(this.headerConfig.prefs);
            if (TextUtils.isEmpty(cdid)) {
                cdid = "";
            }
            header.put("cdid", cdid);
        } catch (Throwable th) {
        }
        return true;
    }
}
