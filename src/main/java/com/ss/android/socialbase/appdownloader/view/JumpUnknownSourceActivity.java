/*
 * Asks the user, through one dialog over a fully transparent activity, how to proceed with an
 * install task named by an id and a JSON config taken from the launching intent. onResume copies
 * the intent's extras into fields, builds the dialog once, and shows it if it is not already
 * showing. Each button or a cancel passes the same id and config to InstallInterceptor and then
 * finishes the activity. onCreate and onNewIntent register the activity with InstallQueue, and
 * onNewIntent swaps in the new intent so the next onResume reads it again.
 */
package com.ss.android.socialbase.appdownloader.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.sdk.component.utils.wp;

import dialogs.alert.AlertDialogBuilder;

import app.download.install.AppDownloadManager;
import app.download.install.AppDownloadUtils;
import app.download.install.InstallInterceptor;
import app.download.install.InstallQueue;
import app.download.install.ResourceIdResolver;

import app.callback.DialogFactory;
import app.callback.DialogBuilder;
import app.callback.DialogHandle;

import org.json.JSONObject;

public class JumpUnknownSourceActivity extends Activity {
    /**
     * The "intent" extra, which is handed to openInstallSettings; it may be null if the extra is
     * absent.
     */
    public Intent extraIntent;
    /**
     * Defaults to -1 when the "id" extra is missing.
     */
    public int sourceId;
    public JSONObject config;
    public Intent intent;
    /**
     * Built at most once per activity instance, because of the null check at the top of
     * showUnknownSourceDialog.
     */
    public DialogHandle dialog;

    public final void showUnknownSourceDialog() {
        // A later intent updates the fields but never rebuilds the dialog; the listeners read the
        // fields only when clicked, so they still act on the newest id and config.
        if (dialog != null || intent == null) {
            return;
        }
        try {
            DialogFactory listener = AppDownloadManager.getInstance().getAppDownloadListener();
            DialogBuilder builder = null;
            if (listener != null) {
                builder = listener.createDialog(this);
            }
            // Falls back to AlertDialogBuilder when there is no listener or the listener returns
            // no builder.
            if (builder == null) {
                builder = new AlertDialogBuilder(this);
            }
            final int title = ResourceIdResolver.getStringIdIn(this, "tt_appdownloader_tip");
            final int positive = ResourceIdResolver.getStringIdIn(this, "tt_appdownloader_label_ok");
            final int negative = ResourceIdResolver.getStringIdIn(this, "tt_appdownloader_label_cancel");
            // A non-empty "jump_unknown_source_tips" value in the config wins; a missing or empty
            // one falls back to the bundled string resource.
            String message = config.optString("jump_unknown_source_tips");
            if (TextUtils.isEmpty(message)) {
                message = getString(ResourceIdResolver.getStringIdIn(this, "tt_appdownloader_jump_unknown_source_tips"));
            }
            builder.setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // When installing is not yet allowed, the settings screen opens
                            // instead of installing; either way the task is then marked handled.
                            if (!InstallInterceptor.isInstallAllowed(JumpUnknownSourceActivity.this, extraIntent, sourceId, config)) {
                                InstallInterceptor.openInstallSettings(JumpUnknownSourceActivity.this, extraIntent, true);
                            } else {
                                InstallInterceptor.installTask(sourceId, config);
                            }
                            InstallInterceptor.markTaskHandled(sourceId, config);
                            finish();
                        }
                    })
                    .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling the dialog takes the same path as the negative button.
                            if (extraIntent != null) {
                                InstallInterceptor.openInstallSettings(JumpUnknownSourceActivity.this, extraIntent, true);
                            }
                            InstallInterceptor.cancelTask(sourceId, config);
                            finish();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (extraIntent != null) {
                                InstallInterceptor.openInstallSettings(JumpUnknownSourceActivity.this, extraIntent, true);
                            }
                            InstallInterceptor.cancelTask(sourceId, config);
                            finish();
                        }
                    })
                    .setCancelable(false);
            dialog = builder.create();
        } catch (Exception e) {
            // Any failure while building leaves dialog null, so onResume finishes the activity.
            wp.z(e);
        }
    }

    public final void makeWindowTransparent() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // An alpha of 0 hides the activity's own window, so only the dialog is seen.
        layoutParams.alpha = 0F;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        makeWindowTransparent();
        InstallQueue.getInstance().setActivity(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        InstallQueue.getInstance().setActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        intent = getIntent();
        if (intent != null) {
            extraIntent = intent.getParcelableExtra("intent");
            sourceId = intent.getIntExtra("id", -1);
            try {
                // A missing "config" extra throws here and is caught; config then keeps any value
                // from an earlier resume.
                config = new JSONObject(intent.getStringExtra("config"));
            } catch (Exception e) {
                wp.z(e);
            }
        }
        if (config == null) {
            AppDownloadUtils.finishActivitySafely(this);
            return;
        }
        showUnknownSourceDialog();
        // A dialog that is already showing is left alone, so resuming again does not stack a
        // second one.
        if (dialog == null || !dialog.isShowing()) {
            if (dialog == null) {
                finish();
            } else {
                dialog.show();
            }
        }
    }

}
