/*
 * Collects the settings for one download request, mostly through chained setters that store a
 * value and return the same builder, and getters that read it back without change or validation.
 * The constructor records the caller's URL as originUrl and keeps the application context;
 * downloadUrl is a separate field and stays null until set. Several fields, such as activity,
 * statusListener, taskInfo and byteRanges, have no setter and can be assigned only as public
 * fields. Callbacks are the one collection the builder manages itself, deduplicated under a lock
 * in addCallback.
 */
package app.download.install;

import android.app.Activity;
import android.content.Context;

import com.ss.android.socialbase.downloader.a.hh;
import com.ss.android.socialbase.downloader.a.js;
import com.ss.android.socialbase.downloader.a.l;
import com.ss.android.socialbase.downloader.a.pf;
import com.ss.android.socialbase.downloader.a.q;
import com.ss.android.socialbase.downloader.a.un;
import com.ss.android.socialbase.downloader.a.v;
import com.ss.android.socialbase.downloader.downloader.fo;
import com.ss.android.socialbase.downloader.downloader.tb;
import com.ss.android.socialbase.downloader.downloader.uy;
import com.ss.android.socialbase.downloader.g.e;
import com.ss.android.socialbase.downloader.notification.z;

import java.util.ArrayList;
import java.util.List;

import app.callback.CallbackTag;

import org.json.JSONObject;

public class DownloadRequestBuilder {

    /**
     * No setter exists, so getActivity returns null unless this field is assigned directly.
     */
    public Activity activity;
    public hh downloadListener;
    public hh statusListener;
    public js storage;
    public un networkMonitor;
    public l executor;
    public pf fileProvider;
    public z notificationHelper;
    public uy downloadCallback;
    public tb retryPolicy;
    public q requestFactory;
    /**
     * Set from context.getApplicationContext() rather than from the passed context itself;
     * getContext returns this value.
     */
    public Context appContext ;
    /** 是否允许移动数据下载，默认允许 */
    public boolean allowMobileData = true;
    public String originUrl; // 原始链接，传参即可
    /**
     * Not derived from originUrl; getDownloadUrl returns null until setDownloadUrl is called.
     */
    public String downloadUrl;
    public String title;
    public String description;
    public String mimeType = "application/vnd.android.package-archive"; // 默认为apk
    public String saveDir;
    public String fileName;
    public boolean autoInstall;
    /**
     * Zero until set; setRetryCount stores any int, negative values included, unchanged.
     */
    public int retryCount;
    public String packageName;
    public boolean autoResume = false; // 默认关闭自动恢复
    public JSONObject extraJson;
    /**
     * True by default and has no setter; isShowProgress returns it as is.
     */
    public boolean showProgress = true;
    public long totalBytes;
    /**
     * Zero until setCurrentProgress is called, and any int passed there is kept without a range
     * check.
     */
    public int currentProgress;
    public String errorMessage;
    /**
     * Separate from supportResume: this flag defaults to false and changes only through
     * setResumable.
     */
    public boolean resumable;
    public boolean silent;
    public fo taskInfo;
    public String customTag;
    /**
     * Independent of retryCount; setting one does not change the other.
     */
    public boolean retryOnFailure;
    public String userAgent; // 自定义User-Agent
    /**
     * Defaults to 5; setThreadCount replaces it without checking the range.
     */
    public int threadCount = 5;
    public int[] byteRanges;
    public int priority;
    public boolean showNotification;
    public boolean verifyFile;
    /**
     * Null by default, unlike callbacks; setEventListeners stores the caller's list by reference,
     * so later changes to that list show through getListeners.
     */
    public List statusListeners;
    /**
     * Starts as an empty ArrayList and also serves as the lock object for addCallback.
     */
    public List callbacks = new ArrayList<>();
    /**
     * Zero until setDelayMillis is called; the sign of the value is not checked.
     */
    public long delayMillis;
    public boolean ignoreCache = false;
    /** 是否支持断点续传，默认支持 */
    public boolean supportResume = true;
    /** 队列类型，默认不加入队列 */
    public e enqueueTypeDefault = e.ENQUEUE_NONE;
    /**
     * Defaults to 150 and is replaced unchanged by setBufferSize.
     */
    public int bufferSize = 150;
    public String referer;
    public boolean overwrite;
    public boolean notifyOnComplete  = true;
    public boolean deleteOnCancel;
    public boolean cleanupOnFinish;
    public boolean autoStart    = true;
    public boolean keepAlive             = true;
    public boolean multiThread;
    public boolean allowRedirect;
    /**
     * Has no initializer, so it reads 0 until setMaxConnections is called.
     */
    public int maxConnections;
    public List backupUrls;


