/*
 * Records crashes as small property files and later uploads the log files written around each
 * crash. reportPendingCrashes calls saveCrashRecord once per enabled aid, which flushes logs and
 * writes a .atmp file holding aid, process name and crash time. processCrashFile reads such a file
 * back, and uploadCrash gathers logs through fileProvider, zips them and sends them, removing the
 * record once handled. The flusher and fileProvider fields are the hooks these steps call, and the
 * log methods write JSON entries to the APMPlus log when it is enabled.
 */
package crash.report;

import utils.FileIo;
import utils.JsonUtils;
import utils.IoUtils;
import util.NpthLogger;
import utils.ContextFlagChecker;
import utils.ContextDirs;

import app.crash.config.NpthSettings;
import app.crash.config.BackgroundExecutor;

import upload.UploadParams;

import android.os.Looper;
import android.text.TextUtils;

import com.ralnevan.applog.AppLog;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.ICrashCallback;
import com.ralnevan.insight.MonitorCrash;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.OooO0O0_2;
import com.ralnevan.insight.OooOO0O_2;
import com.ralnevan.insight.OooOO0_2;
import com.ralnevan.insight.log.ILog;
import com.ralnevan.insight.log.VLog;
import com.ralnevan.insight.upload.OooO_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashReporter implements ICrashCallback {
    /**
     * Flushes the log for an aid: its own VLog instance gets an async flush; with none, the global
     * VLog flush runs only when aid equals OooOO0_2.OooOo0O(). If the lookup throws, that same
     * global flush is tried, and a second failure is dropped.
     */
    public volatile LogFlusher flusher = new LogFlusher() {
        @Override
        public void flush(String aid) {
            try {
                ILog logHandler = VLog.getInstance(aid);
                if (logHandler != null) {
                    logHandler.asyncFlush();
                } else if (TextUtils.equals(OooOO0_2.OooOo0O(), aid)) {
                    VLog.flush();
                }
            } catch (Throwable e) {
                try {
                    if (TextUtils.equals(OooOO0_2.OooOo0O(), aid)) {
                        VLog.flush();
                    }
                } catch (Throwable ignore) {
                }
            }
        }
    };

    /**
     * Collects log files from the seconds up to the crash. crashTime is in milliseconds and
     * divided by 1000, and NpthSettings.getMaxCount gives how many seconds back to look: crashTime
     * 5,000,000 with a count of 600 gives the window 4,400 to 5,000. With the feature disabled
     * nothing comes from the aid's own log, and if that lookup throws, the OooOO0_2.OooOo0O() path
     * retries with a fixed 3,600-second window.
     */
    public volatile LogFileProvider fileProvider = new LogFileProvider() {
        @Override
        public List getLogFiles(String appId, String processName, long crashTime) {
            List logFiles = null;
            int startLastCount = NpthSettings.getMaxCount(appId);
            try {
                if (NpthSettings.isFeatureEnabled(appId)) {
                    ILog logHandler = VLog.getInstance(appId);
                    if (logHandler != null) {
                        logFiles = logHandler.getFiles(crashTime / 1000 - startLastCount,
                                crashTime / 1000);
                    } else if (TextUtils.equals(OooOO0_2.OooOo0O(), appId)) {
                        logFiles = VLog.getLogFiles(
                                OooOO0O_2.OooOo().getPackageName().equals(processName),
                                crashTime / 1000 - startLastCount, crashTime / 1000, 2);
                    }
                }
            } catch (Throwable e) {
                try {
                    if (TextUtils.equals(OooOO0_2.OooOo0O(), appId)) {
                        logFiles = VLog.getLogFiles(
                                OooOO0O_2.OooOo().getPackageName().equals(processName),
                                crashTime / 1000 - 60 * 60, crashTime / 1000, 2);
                    }
                } catch (Throwable e1) {
                }
            }
            try {
                // Append the APMPlus log files
                if (NpthSettings.isStoreEnabled(appId)) {
                    ILog logHandler = VLog.getInstance("APMPlus");
                    if (logHandler != null) {
                        List<String> apmLogFiles = logHandler.getFiles(
                                crashTime / 1000 - startLastCount, crashTime / 1000);
                        if (apmLogFiles != null) {
                            if (logFiles == null) {
                                logFiles = apmLogFiles;
                            } else {
                                logFiles.addAll(apmLogFiles);
                            }
                        }
                    }
                }
            } catch (Throwable e) {
            }
            return logFiles;
        }
    };

    public volatile boolean reportingEnabled = false;


    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile CrashReporter instance = null;

    /**
     * Each construction registers this object with Npth for all crash types; getInstance keeps
     * that to one registration.
     */
    public CrashReporter() {
        Npth.registerCrashCallback(this, CrashType.ALL);
    }

    public static CrashReporter getInstance() {
        if (instance == null) {
            synchronized (CrashReporter.class) {
                if (instance == null) {
                    instance = new CrashReporter();
                }
            }
        }
        return instance;
    }

    /**
     * An empty appId takes aid from the "aid" entry of the OooOO0O_2.OooO00o().OooO0O0() map and
     * the device id from OooOO0O_2.OooOOo(); if that map is null, neither is set. A non-empty
     * appId gets its device id from getDeviceId2.
     */
    public static UploadParams createUploadParams(String appId, List logFiles,
            String processName) {
        UploadParams uploadParams = new UploadParams();

        if (TextUtils.isEmpty(appId)) {
            Map header = OooOO0O_2.OooO00o().OooO0O0();
            if (header != null) {
                uploadParams.setAid(String.valueOf(header.get("aid")));
                uploadParams.setDeviceId(OooOO0O_2.OooOOo().OooO00o());
            }
        } else {
            uploadParams.setAid(appId);
            uploadParams.setDeviceId(getDeviceId2(appId));
        }
        uploadParams.setProcessName(processName);
        uploadParams.setLogFiles(logFiles);
        return uploadParams;
    }

    /**
     * True only when aid, device id and process name are non-empty and the log file list has at
     * least one entry.
     */
    public static boolean isParamsValid(UploadParams uploadParams) {
        return !TextUtils.isEmpty(uploadParams.getAid())
                && !TextUtils.isEmpty(uploadParams.getDeviceId())
                && !TextUtils.isEmpty(uploadParams.getProcessName())
                && uploadParams.getLogFiles() != null
                && uploadParams.getLogFiles().size() != 0;
    }

    /**
     * For appId equal to OooOO0_2.OooOo0O() the device id comes from the MonitorCrash returned by
     * OooOO0_2.OooO0O0(), otherwise from OooOO0_2.OooO00o(appId). An empty result falls back to
     * AppLog's did. Any exception stops the search and returns what was found so far, possibly
     * null.
     */
    public static String getDeviceId2(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        String did = null;
        try {
            if (TextUtils.equals(OooOO0_2.OooOo0O(), appId)) {
                Object obj = OooOO0_2.OooO0O0();
                // The instanceof test also rejects a null result.
                if (obj instanceof MonitorCrash) {
                    did = ((MonitorCrash) obj).config().getDeviceId();
                }
            } else {
                MonitorCrash monitorCrash = OooOO0_2.OooO00o(appId);
                if (monitorCrash != null) {
                    did = monitorCrash.config().getDeviceId();
                }
            }
            if (TextUtils.isEmpty(did)) {
                AppLog appLog = AppLog.getInstance(appId);
                if (appLog != null) {
                    did = appLog.getDid();
                }
            }
        } catch (Throwable ignore) {
        }
        return did;
    }

    /**
     * Writes the given object as the body of an ensure entry at warning level; nothing is written
     * when the APMPlus log is disabled, and any error drops the entry.
     */
    public void logEnsure(JSONObject jsonObject) {
        try {
            ILog log = getApmPlusLog();
            if (null == log) {
                return;
            }

            JSONObject logObject = new JSONObject();
            logObject.put("log_type", "ensure");
            logObject.put("service", "ensure");
            logObject.put("body", jsonObject);
            log.w("APMPlus", logObject.toString());
        } catch (Throwable ignored) {
        }
    }

    /**
     * Records a process exit with its reason code, process name and status as an error-level
     * APMPlus entry.
     */
    public void logProcessExit(int reason, String processName, int processStatus) {
        try {
            ILog log = getApmPlusLog();
            if (null == log) {
                return;
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("log_type", "process_exit");
            jsonObject.put("service", "process_exit");
            jsonObject.put("reason", reason);
            jsonObject.put("description", processName);
            jsonObject.put("status", processStatus);
            log.e("APMPlus", jsonObject.toString());
        } catch (Throwable ignored) {
        }
    }

    /**
     * For each filter object whose header aid has the feature or store setting on, writes a crash
     * record tagged with the current process name. A null array does nothing; each aid gets its
     * own record file, so one crash can yield several.
     */
    public void reportPendingCrashes(CrashType crashType, long timestamp, String crashId,
            JSONArray filters) {
        if (filters == null) {
            return;
        }

        for (int i = 0; i < filters.length(); i++) {
            JSONObject o = filters.optJSONObject(i);
            String appId = JsonUtils.getString(o, "header", "aid");
            if (NpthSettings.isFeatureEnabled(appId) || NpthSettings.isStoreEnabled(appId)) {
                String processName = ContextFlagChecker.getProcessName(OooOO0O_2.OooOo());
                saveCrashRecord(appId, crashType, timestamp, crashId, processName);
            }
        }
    }

    /**
     * Reads a record written by saveCrashRecord and tries to upload its logs. A missing or
     * unreadable file leaves the properties empty, so crash_time fails to parse and the file is
     * deleted.
     */
    public void processCrashFile(String filePath) {
        Properties property = new Properties();
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(filePath);
            property.load(stream);
        } catch (Throwable e) {

        }
        IoUtils.closeQuietly(stream);

        long crashTime;
        try {
            // Long.decode accepts decimal, or hex with a 0x or # prefix; a missing value throws
            // and the record is discarded.
            crashTime = Long.decode(property.getProperty("crash_time"));
        } catch (Throwable e) {
            FileIo.deleteFile(filePath);
            return;
        }

        File crashFile = new File(filePath);
        String crashFileName = crashFile.getName();
        CrashType crashType = null;
        // The crash type comes from the file name prefix, tested in this order; a name matching
        // none leaves it null.
        if (crashFileName.startsWith(CrashType.LAUNCH.getName())) {
            crashType = CrashType.LAUNCH;
        } else if (crashFileName.startsWith(CrashType.JAVA.getName())) {
            crashType = CrashType.JAVA;
        } else if (crashFileName.startsWith(CrashType.ANR.getName())) {
            crashType = CrashType.ANR;
        } else if (crashFileName.startsWith(CrashType.DART.getName())) {
            crashType = CrashType.DART;
        } else if (crashFileName.startsWith(CrashType.NATIVE.getName())) {
            crashType = CrashType.NATIVE;
        }

        String processName = property.getProperty("process_name");
        // Takes the text after the last underscore and drops the five-character .atmp suffix:
        // "<type>_1234_abc.atmp" gives "abc". A crash id containing its own underscore keeps only
        // its last part.
        String crashId = crashFileName.substring(
                crashFileName.lastIndexOf('_') + 1, crashFileName.length() - 5);
        String aid = property.getProperty("aid");
        // A record without an aid is charged to OooOO0_2.OooOo0O().
        aid = TextUtils.isEmpty(aid) ? OooOO0_2.OooOo0O() : aid;
        boolean uploaded = uploadCrash(aid, crashType, crashTime, processName,
                crashId, filePath, fileProvider);
        // uploadCrash returns true in every case except a null provider, so the record is removed
        // even when nothing was sent.
        if (uploaded) {
            FileIo.deleteFile(filePath);
        }
    }

    /**
     * Stacks over 3,000 characters are cut to the first 3,000; a null stack throws inside the try
     * and nothing is logged.
     */
    public void logCrash(CrashType crashType, String stack, String crashThreadName) {
        try {
            ILog log = getApmPlusLog();
            if (null == log) {
                return;
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("log_type", "crash");
            jsonObject.put("service", "crash");
            jsonObject.put("crash_type", crashType);
            if (stack.length() > 3000) {
                stack = stack.substring(0, 3000);
            }
            jsonObject.put("stack", stack);
            jsonObject.put("crash_thread_name", crashThreadName);
            log.e("APMPlus", jsonObject.toString());
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onCrash(CrashType crashType, String crashId, final Thread thread) {
        crashType.equals(CrashType.NATIVE);
    }

    /**
     * Writes a .atmp properties file in the alog directory, named type_aid_crashId, holding aid,
     * process name and crash time for processCrashFile to read later. The aid's logs are flushed
     * first, even when the record already exists.
     */
    public final void saveCrashRecord(String aid, CrashType crashType, long timestamp, String crashId,
                                 String processName) {
        try {
            flushLog(aid);
            File crashFile = new File(ContextDirs.getAlogDir(OooOO0O_2.OooOo()),
                    crashType.getName() + "_" + aid + "_" + crashId + ".atmp");
            // An existing file means this crash was already recorded for this aid, so it is not
            // rewritten.
            if (crashFile.exists()) {
                return;
            }
            crashFile.getParentFile().mkdirs();
            Properties property = new Properties();
            // Properties rejects null values, so a null aid or process name throws and is reported
            // through the NPTH_CATCH handler below.
            property.setProperty("aid", aid);
            property.setProperty("process_name", processName);
            property.setProperty("crash_time", String.valueOf(timestamp));
            FileOutputStream crashOs = null;
            try {
                crashOs = new FileOutputStream(crashFile);
                property.store(crashOs, "");
                crashOs.close();
            } catch (Throwable e) {
                //ignore
            }
            // Covers the case where the write threw before the explicit close ran.
            IoUtils.closeQuietly(crashOs);
        } catch (Throwable e) {
            OooO0O0_2.OooO00o().OooO0OO("NPTH_CATCH", e);
        }
    }

    /**
     * Same entry as logCrash for a Java throwable: the full printed stack trace, capped at 3,000
     * characters, plus the thread's name.
     */
    public void logJavaCrash(Throwable throwable, Thread thread) {
        try {
            ILog log = getApmPlusLog();
            if (null == log) {
                return;
            }

            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("log_type", "crash");
            jsonObject.put("service", "crash");
            jsonObject.put("crash_type", CrashType.JAVA);
            String stack = sw.toString();
            if (stack.length() > 3000) {
                stack = stack.substring(0, 3000);
            }
            jsonObject.put("stack", stack);
            jsonObject.put("crash_thread_name", thread.getName());
            log.e("APMPlus", jsonObject.toString());
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns false only when provider is null; true means the record needs no further handling.
     * An empty appId, both settings off, no log files, a null process name, invalid parameters or
     * an error all return true without sending. On the sending path the logs are zipped and the
     * record file deleted before the upload starts.
     */
    public final boolean uploadCrash(final String appId, final CrashType crashType,
            final long timestamp, final String processName, final String crashId,
            final String crashFilePath, final LogFileProvider provider) {
        if (TextUtils.isEmpty(appId)) {
            return true;
        }
        if (!NpthSettings.isFeatureEnabled(appId) && !NpthSettings.isStoreEnabled(appId)) {
            return true;
        }

        // Flushing before the provider runs lets the collected files include pending entries.
        flushLog(appId);
        if (provider != null) {
            List logFiles = provider.getLogFiles(appId, processName, timestamp);
            if (logFiles != null && logFiles.size() > 0) {
                if (processName == null) {
                    return true;
                }
                try {
                    final UploadParams uploadParams = createUploadParams(appId, logFiles, processName);
                    if (!isParamsValid(uploadParams)) {
                        return true;
                    }

                    final String zipPath = FileIo.zipLogFiles(
                            ContextDirs.getAlogDir(OooOO0O_2.OooOo()), ContextDirs.getZipName(),
                            uploadParams.getDeviceId(), uploadParams.getAid(),
                            uploadParams.getProcessName(), uploadParams.getLogFiles());
                    // The record is gone once the zip exists, so a failed upload is not retried
                    // from this record.
                    if (!TextUtils.isEmpty(crashFilePath)) {
                        FileIo.deleteFile(crashFilePath);
                    }
                    final Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            // The zip is deleted only after a successful report; on failure it
                            // stays in the alog directory.
                            boolean reported = OooO_2.OooO00o().OooO0Oo(
                                    uploadParams.getAid(), uploadParams.getDeviceId(),
                                    uploadParams.getProcessName(), uploadParams.getLogFiles());
                            NpthLogger.logInfo("upload ALog " + uploadParams.getLogFiles());
                            if (reported) {
                                FileIo.deleteFile(zipPath);
                            }
                        }
                    };
                    // Off the main thread the upload runs inline; on the main thread it is posted
                    // to BackgroundExecutor, and a failure to post is dropped.
                    if (Looper.getMainLooper() != Looper.myLooper()) {
                        task.run();
                    } else {
                        try {
                            BackgroundExecutor.getInstance().post(task);
                        } catch (Throwable ignore) {
                        }
                    }
                } catch (Throwable throwable) {
                    OooO0O0_2.OooO00o().OooO0OO("NPTH_CATCH", throwable);
                    return true;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Flushes each aid that is a key of the OooOO0_2.OooOOO0() map; a null map or flusher skips
     * this, and an exception ends the loop and is reported.
     */
    public void flushAllLogs() {
        try {
            if (flusher != null) {
                Map enabled = OooOO0_2.OooOOO0();
                if (enabled != null) {
                    for (String aid : (Set<String>) enabled.keySet()) {
                        flusher.flush(aid);
                    }
                }
            }
        } catch (Throwable e) {
            //ignore
            OooO0O0_2.OooO00o().OooO0OO("NPTH_CATCH", e);
        }
    }

    /**
     * Returns the APMPlus VLog instance only when OooOO0O_2.OooOoo0() reports APMPlus logging
     * enabled, else null, which every log method here treats as nothing to do.
     */
    public final ILog getApmPlusLog() {
        if (OooOO0O_2.OooOoo0().isApmPLusLogEnable()) {
            return VLog.getInstance("APMPlus");
        }
        return null;
    }

    /**
     * Logs the Dart stack uncut as the body of an error-level APMPlus entry.
     */
    public void logDart(String stack) {
        try {
            ILog log = getApmPlusLog();
            if (null == log) {
                return;
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("log_type", "dart");
            jsonObject.put("service", "dart");
            jsonObject.put("body", stack);
            log.e("APMPlus", jsonObject.toString());
        } catch (Throwable ignored) {
        }
    }

    /**
     * A null flusher skips flushing, and exceptions are reported rather than rethrown, so crash
     * recording carries on.
     */
    public final void flushLog(String aid) {
        try {
            if (flusher != null) {
                flusher.flush(aid);
            }
        } catch (Throwable e) {
            //ignore
            OooO0O0_2.OooO00o().OooO0OO("NPTH_CATCH", e);
        }
    }
}
