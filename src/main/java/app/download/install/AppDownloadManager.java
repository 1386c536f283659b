/*
 * Wraps a download library behind a process-wide singleton that starts download tasks, routes
 * notification actions and looks up existing downloads. Before tasks are added, init must run
 * once, usually through setup; it prepares the library and registers a broadcast receiver for
 * connectivity and media-mount events. addDownloadTask turns a DownloadRequestBuilder into a
 * chained request and returns its id. The request's default completion callback forwards to the
 * install listener held here. The same receiver can temporarily also take package add and replace
 * events; a scheduled task later drops them by unregistering everything and re-registering only
 * the base filters. The three registration flags are static and are changed only while holding
 * downloadReceiver's lock.
 */
package app.download.install;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.sdk.component.utils.wp;
import com.bytedance.sdk.openadsdk.api.plugin.g_2;
import com.ss.android.socialbase.appdownloader.DownloadHandlerService;
import com.ss.android.socialbase.appdownloader.DownloadReceiver;
import com.ss.android.socialbase.appdownloader.RetryJobSchedulerService;
import com.ss.android.socialbase.appdownloader.cache.OooO00o_2;
import com.ss.android.socialbase.appdownloader.view.DownloadHandleNotificationActivity;
import com.ss.android.socialbase.downloader.a.gk;
import com.ss.android.socialbase.downloader.a.hh;
import com.ss.android.socialbase.downloader.a.lq;
import com.ss.android.socialbase.downloader.a.pf;
import com.ss.android.socialbase.downloader.a.ti;
import com.ss.android.socialbase.downloader.a.v;
import com.ss.android.socialbase.downloader.downloader.dl;
import com.ss.android.socialbase.downloader.downloader.e;
import com.ss.android.socialbase.downloader.downloader.js;
import com.ss.android.socialbase.downloader.e.a_2;
import com.ss.android.socialbase.downloader.g.gc;
import com.ss.android.socialbase.downloader.i.z;
import com.ss.android.socialbase.downloader.impls.fv;
import com.ss.android.socialbase.downloader.pf.m;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.callback.ActionCallback;
import app.callback.CallbackTag;
import app.callback.DialogFactory;
import app.callback.DownloadActionListener;
import app.callback.DownloadListener;
import app.callback.DownloadResultListener;
import app.callback.MapProvider;
import app.callback.OptionalMarker;
import app.callback.RetryCallback;
import app.callback.TaskEventListener;
import app.callback.UriFactory;
import app.download.config.DownloaderConfig;
import app.network.NetworkConfig;

import org.json.JSONObject;

public class AppDownloadManager {
    public static final String TAG = "OooO0O0";

    /**
     * Passes the APK MIME type to e.g(context).dl; queryApkDownloads below does the same through
     * a.
     */
    public List queryApkDownloadList(Context context) {
        return e.g(context).dl("application/vnd.android.package-archive");

    }

    public static volatile AppDownloadManager instance;

