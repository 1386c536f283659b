/*
 * Reports a pause_reserve_wifi event each time z is called, carrying changeType and status along
 * with the NativeDownloadModel cached for the task.
 */
package app.download;

import com.bytedance.sdk.component.utils.wp;
import com.ss.android.socialbase.downloader.downloader.js;
import com.ss.android.socialbase.downloader.e.dl;

import ad.download.ModelCache;

import app.download.model2.NativeDownloadModel;

import app.event.EventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class ReserveWifiListener implements js {
    @Override
    public void z(dl downloadTask, int status, int changeType) {
        NativeDownloadModel nativeDownloadModel = ModelCache.getInstance().getNativeModelByInfo(downloadTask);
        JSONObject obj = new JSONObject();
        // A JSONException goes to wp.z, and the event is still reported with whatever fields were
        // already set.
        try {
            obj.putOpt("reserve_wifi_source", changeType);
            obj.putOpt("reserve_wifi_status", status);
        } catch (JSONException e) {
            wp.z(e);
        }
        EventReporter.getInstance().reportEvent("pause_reserve_wifi", obj, nativeDownloadModel);
    }
}
