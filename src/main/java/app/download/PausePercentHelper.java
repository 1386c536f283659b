/*
 * Converts real download progress into displayed progress when both pause optimisation switches
 * are on for a task. It works either on a percentage or on a byte count scaled through that
 * percentage.
 */
package app.download;

import com.ss.android.socialbase.downloader.i.z;

import app.download.model.DownloadTaskSnapshot;

//暂停优化开关开启时，将真实下载进度换算为展示用的进度
public abstract class PausePercentHelper {

    public static int pausePercentByUrl(int taskId, int percent) {
        if (percent > 0 && percent < 100) {
            if (isPauseOptimiseEnabled(taskId)) {
                // A square-root curve that runs ahead of real progress: 25 shows as 50, 1 as 10
                // and 99 as 99. Values of 0, 100 and above are passed through.
                return (int) (10.0d * Math.sqrt(percent));
            }
            return percent;
        }
        return percent;
    }

    public static long pairPausePercentByUrl(int taskId, long currentBytes, long totalBytes) {
        if (!isPauseOptimiseEnabled(taskId)) {
            return currentBytes;
        }

        if (currentBytes <= 0) {
            return 0;
        }

        if (totalBytes <= 0) {
            return currentBytes;
        }

        // Example: 250 of 1000 bytes is 25 percent, shown as 50, so 500 is returned.
        int percent = (int) (currentBytes * 100 / totalBytes);
        return totalBytes * pausePercentByUrl(taskId, percent) / 100;
    }


    public static DownloadTaskSnapshot adjustTaskInfo(DownloadTaskSnapshot taskInfo) {
        if (taskInfo != null && isPauseOptimiseEnabled((int) taskInfo.taskId)) {
            taskInfo.downloadedBytes = pairPausePercentByUrl((int) taskInfo.taskId, taskInfo.downloadedBytes, taskInfo.totalBytes);
        }
        return taskInfo;
    }

    /**
     * Requires both keys to give 1 for this id; if either is off, progress is left untouched.
     */
    public static boolean isPauseOptimiseEnabled(int id) {
        return z.z(id).z("pause_optimise_pretend_download_percent_switch", 0) == 1 &&
                z.z(id).z("pause_optimise_switch", 0) == 1;
    }

}
