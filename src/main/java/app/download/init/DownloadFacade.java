/*
 * Provides one process-wide entry point for downloads. The first getInstance call builds the
 * object, and its constructor wires the download library, AppDownloadManager, the status hooks,
 * the interceptors and the handler chain before any task call can arrive. Task calls are forwarded
 * to the shared DownloadTaskManager, mostly wrapped in SafeCall.runSafely, so callers can
 * configure, submit, enable or release actions keyed by download URL. Download-info lookups go
 * either through AppDownloadManager or straight to the library client.
 */
package app.download.init;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.downloader.e;
import com.ss.android.socialbase.downloader.e.dl;

import ad.download.ModelCache;

import app.download.DownloadGlobals;
import app.download.ReserveWifiListener;
import app.download.callback2.DownloadTaskCallback;
import app.download.chain.HandlerChain;
import app.download.hooks.MiscConfigListener;
import app.download.install.AppDownloadManager;
import app.listener.ItemClickListener;
import app.listener.LifecycleCallback;
import app.monitor.SafeCall;

import dialogs.contract.DialogFactory;
import dialogs.contract.SelectionListener;

import app.dialog.DialogCallback;
import app.dialog.DialogDismissListener;
import app.dialog.DialogListener;
import app.dialog.DialogOptions;

import app.storage.DataStore;

public class DownloadFacade {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    public static volatile DownloadFacade instance;
    /**
     * Field initializers run before the constructor body, so this manager and dataStore already
     * exist when init wires the library; appConfig is created only after init returns.
     */
    public final app.download.init.DownloadTaskManager taskManager =
            app.download.init.DownloadTaskManager.getInstance();
    public final DataStore dataStore = new DownloadInitializer();
    public final SelectionListener appConfig;
    public long startTime = System.currentTimeMillis();
    public DialogFactory config;

    public DownloadFacade(Context context) {
        init(context);
        appConfig = SelectionListenerFactory.create();
    }

    /**
     * Only the context passed when creation first succeeds is used; later calls return the stored
     * instance and ignore their argument. Construction runs inside SafeCall.runSafely under the
     * class lock, and if the runnable does not complete the assignment, instance stays null, null
     * is returned, and the next call tries again.
     */
    public static DownloadFacade getInstance(final Context context) {
        if (instance == null) {
            synchronized (DownloadFacade.class) {
                if (instance == null) {
                    SafeCall.runSafely(new Runnable() {
                        @Override
                        public void run() {
                            instance =
                                    new DownloadFacade(context);
                        }
                    });
                }
            }
        }
        return instance;
    }

    public final app.download.init.DownloadTaskManager getTaskManager() {
        return taskManager;
    }

    public SelectionListener getAppConfig() {
        return appConfig;
    }

    public void updateStartTime() {
        startTime = System.currentTimeMillis();
    }

