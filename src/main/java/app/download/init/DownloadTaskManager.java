/*
 * Keeps a registry of active download actions, keyed either by download URL or, when the
 * filter_download_url_key setting is 1, by a file-name key resolved through FileNameCache. It also
 * keeps a pool of released actions waiting to be reused. submitTask must run first for a URL: it
 * restarts a registered action, or takes a pooled one or creates one, and registers it.
 * configureTaskFull, setTaskEnabled and getTask act only on registered actions, and releaseTask
 * returns one to the pool, after which cleanupIfDue, at most once every five minutes, releases
 * pooled actions that have been idle too long. Listener notifications are posted to the main
 * thread through one Handler.
 */
package app.download.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.e.dl;
import com.ss.android.socialbase.downloader.gc.z;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.download.ColorFilterHolder;
import app.download.DownloadAction;
import app.download.DownloadGlobals;
import app.download.FileNameCache;

import app.download.callback2.DownloadTaskCallback;
import app.download.info.DownloadTaskInfo;
import app.listener.ItemClickListener;
import app.listener.LifecycleCallback;

import app.dialog.DialogCallback;
import app.dialog.DialogDismissListener;
import app.dialog.DialogListener;
import app.dialog.DialogOptions;

import org.json.JSONObject;

public class DownloadTaskManager {

    /**
     * Volatile so that the double-checked locking in getInstance publishes the constructed
     * manager.
     */
    public static volatile DownloadTaskManager instance;
    /**
     * Pool of released actions; reuse takes from index 0, so the earliest released action is
     * reused first.
     */
    public final List<DownloadAction> idleTasks = new CopyOnWriteArrayList<>();
    /**
     * Active actions keyed by URL or by file-name key; every lookup must apply the same key rule
     * the insertion used, or the action is not found.
     */
    public final Map<String, DownloadAction> tasks = new ConcurrentHashMap<>();
    /**
     * Raw list holding either DownloadTaskCallback objects or SoftReferences to them, depending on
     * a flag read in addListener; copy-on-write, so notification loops iterate a snapshot while
     * listeners are being added.
     */
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    /**
     * Bound to the main looper, so each notify method runs its listener loop on the main thread
     * whatever the caller's thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts at 0, so the first cleanupIfDue call passes the throttle.
     */
    public long lastCleanTime;

    public static DownloadTaskManager getInstance() {
        if (instance == null) {
            synchronized (DownloadTaskManager.class) {
                if (instance == null) {
                    instance = new DownloadTaskManager();
                }
            }
        }
        return instance;
    }

    // Releases idle actions that are not busy and were unused for more than five minutes.
    public final void releaseExpired() {
        long now = System.currentTimeMillis();
        List<DownloadAction> releasing = new ArrayList<>();
        for (DownloadAction action : idleTasks) {
            if (!action.isBusy() && now - action.getLastUsedTime() > 300000L) {
                action.release();
                releasing.add(action);
            }
        }
        // Removal is batched after the loop; the loop walks the copy-on-write snapshot, so the
        // pool is rewritten once rather than once per action.
        if (!releasing.isEmpty()) {
            idleTasks.removeAll(releasing);
        }
    }

    /**
     * Throttles cleanup to once per 300000 ms. With lastCleanTime 1000000 and now 1200000, the
     * difference of 200000 is under the limit, so it returns; at now 1300001 it records the time
     * and scans the pool. The timestamp is updated even when the pool is empty, which pushes the
     * next scan back another five minutes.
     */
    public final void cleanupIfDue() {
        long now = System.currentTimeMillis();
        if (now - lastCleanTime < 5 * 60000L) {
            return;
        }
        lastCleanTime = now;
        if (!idleTasks.isEmpty()) {
            releaseExpired();
        }
    }

