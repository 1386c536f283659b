/*
 * Listener interface that receives a task object together with an event string.
 */
package app.download.callback2;

import com.ss.android.socialbase.downloader.e.dl;

public interface DownloadTaskCallback {

    void onDownloadEvent(dl task, String event);
}