    /**
     * Double-checked locking; the volatile field makes a fully built instance visible to threads
     * that skip the lock.
     */
    public static AppDownloadManager getInstance() {
        if (instance == null) {
            synchronized (AppDownloadManager.class) {
                if (instance == null) {
                    instance = new AppDownloadManager();
                }
            }
        }
        return instance;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Static, so the state is shared by every instance in the process, while the lock guarding it
     * is the instance's downloadReceiver.
     */
    public static boolean isReceiverRegistered;
    public static boolean isInitialized;
    public static boolean isAppInstallReceiverRegistered;

    /**
     * A single receiver object serves every filter registered here, so one unregisterReceiver call
     * drops all of them at once.
     */
    public DownloadReceiver downloadReceiver = new DownloadReceiver();
    public boolean flag = false;
    public boolean delayRegisterReceiver = false;
    /**
     * Overwritten on each scheduleUnregisterReceiver call with the delay in seconds actually used.
     */
    public int appInstallReceiverKeepTime;
    /**
     * Holds only the most recently scheduled unregister task; scheduling again cancels the
     * previous one.
     */
    public Future unregisterFuture;

    public DialogFactory dialogFactory;

    public DownloadActionListener appDownloadCallback;

    public TaskEventListener appInstallListener;

    public DownloadListener loveUpdate;
    public String appName, downloadUrl;

    public UriFactory downloadMonitor;
    public lq downloadStatusListener;

    public ti taskHandler;

    public MapProvider appInstallEventListener;

    public DownloadResultListener taskListener;

    public ActionCallback installMonitor;
    /**
     * Only non-null arguments replace the stored dialog factory and listeners, so passing null
     * keeps the earlier value; init then runs, which does nothing after the first successful call
     * in the process. urlLove is not read.
     */
    public void setup(Context context,String urlLove, DialogFactory dialogFactory, DownloadListener loveUpdate, TaskEventListener loveUpdate1) {
        if (dialogFactory != null) {
            this.dialogFactory = dialogFactory;
        }
        if (loveUpdate != null) {
            this.loveUpdate = loveUpdate;
        }
        if (loveUpdate1 != null) {
            appInstallListener = loveUpdate1;
        }
        init(context);
    }

    /**
     * Maps an action code to one call on e.g(context): -4 and -1 go to gc, -3 to
     * AppDownloadUtils.installWithCallback, -2 to dl, and 1, 2, 3, 4, 5, 7 and 8 to z. Other
     * codes, such as 0 or 6, do nothing. Each call catches its own exception and hands it to wp.z,
     * so a failure never reaches the caller.
     */
    public void handleDownloadAction(Context context, int downloadId, int action) {

        switch (action) {
            case -4:
            case -1:
                try {
                    e.g(context).gc(downloadId);
                } catch (Exception e) {
                    wp.z(e);
                }
                break;
            case -3:
                try {
                    AppDownloadUtils.installWithCallback(context, downloadId, true);
                } catch (Exception e) {
                    wp.z(e);
                }
                break;
            case -2:
                try {
                    e.g(context).dl(downloadId);
                } catch (Exception e) {
                    wp.z(e);
                }
                break;
            case 1:
            case 2:
            case 4:
            case 3:
            case 8:
            case 7:
            case 5:
                try {
                    e.g(context).z(downloadId);
                } catch (Exception e) {
                    wp.z(e);
                }
                break;
        }
    }
    public void setDownloadListener(lq downloadStatusListener) {
        this.downloadStatusListener = downloadStatusListener;
    }

    public DownloadListener getDownloadListener() {
        return loveUpdate;
    }


    public lq getDownloadStatusListener() {
        return downloadStatusListener;
    }

    public void setTaskHandler(ti taskHandler) {
        this.taskHandler = taskHandler;
    }

    public ti getTaskHandler() {
        return taskHandler;
    }

    /**
     * Null or empty URLs are ignored, keeping the previous value.
     */
    public void setDownloadUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            downloadUrl = url;
        }
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * installMonitor.onCancel is called only when both the base and the app-install registrations
     * were active. Both flags are cleared even if unregistering throws, so a later register call
     * will try again.
     */
    public void unRegisterDownloadReceiver() {
        synchronized (downloadReceiver) {
            try {
                if (isReceiverRegistered) {
                    dl.xl().unregisterReceiver(downloadReceiver);
                    if (isAppInstallReceiverRegistered) {
                        if (installMonitor != null) {
                            installMonitor.onCancel();
                        }
                    }
                }
            } catch (Exception e) {
                wp.z(e);
            }

            isReceiverRegistered = false;
            isAppInstallReceiverRegistered = false;
        }
        com.ss.android.socialbase.downloader.m.z.g(TAG, "registerDownloadReceiver unRegisterDownloadReceiver");
    }

    /**
     * Returns early if already registered.
     */
    public final void registerDownloadReceiver() {
        synchronized (downloadReceiver) {
            if (isReceiverRegistered) {
                return;
            }

            try {
                final IntentFilter filter = new IntentFilter();
                // Connectivity changes and media mounts go to the same receiver. MEDIA_MOUNTED
                // broadcasts carry a file: URI, so the second filter needs the file scheme to
                // match.
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                IntentFilter filter2 = new IntentFilter();
                filter2.addAction("android.intent.action.MEDIA_MOUNTED");
                filter2.addDataScheme("file");
                dl.xl().registerReceiver(downloadReceiver, filter);
                dl.xl().registerReceiver(downloadReceiver, filter2);
                // Set only after both registerReceiver calls succeed; if the second throws, the
                // flag stays false even though the first filter is active.
                isReceiverRegistered = true;
            } catch (Exception e) {
                wp.z(e);
            }

        }
        com.ss.android.socialbase.downloader.m.z.g(TAG, "registerDownloadReceiver mIsRegistered:" + isReceiverRegistered);
    }

