/*
 * Static entry point that sets up crash capture once per process and exposes switches, callback
 * registration and reporting calls. init resolves an Application and installs Java and launch
 * crash disposers on DefaultCrashHandler. It can also load the native library, then has
 * BackgroundExecutor run scheduleNativeInit, which runs initAsync off the calling thread. The
 * static flags set during init are shared state that later calls read. ensureNativeLoaded,
 * startAnrHandler, stopAnrHandler and enableJavaCrashHandlers act only after init has set
 * initialized.
 */
package app.crash.config;

import anr.AnrInfoHelper;
import anr.AnrWatchDog;
import anr.BlockMonitorManager;

import crash.report.LogFileProvider;
import crash.report.LogFlusher;

import sender.ReportSender;

import uncaught.handler.DefaultCrashHandler;
import uncaught.handler.ReportContextProvider;

import data.NpthDataManager;

import device.DeviceInfoCollector;

import storage.AndroidQStorageHelper;

import utils.ContextDirs;
import utils.ContextFlagChecker;
import utils.FileIo;
import util.NpthLogger;

import app.crash.task.CrashReporter;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.ralnevan.insight.CrashInfoCallback;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.ICrashCallback;
import com.ralnevan.insight.IOOMCallback;
import com.ralnevan.insight.IUploadCallback;
import com.ralnevan.insight.OooO0O0_2;
import com.ralnevan.insight.OooO0o_2;
import com.ralnevan.insight.OooOO0O_2;
import com.ralnevan.insight.OooOOO0_2;
import com.ralnevan.insight.OooOOO_2;
import com.ralnevan.insight.OooO_2;
import com.ralnevan.insight.upload.OooOO0_2;
import com.ralnevan.insight.upload.OooOo00_2;
import com.ralnevan.insight.upload.OooOo_2;
import com.ralnevan.insight.upload.o000oOoO_2;
import com.ralnevan.insight.nativecrash.NativeImpl;

import java.io.File;
import java.util.Map;

public abstract class Npth2 {

    /**
     * Single shared instance; every add and register method below forwards its callback here.
     */
    public static CrashManager crashManager = new CrashManager();

    /**
     * Written from a main-thread Handler runnable and read on the background executor, so volatile
     * makes the main-thread write visible to the background check.
     */
    public static volatile boolean mainLooperInit = false;
    /**
     * Set before the null-argument check in init, so a first call that throws still leaves this
     * true and any retry returns at once without setup.
     */
    public static boolean initialized;
    public static boolean javaCrashEnabled;
    /**
     * Stays false if native capture was not requested, which lets ensureNativeLoaded try the load
     * later.
     */
    public static boolean nativeLoaded;
    /**
     * Once true it is never cleared by this class; initAsync reads it to report the load failure.
     */
    public static boolean nativeLoadFailed;
    /**
     * Set only through setAsyncInitDone; initAsync itself never sets it.
     */
    public static boolean asyncInitDone = false;
    public static boolean anrEnabled;

    /**
     * Returns its argument so the call can be used inside an expression.
     */
    public static boolean setMainLooperInit(boolean init) {
        mainLooperInit = init;
        return init;
    }

