/*
 * Collects caller-supplied collaborators into shared state held by DownloadGlobals and
 * AppDownloadManager, so later download code reads them from there rather than from this object.
 * Each setter returns this, which lets configuration calls be chained before init().
 * configureDownloader attaches hooks to the downloader configuration before handing it on. init()
 * checks readiness, clears the default save directory and queues device-specific setup on a
 * delayed runner.
 */
package app.download.init;

import com.bytedance.sdk.component.utils.wp;
import com.ss.android.socialbase.appdownloader.DownloadHandlerService;
import com.ss.android.socialbase.downloader.a.gk;
import com.ss.android.socialbase.downloader.a.un;
import com.ss.android.socialbase.downloader.downloader.e;
import com.ss.android.socialbase.downloader.downloader.gz;
import com.ss.android.socialbase.downloader.e.dl;
import com.ss.android.socialbase.downloader.i.z;
import com.ss.android.socialbase.downloader.notification.g;

import app.download.DownloadGlobals;

import ad.download.ModelCache;

import app.deeplink.DeepLinkRouter;

import app.device.MiuiInstallChecker;
import app.device.SecurityInit;

import app.download.config.DownloadConfigurator;

import app.listener.AttachCallback;
import app.listener.ByteTransformer;
import app.listener.PermissionHelper;
import app.listener.JsonProvider;
import app.listener.DialogProvider;
import app.listener.NetworkClient;
import app.listener.EnabledChecker;
import app.listener.DownloadInterceptor;

import app.download.hooks.DownloadChecker;

import app.download.install.AppDownloadManager;

import app.download.model2.NativeDownloadModel;

import app.download.model.LabelInfo;

import app.callback.DownloadListener;
import app.callback.UriFactory;
import app.callback.MapProvider;

import app.download.util.DownloadFacade;

import app.monitor.ErrorMonitor;

/**
 * Holds no fields of its own; every value a setter receives lives in shared state elsewhere, so
 * whatever one instance sets is visible to all code reading those globals.
 */
public class DownloadInitializer implements DownloadConfigurator {

    @Override
    public DownloadConfigurator setDownloadConfig(AttachCallback callback) {
        DownloadGlobals.setAttachCallback(callback);
        return this;
    }

    @Override
    public DownloadConfigurator setDownloadListener(PermissionHelper helper) {
        DownloadGlobals.setPermissionHelper(helper);
        return this;
    }

    @Override
    public DownloadConfigurator setNetworkConfig(NetworkClient client) {
        DownloadGlobals.setNetworkClient(client);
        return this;
    }

    @Override
    public DownloadConfigurator setHeaderConfig(JsonProvider provider) {
        DownloadGlobals.setJsonProvider(provider);
        return this;
    }

    @Override
    public DownloadConfigurator configureDownloader(gz config) {
        // The default hook is installed only when io() returns null, so a hook the caller already
        // placed is kept; the DownloadChecker below is added in either case.
        if (config.io() == null) {
            config.z(new un() {
                // Helper rather than an override: it closes the delete dialog and always returns
                // false.
                public final boolean handleDelete(dl info) {
                    DownloadGlobals.dismissDeleteDialog();
                    return false;
                }

                @Override
                public boolean z(dl info) {
                    z settings = com.ss.android.socialbase.downloader.i.z.z(info.e());
                    // When notification_opt_2 is 1 the event is always consumed by returning true,
                    // and the handler service is called with the task's listener and notification
                    // info only when info.p() returns -2.
                    if (settings.g("notification_opt_2") == 1) {
                        if (info.p() == -2) {
                            DownloadListener listener = AppDownloadManager.getInstance().getDownloadListener();
                            gk notifyInfo = e.g(DownloadGlobals.getContext()).fo(info.e());
                            DownloadHandlerService.OooO0o0(DownloadGlobals.getContext(), info, listener, notifyInfo);
                        }
                        return true;
                    }
                    // Otherwise the delete dialog is dismissed first. A disable_delete_dialog
                    // value of 1 then forces true; any other value returns handleDelete's false,
                    // so with both settings at 0 the result is false.
                    boolean handled = handleDelete(info);
                    if (settings.z("disable_delete_dialog", 0) == 1) {
                        return true;
                    }
                    return handled;
                }

                @Override
                public boolean g(dl info) {
                    return false;
                }

                @Override
                public boolean dl(dl info) {
                    // A null info is rejected before any cache lookup.
                    if (info == null) {
                        return false;
                    }
                    // A cached native model is routed through DeepLinkRouter; without one,
                    // DownloadFacade.getTask is called with info.x(). The call on g for info.e()
                    // follows in both branches and the result is always true.
                    NativeDownloadModel model = ModelCache.getInstance().getNativeModelByInfo(info);
                    if (model != null) {
                        DeepLinkRouter.route(model);
                    } else {
                        DownloadFacade.getTask(DownloadGlobals.getContext(), info.x());
                    }
                    g.z().m(info.e());
                    return true;
                }
            });
        }
        // Both hooks are attached before e.z receives the config, so it gets the configuration
        // with them in place.
        config.z(new DownloadChecker());
        e.z(config, true);
        return this;
    }