    public void pauseAll() {
        DownloadPauser.getInstance().pauseAll();
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * A null or empty URL returns null without consulting AppDownloadManager; otherwise the lookup
     * uses the context stored by init rather than a caller's context.
     */
    public dl getDownloadInfo(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return AppDownloadManager.getInstance().getAppDownloadInfo(DownloadGlobals.getContext(), url);
    }

    /**
     * Order matters here: the context must be stored first because every later step reads it back
     * from DownloadGlobals. The status hook and interceptors are registered before the handler
     * chain is installed as the app download callback.
     */
    public final void init(Context context) {
        // 1、提前初始化sdk
        DownloadGlobals.initContext(context);
        e.g(DownloadGlobals.getContext());
        ModelCache.getInstance().loadModels();

        // 2、初始化底层下载弹窗
        // 配置默认弹窗类

        AppDownloadManager.getInstance().setup(
                DownloadGlobals.getContext(),
                "misc_config",
                new app.download.hooks.DialogFactory(),
                new MiscConfigListener(context),
                new MiscConfigCallback()
        );

        // 3、配置下载状态监听
        app.download.hooks.DownloadStatusHook downloadStatusHook = new app.download.hooks.DownloadStatusHook();
        // The same hook object is registered both with AppDownloadManager and with the library
        // client, so both paths report to one instance.
        AppDownloadManager.getInstance().setTaskListener(downloadStatusHook);
        e.g(context).z(downloadStatusHook);

        // 4、配置下载拦截器
        AppDownloadManager.getInstance().registerDownloader(new ReserveWifiListener());
        com.ss.android.socialbase.downloader.downloader.dl.z(new app.download.hooks.DownloadEventListener());
        //       6、设置下载链
        AppDownloadManager.getInstance()
                .setAppDownloadCallback(HandlerChain.getInstance());
    }

    /**
     * Built on the first call and cached in the field, so later calls return the same object.
     */
    public DialogFactory getConfig() {
        if (config == null) {
            config = DialogFactoryProvider.create();
        }
        return config;
    }

    public String getChannel() {
        return DownloadGlobals.getVersionName();
    }

    /**
     * Falls back to the URL-only lookup only when busiUrl is empty and allowFallback is true. For
     * example, busiUrl "" with allowFallback false still queries the library client with both
     * values, as does any non-empty busiUrl.
     */
    public dl findDownloadInfo(String url, String busiUrl, boolean allowFallback) {
        if (TextUtils.isEmpty(busiUrl) && allowFallback) {
            return getDownloadInfo(url);
        }
        return e.g(DownloadGlobals.getContext())
                .g(url, busiUrl);
    }

    public DataStore getDataStore() {
        return dataStore;
    }

    /**
     * Clears the DownloadStorage singleton and returns the existing dataStore field; no new store
     * is created.
     */
    public DataStore resetDataStore(String reqUrl) {
        DownloadStorage storage = DownloadStorage.getInstance();
        storage.clearStorage();

        return dataStore;
    }

    /**
     * The task manager moves the matching action into its idle pool only if that action agrees to
     * be released.
     */
    public void releaseDownload(final String url, final int actionTag) {
        SafeCall.runSafely(new Runnable() {
            @Override
            public void run() {
                getTaskManager().releaseTask(url, actionTag);
            }
        });
    }

    /**
     * Updates only an action already registered for url and creates nothing. eventId is passed in
     * the delay position, and the item-click listener and lifecycle callback go through as null.
     */
    public void enqueueBasic(final String url, final long eventId, final int actionTag,
                             final DialogListener listener,
                             final DialogDismissListener dismissListener) {
        SafeCall.runSafely(new Runnable() {
            @Override
            public void run() {
                getTaskManager().configureTaskBasic(url, eventId, actionTag, listener, dismissListener);
            }
        });
    }

    /**
     * The task manager restarts an action registered for the callback's URL or file-name key;
     * otherwise it takes one from the idle pool or creates a new one.
     */
    public void submit(final Context context,
                       final int actionTag,
                       final DialogOptions dialogOptions,
                       final DialogCallback dialogCallback) {
        SafeCall.runSafely(new Runnable() {
            @Override
            public void run() {
                // 下载
                getTaskManager().submitTask(context,
                        actionTag,
                        dialogOptions,
                        dialogCallback);
            }
        });
    }

    /**
     * Same as enqueueBasic but also passes a lifecycle callback; the item-click listener is null.
     */
    public void enqueueWithListener(final String url, final long eventId, final int actionTag,
                                    final DialogListener listener,
                                    final DialogDismissListener dismissListener,
                                    final LifecycleCallback lifecycleCallback) {
        SafeCall.runSafely(new Runnable() {
            @Override
            public void run() {
                getTaskManager().configureTask(url, eventId, actionTag,
                        listener, dismissListener, lifecycleCallback);
            }
        });
    }

    /**
     * Has no effect when no action is registered under the URL or its file-name key.
     */
    public void setEnabled(final String url, final boolean enabled) {
        SafeCall.runSafely(new Runnable() {
            @Override
            public void run() {
                getTaskManager().setTaskEnabled(url, enabled);
            }
        });
    }

    /**
     * Passes every listener through to configureTaskFull; as with the other enqueue variants,
     * nothing happens unless an action already exists for url.
     */
    public void enqueueWithFullListener(final String url, final long eventId, final int actionTag,
                                        final DialogListener listener,
                                        final DialogDismissListener dismissListener,
                                        final ItemClickListener itemClickListener,
                                        final LifecycleCallback lifecycleCallback) {
        SafeCall.runSafely(new Runnable() {
            @Override
            public void run() {
                getTaskManager().configureTaskFull(url, eventId, actionTag,
                        listener, dismissListener, itemClickListener, lifecycleCallback);
            }
        });
    }

    /**
     * Runs directly rather than through SafeCall; the task manager decides whether the listener is
     * held strongly or through a SoftReference.
     */
    public void addListener(DownloadTaskCallback listener) {
        getTaskManager().addListener(listener);
    }
}