    public final void registerRetryJobService() {
        // Installs a callback that forwards each retry request's download info, time, flag and
        // code unchanged to RetryJobSchedulerService.
        fv.z(new fv.g() {
            @Override
            public void z(com.ss.android.socialbase.downloader.e.dl downloadInfo, long time, boolean enabled, int code) {
                RetryJobSchedulerService.OooO00o(downloadInfo, time, enabled, code);
            }
        });
    }


    /**
     * tryRegisterAppInstallReceiver already schedules the unregister with 0. The second call here
     * cancels that future and reschedules with keepTime, so keepTime wins when positive.
     */
    public void tryRegisterAppInstallMonitor(int keepTime) {
        // The two-argument lookup is given 1 as its second argument; a result of 0 or below turns
        // the app-install receiver off entirely.
        if (z.dl().z("enable_app_install_receiver", 1) <= 0) {
            return;
        }
        tryRegisterAppInstallReceiver();
        scheduleUnregisterReceiver(keepTime);
    }

    public void tryRegisterAppInstallReceiver() {
        if (z.dl().z("enable_app_install_receiver", 1) <= 0) {
            com.ss.android.socialbase.downloader.m.z.g(TAG, "disable app install receiver");
            return;
        }
        synchronized (downloadReceiver) {
            try {
                // This return still runs the finally block, so an already registered receiver gets
                // its unregister timer restarted.
                if (isAppInstallReceiverRegistered) {
                    return;
                }

                try {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.intent.action.PACKAGE_ADDED");
                    filter.addAction("android.intent.action.PACKAGE_REPLACED");
                    // PACKAGE_ADDED and PACKAGE_REPLACED broadcasts carry package: URIs, so the
                    // filter needs that scheme to receive them.
                    filter.addDataScheme("package");
                    dl.xl().registerReceiver(downloadReceiver, filter);
                    isAppInstallReceiverRegistered = true;
                    if (installMonitor != null) {
                        // installMonitor.onComplete fires only on a new registration, pairing with
                        // onCancel in unRegisterDownloadReceiver.
                        installMonitor.onComplete();
                    }
                } catch (Throwable e) {
                    wp.z(e);
                }

            } finally {
                // keepTime 0 means the configured delay is used unchanged.
                scheduleUnregisterReceiver(0);
            }
        }
        // The log text names the app-install flag but prints isReceiverRegistered.
        com.ss.android.socialbase.downloader.m.z.g(TAG, "tryRegisterTempAppInstallDownloadReceiver mIsAppInstallRegistered:" + isReceiverRegistered);
    }

    public final void scheduleUnregisterReceiver(int keepTime) {
        // The configured value is read again on every call, with 60 given as the second argument.
        // If it is 0 or below, nothing is scheduled and the keepTime argument cannot override
        // that. Example: configured 60 with keepTime 30 waits 30 s, while keepTime 0 waits 60 s.
        appInstallReceiverKeepTime = z.dl().z("app_install_keep_receiver_time_s", 60);
        com.ss.android.socialbase.downloader.m.z.g(TAG, "tryUnRegisterTempAppInstallDownloadReceiver mAppInstallReceiverKeepTime:" + appInstallReceiverKeepTime);
        if (appInstallReceiverKeepTime <= 0) {
            return;
        }
        if (keepTime > 0) {
            appInstallReceiverKeepTime = keepTime;
        }
        if (unregisterFuture != null) {
            try {
                // cancel(true) may interrupt a run already in progress; the cancelled task's
                // registration state is left to the new task.
                unregisterFuture.cancel(true);
            } catch (Throwable th) {
                wp.z(th);
            }
        }
        unregisterFuture = dl.z(new Runnable() {
            @Override
            public void run() {
                com.ss.android.socialbase.downloader.m.z.g(TAG, "registerDownloadReceiver tryUnRegisterTempAppInstallDownloadReceiver run inner");
                // unRegisterDownloadReceiver removes every filter and clears both flags.
                // Re-registering right after restores only the connectivity and media filters,
                // which in effect drops just the package events.
                unRegisterDownloadReceiver();
                registerReceiverFor(AppDownloadManager.this);
            }
        }, appInstallReceiverKeepTime, TimeUnit.SECONDS);
    }

