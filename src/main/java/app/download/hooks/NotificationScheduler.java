/*
 * Delays, gates and reports three kinds of download notification: install, continue and open. Each
 * schedule method reads a per-download delay under its own key, passing 5 with the key, and hands
 * the delay to the matching post method. The post method stops unless the download's
 * "notification_opt_2" value is 1, fills the appdownloader cache through ensureCached, and posts a
 * runnable on DelayedTaskRunner. When the runnable fires, it builds a JSON extra tagged with
 * ttdownloader_type, applies a type-specific skip check, and either records an error_code or calls
 * showNotification. It then reports "download_notification_try_show" with that same extra object,
 * so any error_code that showNotification adds also appears in the event.
 */
package app.download.hooks;

import app.download.DownloadGlobals;
import app.download.event.EventReporter;
import app.download.init.DelayedTaskRunner;
import app.download.model2.NativeDownloadModel;
import app.download.util.DownloadInfoFiller;
import app.download.util.JsonUtils;
import com.ss.android.socialbase.appdownloader.cache.OooO00o_2;
import com.ss.android.socialbase.appdownloader.cache.OooO0O0_2;
import com.ss.android.socialbase.appdownloader.cache.OooO0o_2;
import com.ss.android.socialbase.downloader.downloader.e;
import com.ss.android.socialbase.downloader.e.dl;
import com.ss.android.socialbase.downloader.i.z;
import com.ss.android.socialbase.downloader.notification.g;

import org.json.JSONObject;

/**
 * Schedules delayed download notifications (install, continue, open),
 * checks whether they may be shown and dispatches them to the notification manager.
 */
public class NotificationScheduler {

    /**
     * The instance is created when this holder class is first initialized; the field is public and
     * not final, so getInstance returns whatever was last assigned to it.
     */
    public static abstract class InstanceHolder {
        public static NotificationScheduler instance = new NotificationScheduler();
        public static NotificationScheduler getInstance() {
            return instance;
        }
    }

    public static NotificationScheduler getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Stores the download's zb() value in the appdownloader cache
     * if nothing is cached for the id yet.
     */
    public void ensureCached(final int downloadId) {
        // The lookup runs only when the cache has nothing for the id; if info is also null,
        // nothing is stored, so the next call checks again.
        if (OooO0O0_2.OooO0o0().OooO0OO(downloadId) == null) {
            dl info = e.g(DownloadGlobals.getContext())
                    .gz(downloadId);
            if (info != null) {
                OooO0O0_2.OooO0o0().OooO0oO(downloadId, info.zb());
            }
        }
    }

    // -----------------------------------------------------------------------
    // Scheduling
    // -----------------------------------------------------------------------

    /**
     * Schedules an install notification using the configured delay.
     */
    public void scheduleInstallNotify(final NativeDownloadModel model) {
        // The key "noti_install_delay_secs" is read with 5 passed alongside it, and the result is
        // used as seconds.
        long delay = z.z(model.js())
                .z("noti_install_delay_secs", 5);
        postInstallNotify(model, delay);
    }

    /**
     * Schedules an install notification with default delay (5 seconds).
     */
    public void scheduleInstallNotifyDefault(final NativeDownloadModel model) {
        postInstallNotify(model, 5);
    }

