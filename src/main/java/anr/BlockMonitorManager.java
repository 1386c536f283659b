/*
 * Keeps one process-wide BlockTracer built from a Context, plus a static LooperMonitor that the
 * constructor creates and starts only when OooOO0O_2.Oooo0o0() returns true. The static helpers
 * forward start, stop and pause to the singleton's tracer, or read JSON from the monitor, and do
 * nothing or return null until getInstance or the monitor has run.
 */
package anr;

import android.content.Context;

import com.ralnevan.insight.OooOO0O_2;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlockMonitorManager {

    public final BlockTracer tracer;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public volatile static BlockMonitorManager instance;
    /**
     * Static and set by the constructor, so getRecordJson and getRecordsJson work without an
     * instance but return null when the monitor was never created.
     */
    public static LooperMonitor monitor;

    public BlockMonitorManager(Context context) {
        tracer = new BlockTracer(context);
        if (OooOO0O_2.Oooo0o0()) {
            monitor = new LooperMonitor(0);
            monitor.start();
        }
    }

    /**
     * 单例调用BlockMonitorManager
     */
    public static BlockMonitorManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BlockMonitorManager.class) {
                if (instance == null) {
                    instance = new BlockMonitorManager(context);
                }
            }
        }
        return instance;
    }

    public void onPause() {
        tracer.onPause();
    }

    public void onResume() {
        tracer.onResume();
    }

    /**
     * 获取Monitor记录数据
     */
    public static JSONObject getRecordJson(long uploadTime) {
        // Builds a record for the span from the monitor's last looper event up to uploadTime.
        if (monitor == null) {
            return null;
        }
        return monitor.buildRecord(uploadTime).toJson();
    }

    public static void startTracing() {
        if (instance == null || instance.tracer == null) {
            return;
        }
        instance.tracer.start();
    }

    public static JSONArray getRecordsJson() {
        if (monitor == null) {
            return null;
        }
        return monitor.toJsonArray();
    }

    public static void stopTracing() {
        if (instance == null || instance.tracer == null) {
            return;
        }
        instance.tracer.stop();
    }

    public static void pauseTracing() {
        if (instance == null || instance.tracer == null) {
            return;
        }
        instance.tracer.pause();
    }
}