    /**
     * Static bridge that anonymous Runnables use to reach registerDownloadReceiver.
     */
    public static void registerReceiverFor(AppDownloadManager appDownloadManager) {
        appDownloadManager.registerDownloadReceiver();
    }

    public MapProvider getAppInstallEventListener() {
        return appInstallEventListener;
    }

    public void setAppInstallListener(MapProvider appInstallEventListener) {
        this.appInstallEventListener = appInstallEventListener;
    }

    public UriFactory getDownloadMonitor() {
        return downloadMonitor;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Always returns null.
     */
    public OptionalMarker getDownloadEventListener() {
        return null;
    }

    /**
     * Copies the non-null entries whose z() and g() are both non-empty into new objects, then
     * appends a User-Agent entry built from NetworkConfig.USER_AGENT unless a copied entry's z()
     * equals "User-Agent". The comparison is case-sensitive, so "user-agent" still gets the
     * default added. Example: [("User-Agent","X"), null, ("Accept","")] yields only
     * [("User-Agent","X")], while a null or empty list yields just the default entry. Elements
     * that are not e.gc throw ClassCastException, which addDownloadTask's catch turns into a 0
     * return.
     */
    public final List buildHeaders(List list) {
        final List headerList = new ArrayList();
        boolean hasUserAgent = false;
        if (list != null && list.size() > 0) {
            for (Object obj : list) {
                if (obj != null) {
                    com.ss.android.socialbase.downloader.e.gc header = (com.ss.android.socialbase.downloader.e.gc) obj;
                    if (!TextUtils.isEmpty(header.z())) {
                        if (!TextUtils.isEmpty(header.g())) {
                            if (header.z().equals("User-Agent")) {
                                hasUserAgent = true;
                            }
                            headerList.add(new com.ss.android.socialbase.downloader.e.gc(header.z(), header.g()));
                        }
                    }
                }
            }
        }
        if (!hasUserAgent) {
            headerList.add(new com.ss.android.socialbase.downloader.e.gc("User-Agent", NetworkConfig.USER_AGENT));
        }
        return headerList;
    }

    /**
     * Returns the new task's id, or 0 when the builder or its context is null, the URL is empty,
     * no storage path or file name can be found, or anything throws. In the permission-deferred
     * branch the id is returned before the download starts.
     */
    public int addDownloadTask(final DownloadRequestBuilder builder) {
        if ((builder == null) || builder.getContext() == null) {
            return 0;
        }
        try {
            final List headerList = buildHeaders(builder.getListeners());

            String url = builder.getOriginUrl();
            if (TextUtils.isEmpty(url)) {
                return 0;
            }

            int behavior = builder.getCurrentProgress();
            // A progress value of 0 marks the task as starting from the beginning; this is later
            // passed to applyDownloadSettings.
            boolean fromBeginning = behavior == 0;

            String fileName = builder.getTitle();
            String apkFileName = builder.getDisplayName();
            String mimeType = builder.getMimeType();
            if (TextUtils.isEmpty(fileName)) {
                fileName = AppDownloadUtils.resolveApkFileName(url, apkFileName, builder.getMimeType(), fromBeginning);
            }
            if (fileName.length() > 255) {
                // Keeps the last 255 characters so the extension survives; for example, a
                // 300-character name keeps characters 45 to 299.
                fileName = fileName.substring(fileName.length() - 255);
            }
            if (TextUtils.isEmpty(apkFileName)) {
                apkFileName = fileName;
            }
            // Run on the final, possibly truncated name so that a name ending in .apk gets the APK
            // MIME type.
            mimeType = resolveMimeType(fileName, mimeType);

            String downloadStoragePath = builder.getFileName();
            if (TextUtils.isEmpty(builder.getFileName())) {
                downloadStoragePath = AppDownloadUtils.getDownloadDir();
            }
            if (TextUtils.isEmpty(downloadStoragePath) || TextUtils.isEmpty(fileName)) {
                return 0;
            }

            String configSrc = builder.getSaveDir();
            if (TextUtils.isEmpty(configSrc)) {
                configSrc = url;
            }
            // The id is computed by dl.z from the save-dir value (or the URL when empty) and the
            // storage path. Every lookup below keyed by downloadId uses it.
            int downloadId = dl.z(configSrc, downloadStoragePath);
            final boolean resumeTaskOverrideSetting = z.z(builder.getExtraJson()).z("resume_task_override_settings");
            if (resumeTaskOverrideSetting) {
                // When resume_task_override_settings is on and a record for this id exists, the
                // builder's extra JSON is replaced by the stored y() string. If that string fails
                // to parse, the builder keeps its own JSON.
                final com.ss.android.socialbase.downloader.e.dl existingTask = e.g(dl.xl()).gz(downloadId);
                if (existingTask != null) {
                    try {
                        builder.setExtraJson(new JSONObject(existingTask.y()));
                    } catch (Throwable ignore) {

                    }
                }
            }

            // Called after any replacement above, so it receives the final extra JSON; the
            // modify_force lookup keyed by the id follows it.
            z.z(downloadId, builder.getExtraJson());

            boolean flag = builder.isSilent();
            boolean modifyForce = z.z(downloadId).z("modify_force", 1) == 1;
            // flag starts as isSilent. It becomes true only when modify_force is 1, m.a(path,
            // name) holds and no record exists for this id yet.
            if (modifyForce && !flag && m.a(downloadStoragePath, fileName) && e.g(builder.getContext()).gz(downloadId) == null) {
                flag = true;
            }
            hh notification = builder.getStatusListener();

            // A notification object is built only when the builder gave none and a notification is
            // shown or auto-install runs without one. The builder's notification helper takes
            // precedence over building one from the file details.
            if (notification == null && (builder.isShowNotification() || builder.isAutoInstallWithoutNotification())) {
                if (builder.getNotificationHelper() != null) {
                    notification = new com.ss.android.socialbase.appdownloader.cache.OooO0OO_2(builder.getNotificationHelper());
                } else {
                    notification = new com.ss.android.socialbase.appdownloader.cache.OooO0OO_2(builder.getContext(), downloadId, apkFileName, downloadStoragePath, fileName, builder.getPackageName());
                }
            }
            pf target_pf = builder.getFileProvider();
            if (target_pf == null) {
                // The fallback callback reads appInstallListener at call time, so a listener set
                // later through setup is still reached; with none set, the event is dropped.
                target_pf = new pf() {
                    @Override
                    public void z(com.ss.android.socialbase.downloader.e.dl downloadInfo, com.ss.android.socialbase.downloader.gc.z baseException, int status) {
                        if(getInstallCallbackOf(AppDownloadManager.this)!=null) {
                           getInstallCallbackOf(AppDownloadManager.this).z(downloadInfo, baseException, status);
                        }

                    }
                };
            }
            List<v> callbacks = dl.hh();
            if (!callbacks.isEmpty()) {
                for (v callback : callbacks) {
                    // The callbacks from dl.hh() are added to the builder so they are included
                    // when taskRequest.dl(builder.getCallbacks()) runs below.
                    builder.addCallback(callback);
                }
            }
            String downloadExtra = builder.getPackageName();
            try {
                JSONObject downloadExtraJsonObject;
                if (!TextUtils.isEmpty(downloadExtra)) {
                    // getPackageName is parsed as a JSON object and the two auto-install flags are
                    // added to it. Example: an empty value becomes
                    // {"auto_install_with_notification":false,"auto_install_without_notification":false}
                    // when both are off. If the value is not valid JSON, the catch leaves the
                    // original string without the flags.
                    downloadExtraJsonObject = new JSONObject(downloadExtra);
                } else {
                    downloadExtraJsonObject = new JSONObject();
                }
                downloadExtraJsonObject.put("auto_install_with_notification", builder.isAutoInstallWithNotification());
                downloadExtraJsonObject.put("auto_install_without_notification", builder.isAutoInstallWithoutNotification());
                downloadExtra = downloadExtraJsonObject.toString();
            } catch (Throwable ignore) {
            }
            boolean notificationVisible = builder.isShowNotification() || builder.isAutoInstallWithoutNotification();
            //开启新通知条支持
            if (notificationVisible && z.z(downloadId).g("enable_notification_ui") > 0) {
                com.ss.android.socialbase.appdownloader.cache.OooO0O0_2.OooO0o0().OooO0oO(downloadId, builder.getIconUrl());
            }

            // The builder's values are split across two chained halves; prepareTask runs between
            // them, before the second half reads the remaining getters.
            final a_2 request = e.z(builder.getContext())
                    .dl(url)
                    .g(builder.getBackupUrls())
                    .z(fileName)
                    .g(apkFileName)
                    .a(downloadStoragePath)
                    .g(builder.isOnlyWifi())
                    .z(headerList)
                    .z(target_pf)
                    .z(builder.getNotificationClickCallback())
                    .g(builder.isNeedDefaultHttpServiceBackup())
                    .a(notificationVisible)
                    .gc(downloadExtra)
                    .m(mimeType)
                    .a(builder.isAutoResumed())
                    .dl(builder.isForce())
                    .z(builder.getChunkStrategy())
                    .g(notification);
            builder.prepareTask();
            // createDownloadStatusListener returns null for a null argument, so null is what this
            // chain receives.
            final a_2 taskRequest = request
                    .z(createDownloadStatusListener(null))
                    .dl(flag)
                    .m(builder.getRetryCount())
                    .e(builder.getBackUpUrlRetryCount())
                    .z(builder.getRetryDelayTimeCalculator())
                    .z(builder.getMonitorDepend())
                    .gc(builder.isNeedReuseFirstConnection())
                    .e(builder.getMaxProgressCount())
                    .gz(builder.getMinProgressTimeMsInterval())
                    .z(builder.getDownloadCompleteHandler())
                    .gz(builder.getThrottleNetSpeed())
                    .fo(builder.isNeedChunkDowngradeRetry())
                    .fo(builder.isNeedRetryDelay())
                    .uy(builder.getRetryDelayTimeArray())
                    .wp(builder.getMd5())
                    .i(builder.getExpectFileLength())
                    .z(builder.getChunkAdjustCalculator())
                    .z(builder.getExecutor())
                    .z(builder.getDiskSpaceHandler())
                    .v(builder.isHeadConnectionAvailable())
                    .z(builder.getFileUriProvider())
                    .z(builder.getNotificationEventListener())
                    .kb(builder.isIgnoreDataVerify())
                    .z(builder.getDownloadSetting())
                    .z(builder.getExtraJson())
                    .uy(builder.getIconUrl())
                    .pf(builder.getExecutorGroup())
                    .wp(builder.isAutoSetHashCodeForSameTask())
                    .z(builder.getInterceptor())
                    .gc(builder.getTempPath())
                    .g(builder.isNeedIndependentProcess())
                    .ls(builder.isAddListenerToSameTask())
                    .kb(builder.getSaveDir())
                    .p(builder.isNeedSDKMonitor());
            if (taskRequest != null && !builder.getCallbacks().isEmpty()) {
                taskRequest.dl(builder.getCallbacks());
            }

            if (taskRequest != null) {
                // Starts at once unless all of these hold: a notification is visible, permission
                // should be requested, the activity exists and is not finishing, and
                // OooO00o_2.OooO0oO() is false. Otherwise the start waits for the permission
                // result.
                if (!notificationVisible || !builder.isRequestNotificationPermission() || builder.getActivity() == null || builder.getActivity().isFinishing() || OooO00o_2.OooO0oO()) {
                    com.ss.android.socialbase.downloader.m.z.g(TAG, "notification permission need not request, start download :" + apkFileName);
                    OooO00o_2.OooO0Oo(downloadId);
                    applyDownloadSettings(taskRequest, behavior, fromBeginning);


                    taskRequest.z();
                } else {
                    final String taskName = apkFileName;
                    OooO00o_2.OooO0o0(builder.getActivity(), new RetryCallback() {
                        @Override
                        public void onFinish() {
                            com.ss.android.socialbase.downloader.m.z.g(getTag(), "notification permission granted, start download :" + taskName);
                            // Granting and denying both start the download in the same way, so a
                            // denied permission only loses the notification, not the task.
                            startDownload(AppDownloadManager.this, taskRequest, behavior, fromBeginning);
                        }

                        @Override
                        public void onRetry() {
                            com.ss.android.socialbase.downloader.m.z.g(getTag(), "notification permission denied, start download :" + taskName);
                            startDownload(AppDownloadManager.this, taskRequest, behavior, fromBeginning);
                        }
                    });
                }
            }
            return downloadId;
        } catch (Throwable th2) {
            // Reports error code 1003 together with the builder's executor before logging; the
            // method then returns 0.
            com.ss.android.socialbase.downloader.gz.z.z(builder.getExecutor(), null, new com.ss.android.socialbase.downloader.gc.z(1003, m.g(th2, "addDownloadTask")), 0);
            com.ss.android.socialbase.downloader.m.z.gc(TAG, String.format("add download task error:%s", th2));
        }
        return 0;
    }

    /**
     * Searches in order: the library's download directory, g_2.z with DIRECTORY_DOWNLOADS, the
     * public Downloads directory, then g_2.z(context). The first non-null match is returned. Only
     * when get_download_info_by_list is on does it fall back to the package query. Errors are
     * logged and give null.
     */
    public com.ss.android.socialbase.downloader.e.dl getAppDownloadInfo(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName) || context == null) {
            return null;
        }
        try {
            com.ss.android.socialbase.downloader.e.dl info = findDownloadInfo(context, packageName, getDownloadDir());
            if (info == null) {
                info = findDownloadInfo(context, packageName, g_2.z(context, Environment.DIRECTORY_DOWNLOADS));
            }
            if (info == null) {
                info = findDownloadInfo(context, packageName, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
            }
            if (info == null) {
                info = findDownloadInfo(context, packageName, g_2.z(context));
            }
            boolean get_download_info_by_list = z.dl().z("get_download_info_by_list");
            if (info == null && get_download_info_by_list) {
                info = queryDownloadInfoByPackage(context, packageName);
            }

            return info;
        } catch (Throwable th) {
            com.ss.android.socialbase.downloader.m.z.g(TAG, String.format("getAppDownloadInfo error:%s", th.getMessage()));
        }
        return null;
    }

