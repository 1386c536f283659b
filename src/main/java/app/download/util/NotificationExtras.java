/*
 * Builds a JSON string with extra, show_toast, business_type and, only for a non-empty url,
 * notification_jump_url.
 */
package app.download.util;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.wp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds extra payload for download notifications.
 */
public abstract class NotificationExtras {

    public static String buildJson(String extra, String url, boolean toast, String type) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("extra", extra);
            if (!TextUtils.isEmpty(url)) {
                payload.put("notification_jump_url", url);
            }
            payload.put("show_toast", toast);
            payload.put("business_type", type);
        } catch (JSONException e) {
            // The failure goes to wp.z, and the fields already added are still returned.
            wp.z(e);
        }
        return payload.toString();
    }
}
