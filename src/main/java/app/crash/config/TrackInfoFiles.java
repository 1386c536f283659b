/*
 * Keeps small per-day files under apminsight/TrackInfo/<day>/ in the app root dir, where day is
 * the millisecond timestamp divided by 86,400,000. saveTrackInfo writes the current time into
 * today's file at most every 30 seconds. deleteOldTrackFiles keeps only the last five day folders.
 */
package app.crash.config;

import utils.FileIo;
import utils.ContextDirs;

import com.ralnevan.insight.OooOO0O_2;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public abstract class TrackInfoFiles {
    /**
     * Starting at -30000 lets the first save with currentTs >= 0 pass the 30-second check.
     */
    public static long lastSaveTime = -30000;
    public static File todayFile;

    //读取时间戳所在日期目录下指定文件的内容
    public static String getTrackFile(long ts, String filename) {
        try {
            // For ts = 172,800,005 the day is (172,800,005 - 5) / 86,400,000 = 2.
            String trackTimeStamp = String.valueOf((ts - (ts % (86400_000L))) / 86400_000L);
            File f = new File(ContextDirs.getRootDir(OooOO0O_2.OooOo()),
                    "apminsight/TrackInfo/" + trackTimeStamp + "/" + filename);
            return FileIo.readFile(f);

        } catch (Throwable th) {
            return th.getMessage();
        }
    }

    public static void deleteOldTrackFiles() {
        File root = new File(ContextDirs.getRootDir(OooOO0O_2.OooOo()),
                "apminsight/TrackInfo/");

        String[] ls = root.list();
        if (ls == null) {
            return;
        }
        // Names are sorted as text and all but the last five are removed; with 7 entries, the 2
        // smallest are deleted.
        if (ls.length > 5) {
            Arrays.sort(ls);
            for (int i = 0; i < ls.length - 5; i++) {
                File file = new File(root, ls[i]);
                FileIo.deleteFile(file);
            }
        }
    }


    /**
     * 保存trackInfo到文件，保存失败不影响正常使用
     */
    public static void saveTrackInfo(long currentTs) {
        if (currentTs - lastSaveTime < 30_000) {
            return;
        }
        lastSaveTime = currentTs;

        try {
            FileIo.writeFile(getTodayFile(), String.valueOf(System.currentTimeMillis()), false);
        } catch (IOException ignored) {

        }

    }


    public static File getTodayFile() {
        // Computed once and cached, so the day folder stays fixed after the first call.
        if (todayFile == null) {
            long ts = System.currentTimeMillis();
            todayFile = new File(ContextDirs.getRootDir(OooOO0O_2.OooOo()),
                    "apminsight/TrackInfo/" + ((ts - (ts % (86400_000L))) / 86400_000L) + "/" + OooOO0O_2.OooOo0O());
        }
        return todayFile;
    }
}
