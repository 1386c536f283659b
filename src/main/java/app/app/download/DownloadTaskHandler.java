/*
 * Turns one ad download model into a download task, then reports that task's progress to listeners
 * and an event reporter. loadModel fills adModel and modelId, and most other methods read adModel,
 * so it must run first. startDownload collects request headers, a save directory from
 * resolveSavePath and settings into a DownloadRequestBuilder, then hands it to
 * PushPermissionChecker.startDownload. Progress arrives in two ways: MessageDownloadListener posts
 * messages that dispatchMessage reads, and dispatchStatus takes a record directly. pendingCallback
 * is a one-shot hook shared by these paths, and fileStatusReported keeps the file_status event to
 * one per task until onTaskReset clears it.
 */
package app.download;

import android.content.Context;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.wp;
import com.ss.android.socialbase.downloader.a.hh;
import com.ss.android.socialbase.downloader.downloader.e;
import com.ss.android.socialbase.downloader.e.dl;
import com.ss.android.socialbase.downloader.e.gc;
import com.ss.android.socialbase.downloader.i.z;
import com.ss.android.socialbase.downloader.notification.g;
import com.ss.android.socialbase.downloader.pf.m;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.download.info.DownloadTaskInfo;

import ad.download.DownloadWrapper;
import ad.download.ModelCache;

import app.download.util.DownloadSettings;
import app.download.util.JsonUtils;
import util.MessageHandler;
import app.download.util.NotificationExtras;
import util.PermissionUtils;

import app.monitor.ErrorMonitor;

import app.download.install.AppDownloadManager;
import app.download.install.AppDownloadUtils;
import app.download.install.DownloadRequestBuilder;

import api.DialogCallback;
import api.DialogOptions;

import disk.DiskSpaceHandler;

import app.download.model.DownloadTaskSnapshot;

import app.listener.PermissionCallback;

import app.download.model2.NativeDownloadModel;

import event.EventReporter;
import event.EventRules;

import app.download.init.DownloadTaskManager;

import app.device.MiuiInstallChecker;

