/*
 * Static event-reporting entry points that ignore their tag, label and extra arguments; every
 * method ends in DownloadGlobals.recordEvent(), either directly or through sendEventWithExtra.
 */
package app.download.util;

import app.download.DownloadGlobals;

import org.json.JSONObject;

public abstract class EventSender {

    /**
     * 上报事件
     */
    public static void sendEventWithExtra(String tag, String label, JSONObject extra) {
        DownloadGlobals.recordEvent();
    }

    /**
     * 上报事件
     */
    public static void sendEventWithLabel(String tag, String label, JSONObject extra) {
        DownloadGlobals.recordEvent();
    }

    /**
     * 上报事件
     */
    public static void sendEventByTag(String tag) {
        // The single argument travels as the label, with a null tag and no extra.
        sendEventWithExtra(null, tag, null);
    }

    /**
     * 上报事件
     */
    public static void sendEventByTagAndLabel(String tag, String label) {
        sendEventWithExtra(tag, label, null);
    }

    /**
     * 上报事件
     */
    public static void sendDownloadEvent(String tag, String label, JSONObject extra) {
        DownloadGlobals.recordEvent();
    }

}
