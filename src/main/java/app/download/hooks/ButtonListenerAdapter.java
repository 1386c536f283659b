/*
 * Bridges CustomDialog button events to the Android listeners held by a DownloadDialogBuilder. It
 * reads those listeners through the builder's static getters when each event fires, so listeners
 * assigned after the adapter was made are still used. Each callback does nothing when its listener
 * is null.
 */
package app.download.hooks;

import android.content.DialogInterface;

import app.download.model.CustomDialog;

public class ButtonListenerAdapter implements CustomDialog.DialogButtonListener {
    private final DownloadDialogBuilder builder;

    public ButtonListenerAdapter(DownloadDialogBuilder dialogBuilder) {
        builder = dialogBuilder;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismissal is forwarded as a cancel, and only for a non-null dialog.
        if (DownloadDialogBuilder.getCancelListener(builder) != null && dialog != null) {
            DownloadDialogBuilder.getCancelListener(builder).onCancel(dialog);
        }
    }

    @Override
    public void onNegative(DialogInterface dialog) {
        if (DownloadDialogBuilder.getNegativeListener(builder) != null) {
            DownloadDialogBuilder.getNegativeListener(builder).onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }

    @Override
    public void onPositive(DialogInterface dialog) {
        if (DownloadDialogBuilder.getPositiveListener(builder) != null) {
            DownloadDialogBuilder.getPositiveListener(builder).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }
}
