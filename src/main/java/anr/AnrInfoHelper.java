/*
 * Finds ANR details for the current process, either from the activity manager's error state or
 * from a trace that a file observer has parsed and stored. getAnrInfo checks the error state
 * first. A report for this pid that is not the same as the last one is returned and drops any
 * pending trace. Otherwise a pending trace set by watchTraceDir's observer is returned once and
 * then cleared. A five-second window after each result suppresses repeats, and fromCache tells
 * callers which of the two sources supplied the last result.
 */
package anr;

import utils.MiscUtils;
import utils.ExceptionUtils;
import utils.ContextFlagChecker;

import android.app.ActivityManager;
import android.content.Context;
import android.os.FileObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ralnevan.insight.OooO0O0_2;
import com.ralnevan.insight.OooO_2;

import org.json.JSONObject;

public abstract class AnrInfoHelper {
    public static FileObserver observer;
    public static long lastFindTime = -1L;
    public static boolean fromCache;
    public static ActivityManager.ProcessErrorStateInfo lastInfo;
    public static String pendingTrace;

    public static String getAnrInfo(Context context, int n) {
        if (MiscUtils.isDisabled(256)) {
            fromCache = false;
            return "TEST_ANR_INFO";
        }
        // Within 5000 ms of the last returned result nothing is reported; a hit at uptime 10000
        // blocks calls until 15000. The initial -1 lets the first call through.
        if (SystemClock.uptimeMillis() - lastFindTime < 5000L) {
            return null;
        }
        try {
            ActivityManager.ProcessErrorStateInfo processErrorStateInfo = ContextFlagChecker.getErrorState(context, n);
            if (processErrorStateInfo != null && android.os.Process.myPid() == processErrorStateInfo.pid) {
                // A repeat of the previous error state returns null and leaves any pending trace
                // in place.
                if (lastInfo != null && ErrorStateUtils.isSameError(lastInfo, processErrorStateInfo)) {
                    return null;
                }
                lastInfo = processErrorStateInfo;
                // A fresh error state supersedes whatever trace the observer stored.
                pendingTrace = null;
                lastFindTime = SystemClock.uptimeMillis();
                fromCache = false;
                return ErrorStateUtils.toAnrInfo(processErrorStateInfo);
            }
            // With no error state for this process the last one is forgotten, so the same state
            // seen again later counts as new.
            lastInfo = null;
        }
        catch (Throwable throwable) {}
        // fall back to a trace captured by the file observer
        String trace = pendingTrace;
        if (trace != null) {
            fromCache = true;
            pendingTrace = null;
            lastFindTime = SystemClock.uptimeMillis();
            return trace;
        }
        return null;
    }

    public static boolean isFromCache() {
        return fromCache;
    }

    public static JSONObject buildMainStackJson(boolean bl) {
        try {
            StackTraceElement[] arrstackTraceElement = Looper.getMainLooper().getThread().getStackTrace();
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("thread_number", 1);
            jSONObject.put("mainStackFromTrace", ExceptionUtils.stackTraceToString(arrstackTraceElement));
            return jSONObject;
        }
        catch (Throwable throwable) {
            OooO0O0_2.OooO00o().OooO0OO("NPTH_CATCH", throwable);
            return null;
        }
    }

    /**
     * Returns its argument so a caller can store and use the trace in one expression.
     */
    public static String setPendingTrace(String str) {
        pendingTrace = str;
        return str;
    }

    public static void watchTraceDir(final String traceDir, final OooO_2 traceParser) {
        // Only one observer is kept; the previous one stops watching before it is replaced.
        if (observer != null) {
            observer.stopWatching();
        }
        // 136 = CLOSE_WRITE | MOVED_TO
        observer = new FileObserver(traceDir, 136){

            @Override
            public void onEvent(int n, String string) {
                // Events that carry no file name are ignored.
                if (TextUtils.isEmpty(string)) {
                    return;
                }
                try {
                    // The parser's result replaces the pending trace that getAnrInfo falls back
                    // to.
                    AnrInfoHelper.setPendingTrace(traceParser.a(traceDir, string));
                    return;
                }
                catch (Throwable throwable) {
                    OooO0O0_2.OooO00o().OooO0OO("NPTH_CATCH", throwable);
                    return;
                }
            }

        };
        observer.startWatching();
    }

}
