/*
 * Installs itself as the process-wide default uncaught exception handler and turns each Java crash
 * into files and reports before passing the crash on. When a thread dies, uncaughtException calls
 * handleException in a loop. handleException writes a stack file under the crash directory and
 * runs the registered callbacks, filter and disposers. It then either resumes the main looper or
 * waits for other crashes and file work, and hands the throwable to the handler it displaced,
 * killing the process if there is none. A delayed recheck reinstalls the handler several times,
 * and counters plus a per-thread flag track crashes handled at once.
 */
package uncaught.handler;

import invoker.CallbackInvoker;

import extra.ExtraCrashHandler;

import utils.FileIo;
import utils.DigestPrintWriter;
import utils.IoUtils;
import util.NpthLogger;
import utils.MiscUtils;
import utils.ExceptionUtils;
import utils.ContextFlagChecker;
import utils.CrashCleaner;
import utils.ContextDirs;

import app.crash.config.BackgroundExecutor;
import app.crash.config.NpthSettings;
import app.crash.config.Npth2;

import events.CrashEventRecorder;

import reporting.CrashReporter;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.ICrashCallback;
import com.ralnevan.insight.ICrashFilter;
import com.ralnevan.insight.IOOMCallback;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.OooO0O0_2;
import com.ralnevan.insight.OooOO0O_2;
import com.ralnevan.insight.upload.OooO0OO_2;
import com.ralnevan.insight.upload.OooO_2;
import com.ralnevan.insight.upload.OooOo_2;
import com.ralnevan.insight.nativecrash.NativeImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

import entity.CrashReport2;
import entity.ConfigCache;

import org.json.JSONArray;