    @Override
    public DownloadConfigurator setStorageConfig(UriFactory factory) {
        // Unlike most setters, this one stores its argument in the AppDownloadManager singleton
        // instead of DownloadGlobals.
        AppDownloadManager.getInstance().setDownloadEventListener(factory);
        return this;
    }

    @Override
    public DownloadConfigurator setNotifier(DownloadInterceptor interceptor) {
        DownloadGlobals.setDownloadInterceptor(interceptor);
        return this;
    }

    @Override
    public DownloadConfigurator setEventListener(LabelInfo info) {
        DownloadGlobals.setLabelInfo(info);
        return this;
    }

    @Override
    public DownloadConfigurator setCommandListener(EnabledChecker checker) {
        DownloadGlobals.setEnabledChecker(checker);
        com.ss.android.socialbase.downloader.z.z.z().z(new com.ss.android.socialbase.downloader.z.z.dl() {
        });
        return this;
    }

    @Override
    public DownloadConfigurator setDownloadFilter(ByteTransformer transformer) {
        DownloadGlobals.setByteTransformer(transformer);
        return this;
    }

    @Override
    public DownloadConfigurator setPermissionChecker(DialogProvider provider) {
        DownloadGlobals.setDialogProvider(provider);
        return this;
    }

    @Override
    public DownloadConfigurator setStatusListener(MapProvider provider) {
        DownloadGlobals.setMapProvider(provider);
        return this;
    }

    @Override
    public DownloadConfigurator setChannel(String channel) {
        DownloadGlobals.logMessage(channel);
        return this;
    }

    @Override
    public void init() {
        // A failed readiness check is only logged; initialization carries on regardless.
        if (!DownloadGlobals.isReady()) {
            ErrorMonitor.getInstance().logError("ttdownloader init error");
        }
        DownloadGlobals.setErrorMonitor(ErrorMonitor.getInstance());
        // Any exception from cleaning the default save directory is passed to wp.z, so it cannot
        // stop init() from reaching the task handler and delayed setup below.
        try {
            AppDownloadManager.getInstance().cleanDownload(DownloadGlobals.getDefaultSaveDir());
        } catch (Exception e) {
            wp.z(e);
        }
        AppDownloadManager.getInstance().setTaskHandler(AnrListener.getTaskHandler());
        // Device checks are handed to DelayedTaskRunner rather than run inline in init().
        DelayedTaskRunner.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // MiuiInstallChecker is initialised before isMiui() is queried; a true answer
                // leads to the downloader call with true.
                MiuiInstallChecker.init("");
                if (MiuiInstallChecker.isMiui()) {
                    com.ss.android.socialbase.downloader.downloader.dl.z(true);
                }
                // SecurityInit runs only when the disable_security_init setting reads 1.
                if (com.ss.android.socialbase.downloader.i.z.dl().z("disable_security_init", 1) == 1) {
                    SecurityInit.init(DownloadGlobals.getContext());
                }
            }
        });
    }
}
