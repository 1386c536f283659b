/*
 * Supplies a DownloadDialogBuilder for each createDialog call under the BaseDialogFactory
 * contract. It also provides DialogHolder, which wraps the finished Dialog and shows it from its
 * constructor. The static tag is the label DownloadDialogBuilder passes to DownloadLogger.
 */
package app.download.hooks;

import android.app.Dialog;
import android.content.Context;

import app.callback.BaseDialogFactory;
import app.callback.DialogBuilder;
import app.callback.DialogHandle;

public class DialogFactory extends BaseDialogFactory {

    public static String tag = "OooOOOO";

    @Override
    public DialogBuilder createDialog(Context context) {
        return new DownloadDialogBuilder(this, context);
    }

    public static String getTag() {
        return tag;
    }

    public static class DialogHolder implements DialogHandle {
        public Dialog dialog;

        // Shows the dialog as soon as it is wrapped.
        public DialogHolder(Dialog dialog) {
            // A null dialog leaves the holder inert: isShowing returns false and show does
            // nothing.
            if (dialog != null) {
                this.dialog = dialog;
                show();
            }
        }

        @Override
        public boolean isShowing() {
            if (dialog != null) {
                return dialog.isShowing();
            }
            return false;
        }

        @Override
        public void show() {
            if (dialog != null) {
                dialog.show();
            }
        }
    }
}
