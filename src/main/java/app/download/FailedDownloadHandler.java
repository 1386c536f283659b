/*
 * When the forbid_invalidte_download_file_install setting is 1, deletes the file of a failed
 * download task and passes the task's e() value to e.g(context).uy. It then shows a failure toast
 * on the main thread and releases the ColorFilterHolder that DownloadTaskManager holds for the
 * task's tag.
 */
package app.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.component.utils.wp;
import com.ss.android.socialbase.downloader.downloader.e;
import com.ss.android.socialbase.downloader.e.dl;

import java.io.File;

import app.download.init.DownloadTaskManager;

public class FailedDownloadHandler {
    public volatile static FailedDownloadHandler instance;
    public Handler mainHandler = null;

    /**
     * Double-checked locking; the volatile field makes the published instance visible across
     * threads.
     */
    public static FailedDownloadHandler getInstance() {
        if (instance == null) {
            synchronized (FailedDownloadHandler.class) {
                if (instance == null) {
                    instance = new FailedDownloadHandler();
                }
            }
        }
        return instance;
    }

    /**
     * A missing key gives 0, so this handling is off by default and the handler then does nothing
     * at all.
     */
    public boolean isDeleteInvalidFileEnabled() {
        return DownloadGlobals.getSettings().optInt("forbid_invalidte_download_file_install", 0) == 1;
    }

    public void handleFailedDownload(Context context, dl downloadTask) {
        if (!isDeleteInvalidFileEnabled()) {
            return;
        }
        if (downloadTask == null) {
            return;
        }

        try {
            // Builds the path with kb() as the parent and gz() as the name. A directory or a
            // missing file is left alone. Any exception goes to wp.z and the remaining steps still
            // run.
            File targetFile = new File(downloadTask.kb(), downloadTask.gz());
            if (targetFile.isFile() && targetFile.exists()) {
                targetFile.delete();
            }
        } catch (Exception e) {
            wp.z(e);
        }

        //切换主线程
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        // Read before posting so the Runnable can look up the task by this tag.
        String eventTag = downloadTask.uy();
        e.g(context).uy(downloadTask.e());

        // Runs the toast and the release on the main looper, so the caller may be on any thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadGlobals.getDialogProvider()
                        .showToast(3, DownloadGlobals.getContext(), null, "下载失败，请重试！", null, 0);
                ColorFilterHolder holder = DownloadTaskManager.getInstance().getTask(eventTag);
                if (holder != null) {
                    holder.release();
                }
            }
        });

    }
}
