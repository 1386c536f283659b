/*
 * Callback that receives a download event model on attach and on detach.
 */
package app.listener;

import app.download.model.DownloadEventModel;

public interface AttachCallback {
    void onAttached(DownloadEventModel event);

    void onDetached(DownloadEventModel event);
}
