/*
 * Static helpers that send download events through EventReporter, resolving a DownloadWrapper from
 * a numeric id through ModelCache when no wrapper is passed in.
 */
package app.download.appinfo;

import com.bytedance.sdk.component.utils.wp;

import event.EventReporter;

import ad.download.DownloadWrapper;
import ad.download.ModelCache;

import org.json.JSONObject;

public abstract class EventTracker {
    public static void reportEvent(String eventName, long wrapperType) {
        // Sends the event with no extra JSON payload.
        reportEvent(eventName, null, wrapperType);
    }

    /**
     * Both overloads send lp_compliance_error with an error_code field; this one resolves the
     * wrapper from wrapperType, the other uses the given wrapper.
     */
    public static void reportComplianceError(int errorCode, long wrapperType) {
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.putOpt("error_code", errorCode);
        } catch (Exception e) {
            wp.z(e);
        }
        reportEvent("lp_compliance_error", eventJson, wrapperType);
    }

    public static void reportComplianceError(int errorCode, DownloadWrapper wrapper) {
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.putOpt("error_code", errorCode);
        } catch (Exception e) {
            wp.z(e);
        }
        EventReporter.getInstance().reportEvent("lp_compliance_error", eventJson, wrapper);
    }

    public static void reportDialogClick(String clickType, long wrapperType) {
        DownloadWrapper wrapper = ModelCache.getInstance().buildModelInfo(wrapperType);
        // The click is recorded on appInfo and reported only when getDirPath returns false.
        if (!wrapper.getDirPath()) {
            wrapper.appInfo.onDialogClick(clickType);
            reportEvent("lp_app_dialog_click", wrapper);
        }
    }

    public static void reportEvent(String eventName, JSONObject eventJson, long wrapperType) {
        EventReporter.getInstance().reportEvent(eventName, eventJson, ModelCache.getInstance().buildModelInfo(wrapperType));
    }

    /**
     * Routes to reportDialogEvent, unlike the wrapperType overload, which calls reportEvent.
     */
    public static void reportEvent(String eventName, DownloadWrapper wrapper) {
        EventReporter.getInstance().reportDialogEvent(eventName, wrapper);
    }
}