    public final gk createDownloadStatusListener(CallbackTag listener) {
        if (listener == null) {
            return null;
        }
        return new gk() {

            @Override
            public boolean z(boolean enabled) {
                throw null;
            }

            @Override
            public String z() {
                throw null;
            }

            @Override
            public void z(int status, com.ss.android.socialbase.downloader.e.dl task, String packageName, String url) {
                // Only statuses 1, 3, 5, 6 and 7 reach the task
                if (status != 1 && status != 3) {
                    // Status 9 calls dl.xl() and returns without touching the task.
                    if (status == 9) {
                        dl.xl();
                        return;
                    }
                    if (status != 5 && status != 6 && status != 7) {
                        return;
                    }
                }

                task.p();
            }
        };
    }

    public List queryApkDownloads(Context context) {
        return e.g(context).a("application/vnd.android.package-archive");
    }

    /**
     * True only when installWithCallback returns exactly 1.
     */
    public static boolean isTaskFinished(Context context, int actionCode) {
        return AppDownloadUtils.installWithCallback(context, actionCode, true) == 1;
    }


    public File getDownloadDir() {
        return e.g(dl.xl()).dl();
    }

    /**
     * The url parameter receives a package name from getAppDownloadInfo. Null context, empty key
     * or null directory gives null.
     */
    public final com.ss.android.socialbase.downloader.e.dl findDownloadInfo(Context context, String url, File directoryPath) {
        if (context == null || TextUtils.isEmpty(url) || directoryPath == null) {
            return null;
        }
        return e.g(context).g(url, directoryPath.getAbsolutePath());
    }

