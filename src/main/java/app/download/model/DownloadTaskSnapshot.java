/*
 * Captures a point-in-time copy of a task's state so that successive readings can be compared.
 * updateFrom copies values from the task, while equals and hashCode look only at id, status, total
 * size and URL.
 */
package app.download.model;

import android.text.TextUtils;

import com.ss.android.socialbase.downloader.e.dl;
import com.ss.android.socialbase.downloader.gc.z;

import java.util.Arrays;

public class DownloadTaskSnapshot {

    /**
     * The -1 defaults mark a snapshot that updateFrom has not yet filled.
     */
    public long taskId = -1;
    public int status = -1;
    public long totalBytes = -1;
    public long downloadedBytes = -1;
    public int errorCode = 0;
    public String url;
    public boolean resumable;

    /**
     * A null task leaves every field unchanged. When the task reports no exception, the error code
     * is reset to 0, so a code from an earlier update is not carried over.
     */
    public void updateFrom(dl taskModel) {
        if (taskModel == null) {
            return;
        }
        this.taskId = taskModel.e();
        this.status = taskModel.p();
        this.downloadedBytes = taskModel.sf();
        this.totalBytes = taskModel.s();
        this.url = taskModel.v();
        z baseException = taskModel.gd();
        if (baseException != null) {
            this.errorCode = baseException.z();
        } else {
            this.errorCode = 0;
        }
        this.resumable = taskModel.io();
    }

    @Override
    public boolean equals(Object o) {

        if (o instanceof DownloadTaskSnapshot) {

            DownloadTaskSnapshot downloadTaskSnapshot = (DownloadTaskSnapshot) o;
            if (o == null) {
                return false;
            }

            // downloadedBytes, errorCode and resumable are ignored, so two snapshots that differ
            // only in progress compare equal.
            boolean isSameId = taskId == downloadTaskSnapshot.taskId;
            boolean isSameState = status == downloadTaskSnapshot.status;
            boolean isSameTotal = totalBytes == downloadTaskSnapshot.totalBytes;
            // 两个地址都为空也视为相同
            boolean isSameUrl = (TextUtils.isEmpty(url) && TextUtils.isEmpty(downloadTaskSnapshot.url)) || (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(downloadTaskSnapshot.url) && this.url.equals(downloadTaskSnapshot.url));
            return isSameId && isSameState && isSameTotal && isSameUrl;
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{taskId, status, totalBytes, url});
    }
}