    /**
     * Posts an install notification after the given delay.
     */
    public final void postInstallNotify(final NativeDownloadModel model, final long delaySec) {
        // The model must be non-null, because js() is called before any check.
        final int downloadId = model.js();
        int opt2 = z.z(downloadId)
                .g("notification_opt_2");
        // Any value other than 1 ends the call here, so nothing is cached, posted or reported.
        if (opt2 != 1) return;
        ensureCached(downloadId);
        // The delay is in seconds and is turned into milliseconds at posting, so the usual 5
        // becomes 5000 ms.
        DelayedTaskRunner.getInstance()
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The lookup happens when the task fires, so it reflects the state after
                        // the delay; a null info is still passed to fill.
                        dl info = e.g(DownloadGlobals.getContext())
                                .gz(downloadId);
                        JSONObject extra = new JSONObject();
                        // Type 2 marks install, 1 marks continue and 3 marks open, letting the
                        // shared event name be told apart.
                        JsonUtils.putSafely(extra, "ttdownloader_type", 2);
                        DownloadInfoFiller.fill(info, extra);
                        // When the skip check on the model is true, error_code 1002 is set and
                        // showNotification is not called.
                        if (JsonUtils.shouldSkipInstallNotification(model)) {
                            JsonUtils.putSafely(extra, "error_code", 1002);
                        } else {
                            showNotification(downloadId, model, extra);
                        }
                        // The event is reported whether the notification was skipped, failed or
                        // shown.
                        EventReporter.getInstance()
                                .reportEvent("download_notification_try_show", extra, model);
                    }
                }, delaySec * 1000);
    }

    /**
     * Schedules a continue-download notification using the configured delay.
     */
    public void scheduleContinueNotify(final NativeDownloadModel model) {
        // A null model returns here, before any value is read.
        if (model == null) return;
        long delay = z.z(model.js())
                .z("noti_continue_delay_secs", 5);
        postContinueNotify(model, delay);
    }

    /**
     * Schedules a continue-download notification with default delay (5 seconds).
     */
    public void scheduleContinueNotifyDefault(final NativeDownloadModel model) {
        postContinueNotify(model, 5);
    }

    /**
     * Posts a continue-download notification after the given delay.
     * Only shows if the download's status is -2 and jq() is false.
     */
    public final void postContinueNotify(final NativeDownloadModel model, final long delaySec) {
        // Unlike scheduleContinueNotify, this method has no null check on the model.
        final int downloadId = model.js();
        int opt2 = z.z(downloadId)
                .g("notification_opt_2");
        if (opt2 != 1) return;
        ensureCached(downloadId);
        DelayedTaskRunner.getInstance()
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dl info = e.g(DownloadGlobals.getContext())
                                .gz(downloadId);
                        JSONObject extra = new JSONObject();
                        JsonUtils.putSafely(extra, "ttdownloader_type", 1);
                        DownloadInfoFiller.fill(info, extra);
                        // The notification is shown only when info is non-null, zw() is -2 and
                        // jq() is false; for example, zw() of -3 or jq() true records 1001
                        // instead.
                        if (info == null || -2 != info.zw()
                                || info.jq()) {
                            JsonUtils.putSafely(extra, "error_code", 1001);
                        } else {
                            showNotification(downloadId, model, extra);
                        }
                        EventReporter.getInstance()
                                .reportEvent("download_notification_try_show", extra, model);
                    }
                }, delaySec * 1000);
    }

    /**
     * Schedules an open-download notification using the configured delay.
     */
    public void scheduleOpenNotify(final NativeDownloadModel model) {
        // The key "noti_open_delay_secs" is read the same way as in the other schedule methods.
        long delay = z.z(model.js())
                .z("noti_open_delay_secs", 5);
        postOpenNotify(model, delay);
    }

    /**
     * Schedules an open-download notification with default delay (5 seconds).
     */
    public void scheduleOpenNotifyDefault(final NativeDownloadModel model) {
        postOpenNotify(model, 5);
    }

    /**
     * Posts an open-download notification after the given delay.
     */
    public void postOpenNotify(final NativeDownloadModel model, final long delaySec) {
        final int downloadId = model.js();
        int opt2 = z.z(downloadId)
                .g("notification_opt_2");
        if (opt2 != 1) return;
        ensureCached(downloadId);
        DelayedTaskRunner.getInstance()
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dl info = e.g(DownloadGlobals.getContext())
                                .gz(downloadId);
                        JSONObject extra = new JSONObject();
                        // Type 3 marks open notifications in the reported extra.
                        JsonUtils.putSafely(extra, "ttdownloader_type", 3);
                        DownloadInfoFiller.fill(info, extra);
                        // The skip check takes model.gc() rather than the whole model; when it is
                        // true, the code is 1003.
                        if (JsonUtils.shouldSkipOpenNotification(model.gc())) {
                            JsonUtils.putSafely(extra, "error_code", 1003);
                        } else {
                            showNotification(downloadId, model, extra);
                        }
                        EventReporter.getInstance()
                                .reportEvent("download_notification_try_show", extra, model);
                    }
                }, delaySec * 1000);
    }

    // -----------------------------------------------------------------------
    // Core display
    // -----------------------------------------------------------------------

    /**
     * Shows a notification for the given download ID.
     * Builds the notification from {@link dl} values and dispatches it.
     */
    public final void showNotification(final int downloadId,
            final NativeDownloadModel model, final JSONObject extra) {
        // This gate is checked before any lookup; when OooO0oO() is false, the code is 1004 and
        // nothing else happens.
        if (!OooO00o_2.OooO0oO()) {
            JsonUtils.putSafely(extra, "error_code", 1004);
            return;
        }
        dl info = e.g(DownloadGlobals.getContext())
                .gz(downloadId);
        if (info == null) {
            // Code 1005 means the gate passed but no dl was found for the id at display time.
            JsonUtils.putSafely(extra, "error_code", 1005);
            return;
        }
        // Remove existing notification for this download
        if (g.z().gc(downloadId) != null) {
            g.z().m(downloadId);
        }
        // The notification is built from the context, the id and four values read from the same
        // info object.
        com.ss.android.socialbase.downloader.notification.z notification = new OooO0o_2(
                DownloadGlobals.getContext(), downloadId,
                info.fo(), info.kb(),
                info.gz(), info.gk());
        notification.z(info.sf());
        notification.g(info.s());
        notification.z(info.p(), null, false, false);
        // The three setter calls above run before g.z().z registers the notification, and
        // notification.z(null, false) runs only after that.
        g.z().z(notification);
        notification.z(null, false);
        // This event is sent only when both checks passed; the caller then also sends try_show
        // with the same extra.
        EventReporter.getInstance()
                .reportEvent("download_notification_show", extra, model);
    }

}