    /**
     * Returns the first non-null record whose gl() is true, or null when none match or the list is
     * null.
     */
    public final com.ss.android.socialbase.downloader.e.dl queryDownloadInfoByPackage(Context context, String packageName) {
        List<com.ss.android.socialbase.downloader.e.dl> downloads = e.g(context).z(packageName);
        if (downloads != null) {
            for (com.ss.android.socialbase.downloader.e.dl task : downloads) {
                if (task != null && task.gl()) {
                    return task;
                }
            }
        }
        return null;
    }

    /**
     * On API 31 or higher with enable_target_34 above 0, the intent targets
     * DownloadHandleNotificationActivity and is paired with true. Otherwise it targets
     * DownloadHandlerService and is paired with false. createPendingIntent reads this boolean to
     * choose the PendingIntent kind.
     */
    public static Pair getDownloadIntent(Context context, int downloadId) {
        Intent intent;
        Pair intentPair;
        if (Build.VERSION.SDK_INT >= 31 && z.z(downloadId).g("enable_target_34") > 0) {
            intent = new Intent(context, DownloadHandleNotificationActivity.class);
            intentPair = new Pair(intent, true);
        } else {
            intent = new Intent(context, DownloadHandlerService.class);
            intentPair = new Pair(intent, false);
        }
        return intentPair;
    }