    /**
     * The context must be non-null because getApplicationContext is called on it; the url is
     * stored as given, null included.
     */
    public DownloadRequestBuilder(Context context, String url) {
        this.originUrl = url;
        this.appContext  = context.getApplicationContext();

    }
    public DownloadRequestBuilder setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }
    /**
     * Returns the list given to setEventListeners, or null if none was set.
     */
    public List getListeners() {
        return this.statusListeners;
    }

    public DownloadRequestBuilder setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
        return this;
    }

    public DownloadRequestBuilder setSaveDir(String saveDir) {
        this.saveDir = saveDir;
        return this;
    }
    public DownloadRequestBuilder setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
        return this;
    }
    public int getMaxConnections() {
        return this.maxConnections;
    }

    public List getBackupUrls() {
        return this.backupUrls;
    }

    public String getFileName() {
        return this.fileName;
    }
    public DownloadRequestBuilder setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public DownloadRequestBuilder setIgnoreCache(boolean v) {
        this.ignoreCache = v;
        return this;
    }
    public DownloadRequestBuilder setDescription(String description) {
        this.description = description;
        return this;
    }
    public DownloadRequestBuilder setShowNotification(boolean showNotification) {
        this.showNotification= showNotification;
        return this;
    }
    public boolean isDeleteOnCancel() {
        return this.deleteOnCancel;
    }

    public boolean isShowProgress() {
        return this.showProgress;
    }

    /**
     * Returns ENQUEUE_NONE unless setEnqueueType replaced it; that setter accepts null as well.
     */
    public e getEnqueueType() {
        return this.enqueueTypeDefault;
    }
    /**
     * Returns the stored array itself, so changes by the caller alter the builder's state.
     */
    public int[] getByteRanges() {
        return this.byteRanges;
    }
    public DownloadRequestBuilder setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public hh getDownloadListener() {
        return this.downloadListener;
    }
    public DownloadRequestBuilder setSupportResume(boolean supportResume) {
        this.supportResume = supportResume;
        return this;
    }
    /**
     * Stores the list reference as given; null is accepted.
     */
    public DownloadRequestBuilder setBackupUrls(List backupUrls) {
        this.backupUrls = backupUrls;
        return this;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }
    public boolean isOverwrite() {
        return this.overwrite;
    }

    public DownloadRequestBuilder setThreadCount(int threadCount) {
        this.threadCount = threadCount;
        return this;
    }

    public DownloadRequestBuilder setTitle(String title) {
        this.title = title;
        return this;
    }
    public long getTotalBytes() {
        return this.totalBytes;
    }

    public DownloadRequestBuilder setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
        return this;
    }

    public DownloadRequestBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }
    public DownloadRequestBuilder setResumable(boolean resumable) {
        this.resumable = resumable;
        return this;
    }
    public DownloadRequestBuilder setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }
    public boolean isAllowMobileData() {
        return this.allowMobileData;
    }
    public int getBufferSize() {
        return this.bufferSize;
    }
    /**
     * Returns null in every case; no field of the builder backs it.
     */
    public CallbackTag getConfig() {
        return null;
    }
    public boolean isIgnoreCache() {
        return this.ignoreCache;
    }
    public q getRequestFactory() {
        return this.requestFactory;
    }
    public DownloadRequestBuilder setReferer(String referer) {
        this.referer = referer;
        return this;
    }
    public DownloadRequestBuilder setVerifyFile(boolean verifyFile) {
        this.verifyFile = verifyFile;
        return this;
    }
    public tb getRetryPolicy() {
        return this.retryPolicy;
    }
    public boolean isSupportResume() {
        return this.supportResume;
    }
    public boolean isAutoInstall() {
        return this.autoInstall;
    }
    public DownloadRequestBuilder setNotifyOnComplete(boolean notifyOnComplete) {
        this.notifyOnComplete= notifyOnComplete;
        return this;
    }
    public int getRetryCount() {
        return this.retryCount;
    }

    public long getDelayMillis() {
        return this.delayMillis;
    }

    public DownloadRequestBuilder setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    public int getCurrentProgress() {
        return this.currentProgress;
    }

    public boolean isKeepAlive() {
        return this.keepAlive;
    }
    public String getPackageName() {
        return this.packageName;
    }
    public DownloadRequestBuilder setRetryOnFailure(boolean retryOnFailure) {
        this.retryOnFailure = retryOnFailure;
        return this;
    }
    public boolean isRetryOnFailure() {
        return this.retryOnFailure;
    }

    public fo getTaskInfo() {
        return this.taskInfo;
    }
    public DownloadRequestBuilder setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
        return this;
    }
    public js getStorage() {
        return this.storage;
    }

    public DownloadRequestBuilder setMaxConnections(int maxConnections) {
        this.maxConnections = maxConnections;
        return this;
    }

    public DownloadRequestBuilder setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }
    public DownloadRequestBuilder setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
        return this;
    }
    public boolean isAutoResume() {
        return this.autoResume;
    }
    public boolean isAllowRedirect() {
        return this.allowRedirect;
    }

    public l getExecutor() {
        return this.executor;
    }
    public boolean isResumable() {
        return this.resumable;
    }

    public boolean isSilent() {
        return this.silent;
    }

    public uy getDownloadCallback() {
        return this.downloadCallback;
    }
    public DownloadRequestBuilder setCleanupOnFinish(boolean cleanupOnFinish) {
        this.cleanupOnFinish = cleanupOnFinish;
        return this;
    }
    public Activity getActivity() {
        return this.activity;
    }
    public Context getContext() {
        return this.appContext;

    }

    /**
     * Replaces any previous list rather than merging with it; passing null clears it.
     */
    public DownloadRequestBuilder setEventListeners(List listeners) {
        this.statusListeners= listeners;
        return this;
    }
    public boolean isCleanupOnFinish() {
        return this.cleanupOnFinish;
    }

    public int getPriority() {
        return this.priority;
    }

    public pf getFileProvider() {
        return this.fileProvider;
    }
    public String getSaveDir() {
        return this.saveDir;
    }
    public DownloadRequestBuilder setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
        return this;
    }
    public String getOriginUrl() {
        return this.originUrl;
    }

    public DownloadRequestBuilder setDownloadListener(hh downloadListener) {
        this.downloadListener = downloadListener;
        return this;
    }
    public DownloadRequestBuilder setStorage(js storage) {
        this.storage = storage;
        return this;
    }

    public DownloadRequestBuilder setRequestFactory(q requestFactory) {
        this.requestFactory = requestFactory;
        return this;
    }
    public DownloadRequestBuilder setEnqueueType(e enqueueType) {
        this.enqueueTypeDefault = enqueueType;
        return this;
    }
    public DownloadRequestBuilder setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public int getThreadCount() {
        return this.threadCount;
    }

    /**
     * Stores the JSONObject by reference, so later puts by the caller are visible through
     * getExtraJson.
     */
    public DownloadRequestBuilder setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
        return this;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * Adds the callback once: null is ignored and a callback already present by equals is skipped,
     * so adding the same object twice leaves one entry. The contains check and the add run in one
     * synchronized block on the list, so two threads adding the same callback cannot both pass the
     * check. Every path returns this for chaining.
     */
    public DownloadRequestBuilder addCallback(v callback) {
        synchronized (this.callbacks) {
            if (callback == null) {
                return this;
            } else if (!this.callbacks.contains(callback)) {
                this.callbacks.add(callback);
                return this;
            }
        }
        return this;
    }

    /**
     * Unlike the other setters it returns void, so it cannot sit in a call chain.
     */
    public void setCurrentProgress(int progress) {
        this.currentProgress = progress;
    }
    public DownloadRequestBuilder setAllowMobileData(boolean allowMobileData) {
        this.allowMobileData = allowMobileData;
        return this;
    }
    public DownloadRequestBuilder setAllowRedirect(boolean allowRedirect) {
        this.allowRedirect = allowRedirect;
        return this;
    }
    public boolean isMultiThread() {
        return this.multiThread;
    }

    public JSONObject getExtraJson() {
        return this.extraJson;
    }

    public String getCustomTag() {
        return this.customTag;
    }
    public String getUserAgent() {
        return this.userAgent;
    }
    public un getNetworkMonitor() {
        return this.networkMonitor;
    }
    public boolean isNotifyOnComplete() {
        return this.notifyOnComplete;
    }
    public boolean isShowNotification() {
        return this.showNotification;
    }
    public String getDescription() {
        return this.description;
    }
    public String getMimeType() {
        return this.mimeType;
    }
    /**
     * Returns the same list that addCallback fills, not a copy.
     */
    public List getCallbacks() {
        return this.callbacks;
    }
    public z getNotificationHelper() {
        return this.notificationHelper;
    }
    public DownloadRequestBuilder setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }
    public String getReferer() {
        return this.referer;
    }
    public hh getStatusListener() {
        return this.statusListener;
    }
    public DownloadRequestBuilder setCustomTag(String customTag) {
        this.customTag = customTag;
        return this;
    }
    public DownloadRequestBuilder setMultiThread(boolean multiThread) {
        this.multiThread = multiThread;
        return this;
    }

    public boolean isVerifyFile() {
        return this.verifyFile;
    }
    public String getTitle() {
        return this.title;
    }
    public boolean isAutoStart() {
        return this.autoStart;
    }

}
