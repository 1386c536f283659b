/*
 * Sends crash and exception payloads to CrashUploader endpoints. sendLog and sendDirectly write
 * the JSON to a file in the crash directory first, upload it, and delete the file only on success,
 * so a failed upload leaves the payload on disk. sendAnr can also write a file and uploads the
 * header with attachments. The two post methods upload asynchronously on the default background
 * queue with no local copy. Files are resolved against the Context set at construction, which
 * getInstance takes from ApmInsight.
 */
package com.ralnevan.insight.upload;

import utils.ContextDirs;
import utils.ContextFlagChecker;
import utils.FileIo;
import utils.MiscUtils;
import utils.NpthLogger;

import app.crash.config.BackgroundExecutor;
import config.CrashRecorder;
import app.crash.config.EventLogger;
import app.crash.config.NpthSettings;

import android.content.Context;
import android.text.TextUtils;

import com.ralnevan.insight.ApmConfig;
import com.ralnevan.insight.ApmInsight;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.Npth;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportUploader {
    public volatile Context context;

    public static volatile ReportUploader instance;

    /**
     * Created lazily without locking; the first caller fixes the context to
     * ApmInsight.getContext().
     */
    public static ReportUploader getInstance() {
        if (instance == null) {
            instance = new ReportUploader(ApmInsight.getContext());
        }
        return instance;
    }

    public ReportUploader(Context context) {
        this.context = context;
    }

    /**
     * Send error log
     *
     * @param logInfo error log
     */
    public void sendLog(final JSONObject logInfo) {
        // Null or empty JSON is ignored. Any failure is logged, and the file stays on disk.
        if (logInfo != null && logInfo.length() > 0) {
            try {
                final String url = CrashUploader.getExceptionUrl();
                File emergency = new File(ContextDirs.getCrashDir(context), ContextDirs.getExceptionFileName());
                // 写紧急日志
                FileIo.writeCrashFile(emergency, emergency.getName(), url, logInfo, CrashUploader.getFileOption());
                if (CrashUploader.uploadJson(url, logInfo.toString()).isSuccess()) {
                    FileIo.deleteFile(emergency);
                }
            } catch (final Throwable t) {
                NpthLogger.logWarnCatch(t);
            }
        }
    }

    public boolean sendDirectly(long crashTime, JSONObject logInfo) {
        if (logInfo != null && logInfo.length() > 0) {
            try {
                final String url = CrashUploader.getJavaCrashUrl();
                File emergency = new File(
                        ContextDirs.getCrashDir(context),
                        ContextDirs.getJavaCrashFileName(ApmInsight.getStartTime()));
                FileIo.writeCrashFile(emergency, emergency.getName(),
                        url, logInfo, CrashUploader.getJavaFileOption());

                // Added after the file is written, so the stored copy lacks upload_scene and only
                // the uploaded body carries it.
                logInfo.put("upload_scene", "direct");
                MiscUtils.ignoreJson(logInfo);
                if (CrashUploader.uploadJsonDefault(url, logInfo.toString()).isSuccess()) {
                    FileIo.deleteFile(emergency);
                    return true;
                }
                return false;
            } catch (final Throwable t) {
                NpthLogger.logWarnCatch(t);
                return false;
            }
        }
        return false;
    }

    /**
     * Returns false without a request when any id is empty or the list is null or empty; an
     * exception also gives false.
     */
    public boolean uploadFiles(String aid, String uid,
                               String deviceId, List<File> files) {

        if (TextUtils.isEmpty(aid)
                || TextUtils.isEmpty(uid) || TextUtils.isEmpty(deviceId)
                || files == null || files.size() == 0) {
            return false;
        }

        try {
            return CrashUploader.uploadAlogFiles(CrashUploader.getAlogUrl(), aid, uid, deviceId, files);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uploads the JSON with the two given files and the EventLogger file for the current time. No
     * local copy is written, and any failure returns false.
     */
    public boolean uploadWithFiles(JSONObject logInfo, File eventFile, File dumpFile) {
        boolean uploaded = false;
        try {
            final String url = CrashUploader.getNativeCrashUrl();
            MiscUtils.ignoreJson(logInfo);
            uploaded = CrashUploader.uploadFiles(url,
                    logInfo.toString(), eventFile, dumpFile,
                    EventLogger.getLogFile(System.currentTimeMillis())).isSuccess();

        } catch (final Throwable t) {
            NpthLogger.logWarnCatch(t);
        }
        return uploaded;
    }

    /**
     * Writes the ANR header to crashFile only when writeOnly is set, and uploads only when direct
     * is set and uploads are not stopped. It returns true only after a successful upload. That
     * upload also deletes the crash file, the localIdentify file and its info file, removes the
     * flag file when Npth reports no crash, and records the ANR. Every exception is swallowed and
     * gives false.
     */
    public boolean sendAnr(JSONObject headerInfo, final long crashTime,
                           final boolean direct,
                           final String localIdentify,
                           final boolean writeOnly,
                           String fileName) {
        if (headerInfo != null && headerInfo.length() > 0) {
            try {
                final String exceptionUrl = CrashUploader.getJavaCrashUrl();
                // A null fileName is derived from crashTime as an ANR file name.
                if (fileName == null) {
                    fileName = ApmInsight.buildCrashFileName(crashTime, CrashType.ANR, false, false);
                }
                final File crashFile = new File(
                        ContextDirs.getCrashDir(context),
                        fileName);
                if (writeOnly) {
                    FileIo.writeCrashFile(crashFile, crashFile.getName(),
                            exceptionUrl, headerInfo, CrashUploader.getFileOption());
                }
                if (direct && !Npth.isStopUpload()) {
                    headerInfo.put("upload_scene", "direct");
                    headerInfo.put("crash_uuid", crashFile.getName());
                    MiscUtils.ignoreJson(headerInfo);

                    File[] attaches;
                    // The array has one slot per trace plus two, and traces from the current
                    // process are skipped, so their slots stay null. With three traces, one from
                    // this process, slots 0 and 1 hold the others, slot 2 is null, slot 3 is the
                    // event log and slot 4 is the localIdentify file.
                    if (NpthSettings.isAnrAllProcessTraceEnabled()) {
                        Map<String, EventLogger.LogEntry>
                                traces = EventLogger.getLogs(crashTime, "anr_trace");
                        attaches = new File[traces.size() + 2];
                        Iterator<Map.Entry<String, EventLogger.LogEntry>> iterator = traces.entrySet().iterator();
                        int index = 0;
                        while (iterator.hasNext()) {
                            Map.Entry<String, EventLogger.LogEntry> entry = iterator.next();
                            if (entry.getKey().equals(ContextFlagChecker.getProcessName(context))) continue;
                            attaches[index] = ContextDirs.getFile(context, entry.getValue().fileName);
                            index++;
                        }
                    } else {
                        attaches = new File[2];
                    }

                    // The last two slots are filled whichever branch built the array.
                    attaches[attaches.length - 1] = ContextDirs.getFile(context, localIdentify);
                    attaches[attaches.length - 2] = EventLogger.getLogFile(crashTime);

                    if (CrashUploader.uploadFiles(exceptionUrl, headerInfo.toString(), attaches).isSuccess()) {
                        FileIo.deleteFile(crashFile);
                        FileIo.deleteFile(ContextDirs.getFile(context, localIdentify));
                        FileIo.deleteFile(ContextDirs.getInfoFile(context, localIdentify));
                        if (!Npth.hasCrash()) {
                            FileIo.deleteFile(ContextDirs.getFlagFile(ApmInsight.getContext()));
                        }

                        CrashRecorder.record(ContextDirs.getRecordDir(ApmInsight.getContext()),
                                CrashType.ANR, crashFile.getName());
                        return true;
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

    /**
     * Fire-and-forget: the header is changed and uploaded on the background queue with no local
     * copy and no check of the result. The JSON object is modified in place, so the caller's
     * object also gains upload_scene.
     */
    public void postDirect(final JSONObject header) {
        if (header == null || header.length() == 0) {
            return;
        }

        BackgroundExecutor.getDefaultQueue().post2(new Runnable() {
            @Override
            public void run() {
                String url = CrashUploader.getJavaCrashUrl();
                try {
                    header.put("upload_scene", "direct");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CrashUploader.uploadJsonDefault(url, header.toString());
            }
        });
    }

    public void postWithParams(final JSONObject data) {
        if (data == null || data.length() == 0) {
            return;
        }

        BackgroundExecutor.getDefaultQueue().post2(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = CrashUploader.getCrashPortraitUrl();
                    // With aid "1234" and an empty device id, the URL ends
                    // "?os=Android&aid=1234&device_id=null_device_id"; with an empty aid it ends
                    // "?os=Android" only. Errors are swallowed.
                    StringBuilder urlBuilder = new StringBuilder(url);
                    String aid = ApmConfig.getAid();
                    urlBuilder.append("?os=Android");
                    if (!TextUtils.isEmpty(aid)) {
                        urlBuilder.append("&aid=" + aid);
                        aid = ApmConfig.getDeviceId(aid);
                        if (!TextUtils.isEmpty(aid)) {
                            urlBuilder.append("&device_id=" + aid);
                        } else {
                            urlBuilder.append("&device_id=null_device_id");
                        }
                    }
                    CrashUploader.uploadJsonDefault(urlBuilder.toString(), data.toString());
                } catch (Throwable ignored) {
                }
            }
        });
    }
}