    /**
     * downloadId is the request code, so each download gets its own PendingIntent, and
     * FLAG_UPDATE_CURRENT refreshes that one's extras. Android 12 and later require a mutability
     * flag, which FLAG_IMMUTABLE provides.
     */
    public static PendingIntent createPendingIntent(Context context, Pair intentPair, int downloadId) {
        PendingIntent pi;
        if ((Boolean) intentPair.second) {
            pi = PendingIntent.getActivity(context, downloadId, (Intent) intentPair.first, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi = PendingIntent.getService(context, downloadId, (Intent) intentPair.first, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        return pi;
    }

    public String resolveMimeType(String fileName, String mimeType) {
        // The .apk check is case-sensitive. Example: "game.apk" with "application/octet-stream"
        // becomes the APK type if isApkMimeType rejects the given type, while "GAME.APK" is left
        // unchanged.
        if (!TextUtils.isEmpty(fileName) && fileName.endsWith(".apk") && !AppDownloadUtils.isApkMimeType(mimeType)) {
            mimeType = "application/vnd.android.package-archive";
        }
        return mimeType;
    }

    public boolean isPackageFlagConfigOn() {
        // optInt returns its fallback of 1 when the key is missing, so the flag counts as on
        // unless it is set to another value.
        return z.g().optInt("package_flag_config", 1) == 1;
    }

    public DownloadActionListener getAppDownloadCallback() {
        return appDownloadCallback;
    }

    public void setAppDownloadCallback(DownloadActionListener appDownloadCallback) {
        this.appDownloadCallback = appDownloadCallback;
    }

    public DialogFactory getAppDownloadListener() {
        return dialogFactory;
    }

    public DownloadResultListener getTaskListener() {
        return taskListener;
    }

    public void setTaskListener(DownloadResultListener taskListener) {
        this.taskListener = taskListener;
    }

    /**
     * Static bridge that the permission callbacks in addDownloadTask use to reach
     * applyDownloadSettings.
     */
    public static void startDownload(AppDownloadManager appDownloadManager, a_2 taskRequest, int behavior, boolean fromBeginning) {
        appDownloadManager.applyDownloadSettings(taskRequest, behavior, fromBeginning);
    }

    public final void applyDownloadSettings(a_2 taskRequest, int behavior, boolean fromBeginning) {
        if (taskRequest == null) {
            return;
        }
        // ls runs before z, and z's returned info then gets the progress behavior. pf(true) is set
        // only when starting from the beginning; otherwise pf is left untouched rather than set to
        // false.
        taskRequest.ls();
        com.ss.android.socialbase.downloader.e.dl downloadInfo = taskRequest.z();
        if (downloadInfo != null) {
            downloadInfo.v(behavior);
        }
        if (downloadInfo != null && fromBeginning) {
            downloadInfo.pf(fromBeginning);
        }
    }


    /**
     * Static accessor used by the fallback completion callback in addDownloadTask.
     */
    public static TaskEventListener getInstallCallbackOf(AppDownloadManager appDownloadManager) {
        return appDownloadManager.appInstallListener;
    }

    public TaskEventListener getInstallCallback() {
        return appInstallListener;
    }

    public void registerDownloader(js mDownloader) {
        e.g(dl.xl()).z(mDownloader);
    }

    public void cleanDownload(String url) {
        e.g(dl.xl()).gc(url);
    }

    public js getDownloader() {
        return e.g(dl.xl()).g();
    }

    public void setInstallMonitor(ActionCallback installMonitor) {
        this.installMonitor = installMonitor;
    }

    public void setDownloadEventListener(UriFactory downloadEventListener) {
        downloadMonitor = downloadEventListener;
    }

    /**
     * isInitialized is static and set only at the end. A null context or an earlier success makes
     * this a no-op, while an exception partway through lets a later call try again. dl.z(mContext)
     * runs before the receiver registration, which goes through dl.xl().
     */
    public final void init(Context mContext) {
        if ((mContext == null) || isInitialized) {
            return;
        }
        gc.z("application/vnd.android.package-archive");
        dl.z(mContext);
        dl.z(new DownloaderConfig());

        // delayRegisterReceiver is false unless changed, so registration normally happens right
        // away; when true, it is deferred by 5 seconds.
        if (delayRegisterReceiver) {
            dl.z(new Runnable() {
                @Override
                public void run() {
                    AppDownloadManager.registerReceiverFor(AppDownloadManager.this);
                }
            }, 5L, TimeUnit.SECONDS);
        } else {
            registerDownloadReceiver();
        }
        registerRetryJobService();
        isInitialized = true;
    }
}
