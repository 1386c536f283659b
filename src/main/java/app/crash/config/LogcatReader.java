/*
 * Produces a logcat dump through CrashCleaner.createLogcatDump, passing the dump count and level
 * read from OooOO0O_2.OooOoo0(). The dump's lines are returned as a JSONArray of strings.
 */
package app.crash.config;

import utils.CrashCleaner;
import utils.IoUtils;

import android.os.SystemClock;
import android.text.TextUtils;

import com.ralnevan.insight.OooO0O0_2;
import com.ralnevan.insight.OooOO0O_2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONArray;

public abstract class LogcatReader {

    public static void reset(CrashFilter crashFilter) {

    }

    /**
     * Returns null for an empty path or for any IOException, including a missing file. Otherwise
     * the array holds one entry per line.
     */
    public static JSONArray readLines(String path) {
        if (TextUtils.isEmpty(path)) return null;
        JSONArray jsonArray;
        BufferedReader reader = null;
        try {
            jsonArray = new JSONArray();
            reader = new BufferedReader(new FileReader(path));

            // Only the last part of a large dump is read
            File file = new File(path);
            // 500 * 1024 = 512000. A file of length 614400 skips 102400 first, so the first line
            // read may start in the middle of a line.
            long maxLength = 500 * 1024L;

            if (file.length() > maxLength) {
                reader.skip(file.length() - maxLength);
            }

            String line;
            while ((line = reader.readLine()) != null) {
                jsonArray.put(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return jsonArray;
    }

    public static JSONArray dumpLogcatDelayed(String path, long delay) {

        int logcatCount = OooOO0O_2.OooOoo0().getLogcatDumpCount();
        int levelInt = OooOO0O_2.OooOoo0().getLogcatLevel();
        String logcatPath;

        try {
            File file = CrashCleaner.createLogcatDump(path, logcatCount, levelInt);
            logcatPath = file.getAbsolutePath();

            // Waits delay ms before reading the dump; zero or negative means no wait. Any
            // throwable is reported as NPTH_CATCH and yields null.
            if (delay > 0) {
                SystemClock.sleep(delay);
            }

            return readLines(logcatPath);
        } catch (Throwable e) {
            OooO0O0_2.OooO00o().OooO0OO("NPTH_CATCH", e);
            return null;
        }
    }

    public static JSONArray dumpLogcat(String path) {
        return dumpLogcatDelayed(path, 0);
    }
}
