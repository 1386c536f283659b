/*
 * Implements the fluent DialogBuilder interface on top of CustomDialog.Builder. Text setters
 * resolve resource ids through the context and pass the strings on, while button and cancel
 * listeners are kept in fields. create() installs a ButtonListenerAdapter that reads those fields
 * back and sets the style. It then turns the built CustomDialog into an Android Dialog through the
 * UI factory from DownloadGlobals. The DialogHolder it returns shows the dialog at once, so
 * create() both builds and displays.
 */
package app.download.hooks;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import app.callback.DialogBuilder;
import app.callback.DialogHandle;
import app.download.DownloadGlobals;
import app.download.model.CustomDialog;
import app.download.util.DownloadLogger;

public class DownloadDialogBuilder implements DialogBuilder {
    private final Context context;
    private final DialogFactory factory;
    /**
     * One builder per instance; create() does not reset it, so a second create reuses every
     * earlier setting.
     */
    private CustomDialog.Builder builder;

    /**
     * Read back by ButtonListenerAdapter through the static getters; any of them may stay null,
     * which turns that event into a no-op.
     */
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    DialogInterface.OnCancelListener cancelListener;

    public DownloadDialogBuilder(DialogFactory dialogFactory, Context context) {
        factory = dialogFactory;
        this.context = context;
        builder = new CustomDialog.Builder(context);
    }

    public static DialogInterface.OnCancelListener getCancelListener(DownloadDialogBuilder dialogBuilder) {
        return dialogBuilder.cancelListener;
    }

    public static DialogInterface.OnClickListener getPositiveListener(DownloadDialogBuilder dialogBuilder) {
        return dialogBuilder.positiveListener;
    }

    public static DialogInterface.OnClickListener getNegativeListener(DownloadDialogBuilder dialogBuilder) {
        return dialogBuilder.negativeListener;
    }


    @Override
    public DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        // getString throws Resources.NotFoundException for an id that is not a string resource.
        builder.setPositiveText(context.getResources().getString(textId));
        positiveListener = listener;
        return this;
    }

    @Override
    public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
        return this;
    }

    @Override
    public DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeText(context.getResources().getString(textId));
        negativeListener = listener;
        return this;
    }

    @Override
    public DialogBuilder setTitle(int title) {
        builder.setTitle(context.getResources().getString(title));
        return this;
    }

    @Override
    public DialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    @Override
    public DialogBuilder setCancelable(boolean state) {
        builder.setCancelable(state);
        return this;
    }

    @Override
    public DialogHandle create() {
        Dialog dialog;
        // Set before builder.create() so the built CustomDialog carries the adapter.
        builder.setListener(new ButtonListenerAdapter(DownloadDialogBuilder.this));
        DownloadLogger.log(DialogFactory.getTag(), "getThemedAlertDlgBuilder", null);
        builder.setStyle(3);
        // If the factory returns null, DialogHolder stays inert and nothing is shown.
        dialog = DownloadGlobals.getUiFactory().g(builder.create());
        return new DialogFactory.DialogHolder(dialog);

    }
}
