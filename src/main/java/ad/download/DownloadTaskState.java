/*
 * Mutable state for one download task, with setters that return this so calls can be chained. A
 * task is finished only when status equals finishedStatus.
 */
package ad.download;

import org.json.JSONObject;

public class DownloadTaskState {

    public static int defaultStatus = 0;
    public static int finishedStatus = 1;

    public String path = "";
    public int progress = 0;
    public String title = "";

    public JSONObject extra = null;
    /**
     * Takes the value defaultStatus holds when the object is created. Later changes to
     * defaultStatus don't alter existing objects.
     */
    public int status = defaultStatus;
    public long timestamp = 0;

    public int getProgress() {
        return progress;
    }

    public DownloadTaskState setProgress(int p) {
        progress = p;
        return this;
    }

    public DownloadTaskState setStatus(int s) {
        status = s;
        return this;
    }

    public boolean isFinished() {
        return status == finishedStatus;
    }
}
