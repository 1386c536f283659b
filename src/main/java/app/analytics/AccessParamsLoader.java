/*
 * Adds the network access type that NetworkUtils reports for the stored context to the header
 * under "access". The key is left out when that value is empty, and fill always reports success.
 */
package app.analytics;

import android.content.Context;

import com.bytedance.apm.common.utility.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessParamsLoader extends HeaderProvider {
    public final Context context;

    public AccessParamsLoader(Context context) {
        super(true, true);
        this.context = context;
    }

    @Override
    public boolean fill(JSONObject header) throws JSONException {
        HeaderManager.putIfNotEmpty(header, "access", NetworkUtils.getNetworkAccessType(this.context));
        return true;
    }
}