import market.MarketHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadTaskHandler implements MessageHandler.Callback {
    /**
     * Set only by loadModel; nearly every method reads adModel, adModel.adInfo or adModel.config,
     * so calling them before loadModel throws a NullPointerException.
     */
    public DownloadWrapper adModel;
    /**
     * One-shot hook: whoever fires it sets it back to null, so each installed callback runs at
     * most once. initPendingCallback installs one only while it is null.
     */
    public PendingCallback pendingCallback;
    /**
     * Used only by handleMarketJump, as the fallback market opener and as the starter for download
     * mode 4.
     */
    public ColorFilterHolder host;
    /**
     * Kept apart from adModel so anonymous callbacks can read it through the static getModelId.
     */
    public long modelId;
    /**
     * Makes reportFileStatus send at most one file_status event per task; onTaskReset clears it so
     * the next task can report again.
     */
    public boolean fileStatusReported = false;

    private boolean isModelValid() {
        return adModel.config.isValid();
    }

    public DownloadTaskHandler(ColorFilterHolder host) {
        this.host = host;
    }

    /**
     * Requires adInfo plus a non-empty package name and download URL; together with isModelValid
     * this forms canDownloadNow, which is passed to PushPermissionChecker.startDownload.
     */
    public final boolean isValidAppInfo() {
        DialogCallback adInfo = adModel.adInfo;
        return adInfo != null && !TextUtils.isEmpty(adInfo.getPackageName()) && !TextUtils.isEmpty(adModel.adInfo.getDownloadUrl());
    }

    /**
     * True when the app is installed and PushPermissionChecker accepts the config setting, or when
     * it is not installed but the record passes isDownloadedFileValid.
     */
    public boolean canStartDownload(dl downloadInfo) {
        return isInstalledAndEnabled() || isFinishedWithoutInstall(downloadInfo);
    }

    public final boolean isFinishedWithoutInstall(dl downloadInfo) {
        return !JsonUtils.isInstalled(adModel.adInfo) && isDownloadedFileValid(downloadInfo);
    }

    public final boolean isInstalledAndEnabled() {
        return JsonUtils.isInstalled(adModel.adInfo) && PushPermissionChecker.isEnabled(adModel.config.getSetting());
    }

    /**
     * A null record gives false; otherwise p() must return -3 and m.a must accept kb() and gz()
     * together.
     */
    public final boolean isDownloadedFileValid(dl downloadInfo) {
        return downloadInfo != null && downloadInfo.p() == -3 && m.a(downloadInfo.kb(), downloadInfo.gz());
    }

    /**
     * 该方法具有幂等性
     */
    public void reportFileStatus(dl downloadInfo) {
        // Does nothing unless reporting is enabled for this ad and no event has gone out since the
        // last onTaskReset.
        if (PushPermissionChecker.isReportEnabled(adModel.adInfo)) {
            if (!fileStatusReported) {
                int code = 2;
                // Code 1 means JsonUtils.isValidFile accepted v() on a non-null record; a null
                // record or a rejected value keeps code 2.
                if (downloadInfo != null && JsonUtils.isValidFile(downloadInfo.v())) {
                    code = 1;
                }
                EventReporter.getInstance().sendCodeEvent("file_status", code, adModel);
                fileStatusReported = true;
            }
        }
    }

    /**
     * Returns the app-specific external Downloads directory, creating it when missing. It returns
     * null when the platform gives no such directory or when mkdirs fails, and resolveSavePath and
     * ensureStorageAccess have to handle that null.
     */
    public String getDownloadDir() {
        File externalFilesDir = DownloadGlobals.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        String result = null;
        if (externalFilesDir != null) {
            if (!externalFilesDir.exists()) {
                externalFilesDir.mkdirs();
            }
            if (externalFilesDir.exists()) {
                result = externalFilesDir.getAbsolutePath();
            }
        }
        return result;
    }

    /**
     * Fires the pending callback at most once and then drops it; with no callback installed this
     * does nothing.
     */
    public void notifyPendingCallback(dl downloadInfo) {
        if (pendingCallback != null) {
            pendingCallback.accept(downloadInfo);
            pendingCallback = null;
        }
    }

    /**
     * Reports access as granted without prompting when WRITE_EXTERNAL_STORAGE is already held.
     * Otherwise the check differs by platform level, and a null callback is allowed on every path.
     */
    public final void requestStoragePermission(PermissionCallback callback) {
        if (PermissionUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        // On Android T holding any one of the three media read permissions counts as enough, but a
        // request asks for READ_MEDIA_IMAGES only.
        if (JsonUtils.isAndroidT()) {
            //Android T
            if (PermissionUtils.hasPermission("android.permission.READ_MEDIA_IMAGES")
                    || PermissionUtils.hasPermission("android.permission.READ_MEDIA_AUDIO")
                    || PermissionUtils.hasPermission("android.permission.READ_MEDIA_VIDEO")) {
                if (callback != null) {
                    callback.onGranted();
                }
                return;
            }

            // Only the image permission is requested, so a grant here leaves audio and video
            // access as they were.
            PermissionUtils.requestPermissions(new String[]{"android.permission.READ_MEDIA_IMAGES"}, new PermissionUtils.Callback() {
                @Override
                public void onGranted() {
                    if (callback != null) {
                        callback.onGranted();
                    }
                }

                @Override
                public void onDenied(String deniedPermission) {
                    if (callback != null) {
                        callback.onDenied(deniedPermission);
                    }
                }
            });
        } else {
            // Below Android T the request asks for READ_EXTERNAL_STORAGE, although the check above
            // looks at the write permission.
            PermissionUtils.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, new PermissionUtils.Callback() {
                @Override
                public void onGranted() {
                    if (callback != null) {
                        callback.onGranted();
                    }
                }

                @Override
                public void onDenied(String deniedPermission) {
                    if (callback != null) {
                        callback.onDenied(deniedPermission);
                    }
                }
            });
        }
    }

    public static long getModelId(DownloadTaskHandler handler) {
        return handler.modelId;
    }

    /**
     * Installs a callback that sends status event 2 for this model with the record it receives. An
     * existing callback is kept, so repeated calls do not stack callbacks.
     */
    public void initPendingCallback() {
        if (pendingCallback == null) {
            pendingCallback = new PendingCallback() {
                @Override
                public void accept(dl downloadInfo) {
                    EventReporter.getInstance().sendStatusEvent(getModelId(DownloadTaskHandler.this), 2, downloadInfo);
                }
            };
        }

    }

    /**
     * Sets modelId before building the model so getModelId works even while the build runs. A true
     * result from getDirPath only logs an error; the model is still kept.
     */
    public void loadModel(long mId) {
        modelId = mId;
        adModel = ModelCache.getInstance().buildModelInfo(mId);
        if (adModel.getDirPath()) {
            ErrorMonitor.getInstance().logError("setAdId ModelBox notValid");
        }
    }

    /**
     * callback must be non-null because it is called directly here. A fixed file path inside the
     * data directory or the app's shared root skips the permission request entirely; every other
     * case falls through to requestStoragePermission.
     */
    public void ensureStorageAccess(PermissionCallback callback) {
        //如果下载路径在data目录下面
        if (!TextUtils.isEmpty(adModel.adInfo.getFilePath())) {
            String downloadDir = adModel.adInfo.getFilePath();
            // Paths under the data directory need no storage permission, so access is granted at
            // once.
            if (downloadDir.startsWith(Environment.getDataDirectory().getAbsolutePath())) {
                callback.onGranted();
                return;
            } else {
                try {
                    // Any exception here, such as a null external cache dir making getParent fail,
                    // is swallowed and the code falls through to the permission request.
                    File externalCacheDir = DownloadGlobals.getContext().getExternalCacheDir();
                    String sharedRootDir = externalCacheDir.getParent();
                    // Cuts the string from the first "/cache" onward. Example: a parent of
                    // "/a/cache" becomes "/a", so a file path "/a/b.apk" then counts as inside the
                    // shared root.
                    if (sharedRootDir.endsWith("/cache")) {
                        sharedRootDir = sharedRootDir.substring(0, sharedRootDir.indexOf("/cache"));
                    }
                    if (downloadDir.startsWith(sharedRootDir)) {
                        callback.onGranted();
                        return;
                    }
                } catch (Exception e) {
                }
            }
        }

        //检查存储权限
        requestStoragePermission(new PermissionCallback() {
            @Override
            public void onGranted() {
                callback.onGranted();
            }

            @Override
            public void onDenied(String permission) {
                // On denial the user sees a toast in Chinese asking them to grant storage
                // permission before downloading, a permission-denied event with code 1 is sent for
                // this model, and the denial is passed on to the caller.
                DownloadGlobals.getUiFactory().showToast(
                        1,
                        DownloadGlobals.getContext(),
                        adModel.adInfo,
                        "您已禁止使用存储权限，请授权后再下载",
                        null,
                        1
                );
                EventReporter.getInstance().sendPermissionDenied(getModelId(DownloadTaskHandler.this), 1);
                callback.onDenied(permission);
            }
        });
    }

    /**
     * Clearing the flag first lets the next task send its own file_status event; any pending
     * callback is then fired with this record.
     */
    public void onTaskReset(dl downloadInfo) {
        fileStatusReported = false;
        notifyPendingCallback(downloadInfo);
    }

    /**
     * Handles only messages whose what is 3, the shape MessageDownloadListener posts. msg.obj must
     * be a dl, and info and listenerSet are filled and read in place.
     */
    public void dispatchMessage(Message msg, DownloadTaskSnapshot info, Map<Long, Object> listenerSet) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case 3:
                dl downloadInfo = (dl) msg.obj;
                switch (msg.arg1) {
                    // Only arg1 2 gets extra work: when by() holds, DownloadTaskManager is
                    // notified once and fo(false) clears the condition so later messages skip it.
                    // The status update is sent on every arg1 2 message.
                    case 2:
                        if (downloadInfo.by()) {
                            DownloadTaskManager.getInstance().notifyPending(adModel.adInfo, adModel.config, adModel.appInfo);
                            downloadInfo.fo(false);
                        }
                        EventReporter.getInstance().updateStatus(downloadInfo);
                        break;
                    case 1:
                    case 6:
                    case 3:
                    default:
                        break;
                }
                // info is refreshed from the record and adjusted before any listener sees it, so
                // all listeners get the same snapshot.
                info.updateFrom(downloadInfo);
                PausePercentHelper.adjustTaskInfo(info);
                //1:下载中 2:暂停 3:结束
                int status = AppDownloadUtils.getStatusGroup(downloadInfo.p());
                int percent = 0;
                long totalBytes = downloadInfo.s();
                if (totalBytes > 0) {
                    // Integer percentage of sf() over s(). Example: sf() 512 and s() 2048 give
                    // 51200 / 2048 = 25. When s() is 0 or less the percent stays 0, which avoids
                    // dividing by zero.
                    percent = (int) (downloadInfo.sf() * 100 / totalBytes);
                }
                // The pending callback fires only once a positive total size is known, unless
                // z.dl().z("fix_click_start") returns true, in which case it fires on the first
                // message.
                boolean clickFix = totalBytes > 0 || z.dl().z("fix_click_start");
                //通知待处理事件
                if (clickFix) {
                    if (pendingCallback != null) {
                        pendingCallback.accept(downloadInfo);
                        pendingCallback = null;
                    }
                }

                // Soft and weak references in listenerSet are unwrapped by collectListeners, so
                // cleared entries are simply not notified.
                for (DialogOptions listener : collectListeners(listenerSet)) {
                    switch (status) {
                        case 1:
                            if (downloadInfo.p() == 11) {
                                //DOWNLOADED
                                for (Object o : collectValues(listenerSet)) {
                                }
                            } else {
                                // The percent passes through PausePercentHelper.adjustPercent with
                                // e() before it reaches listeners.
                                listener.onDownloadActive(info, PausePercentHelper.adjustPercent(downloadInfo.e(), percent));
                            }
                            break;
                        case 2:
                            listener.onDownloadPaused(info, PausePercentHelper.adjustPercent(downloadInfo.e(), percent));
                            break;
                        case 3:
                            // In group 3 only p() values -4, -1 and -3 reach a listener; any other
                            // value in that group notifies no one.
                            if (downloadInfo.p() == -4) {
                                listener.onIdle();
                            } else if (downloadInfo.p() == -1) {
                                listener.onDownloadFailed(info);
                            } else if (downloadInfo.p() == -3) {
                                if (JsonUtils.isInstalled(adModel.adInfo)) {
                                    listener.onInstalled(info);
                                } else {
                                    listener.onDownloadFinished(info);
                                }
                            }
                            break;
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Pushes the current state of one record to listeners without going through a Message.
     * isDownloadActFlag decides whether a -3 record counts as installed or only finished.
     */
    public void dispatchStatus(dl downloadInfo, DownloadTaskSnapshot info, List<DialogOptions> listeners, boolean isDownloadActFlag) {
        if (listeners.isEmpty()) {
            return;
        }
        // A null record or snapshot means nothing has been downloaded yet, so every listener is
        // told idle and nothing else runs.
        if (downloadInfo == null || info == null) {
            //downloadInfo null表示无任何下载记录
            for (Object listener : listeners) {
                ((DialogOptions) listener).onIdle();
            }
            return;
        }


        int percent = 0;
        try {
            // Same sf()*100/s() formula as dispatchMessage. Any exception is logged and leaves 0,
            // and a negative result is clamped to 0 below, so listeners never get a negative
            // percent.
            percent = downloadInfo.s() > 0 ? (int) (downloadInfo.sf() * 100 / downloadInfo.s()) : 0;
        } catch (Exception e) {
            wp.z(e);
        }
        if (percent < 0) {
            percent = 0;
        }
        info.updateFrom(downloadInfo);
        PausePercentHelper.adjustTaskInfo(info);

        for (Object listener : listeners) {
            DialogOptions l = (DialogOptions) listener;
            // Unlike dispatchMessage this switches on the raw p() value. Values 1, 2, 3, 4, 5, 7,
            // 8 and 11 all report active progress, and values not listed notify no listener.
            switch (downloadInfo.p()) {
                case 1:
                case 2:
                case 4:
                case 5:
                case 8:
                case 3:
                case 7:
                    l.onDownloadActive(info, PausePercentHelper.adjustPercent(downloadInfo.e(), percent));
                    break;
                case -1:
                    //FAILED
                    l.onDownloadFailed(info);
                    break;
                case -2:
                    //PAUSED
                    l.onDownloadPaused(info, PausePercentHelper.adjustPercent(downloadInfo.e(), percent));
                    break;
                case -3:
                    //SUCCESSED
                    if (isDownloadActFlag) {
                        l.onInstalled(info);
                    } else {
                        l.onDownloadFinished(info);
                    }
                    break;
                case -4:
                    //IDLE
                case 0:
                    //START
                    if (JsonUtils.isInstalled(adModel.adInfo)) {
                        // Before reporting installed, the snapshot's status is overwritten to -3
                        // so listeners see it as finished and not idle.
                        info.status = -3;
                        l.onInstalled(info);
                    } else {
                        l.onIdle();
                    }
                    break;
                case 11:
                    l.onDownloadActive(info, PausePercentHelper.adjustPercent(downloadInfo.e(), percent));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends analytics for one status change. Nothing runs when adInfo or the record is null, or
     * when e() returns 0.
     */
    public void handleDownloadStatus(dl downloadInfo, boolean isDownloadScene) {
        if (adModel.adInfo != null && downloadInfo != null && downloadInfo.e() != 0) {
            int status = downloadInfo.p();
            // The action event goes out for -1 and -4 in every case. Other statuses send it only
            // if reporting is enabled for this ad, or, in a download scene with active reporting
            // on, when status is -2 or -3.
            if (status == -1 || status == -4) {
                //FAILED / IDLE
                EventReporter.getInstance().sendActionEvent(modelId, 2);
            } else if (PushPermissionChecker.isReportEnabled(adModel.adInfo) ||
                    (isDownloadScene &&
                            EventRules.getInstance().isActiveReportEnabled() &&
                            (status == -2 || status == -3))) {
                EventReporter.getInstance().sendActionEvent(modelId, 2);
            }
            switch (status) {
                case -4:
                    //IDLE
                case -1:
                    //FAILED
                    initPendingCallback();
                    // For -4 and -1 a pending callback is armed and a NativeDownloadModel keyed by
                    // e() is put in ModelCache. The method then returns, so these statuses send no
                    // status event.
                    ModelCache.getInstance().addNativeModel(new NativeDownloadModel(adModel.adInfo, adModel.appInfo, adModel.config, downloadInfo.e()));
                    return;
                case -3:
                    //SUCCESSED
                    if (JsonUtils.isInstalled(adModel.adInfo)) {
                        ErrorMonitor.getInstance().logWarning("SUCCESSED isInstalledApp");
                        return;
                    }
                    // Reached only when the app is not installed. Status event 5 is sent, then an
                    // action event as well if this is a download scene, finish reporting is on and
                    // EventRules has not yet recorded this model with its log extra.
                    EventReporter.getInstance().sendStatusEvent(modelId, 5, downloadInfo);
                    if (isDownloadScene && EventRules.getInstance().isFinishReportEnabled() && !EventRules.getInstance().isReported(modelId, adModel.adInfo.getLogExtra())) {
                        EventReporter.getInstance().sendActionEvent(modelId, 2);
                    }
                    break;
                case -2:
                    //PAUSED
                    EventReporter.getInstance().sendStatusEvent(modelId, 4, downloadInfo);
                    // Sends status event 4, plus an action event under the same finish-report rule
                    // used for -3.
                    if (isDownloadScene && EventRules.getInstance().isFinishReportEnabled() && !EventRules.getInstance().isReported(modelId, adModel.adInfo.getLogExtra())) {
                        EventReporter.getInstance().sendActionEvent(modelId, 2);
                        return;
                    }
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 7:
                case 8:
                    //ACTIVE
                    EventReporter.getInstance().sendStatusEvent(modelId, 3, downloadInfo);
                    return;
                default:
                    break;
            }
        }
    }

    /**
     * Returns 0 without doing anything when context is null. Otherwise it returns whatever
     * PushPermissionChecker.startDownload returns, and that same value is given to the disk space
     * handler as its download id.
     */
    public int startDownload(Context context, hh downloadListener) {
        if (context == null) {
            return 0;
        }
        Map<String, String> cookies = adModel.adInfo.getHeaders();

        // Header order: the click-id header from logExtra comes first when the setting
        // enable_send_click_id_in_apk (default 1) is 1, followed by each entry of
        // adInfo.getHeaders().
        List<gc> headers = new ArrayList<>();
        if (DownloadGlobals.getSettings().optInt("enable_send_click_id_in_apk", 1) == 1) {
            if (!TextUtils.isEmpty(adModel.adInfo.getLogExtra())) {
                gc header = parseClickId(adModel.adInfo.getLogExtra());
                if (header != null) {
                    headers.add(header);
                }
            }
        }
        // Null map entries are skipped, but entries with null keys or values are still added.
        if (cookies != null) {
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                if (entry != null) {
                    headers.add(new gc(entry.getKey(), entry.getValue()));
                }
            }
        }
        // The extra JSON is built from the ad id, app name, extra info and model type, with the id
        // and type turned into strings.
        String extraJsonStr = NotificationExtras.buildExtra
                (String.valueOf(adModel.adInfo.getId()), adModel.adInfo.getAppName(), adModel.adInfo.getExtraInfo(), String.valueOf(adModel.adInfo.getModelType()));

        //初始化下载配置
        z localSetting = DownloadSettings.obtain(adModel.adInfo);
        JSONObject subDownloadJson = DownloadSettings.getDownloadSettingJson(adModel.adInfo);
        // When chunk checking is off, the object returned by JsonUtils.copy gets an empty
        // "ah_plans" array, and that object is what the builder receives.
        if (!adModel.config.isChunkCheckEnabled()) {
            //没有开启分段校验功能，置空
            subDownloadJson = JsonUtils.copy(subDownloadJson);
            JsonUtils.put(subDownloadJson, "ah_plans", new JSONArray());
        }
        int executorGroup = adModel.adInfo.getExecutorGroup();
        // High-concurrency ads and fast-download ads both replace the ad's own executor group with
        // group 4.
        if (adModel.adInfo.isHighConcurrency() || PushPermissionChecker.isFastDownload(adModel.adInfo)) {
            //需要快速高并发下载
            executorGroup = 4;
        }
        // The directory is resolved before the task id because the id is computed from the URL
        // together with this directory.
        String downloadDir = resolveSavePath(localSetting);
        int taskId = com.ss.android.socialbase.downloader.downloader.dl.z(
                adModel.adInfo.getDownloadUrl(),
                downloadDir);
        dl d = e.g(DownloadGlobals.getContext()).gz(taskId);
        // For model type 3, an existing record found for this task id gets fo(true); with no
        // record, nothing changes.
        if (d != null && 3 == adModel.adInfo.getModelType()) {
            d.fo(true);
        }

        DiskSpaceHandler delayHandler = null;
        // Most flags come from adInfo. Numeric tuning values come from localSetting with the
        // defaults shown: retry_count 5, backup_url_retry_count 0, and need_chunk_downgrade_retry
        // 1, which means on. Progress callbacks are limited to a 1000 ms minimum interval and at
        // most 100 updates.
        DownloadRequestBuilder builder = new DownloadRequestBuilder
                (context, adModel.adInfo.getDownloadUrl())
                .fileName(adModel.adInfo.getFileName())
                .md5(adModel.adInfo.getMd5())
                .extra(extraJsonStr)
                .extraHeaders(headers)
                .showNotification(adModel.adInfo.isShowNotification())
                .onlyWifi(adModel.adInfo.isOnlyWifi())
                .showToast(adModel.adInfo.isShowToast())
                .savePath(downloadDir)
                .iconUrl(adModel.adInfo.getIconUrl())
                .versionName(adModel.adInfo.getVersionName())
                .backupUrls(adModel.adInfo.getBackupUrls())
                .versionCode(adModel.adInfo.getVersionCode())
                .monitorListener(downloadListener)
                .needIndependentProcess(adModel.adInfo.isNeedIndependentProcess() ||
                        localSetting.z("need_independent_process", 0) == 1
                )
                .title(adModel.adInfo.getTitle())
                .autoInstallWithoutNotification(adModel.adInfo.isAutoInstallWithoutNotification())
                .packageName(adModel.adInfo.getPackageName())
                .minProgressTimeInterval(1000)
                .maxProgressCount(100)
                .downloadSetting(subDownloadJson)
                .needHttpBackup(true)
                .needReuseConnection(true)
                .retryCount(localSetting.z("retry_count", 5))
                .backUpUrlRetryCount(localSetting.z("backup_url_retry_count", 0))
                .needReuseConnection(true)
                .needHeadConnection(localSetting.z("need_head_connection", 0) == 1)//head网络请求
                .needHttpsToHttpRetry(localSetting.z("need_https_to_http_retry", 0) == 1)//https-->http
                .needChunkDowngradeRetry(localSetting.z("need_chunk_downgrade_retry", 1) == 1)//chunk分段下载
                .needRetryDelay(localSetting.z("need_retry_delay", 0) == 1)
                .retryDelayTimeArray(localSetting.dl("retry_delay_time_array"))
                .needReuseRunnable(localSetting.z("need_reuse_runnable", 0) == 1)
                .executorGroup(executorGroup)
                .expectFileLength(adModel.adInfo.getExpectFileLength())
                .autoInstall(adModel.adInfo.isAutoInstall());
        // An empty MIME type falls back to the Android package archive type.
        if (!TextUtils.isEmpty(adModel.adInfo.getMimeType())) {
            builder.mimeType(adModel.adInfo.getMimeType());
        } else {
            builder.mimeType("application/vnd.android.package-archive");

        }
        // Setting notification_opt_2 to 1 sets the notification flags again after the chain,
        // turning the notification off and auto-install without notification on.
        if (localSetting.z("notification_opt_2", 0) == 1) {
            builder.showNotification(false);
            builder.autoInstallWithoutNotification(true);
        }
        // A DiskSpaceHandler is created only when clear_space_use_disk_handler is 1, and only then
        // does it get a download id below.
        if (localSetting.z("clear_space_use_disk_handler", 0) == 1) {
            delayHandler = new DiskSpaceHandler();
            builder.diskSpaceHandler(delayHandler);
        }
        if (adModel.adInfo instanceof DownloadTaskInfo && !TextUtils.isEmpty(((DownloadTaskInfo) adModel.adInfo).getUserAgent())) {
            builder.userAgent(((DownloadTaskInfo) adModel.adInfo).getUserAgent());
        }
        // canDownloadNow combines isValidAppInfo and isModelValid, and that result is passed
        // together with the finished builder.
        int statusCode = PushPermissionChecker.startDownload(
                adModel, canDownloadNow(), builder);
        if (delayHandler != null) {
            delayHandler.setDownloadId(statusCode);
        }

        return statusCode;
    }

    private boolean canDownloadNow() {
        return isValidAppInfo() && isModelValid();
    }

    /**
     * Returns null when logExtra is empty or is not valid JSON; a parse failure is also reported
     * to the monitor. A JSON object without "clickid" still yields a header, with the empty string
     * from optString as its value.
     */
    public final gc parseClickId(String logExtra) {
        gc header = null;
        try {
            if (!TextUtils.isEmpty(logExtra)) {
                JSONObject obj = new JSONObject(logExtra);
                String clickId = obj.optString("clickid");
                header = new gc("clickid", clickId);
            }
        } catch (JSONException e) {
            DownloadGlobals.getMonitor().report(e, "parseLogExtra Error");
        }
        return header;
    }

    /**
     * Order of choice: a fixed file path from adInfo; then the kb() path of an existing record for
     * the same URL, if it is still reachable; then a directory picked from the save-file type.
     * Example: with no storage permission and save type 2, the app's private files dir is used.
     */
    public final String resolveSavePath(z localSetting) {
        if (!TextUtils.isEmpty(adModel.adInfo.getFilePath())) {
            return adModel.adInfo.getFilePath();
        }
        //未指定自定义下载路径，使用系统分配的路径
        dl start_file = AppDownloadManager.getInstance().getAppDownloadInfo(DownloadGlobals.getContext(), adModel.adInfo.getDownloadUrl());
        String downloadDir;
        boolean hasStoragePermission = false;

        // The permission test matches requestStoragePermission: the write permission below Android
        // T, and any one of the three media read permissions on T.
        if (!JsonUtils.isAndroidT()) {
            //Android T 以下
            hasStoragePermission = PermissionUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        } else {
            //Android T
            hasStoragePermission = PermissionUtils.hasPermission("android.permission.READ_MEDIA_IMAGES") || PermissionUtils.hasPermission("android.permission.READ_MEDIA_AUDIO")
                    || PermissionUtils.hasPermission("android.permission.READ_MEDIA_VIDEO");
        }
        // Computed before the resume check because it is needed both to accept a resumed path and
        // for save types 1 and 3.
        downloadDir = getDownloadDir();
        //中断下载恢复
        if (start_file != null && !TextUtils.isEmpty(start_file.kb())) {
            String downloadFilePath = start_file.kb();
            // With storage permission the old path is reused as is; without it, the path must lie
            // in the data directory or the app's external Downloads dir.
            if (hasStoragePermission) {
                //有存储权限，直接返回
                return downloadFilePath;
            }
            //无存储权限，校验已缓存的文件可访问性
            if (downloadFilePath.startsWith(Environment.getDataDirectory().getAbsolutePath())) {
                return downloadFilePath;
            }
            //共有目录
            try {
                // downloadDir can be null, so it is checked for emptiness before it is used as a
                // prefix.
                if (!TextUtils.isEmpty(downloadDir) && downloadFilePath.startsWith(downloadDir)) {
                    return downloadFilePath;
                }
            } catch (Exception e) {
                wp.z(e);
            }

            // Reached only when the old path cannot be reused; g(e()) is called for that record
            // before a new directory is chosen.
            e.g(com.ss.android.socialbase.downloader.downloader.dl.xl()).g(start_file.e());
        }
        //上报存储权限状态
        JSONObject extraObject = new JSONObject();
        try {
            // Reports code 1 when storage permission is held and 2 when it is not, as
            // label_external_permission; this event is sent only when no fixed path or reusable
            // old path was found.
            extraObject.putOpt("ttdownloader_code", hasStoragePermission ? 1 : 2);
        } catch (JSONException e) {
            wp.z(e);
        }
        EventReporter.getInstance().sendJsonEvent("label_external_permission", extraObject, adModel);

        // An exception from getDefaultSavePath leaves local_save_dir null, and that null can then
        // be returned.
        int local_save_file_type = DownloadSettings.getSaveFileType(localSetting);
        String local_save_dir = null;
        try {
            local_save_dir = AppDownloadUtils.getDefaultSavePath();
        } catch (Exception e) {

        }
        // Type 0 always uses the default path. Types 4, or 2 without permission, pick private
        // storage; types 3, or 1 without permission, pick the external Downloads dir when it
        // exists.
        if (local_save_file_type != 0) {
            // If the private files dir cannot be created, the code falls through and the default
            // path is returned.
            if (local_save_file_type == 4 || (!hasStoragePermission && local_save_file_type == 2)) {
                //私有目录
                File filesDir = DownloadGlobals.getContext().getFilesDir();
                if (!filesDir.exists()) {
                    filesDir.mkdirs();
                }
                if (filesDir.exists()) {
                    return filesDir.getAbsolutePath();
                }
            } else if ((local_save_file_type == 3 || (!hasStoragePermission && local_save_file_type == 1))
                    && !TextUtils.isEmpty(downloadDir)) {
                return downloadDir;
            }
        }
        // Also the result for types 1 and 2 when permission is held, and for type 3 when
        // downloadDir is empty.
        return local_save_dir;
    }

    /**
     * True only when MiuiInstallChecker is enabled, the caller type is allowed and ad_cookies does
     * not report the app as installed.
     */
    public boolean canOpenMarket(int callerType, DialogCallback ad_cookies) {
        if (MiuiInstallChecker.isEnabled() && isMarketTypeAllowed(callerType)) {
            boolean isUserInstall = JsonUtils.isInstalled(ad_cookies);

            return !isUserInstall;
        }
        return false;
    }

    /**
     * Requires download mode 2 in both cases. Caller type 2 is always allowed; caller type 1 is
     * allowed only when the setting disable_lp_if_market is 1.
     */
    public boolean isMarketTypeAllowed(int callerType) {
        return (adModel.config.getDownloadMode() == 2 && callerType == 2) ||
                (adModel.config.getDownloadMode() == 2 && callerType == 1 &&
                        DownloadGlobals.getSettings().optInt("disable_lp_if_market", 0) == 1
                );
    }

    /**
     * An installed app is opened directly, after m is called through g.z() with the download id of
     * any cached native model. Otherwise the market is tried, and failing that the host may start
     * a download.
     */
    public boolean handleMarketJump(Context context, int callerType, boolean goDownload) {
        boolean result = false;
        if (JsonUtils.isInstalled(adModel.adInfo)) {
            NativeDownloadModel model = ModelCache.getInstance().getNativeModel(adModel.id);
            if (model != null) {
                g.z().m(model.getDownloadId());
            }
            result = MarketHelper.openInstalledApp(adModel);
        } else {
            // Market opening also needs a package name and disable_market not equal to 1; optInt
            // gives 0 when the key is absent, which allows it.
            if (isMarketTypeAllowed(callerType) && !TextUtils.isEmpty(adModel.adInfo.getPackageName()) && DownloadGlobals.getSettings().optInt("disable_market") != 1) {
                result = MarketHelper.openMarket(adModel, callerType);
                // When MarketHelper fails, host.openMarket(true) is tried as a fallback, but only
                // if host.isMarketAvailable() returns true.
                if (!result && host.isMarketAvailable()) {
                    result = host.openMarket(true);
                }

            } else if (goDownload && adModel.config.getDownloadMode() == 4 && !host.isStarted()) {
                // Reached only for mode 4 with goDownload set and the host not yet started; the
                // host is started and the jump counts as handled.
                host.start(true);
                result = true;
            }
        }
        return result;
    }

    /**
     * True only when the caller did not ask for the download path and the config is in download
     * mode 1.
     */
    public boolean isDirectDownloadAllowed(boolean useDownload) {
        return !useDownload && adModel.config.getDownloadMode() == 1;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * Receives the record whose state triggered the callback; callers clear the field after firing
     * it, so each implementation should expect a single call.
     */
    public interface PendingCallback {
        void accept(dl downloadInfo);
    }

    /**
     * Values may be listeners themselves or soft or weak references to them. Cleared references,
     * null values and objects of other types are skipped, and the list follows the map's iteration
     * order. A null or empty map gives an empty list.
     */
    public static List<DialogOptions> collectListeners(Map<Long, Object> listeners) {
        List<DialogOptions> access = new ArrayList<>();
        if (listeners != null && !listeners.isEmpty()) {
            Set<Map.Entry<Long, Object>> entrys = listeners.entrySet();
            for (Map.Entry<Long, Object> entry : entrys) {
                if (entry == null || entry.getValue() == null) {
                    continue;
                }
                Object value = entry.getValue();
                if (value instanceof DialogOptions) {
                    access.add((DialogOptions) value);
                } else if (value instanceof SoftReference) {
                    Object temp = ((SoftReference<?>) value).get();
                    if (temp instanceof DialogOptions) {
                        access.add((DialogOptions) temp);
                    }
                } else if (value instanceof WeakReference) {
                    Object temp = ((WeakReference<?>) value).get();
                    if (temp instanceof DialogOptions) {
                        access.add((DialogOptions) temp);
                    }
                }
            }
        }
        return access;
    }

    public static List<Object> collectValues(Map<Long, Object> listeners) {
        List<Object> related = new ArrayList<>();
        if (listeners != null && !listeners.isEmpty()) {
            Set<Map.Entry<Long, Object>> entrySet = listeners.entrySet();
            for (Map.Entry<Long, Object> entry : entrySet) {
                if (entry == null || entry.getValue() == null) {
                    continue;
                }
                Object l = entry.getValue();
                if (l instanceof SoftReference) {
                    l = ((SoftReference<?>) l).get();
                }
                if (l instanceof WeakReference) {
                    l = ((WeakReference<?>) l).get();
                }
            }
        }
        return related;
    }

    /**
     * Turns each download callback into a Message on the given handler, so dispatchMessage can run
     * on the handler's thread and not on the downloader's.
     */
    public static class MessageDownloadListener extends com.ss.android.socialbase.downloader.a.z {

        public MessageHandler handler;

        public MessageDownloadListener(MessageHandler handler) {
            this.handler = handler;
        }

        /**
         * Every message has what set to 3, the only value dispatchMessage acts on, and arg1 set to
         * the status code; Message.obtain takes a message from the platform's pool so each
         * callback avoids a new allocation.
         */
        public final void sendStatus(dl downloadInfo, int arg1) {
            Message msg = Message.obtain();
            msg.obj = downloadInfo;
            msg.arg1 = arg1;
            msg.what = 3;
            handler.sendMessage(msg);
        }

        @Override
        public void z(dl downloadInfo) {
            //START
            sendStatus(downloadInfo, 1);
        }

        @Override
        public void a(dl downloadInfo) {
            //PAUSED
            sendStatus(downloadInfo, -2);
        }

        @Override
        public void z(dl downloadInfo, com.ss.android.socialbase.downloader.gc.z interruptCause) {
            //FAILED
            sendStatus(downloadInfo, -1);
        }

        @Override
        public void g(dl downloadInfo) {
            //ACTIVE
            sendStatus(downloadInfo, 2);
        }

        @Override
        public void m(dl downloadInfo) {
            //IDLE
            sendStatus(downloadInfo, -4);
        }

        @Override
        public void gc(dl downloadInfo) {
            //SUCCESSED
            sendStatus(downloadInfo, -3);
        }

        @Override
        public void dl(dl downloadInfo) {
            //RETRY_DELAY
            sendStatus(downloadInfo, 4);
        }

        @Override
        public void e(dl downloadInfo) {
            //DOWNLOADED
            sendStatus(downloadInfo, 11);
        }
    }
}
