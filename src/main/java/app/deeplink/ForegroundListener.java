/*
 * Acts as a one-shot listener registered by checkDeeplinkInvoke, carrying the model, start time
 * and callback that DelayedCheckTask reads.
 */
package app.deeplink;

import com.ss.android.socialbase.downloader.z.z;

import app.download.init.DelayedTaskRunner;
import app.download.model2.NativeDownloadModel;

public final class ForegroundListener implements z.z_2 {
    public final ResultCallback callback;
    public final NativeDownloadModel model;
    public final long startTime;

    public ForegroundListener(NativeDownloadModel model, long startTime, ResultCallback callback) {
        this.model = model;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void dl() {
    }

    @Override
    public void g() {
        // Unregistering before posting means any later g() callback cannot post a second
        // DelayedCheckTask for the same check.
        z.z().g(this);
        DelayedTaskRunner.getInstance().post(new DelayedCheckTask(this));
    }
}