public class UncaughtCrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Set to TRUE on a thread that enters handleException while another crash is already being
     * handled; read back through isThreadFlagged.
     */
    public static volatile ThreadLocal sThreadFlag = new ThreadLocal();
    /**
     * Objects run through CallbackInvoker.invoke: all of them by runCallbacks, and only the first
     * by processMainLooper before the main looper restarts.
     */
    public static ArrayList sCallbacks = new ArrayList();
    /**
     * Turns true on the first crash handled and is never reset in this class, so any later crash
     * is treated as nested.
     */
    public static volatile boolean sHandlingCrash;
    public static UncaughtCrashHandler sInstance;
    /**
     * Crashes still in progress; waitForPendingCrashes decrements it for the caller and then waits
     * for it to reach zero.
     */
    public volatile int mActiveCount;
    public Thread.UncaughtExceptionHandler mDefaultHandler;
    /**
     * Crashes counted against the limit of 3 in handleException; only the paths that resume the
     * main looper decrement it.
     */
    public volatile int mHandlingCount;
    /**
     * Last throwable seen per thread, used to detect the same throwable coming back to
     * handleException.
     */
    public HashMap mLastThrowables;
    public FileChecker mLaunchCrashDisposer;
    public FileChecker mJavaCrashDisposer;
    /**
     * Used as a concurrent set of keys; values are throwaway objects.
     */
    public ConcurrentHashMap mMarkedKeys;
    /**
     * Stack files written by writeStackTrace, keyed by file name.
     */
    public ConcurrentHashMap mCrashFiles;
    public Runnable mRecheckRunnable;
    /**
     * Handlers displaced by registerAsDefaultHandler; the most recently displaced one is tried
     * first when a crash is passed on.
     */
    public Stack mHandlerStack;
    public volatile int mRecheckCount;

    public UncaughtCrashHandler() {
        mHandlingCount = 0;
        mActiveCount = 0;
        mMarkedKeys = new ConcurrentHashMap();
        mCrashFiles = new ConcurrentHashMap();
        mHandlerStack = new Stack();
        mLastThrowables = new HashMap();
        mRecheckCount = 0;
        // Reinstalls the handler at most three times, 30 s apart. With the first run at 5 s,
        // reinstalls happen at 5 s, 35 s and 65 s, and the run at 95 s sees the count at 3 and
        // stops rescheduling.
        mRecheckRunnable = new Runnable() {
            public void run() {
                NpthLogger.logInfo("Recheck uncaught exception handler.");
                if (mRecheckCount < 3) {
                    mRecheckCount++;
                    installHandler(UncaughtCrashHandler.this);
                    BackgroundExecutor.getInstance().postDelayed(getRecheckRunnable(UncaughtCrashHandler.this), 30000L);
                }
            }
        };
        // Registers right away, so constructing the instance (for example through getInstance)
        // already changes the process default handler.
        registerAsDefaultHandler();
        if (Npth.getConfigManager().isRegisterJavaCrashEnable()) {
            scheduleRecheck(5000L);
        }
    }

    /**
     * Creates the single instance lazily on the first call and returns the same object afterwards.
     */
    public static UncaughtCrashHandler getInstance() {
        if (sInstance == null)
            sInstance = new UncaughtCrashHandler();
        return sInstance;
    }

    public static void installHandler(UncaughtCrashHandler dup) {
        dup.registerAsDefaultHandler();
    }

    public static boolean isInLaunchPhase(long time) {
        return LaunchMonitor.isLaunchPhase(time);
    }

    /**
     * Queues a non-fatal report on the background executor. The report is stamped with the current
     * time, tagged userdefine=1 and reported as CUSTOM_JAVA, and if the reporter returns a report,
     * its JSON is passed to OooO_2.OooO00o().OooO0oO. Null input is ignored, and failures while
     * posting or running the task are swallowed.
     */
    public static void reportCaughtException(Throwable throwable)
    {
        if (throwable == null)
            return;
        try {
            BackgroundExecutor.getInstance().post(new Runnable() {
                public void run() {
                    try {
                        Context ctx = OooOO0O_2.OooOo();
                        CrashReport2 report = CrashReport2.create(System.currentTimeMillis(), ctx, null, throwable);
                        report.put("userdefine", 1);
                        report = CrashReporter.getInstance().report(CrashType.CUSTOM_JAVA, report);
                        if (report != null) {
                            OooO_2.OooO00o().OooO0oO(report.toJson());
                        }
                    }
                    catch (Throwable unused) {
                    }
                }
            });
            return;
        } catch (Throwable ignore) {
            return;
        }
    }

    /**
     * Same flow as reportCaughtException, but the report carries only the given string under
     * "data" and no throwable or context.
     */
    public static void reportCustomCrash(String str)
    {
        if (str == null) {
            return;
        }
        try {
            BackgroundExecutor.getInstance().post(new Runnable() {
                public void run() {
                    try {
                        CrashReport2 report = new CrashReport2();
                        report.put("data", str);
                        report.put("userdefine", 1);
                        report = CrashReporter.getInstance().report(CrashType.CUSTOM_JAVA, report);
                        if (report != null) {
                            OooO_2.OooO00o().OooO0oO(report.toJson());
                        }
                    }
                    catch (Throwable unused) {
                    }
                }
            });
            return;
        } catch (Throwable ignore) {
            return;
        }
    }

    // Returns the throwable to handle next, or null when nothing is left.
    public static Throwable processMainLooper(Throwable throwable, Thread thread) {
        // Runs only the first registered callback before control goes back to the looper.
        if (sCallbacks.size() > 0) {
            try {
                CallbackInvoker.invoke(sCallbacks.get(0));
            } catch (Throwable ignore) {
            }
        }
        // On the main thread, re-enters Looper.loop() so the app keeps processing messages after a
        // crash that was consumed. A throwable escaping the loop becomes the next crash to handle.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            try {
                Looper.loop();
            } catch (Throwable loopError) {
                return loopError;
            }
        }
        return null;
    }

    /**
     * Invokes every registered callback in order; a callback that throws stops the loop, and the
     * value collected in event is returned as is. Bit 0 of the result marks the crash as consumed
     * in handleException.
     */
    public static int runCallbacks(Throwable throwable, Thread thread, boolean isOom, String dumpPath, String crashTime) {
        int event = 0;

        for (int i = 0; i < sCallbacks.size(); ++i) {
            try {
                CallbackInvoker.invoke(sCallbacks.get(i));
            } catch (Throwable ignore) {
                return event;
            }
        }
        return event;
    }

    /**
     * Post-increment, so the value returned is the count before it rises.
     */
    public static int incrementRecheckCount(UncaughtCrashHandler dup) {
        return dup.mRecheckCount++;
    }

    public static boolean isHandlingCrash() {
        return sHandlingCrash;
    }

    public static Runnable getRecheckRunnable(UncaughtCrashHandler dup) {
        return dup.mRecheckRunnable;
    }

    public static int getRecheckCount(UncaughtCrashHandler dup) {
        return dup.mRecheckCount;
    }

    /**
     * True only when the current thread set the flag; a thread that never set it reads null and
     * gets false.
     */
    public static boolean isThreadFlagged() {
        Boolean isHandling = ((Boolean) sThreadFlag.get());
        return isHandling != null && isHandling.booleanValue();
    }

    /**
     * Adding the same key again just replaces its placeholder value.
     */
    public void markKeyIgnored(String key) {
        mMarkedKeys.put(key, new Object());
    }

    /**
     * Writes the crash header and stack to crashFile and returns the path from
     * ExceptionUtils.printStack. The result is null on the native-OOM branch, when the stream
     * cannot be opened, or when printing the stack fails. Directory creation and the
     * NativeImpl.OooOOO call are best effort, and a failure there does not stop the write.
     */
    public final String writeStackTrace(File crashFile, boolean isOom, Throwable throwable, String crashTime, Thread thread, boolean isNativeOom) {
        String markedPath = crashFile.getAbsolutePath();
        // Recorded before any I/O, so the entry exists even if the file is never written.
        mCrashFiles.put(crashFile.getName(), crashFile);

        try {
            crashFile.getParentFile().mkdirs();
            crashFile.createNewFile();
            NativeImpl.OooOOO(markedPath);
        } catch (Throwable ignored) {
        }

        String path = null;
        if (isNativeOom) {
            // A descriptor of zero or less means nothing is written on this branch.
            int fd = NativeImpl.OooOoO(markedPath);
            if (fd > 0) {
                try {
                    NativeImpl.OooO0OO(fd, ContextFlagChecker.getProcessName(OooOO0O_2.OooOo()));
                    NativeImpl.OooO0OO(fd, "\n");
                    NativeImpl.OooO0OO(fd, throwable.getMessage());
                    NativeImpl.OooO0OO(fd, "\n");
                    NativeImpl.OooO0OO(fd, throwable.getClass().getName());
                    // Mirrors Throwable.toString() by hand: "java.lang.OutOfMemoryError: msg", or
                    // just the class name when the message is null.
                    if (throwable.getMessage() != null) {
                        NativeImpl.OooO0OO(fd, ": ");
                        NativeImpl.OooO0OO(fd, throwable.getMessage());
                    }

                    NativeImpl.OooO0OO(fd, "\n");
                    NativeImpl.OooO0OO(fd, thread.getName());
                    NativeImpl.OooO0OO(fd, "\n");
                } catch (Throwable ignored) {
                }

                try {
                    NativeImpl.OooO0OO(fd, "stack:");
                    NativeImpl.OooO0OO(fd, "\n");
                } catch (Throwable ignored) {
                }

                // The stack is written after the "stack:" marker, and the descriptor is handed to
                // NativeImpl.OooOO0O only after all writes.
                ExceptionUtils.writeNativeStack(throwable, fd);
                NativeImpl.OooOO0O(fd);
            }
        } else {
            FileOutputStream fos;
            try {
                // Opened in append mode, so the content goes after anything already in the file.
                fos = new FileOutputStream(crashFile, true);
            } catch (Throwable ignored) {
                return path;
            }

            try {
                // Header, marker and stack each sit in their own try, so a failure in one section
                // still lets the later sections be written. When MiscUtils.isDisabled(32768) is
                // true, the header is skipped on purpose.
                if (MiscUtils.isDisabled(32768)) {
                    throw new RuntimeException("test exception before write stack");
                }

                fos.write((ContextFlagChecker.getProcessName(OooOO0O_2.OooOo()) + "\n").getBytes());
                fos.write((throwable.getMessage() + "\n").getBytes());
                // Throwable.toString() gives the class name plus ": message" when there is one.
                fos.write((throwable + "\n").getBytes());
                fos.write((thread.getName() + "\n").getBytes());
            } catch (Throwable ignored) {
            }

            try {
                fos.write("stack:\n".getBytes());
            } catch (Throwable ignored) {
            }

            try {
                if (MiscUtils.isDisabled(8192)) {
                    throw new RuntimeException("test exception npth write stack");
                }

                DigestPrintWriter.CharFilter charFilter;
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    // On the main thread, keep only the lines above the looper frame.
                    charFilter = new DigestPrintWriter.CharFilter() {
                        // State is kept per filter instance: once a line matches, every later line
                        // is rejected.
                        public boolean found = false;

                        @Override
                        public boolean accept(String str) {
                            // For lines "at a.B.c", "at android.os.Looper.loop(Looper.java)" and
                            // "at android.app.ActivityThread.main", only the first is kept, which
                            // drops the looper and app-startup frames below the crash.
                            if (!found && str.contains("android.os.Looper.loop")) {
                                found = true;
                            }

                            return !found;
                        }
                    };
                } else {
                    charFilter = new DigestPrintWriter.CharFilter();
                }

                path = ExceptionUtils.printStack(throwable, thread, new PrintStream(fos), charFilter);
                IoUtils.closeQuietly(fos);
            } catch (Throwable stackError) {
                // Fallback chain: the printStack failure triggers a plain printStackTrace to the
                // same stream, and if that fails too, "err:" and both errors are written as text.
                try {
                    if (MiscUtils.isDisabled(16384)) {
                        throw new RuntimeException("test exception system write stack");
                    }

                    throwable.printStackTrace(new PrintStream(fos));
                } catch (Throwable printError) {
                    try {
                        fos.write("err:\n".getBytes());
                        fos.write((stackError + "\n").getBytes());
                        fos.write((printError + "\n").getBytes());
                    } catch (Throwable ignored) {
                    }
                }
            }

            IoUtils.closeQuietly(fos);
        }

        return path;
    }

    // Returns the throwable to handle next, or null when nothing is left.
    public final Throwable handleException(Thread thread, Throwable throwable) {
        // After three crashes counted in mHandlingCount, further crashes get no processing and are
        // not passed on, unless MiscUtils.isDisabled(65536) is true.
        if (mHandlingCount >= 3 && !MiscUtils.isDisabled(65536)) {
            return null;
        } else if (mLastThrowables.remove(thread) == throwable) {
            NpthLogger.logInfo("Jump this uncaught exception.");
            invokeDefaultHandlerChain(thread, throwable);
            return null;
        } else {
            mLastThrowables.put(thread, throwable);
            CrashEventRecorder.getInstance().logJavaCrash(throwable, thread);
            ++mHandlingCount;
            ++mActiveCount;
            // A crash already in flight means this one is nested or concurrent, so the current
            // thread is flagged before the global flag is set.
            if (sHandlingCrash) {
                sThreadFlag.set(Boolean.TRUE);
            }

            sHandlingCrash = true;
            long time = System.currentTimeMillis();
            // Launch-phase crashes use CrashType.LAUNCH for naming, reports and disposer choice.
            boolean isLaunchCrash = isInLaunchPhase(time);
            boolean isOom = false;
            boolean isNativeOom;
            boolean hasCallbacks = false;
            try {
                isOom = ExceptionUtils.isOutOfMemory(throwable);
                // Native OOM needs both checks to pass; any failure while classifying falls back
                // to false.
                if (isOom && ExceptionUtils.isOutOfMemoryCause(throwable)) {
                    isNativeOom = true;
                } else {
                    isNativeOom = false;
                }
            } catch (Throwable ignored) {
                isNativeOom = false;
            }

            boolean passEvent = false;
            try {
                CrashType crashType;
                if (isLaunchCrash) {
                    crashType = CrashType.LAUNCH;
                } else {
                    crashType = CrashType.JAVA;
                }
                // The last argument (false here, true in the later rename) is the only difference
                // between the two names this method builds.
                String crashName = OooOO0O_2.OooO0OO(time, crashType, isOom, false);
                File crashFile = new File(ContextDirs.getCrashDir(OooOO0O_2.OooOo()), crashName);
                // The stack file "logEventStack" sits inside a directory named after the crash,
                // which writeStackTrace creates as its parent.
                File stackDir = new File(crashFile, "logEventStack");
                String jsonFile1 = writeStackTrace(stackDir, isOom, throwable, crashName, thread, isNativeOom);
                int event = runCallbacks(throwable, thread, isOom || isNativeOom, jsonFile1, crashName);
                // Consumed if a callback set bit 0 of the result, or if a stack file was written
                // and OooOO0O_2.OooOoo0().isCrashIgnored accepts its path.
                passEvent = (event & 1) != 0 || jsonFile1 != null && OooOO0O_2.OooOoo0().isCrashIgnored(jsonFile1);
                if (OooOO0O_2.OoooO0()) {
                    if (NpthSettings.isSettingsFlag()) {
                        ExtraCrashHandler ech = ExtraCrashHandler.getInstance();
                        // When ExtraCrashHandler claims the crash, both counters are undone and
                        // the main looper resumes instead of the process going down.
                        if (ech.tryHandle(throwable, thread, jsonFile1, crashName)) {
                            passEvent = true;
                            ech.release();
                            synchronized (this) {
                                --mActiveCount;
                                --mHandlingCount;
                            }
                            return processMainLooper(throwable, thread);
                        }
                    }
                }
                JSONArray eventStack = ConfigCache.buildEventStack(throwable, thread, crashFile);
                // With no event stack or a consumed crash, the crash directory is renamed to the
                // alternate name, and later steps use the renamed paths.
                if (eventStack == null || passEvent) {
                    crashName = OooOO0O_2.OooO0OO(time, isLaunchCrash ? CrashType.LAUNCH : CrashType.JAVA, isOom, true);
                    File renamedFile = new File(ContextDirs.getCrashDir(OooOO0O_2.OooOo()), crashName);
                    crashFile.renameTo(renamedFile);
                    stackDir = new File(renamedFile, "logEventStack");
                }
                CrashCleaner.clean();
                OooO0OO_2.OooO00o().OooOOO0();
                // When OOM callbacks are enabled in config, they run here for native OOM.
                // Otherwise hasCallbacks stays false and they run just before the process is
                // handed off.
                hasCallbacks = isOomCallbackEnabled();
                if (isNativeOom && hasCallbacks) {
                    notifyOomCallbacks(thread, throwable, isLaunchCrash, time);
                }
                // When MiscUtils.isDisabled(1) is true, the record of written stack files is
                // cleared.
                if (MiscUtils.isDisabled(1)) {
                    mCrashFiles.clear();
                }
                if (isLaunchCrash) {
                    crashType = CrashType.LAUNCH;
                } else {
                    crashType = CrashType.JAVA;
                }
                NpthLogger.logInfo("[uncaughtException] isLaunchCrash=" + isLaunchCrash);
                CrashEventRecorder.getInstance().reportPendingCrashes(crashType, time, crashName, eventStack);
                // Disposers run only if the filter lets the crash through. The launch disposer
                // takes precedence for launch crashes it accepts, and otherwise the Java disposer
                // gets the crash if it accepts it.
                if (filterJavaCrash(thread, throwable)) {
                    if (mLaunchCrashDisposer != null && isLaunchCrash && mLaunchCrashDisposer.accept(throwable)) {
                        mLaunchCrashDisposer.dispose(time, thread, throwable, crashName, stackDir, jsonFile1, passEvent);
                        NpthLogger.logInfo("[uncaughtException] mLaunchCrashDisposer " + throwable.toString());
                    } else if (mJavaCrashDisposer != null && mJavaCrashDisposer.accept(throwable)) {
                        mJavaCrashDisposer.dispose(time, thread, throwable, crashName, stackDir, jsonFile1, passEvent);
                        NpthLogger.logInfo("[uncaughtException] mLaunchCrashDisposer " + throwable.toString());
                    }
                }
            } catch (Throwable throwLocal) {
                // A processing error is normally just logged, unless it is an OOM. The shutdown
                // sequence inside this catch runs only when logging itself throws, and then the
                // logging error is rethrown.
                try {
                    if (!ExceptionUtils.isOutOfMemory(throwLocal)) {
                        NpthLogger.logCatchError(throwLocal);
                    }
                } catch (Throwable logError) {
                    if (!passEvent) {
                        if (isNativeOom && !hasCallbacks) {
                            try {
                                notifyOomCallbacks(thread, throwable, isLaunchCrash, time);
                            } catch (Throwable notifyError) {
                                throw logError;
                            }
                        }
                        try {
                            waitForFileReady();
                            waitForPendingCrashes();
                            invokeDefaultHandler(thread, throwable);
                        } catch (Throwable ignored) {
                        }
                        throw logError;
                    }
                }
            }

            // A consumed crash undoes both counters and keeps the app alive through
            // processMainLooper rather than passing the crash on.
            if (passEvent) {
                synchronized (this) {
                    --mActiveCount;
                    --mHandlingCount;
                }

                return processMainLooper(throwable, thread);
            }

            if (isNativeOom && !hasCallbacks) {
                try {
                    notifyOomCallbacks(thread, throwable, isLaunchCrash, time);
                } catch (Throwable ignored) {
                    return null;
                }
            }

            // File wait first, then the wait for concurrent crashes, so their reports can finish
            // before the displaced handler (often one that kills the process) runs.
            try {
                waitForFileReady();
            } catch (Throwable ignored) {
                return null;
            }

            try {
                waitForPendingCrashes();
                invokeDefaultHandler(thread, throwable);
            } catch (Throwable ignored) {
            }

            return null;
        }
    }

    /**
     * Only the exact config value 1 enables the early OOM callback run.
     */
    public final boolean isOomCallbackEnabled() {
        int configValue = NpthSettings.getIntConfigOrDefault("exception_modules", "oom_callback");
        return configValue == 1;
    }

    /**
     * Every registered OOM callback is called in list order; one that throws is logged and the
     * rest still run.
     */
    public final void notifyOomCallbacks(Thread thread, Throwable throwable, boolean isLaunchCrash, long time) {
        List callbacks = Npth2.getCrashManager().getOomCallbacks();
        CrashType crashType;
        if (isLaunchCrash) {
            crashType = CrashType.LAUNCH;
        } else {
            crashType = CrashType.JAVA;
        }

        Iterator iterator = callbacks.iterator();

        while (iterator.hasNext()) {
            IOOMCallback callback = (IOOMCallback) iterator.next();

            try {
                callback.onCrash(crashType, throwable, thread, time);
            } catch (Throwable callbackError) {
                NpthLogger.logWarnCatch(callbackError);
            }
        }

    }

    /**
     * Each callback's run time in ms is stored in the report under "callback_cost_" plus its class
     * name, or "callback_err_" plus its class name if it threw. Two callbacks of the same class
     * share a key, so the later value overwrites the earlier one.
     */
    public void notifyCrashCallbacks(Thread thread, Throwable throwable, boolean isLaunchCrash, CrashReport2 crashReport) {
        List callbacks;
        CrashType crashType;
        if (isLaunchCrash) {
            callbacks = Npth2.getCrashManager().getLaunchCallbacks();
            crashType = CrashType.LAUNCH;
        } else {
            callbacks = Npth2.getCrashManager().getJavaCallbacks();
            crashType = CrashType.JAVA;
        }

        Iterator iterator = callbacks.iterator();

        while (iterator.hasNext()) {
            ICrashCallback callback = (ICrashCallback) iterator.next();
            long start = SystemClock.uptimeMillis();

            try {
                callback.onCrash(crashType, ExceptionUtils.unwrap(throwable), thread);
                crashReport.putString("callback_cost_" + callback.getClass().getName(), String.valueOf(SystemClock.uptimeMillis() - start));
            } catch (Throwable callbackError) {
                NpthLogger.logWarnCatch(callbackError);
                crashReport.putString("callback_err_" + callback.getClass().getName(), String.valueOf(SystemClock.uptimeMillis() - start));
            }
        }

    }

    /**
     * Removing first keeps at most one pending run, so repeated calls move the run later rather
     * than stacking runs.
     */
    public void scheduleRecheck(long delay) {
        BackgroundExecutor.getInstance().remove(mRecheckRunnable);
        BackgroundExecutor.getInstance().postDelayed(mRecheckRunnable, delay);
    }

    public void setLaunchCrashDisposer(FileChecker disposer) {
        mLaunchCrashDisposer = disposer;
    }

    public void setJavaCrashDisposer(FileChecker disposer) {
        mJavaCrashDisposer = disposer;
    }

    /**
     * True means the crash goes on to the disposers. A missing filter or a filter that throws
     * counts as true.
     */
    public final boolean filterJavaCrash(Thread thread, Throwable throwable) {
        ICrashFilter filter = OooOO0O_2.OooOOO().OooO0oO();
        boolean isFilter;
        if (filter != null) {
            try {
                isFilter = filter.onJavaCrashFilter(throwable, thread);
            } catch (Throwable ignored) {
                isFilter = true;
            }
        } else {
            isFilter = true;
        }

        return isFilter;
    }

    public boolean isKeyMarked(String key) {
        return mMarkedKeys.containsKey(key);
    }

    /**
     * Does nothing if this handler is already the default. Otherwise the current default, when
     * non-null, is pushed and remembered before this handler replaces it, so each reinstall after
     * another handler took over adds that handler to the stack.
     */
    public final void registerAsDefaultHandler() {
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (defaultHandler != this) {
            if (defaultHandler != null) {
                NpthLogger.logInfo("Put this uncaught exception handler to stack. " + defaultHandler.getClass().getName());
                mHandlerStack.push(defaultHandler);
            }
            mDefaultHandler = defaultHandler;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public final void invokeDefaultHandler(Thread thread, Throwable throwable) {
        // When MiscUtils.isDisabled(512) is true, the crash is not passed on at all.
        if (!MiscUtils.isDisabled(512)) {
            invokeDefaultHandlerChain(thread, throwable);
        }
    }

    /**
     * Drops this crash's own count, then polls every 50 ms for up to 10 s until every other
     * concurrent crash has done the same. For example, with two crashes active, the first goes
     * from 2 to 1 and waits for the second to reach 0.
     */
    public final void waitForPendingCrashes() {
        synchronized (this) {
            --mActiveCount;
        }

        long start = SystemClock.uptimeMillis();

        while (mActiveCount != 0 && SystemClock.uptimeMillis() - start < 10000L) {
            SystemClock.sleep(50L);
        }

    }

    /**
     * Pops the most recently displaced handler and calls it if it is not this instance. With an
     * empty stack it falls back to the handler remembered at the last registration. With no usable
     * handler, or if the handler returns abnormally, the process is killed.
     */
    public final void invokeDefaultHandlerChain(Thread thread, Throwable throwable) {
        try {
            Thread.UncaughtExceptionHandler handler;
            if (!mHandlerStack.isEmpty()) {
                handler = (Thread.UncaughtExceptionHandler) mHandlerStack.pop();
                if (handler != null) {
                    mDefaultHandler = handler;
                }
            }

            if (mDefaultHandler != null && mDefaultHandler != this) {
                NpthLogger.logInfo("mDefaultHandler != null, call mDefaultHandler.");
                mDefaultHandler.uncaughtException(thread, throwable);
                return;
            }
        } catch (Throwable ignored) {
        }

        NpthLogger.logInfo("Uncaught exception handler null, kill process.");
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // Waits up to 10 s while the crash directories are not empty.
    public final void waitForFileReady() {
        File crashDir = ContextDirs.getCrashDir(OooOO0O_2.OooOo());
        File nativeCrashDir = ContextDirs.getCacheDir();
        if (!FileIo.isEmptyDir(crashDir) || !FileIo.isEmptyDir(nativeCrashDir)) {
            long start = SystemClock.uptimeMillis();
            // Exits as soon as OooOo_2.OooO0OO() is true; the directories are not checked again,
            // so the loop makes at most about 20 checks 500 ms apart.
            while (!OooOo_2.OooO0OO()
                    && SystemClock.uptimeMillis() - start < 10000L) {
                try {
                    SystemClock.sleep(500L);
                } catch (Throwable throwable) {
                }
            }
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {

        // A non-null result is a new throwable from the resumed main looper, which is handled in
        // turn on the same thread.
        do {
            e = this.handleException(t, e);
        }
        while (e != null);
    }

}
