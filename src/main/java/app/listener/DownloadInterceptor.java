/*
 * Contract with three boolean checks on a DialogCallback, two of which also receive a task.
 */
package app.listener;

import com.ss.android.socialbase.downloader.e.dl;

import app.download.core.DialogCallback;

public interface DownloadInterceptor {
    boolean isHandled(DialogCallback initEvent);

    boolean isHandledBy(DialogCallback initEvent, dl task);

    boolean onIntercept(DialogCallback initEvent, dl task);
}
