/*
 * Forwards labelled download events to EventReporter together with their NativeDownloadModel. Both
 * callbacks fetch the download info for downloadId and map it through
 * ModelCache.getNativeModelByInfo. They drop the event silently if either step yields null. z
 * reports through reportEvent and adds download details and the model id for
 * "install_view_result"; g passes the event to reportEventAsIs without changes.
 */
package app.download.hooks;

import com.ss.android.socialbase.downloader.downloader.e;
import com.ss.android.socialbase.downloader.gz.dl;

import ad.download.ModelCache;
import app.download.DownloadGlobals;
import app.download.event.EventReporter;
import app.download.init.AnrListener;
import app.download.model2.NativeDownloadModel;
import app.download.util.JsonUtils;

import org.json.JSONObject;

public class DownloadEventListener implements dl {
    @Override
    public void z(int downloadId, String label, JSONObject logExtra) {
        com.ss.android.socialbase.downloader.e.dl info = e.g(DownloadGlobals.getContext()).gz(downloadId);
        if (info == null) {
            return;
        }
        NativeDownloadModel model = ModelCache.getInstance().getNativeModelByInfo(info);
        if (model == null) {
            return;
        }
        if ("install_view_result".equals(label)) {
            // Later fields are added to the object JsonUtils.copy returns rather than to the one
            // passed in.
            logExtra = JsonUtils.copy(logExtra);
            AnrListener.fillDownloadInfo(logExtra, info);
            JsonUtils.put(logExtra, "model_id", model.getId());
        }
        EventReporter.getInstance().reportEvent(label, logExtra, model);
    }

    @Override
    public void g(int downloadId, String label, JSONObject logExtra) {
        com.ss.android.socialbase.downloader.e.dl info = e.g(DownloadGlobals.getContext()).gz(downloadId);
        if (info == null) {
            return;
        }
        NativeDownloadModel model = ModelCache.getInstance().getNativeModelByInfo(info);
        if (model == null) {
            return;
        }
        EventReporter.getInstance().reportEventAsIs(label, logExtra, model);
    }
}