    public static CrashManager getCrashManager() {
        return crashManager;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setAsyncInitDone() {
        asyncInitDone = true;
    }

    public static boolean isMainLooperInit() {
        return mainLooperInit;
    }

    public static void addCrashCallback(ICrashCallback cb, CrashType type) {
        getCrashManager().addCrashCallback(cb, type);
    }

    public static void addAnrCallback(ICrashCallback cb, CrashType type) {
        getCrashManager().addAnrCallback(cb, type);
    }

    public static void addCrashInfoCallback(CrashInfoCallback cb) {
        getCrashManager().addCrashInfoCallback(cb);
    }

    /**
     * The CrashType argument is not forwarded; only the callback reaches the manager.
     */
    public static void registerOomCallback(IOOMCallback cb, CrashType type) {
        getCrashManager().registerOomCallback(cb);
    }

    public static void registerOomListener(IOOMCallback cb) {
        getCrashManager().registerOomListener(cb);
    }

    /**
     * Resolves the Application from the given context before initializing.
     */
    public static synchronized void init(Context context,
                                         boolean captureJavaCrash,
                                         boolean captureLaunchCrash,
                                         boolean captureNative,
                                         boolean initOnMainLooper,
                                         long asyncDelayMillis) {
        Application application;
        // Resolution order: an Application already held by OooOO0O_2.OooOoO wins, then a context
        // that is itself an Application with a base context, then the cast result of
        // getApplicationContext. A ClassCastException or a null result becomes an
        // IllegalArgumentException.
        if (OooOO0O_2.OooOoO() != null) {
            application = OooOO0O_2.OooOoO();
        } else if (context instanceof Application) {
            application = (Application) context;
            if (application.getBaseContext() == null) {
                throw new IllegalArgumentException("\u521d\u59cb\u5316\u65f6\u4f20\u5165\u7684Application\u8fd8\u672aattach, \u8bf7\u5728init\u65f6\u4f20\u5165attachBaseContext\u7684\u53c2\u6570, \u5e76\u5728init\u4e4b\u524d\u624b\u52a8\u8c03\u7528Npth.setApplication(Application).");
            }
        } else {
            try {
                application = (Application) context.getApplicationContext();
            } catch (Throwable e) {
                throw new IllegalArgumentException("\u521d\u59cb\u5316\u65f6\u4f20\u5165\u4e86baseContext, \u5bfc\u81f4\u65e0\u6cd5\u83b7\u53d6Application\u5b9e\u4f8b, \u8bf7\u5728init\u4e4b\u524d\u624b\u52a8\u8c03\u7528Npth.setApplication(Application).");
            }
            if (application == null) {
                throw new IllegalArgumentException("\u521d\u59cb\u5316\u65f6\u4f20\u5165\u4e86baseContext, \u5bfc\u81f4\u65e0\u6cd5\u83b7\u53d6Application\u5b9e\u4f8b, \u8bf7\u5728init\u4e4b\u524d\u624b\u52a8\u8c03\u7528Npth.setApplication(Application).");
            }
            // Only in this branch is the caller's context replaced by the Application's base
            // context. The first two branches pass the caller's context through unchanged.
            if (application.getBaseContext() != null) {
                context = application.getBaseContext();
            }
        }
        init(application, context, captureJavaCrash, captureLaunchCrash, captureNative, initOnMainLooper, asyncDelayMillis);
    }

    public static synchronized void init(Application application,
                                         Context context,
                                         boolean captureJavaCrash,
                                         boolean captureLaunchCrash,
                                         boolean captureNative,
                                         boolean initOnMainLooper,
                                         long asyncDelayMillis) {
        // Captured before the repeat-call check, and used only for the timing log at the end.
        long startUptimeMs = SystemClock.uptimeMillis();

        // Because the method is synchronized, the check and set of initialized are atomic across
        // threads, so only the first caller does setup.
        if (initialized) {
            return;
        }

        initialized = true;
        if (context == null || application == null) {
            throw new IllegalArgumentException("context or Application must be not null.");
        }

        // Both objects are handed to OooOO0O_2.OooO before any other step runs.
        OooOO0O_2.OooO(application, context);

        // When OooOO0O_2.Oooo0oO() is true and an npth data directory or libnpth.so exists, init
        // stops here. initialized is already true, yet no crash handler is installed and initAsync
        // is never scheduled. isNpthEmbedded is always false, so only the two file probes matter.
        if (OooOO0O_2.Oooo0oO() && (hasNpthDataDir(application) || hasNativeLibrary(application) || isNpthEmbedded())) {
            Log.e("apminsight", "Inner npth checked.");
            return;
        }
        // The launch and Java disposers are installed independently. javaCrashEnabled turns true
        // if either was requested, so enableJavaCrashHandlers will later do nothing even when only
        // one disposer was installed.
        if (captureJavaCrash || captureLaunchCrash) {
            DefaultCrashHandler crashHandler = DefaultCrashHandler.getInstance();
            if (captureLaunchCrash) {
                crashHandler.setLaunchCrashDisposer(new DeviceInfoCollector(context));
            }
            if (captureJavaCrash) {
                crashHandler.setJavaCrashDisposer(new ReportContextProvider(context));
            }
            javaCrashEnabled = true;
        }
        // Runs whether or not native capture was requested.
        NativeImpl.OooO0oo();
        if (captureNative) {
            nativeLoaded = NativeImpl.OooO(context);
            if (!nativeLoaded) {
                nativeLoadFailed = true;
            }
        }

        // The native main-looper step runs inline only when it was requested and init is already
        // on the main thread. Otherwise scheduleNativeInit posts it to the main looper.
        if (initOnMainLooper && Looper.myLooper() == Looper.getMainLooper()) {
            mainLooperInit = true;
            NativeImpl.OooOoOO();
        }

        scheduleNativeInit(initOnMainLooper);

        NpthLogger.logInfo("Npth.init takes " + (SystemClock.uptimeMillis() - startUptimeMs) + " ms.");
    }

    /**
     * Posts with zero delay to BackgroundExecutor. The runnable posts NativeImpl.OooOoOO to the
     * main looper only if it has not run yet, and then calls startAsyncInit at once without
     * waiting. When the main-looper step is deferred, it may run before or after initAsync.
     */
    public static void scheduleNativeInit(final boolean initOnMainLooper) {
        BackgroundExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (initOnMainLooper && !Npth2.isMainLooperInit()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Npth2.setMainLooperInit(true);
                            NativeImpl.OooOoOO();
                        }
                    });
                }

                Npth2.startAsyncInit(initOnMainLooper);
            }
        }, 0L);
    }

    public static void startAsyncInit(boolean initOnMainLooper) {
        initAsync(initOnMainLooper);
    }

    /**
     * Retries the native load with the context from OooOO0O_2.OooOo, only once init has run and
     * the library is not yet loaded. Before init it returns false without trying. Each failed
     * retry sets nativeLoadFailed again.
     */
    public static boolean ensureNativeLoaded() {
        if (initialized && !nativeLoaded) {
            nativeLoaded = NativeImpl.OooO(OooOO0O_2.OooOo());
            if (!nativeLoaded)
                nativeLoadFailed = true;
        }
        return nativeLoaded;
    }

    /**
     * Both probes swallow any Throwable and return false, so an unreadable path or missing
     * application info counts as absent.
     */
    public static boolean hasNpthDataDir(Context context) {
        try {
            File anyFile = new File(ContextDirs.getRootDir(context), "npth");
            return anyFile.exists();
        } catch (Throwable e) {
        }
        return false;
    }

    public static boolean hasNativeLibrary(Context context) {
        try {
            File anyFile = new File(context.getApplicationInfo().nativeLibraryDir, "libnpth.so");
            return anyFile.exists();
        } catch (Throwable e) {
        }
        return false;
    }

    public static boolean checkLaunchState() {
        return AnrWatchDog.isResponsive();
    }

    /**
     * When OooOO0O_2.OooOoo0().isReportErrorEnable() is false, the throwable is dropped without
     * any record; reportCustomError below follows the same gate.
     */
    public static void reportThrowable(Throwable throwable) {
        if (!OooOO0O_2.OooOoo0().isReportErrorEnable()) {
            return;
        }
        DefaultCrashHandler.reportCaughtException(throwable);
    }

    public static void reportCustomError(String info) {
        if (!OooOO0O_2.OooOoo0().isReportErrorEnable()) {
            return;
        }
        DefaultCrashHandler.reportCustomCrash(info);
    }

    /**
     * Before init both start and stop are no-ops and leave anrEnabled unchanged.
     */
    public static void startAnrHandler() {
        if (initialized) {
            BlockMonitorManager.getInstance(OooOO0O_2.OooOo()).start();
            anrEnabled = true;
        }
    }

    public static void stopAnrHandler() {
        if (initialized) {
            BlockMonitorManager.getInstance(OooOO0O_2.OooOo()).stop();
            anrEnabled = false;
        }
    }

    /**
     * This and hasPendingCrash share the same native check. They differ only on the Java side,
     * which is isHandlingCrash here versus isThreadFlagged there.
     */
    public static boolean isHandlingCrash() {
        return DefaultCrashHandler.isHandlingCrash() || NativeImpl.OooOOoo();
    }

    public static boolean hasPendingCrash() {
        return DefaultCrashHandler.isThreadFlagged() || NativeImpl.OooOOoo();
    }

    public static boolean hasPendingJavaCrash() {
        return DefaultCrashHandler.isHandlingCrash();
    }

    /**
     * javaCrashEnabled is not set here, so each call after a non-capturing init installs fresh
     * disposers again.
     */
    public static void enableJavaCrashHandlers() {
        if (initialized && !javaCrashEnabled) {

            final Context context = OooOO0O_2.OooOo();
            final DefaultCrashHandler crashHandler = DefaultCrashHandler.getInstance();
            crashHandler.setLaunchCrashDisposer(new DeviceInfoCollector(context));
            crashHandler.setJavaCrashDisposer(new ReportContextProvider(context));
        }
    }

    /**
     * Runs on the background executor through scheduleNativeInit and startAsyncInit. Each stage is
     * bracketed by OooOOO_2.OooO0O0 with a label and a matching OooOOO_2.OooO00o. The stages run
     * in order: reporter and tracer preparation, native callback thread, failure report, data
     * manager, launch scan, optional ANR monitor, upload queue, optional trace watching, then the
     * final Android Q storage step.
     */
    public static void initAsync(boolean anrHandler) {
        final Context context = OooOO0O_2.OooOo();

        CrashReporter.prepare();
        StartupTracer.init();

        OooOOO_2.OooO0O0("Npth.initAsync-createCallbackThread");
        // A negative value is treated as a failed callback-thread creation in the report below.
        int callbackThreadResult = NativeImpl.OooOO0();

        OooOOO_2.OooO00o();

        NativeImpl.OooOOOo();

        // At most one failure message is sent, and a load failure takes precedence. For example,
        // with nativeLoadFailed true and a result of -1, only the load message goes out.
        if (nativeLoadFailed) {
            OooO0O0_2.OooO00o().OooO00o("NativeLibraryLoad faild");
        } else if (callbackThreadResult < 0) {
            OooO0O0_2.OooO00o().OooO00o("createCallbackThread faild");
        }

        OooOOO_2.OooO0O0("Npth.initAsync-NpthDataManager");
        NpthDataManager.getInstance().init(context);
        OooOOO_2.OooO00o();

        OooO0O0_2.OooO00o();
        OooOOO_2.OooO0O0("Npth.initAsync-LaunchScanner");
        OooOo_2.OooO00o(context);
        OooOOO_2.OooO00o();


        if (anrHandler) {
            OooOOO_2.OooO0O0("Npth.initAsync-CrashANRHandler");
            BlockMonitorManager.getInstance(context).start();
            OooOOO_2.OooO00o();
            // Inside this branch anrHandler is true, so this always stores true.
            anrEnabled = anrHandler;
        }

        OooOOO_2.OooO0O0("Npth.initAsync-EventUploadQueue");
        com.ralnevan.insight.upload.OooOOO_2.OooO00o().OooO0o();
        OooOOO_2.OooO00o();

        OooOOO_2.OooO0O0("Npth.initAsync-BlockMonitor");
        OooOOO_2.OooO00o();

        OooOOO_2.OooO0O0("Npth.initAsync-OriginExceptionMonitor");
        OooOOO_2.OooO00o();

        OooOOO0_2.OooO00o();

        // ANR traces are watched only when ANR handling was requested, ContextFlagChecker passes,
        // and the external "fastbot" directory exists.
        if (anrHandler) {
            NativeImpl.OooOo0O();
            try {

                // getExternalFilesDir can return null when external storage is unavailable, hence
                // the null check. Any Throwable in this block is swallowed, so the remaining steps
                // still run.
                File traceDir = context.getExternalFilesDir("fastbot");
                if (ContextFlagChecker.check(OooOO0O_2.OooOo()) && traceDir != null && traceDir.exists()) {
                    AnrInfoHelper.watchTraceDir(traceDir.getAbsolutePath(), new OooO_2() {
                        @Override
                        public String a(String path, String file) {
                            try {
                                if (file.startsWith("anr")) {
                                    return FileIo.readFile(path + "/" + file, "\n");
                                }

                            } catch (Throwable e) {
                            }
                            return null;
                        }
                    });

                }
            } catch (Throwable e) {
            }
        }
        o000oOoO_2.OooO();
        NativeImpl.OooOooO();

        // Recorded after the core steps and before the optional storage step, so it is written
        // even when that step returns early.
        NpthStateStore.put("afterNpthInitAsync", "noValue");

        // This is the last step, so its early returns skip nothing else. It runs only if
        // OooOO0O_2.OoooO00() is true, the string from OooOO0_2.OooOo0O is non-empty and
        // NpthSettings enables it. It then runs only on Android Q or later, and errors are
        // swallowed.
        if (OooOO0O_2.OoooO00()) {
            try {
                String p = com.ralnevan.insight.OooOO0_2.OooOo0O();
                if (TextUtils.isEmpty(p)) {
                    return;
                }
                boolean npthEnabledWhenLaunch = NpthSettings.isNpthEnabled(p);
                if (!npthEnabledWhenLaunch) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    AndroidQStorageHelper.init(OooOO0O_2.OooOoO());
                }
            } catch (Throwable e) {
            }
        }
    }

    public static boolean isAsyncInitDone() {
        return asyncInitDone;
    }

    /**
     * This and the next three setters forward their values directly to NativeImpl without checking
     * whether the library is loaded.
     */
    public static void setNativeDelay(long delay) {
        NativeImpl.OooOO0o(delay);
    }

    public static void setNativeFileLimit(long limit) {
        NativeImpl.OooOOo0(limit);
    }

    public static void setNativeCrashLimit(long limit) {
        NativeImpl.OooO0Oo(limit);
    }

    public static void setNativeLogPath(String path) {
        NativeImpl.OooOOO0(path);
    }

    public static void setUploadStub(String uploadStubClz, LogFlusher flusher, LogFileProvider provider) {

    }

    /**
     * Always false, so the early exit in init depends only on the directory and library probes.
     */
    public static boolean isNpthEmbedded() {
        return false;
    }

    public static boolean isNativeLoaded() {
        return nativeLoaded;
    }

    /**
     * The filter is applied by resetting LogcatReader with it.
     */
    public static void setCrashFilter(CrashFilter crashFilter) {
        LogcatReader.reset(crashFilter);
    }

    public static void setEncryptor(OooO0o_2 crashEncryptor) {
        OooOO0O_2.OooOoo0().setEncryptImpl(crashEncryptor);
    }

    public static void setEventCallback(OooOo00_2 callback) {
        OooOO0_2.OooO0oo(callback);
    }

    /**
     * Null or empty codes are ignored, since TextUtils.isEmpty is true for both.
     */
    public static void recordCustomMessage(String code) {
        if (!TextUtils.isEmpty(code)) {
            ReportSender.send(code);
        }
    }

    /**
     * The flag check happens when the runnable runs on the background executor, not at call time.
     */
    public static void processPendingDirectory(final String path, final OooO_2 filter) {
        BackgroundExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (ContextFlagChecker.check(OooOO0O_2.OooOo())) {
                    AnrInfoHelper.watchTraceDir(path, filter);
                }
            }
        });
    }

    /**
     * With empty or null content nothing is sent and the callback is never invoked;
     * uploadReportWithExtras behaves the same way.
     */
    public static void uploadReport(String content, Map params, Map logFiles, IUploadCallback callback) {
        if (!TextUtils.isEmpty(content)) {
            ReportSender.upload(content, params, logFiles, callback);
        }
    }

    public static void uploadReportWithExtras(String content, Map params, Map files, Map extras, IUploadCallback callback) {
        if (!TextUtils.isEmpty(content)) {
            ReportSender.uploadWithExtras(content, params, files, extras, callback);
        }
    }

    /**
     * This and the next three switches forward straight to OooOO0O_2 and may be called before or
     * after init.
     */
    public static void setDebugEnabled(boolean debugEnabled) {
        OooOO0O_2.OooOOo0(debugEnabled);
    }

    public static void setDumpEnabled(boolean dumpEnabled) {
        OooOO0O_2.OooOo0(dumpEnabled);
    }

    public static void setLaunchScanEnabled(boolean launchScanEnabled) {
        OooOO0O_2.OooOOoo(launchScanEnabled);
    }

    public static void setLogEnabled(boolean logEnabled) {
        OooOO0O_2.OooOo0o(logEnabled);
    }

    public static boolean isJavaCrashEnabled() {
        return javaCrashEnabled;
    }

    public static boolean isAnrEnabled() {
        return anrEnabled;
    }


}