    /**
     * A null callback does nothing. A fresh action is configured with context, options and
     * callback, started, and then stored under the callback's download URL, replacing any action
     * already stored under that URL.
     */
    public final void startTask(Context context, int priority, DialogOptions options, DialogCallback callback) {
        if (callback == null) {
            return;
        }
        DownloadAction action = new ColorFilterHolder();
        DownloadAction config = action.withContext(context)
                .withOptions(priority, options)
                .withCallback(callback);
        config.start();
        tasks.put(callback.getDownloadUrl(), action);
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Like startTask, but stores the action under key and records key together with the download
     * URL in FileNameCache, which resolveFileName consults on later lookups by URL.
     */
    public final void startTaskWithKey(Context context, int priority, DialogOptions options, DialogCallback callback, String key) {
        if (callback == null) {
            return;
        }
        DownloadAction action = new ColorFilterHolder();
        DownloadAction config = action.withContext(context)
                .withOptions(priority, options)
                .withCallback(callback)
                .withKey(key);
        config.start();
        tasks.put(key, action);
        FileNameCache.getInstance().addFileName(key, callback.getDownloadUrl());
    }

    /**
     * Synchronized so that two callers cannot take the same pooled action; with an empty pool it
     * falls through to startTask. A pooled action is reconfigured in the same order as a fresh one
     * and stored under the callback's URL.
     */
    public final synchronized void reuseTask(Context context, int priority, DialogOptions options, DialogCallback callback) {
        if (idleTasks.size() <= 0) {
            startTask(context, priority, options, callback);
            return;
        }
        DownloadAction action = idleTasks.remove(0);
        DownloadAction config = action
                .withContext(context)
                .withOptions(priority, options)
                .withCallback(callback);
        config.start();
        tasks.put(callback.getDownloadUrl(), action);
    }

    /**
     * Plain callbacks receive the event directly, while SoftReference entries are dereferenced and
     * skipped once cleared. downloadInfo and key are captured now and delivered later on the main
     * thread.
     */
    public void notifyDownloadChanged(final dl downloadInfo, final String key) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Object listener : listeners) {
                    if (listener instanceof DownloadTaskCallback) {
                        ((DownloadTaskCallback) listener).onDownloadEvent(downloadInfo, key);
                    } else if (listener instanceof SoftReference && ((SoftReference) listener).get() instanceof DownloadTaskCallback) {
                        ((DownloadTaskCallback) ((SoftReference) listener).get()).onDownloadEvent(downloadInfo, key);
                    }
                }
            }
        });
    }

    /**
     * 根据url查找正在下载的任务
     */
    public ColorFilterHolder getTask(String url) {
        if (tasks == null || tasks.size() == 0 || TextUtils.isEmpty(url)) {
            return null;
        }
        // With filter_download_url_key set to 1, the URL is first resolved to a file-name key, and
        // the URL itself is used only when no name is cached; otherwise the URL is the key.
        boolean useFileName = DownloadGlobals.getSettings().optInt("filter_download_url_key", 0) == 1;
        DownloadAction action;
        if (useFileName) {
            String fileName = FileNameCache.getInstance().resolveFileName(url);
            action = TextUtils.isEmpty(fileName) ? tasks.get(url) : tasks.get(fileName);
        } else {
            action = tasks.get(url);
        }
        // Registered actions of any other type are reported as absent.
        if (action instanceof ColorFilterHolder) {
            return (ColorFilterHolder) action;
        }
        return null;
    }

    public void submitTask(Context context, int priority, DialogOptions options, DialogCallback callback) {
        // Callbacks without a download URL are ignored, because every branch below keys or
        // resolves by that URL.
        if (callback == null || TextUtils.isEmpty(callback.getDownloadUrl())) {
            return;
        }
        JSONObject settings = DownloadGlobals.getSettings();
        // The setting is read on every call, so changing it changes which key later lookups use.
        boolean useFileName = settings.optInt("filter_download_url_key", 0) == 1;
        String fileName = FileNameCache.getInstance().resolveFileName(callback.getDownloadUrl());
        DownloadAction action;
        // A registered action keyed by the cached file name is looked up first; a blank user agent
        // on a DownloadTaskInfo callback is filled with that file name before the lookup result is
        // checked.
        if (useFileName && !TextUtils.isEmpty(fileName)) {
            action = tasks.get(fileName);
            if (callback instanceof DownloadTaskInfo) {
                DownloadTaskInfo taskInfo = (DownloadTaskInfo) callback;
                if (TextUtils.isEmpty(taskInfo.getUserAgent())) {
                    taskInfo.setUserAgent(fileName);
                }
            }
        } else {
            // With the setting off, or with no cached name, the URL is the key.
            action = tasks.get(callback.getDownloadUrl());
        }
        // An existing action is reconfigured and started again in place, with no change to the
        // pool or the map.
        if (action != null) {
            action.withContext(context)
                    .withOptions(priority, options)
                    .withCallback(callback)
                    .start();
            return;
        }

        // No action is registered yet: a pooled action is reused when one is available, otherwise
        // a new one is created, and both branches choose the key the same way.
        if (!idleTasks.isEmpty()) {
            if (useFileName) {
                if (!TextUtils.isEmpty(fileName)) {
                    reuseTaskWithKey(context, priority, options, callback, fileName);
                    return;
                }
                // No name is cached yet, so one is generated from the callback; if the result is
                // empty, control falls through to the URL-keyed path.
                String newFileName = FileNameCache.getInstance().cacheFileName(callback);
                if (!TextUtils.isEmpty(newFileName)) {
                    reuseTaskWithKey(context, priority, options, callback, newFileName);
                    // In this branch the user agent is filled only after the keyed action has been
                    // started.
                    if (callback instanceof DownloadTaskInfo) {
                        DownloadTaskInfo taskInfo = (DownloadTaskInfo) callback;
                        if (TextUtils.isEmpty(taskInfo.getUserAgent())) {
                            taskInfo.setUserAgent(newFileName);
                        }
                    }
                    return;
                }
            }
            // Reached when the setting is off or no file name could be produced, so the action is
            // keyed by URL.
            reuseTask(context, priority, options, callback);

        } else {
            if (useFileName) {
                if (!TextUtils.isEmpty(fileName)) {
                    startTaskWithKey(context, priority, options, callback, fileName);
                    return;
                }
                String newFileName = FileNameCache.getInstance().cacheFileName(callback);
                if (!TextUtils.isEmpty(newFileName)) {
                    startTaskWithKey(context, priority, options, callback, newFileName);
                    if (callback instanceof DownloadTaskInfo) {
                        DownloadTaskInfo taskInfo = (DownloadTaskInfo) callback;
                        if (TextUtils.isEmpty(taskInfo.getUserAgent())) {
                            taskInfo.setUserAgent(newFileName);
                        }
                    }
                    return;
                }
            }

            // Same fallback as the pool branch: a new action keyed by the callback's URL.
            startTask(context, priority, options, callback);
        }
    }

    /**
     * Synchronized like reuseTask. If the pool is empty, for instance because another thread
     * drained it after submitTask checked it, a fresh keyed action is started instead.
     */
    public final synchronized void reuseTaskWithKey(Context context, int priority, DialogOptions options, DialogCallback callback, String key) {
        if (idleTasks.size() <= 0) {
            startTaskWithKey(context, priority, options, callback, key);
            return;
        }
        DownloadAction action = idleTasks.remove(0);
        DownloadAction config = action.withContext(context)
                .withOptions(priority, options)
                .withCallback(callback)
                .withKey(key);
        config.start();

        tasks.put(key, action);
        // Keeps FileNameCache in step with tasks so that resolveFileName(url) finds this key
        // later; releaseTask removes the entry again.
        FileNameCache.getInstance().addFileName(key, callback.getDownloadUrl());
    }

    public void notifyListenersWithResult(final dl downloadInfo, final z err,
                                          final String key) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Soft references are only dereferenced; no callback is delivered.
                for (Object listener : listeners) {
                    if (!(listener instanceof DownloadTaskCallback) && listener instanceof SoftReference) {
                        SoftReference reference = (SoftReference) listener;
                        if (reference.get() instanceof DownloadTaskCallback) {
                            reference.get();
                        }
                    }
                }
            }
        });
    }

    public void notifyFinished(final dl downloadInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Soft references are only dereferenced; no callback is delivered.
                for (Object listener : listeners) {
                    if (!(listener instanceof DownloadTaskCallback) && listener instanceof SoftReference) {
                        SoftReference reference = (SoftReference) listener;
                        if (reference.get() instanceof DownloadTaskCallback) {
                            reference.get();
                        }
                    }
                }
            }
        });
    }

    public void notifyError(final dl downloadInfo, final String url) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Soft references are only dereferenced; no callback is delivered.
                for (Object listener : listeners) {
                    if (!(listener instanceof DownloadTaskCallback) && listener instanceof SoftReference) {
                        SoftReference reference = (SoftReference) listener;
                        if (reference.get() instanceof DownloadTaskCallback) {
                            reference.get();
                        }
                    }
                }
            }
        });
    }

    /**
     * An empty URL is ignored. The action is looked up with the same key rule as submitTask. Only
     * when tryRelease(priority) returns true is it moved to the idle pool and removed from tasks,
     * together with its file-name entry when it was keyed by name.
     */
    public void releaseTask(String url, int priority) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        JSONObject settings = DownloadGlobals.getSettings();
        boolean useFileName = settings.optInt("filter_download_url_key", 0) == 1;
        String fileName = FileNameCache.getInstance().resolveFileName(url);
        DownloadAction action;
        if (useFileName && !TextUtils.isEmpty(fileName)) {
            action = tasks.get(fileName);
        } else {
            action = tasks.get(url);
        }
        if (action != null) {
            if (action.tryRelease(priority)) {
                idleTasks.add(action);
                if (useFileName && !TextUtils.isEmpty(fileName)) {
                    tasks.remove(fileName);
                    FileNameCache.getInstance().removeByFileName(fileName);
                } else {
                    tasks.remove(url);
                }
            }
            // Runs whenever an action was found, even one that refused release, so any release
            // attempt can also trigger the periodic pool cleanup.
            cleanupIfDue();
        }
    }

    /**
     * Delegates with a null item-click listener.
     */
    public void configureTask(String url, long delay, int priority,
                              DialogListener dialogListener,
                              DialogDismissListener dismissListener,
                              LifecycleCallback lifecycleCallback) {
        configureTaskFull(url, delay, priority, dialogListener, dismissListener, null,
                lifecycleCallback);
    }

    /**
     * Delegates with a null item-click listener and a null lifecycle callback.
     */
    public void configureTaskBasic(String url, long delay, int priority,
                                   DialogListener dialogListener,
                                   DialogDismissListener dismissListener) {
        configureTaskFull(url, delay, priority, dialogListener, dismissListener, null,
                null);
    }

    /**
     * Updates only an action already registered under the URL or its file-name key; an unknown URL
     * is ignored, so this must follow submitTask to have any effect. The delay is applied first
     * and the priority last in the setter chain.
     */
    public void configureTaskFull(String url, long delay, int priority,
                                  DialogListener dialogListener,
                                  DialogDismissListener dismissListener,
                                  ItemClickListener itemClickListener,
                                  LifecycleCallback lifecycleCallback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        boolean useFileName = DownloadGlobals.getSettings().optInt("filter_download_url_key", 0) == 1;
        String fileName = FileNameCache.getInstance().resolveFileName(url);
        DownloadAction action;
        if (useFileName && !TextUtils.isEmpty(fileName)) {
            action = tasks.get(fileName);
        } else {
            action = tasks.get(url);
        }
        if (action != null) {
            action.setDelay(delay)
                    .setDialogListener(dialogListener)
                    .setDismissListener(dismissListener)
                    .setItemClickListener(itemClickListener)
                    .setLifecycleCallback(lifecycleCallback)
                    .setPriority(priority);
        }
    }

    public void notifyPending(DialogCallback callback,
                              DialogDismissListener dismissListener,
                              DialogListener dialogListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Soft references are only dereferenced; no callback is delivered.
                for (Object listener : listeners) {
                    if (!(listener instanceof DownloadTaskCallback) && listener instanceof SoftReference) {
                        SoftReference reference = (SoftReference) listener;
                        if (reference.get() instanceof DownloadTaskCallback) {
                            reference.get();
                        }
                    }
                }
            }
        });
    }

    /**
     * Uses the same key rule as releaseTask and does nothing when no action is registered.
     */
    public void setTaskEnabled(String url, boolean enabled) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        boolean useFileName = DownloadGlobals.getSettings().optInt("filter_download_url_key", 0) == 1;
        String fileName = FileNameCache.getInstance().resolveFileName(url);
        DownloadAction action;
        if (useFileName && !TextUtils.isEmpty(fileName)) {
            action = tasks.get(fileName);
        } else {
            action = tasks.get(url);
        }
        if (action != null) {
            action.setEnabled(enabled);
        }
    }

    /**
     * Null is ignored and duplicates are not checked, so a listener added twice is notified twice.
     * The fix_listener_oom flag is read on every call, so the list may mix strong entries and
     * SoftReferences; the soft form lets a listener be collected, after which
     * notifyDownloadChanged skips it.
     */
    public void addListener(DownloadTaskCallback listener) {
        if (listener == null) {
            return;
        }
        boolean fixOom = com.ss.android.socialbase.downloader.i.z.dl().g("fix_listener_oom", false);
        if (fixOom) {
            listeners.add(new SoftReference<>(listener));
        } else {
            listeners.add(listener);
        }
    }
}
