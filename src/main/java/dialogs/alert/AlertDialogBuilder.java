/*
 * Wraps the platform AlertDialog.Builder behind the DialogBuilder contract. Each setter forwards
 * to the wrapped builder and returns this, so calls can be chained. create() shows the dialog at
 * once and returns a DialogHandle around it. Setters only take effect if they are called before
 * create(). The builder field is public and mutable, and every method checks it for null: a nulled
 * builder makes the setters no-ops and makes create() return a handle with no dialog.
 */
package dialogs.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.callback.AbstractDialogBuilder;
import app.callback.DialogBuilder;
import app.callback.DialogHandle;

public class AlertDialogBuilder extends AbstractDialogBuilder {

    public AlertDialog.Builder builder;

    public AlertDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    @Override
    public DialogBuilder setPositiveButton(int pos, DialogInterface.OnClickListener listener) {
        if (builder != null) {
            builder.setPositiveButton(pos, listener);
        }
        return this;
    }

    @Override
    public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        if (builder != null) {
            builder.setOnCancelListener(listener);
        }
        return this;
    }

    @Override
    public DialogBuilder setNegativeButton(int pos, DialogInterface.OnClickListener listener) {
        if (builder != null) {
            builder.setNegativeButton(pos, listener);
        }
        return this;
    }

    @Override
    public DialogBuilder setTitle(int data) {
        if (builder != null) {
            builder.setTitle(data);
        }
        return this;
    }

    @Override
    public DialogBuilder setMessage(String message){
        if(builder != null){
            builder.setMessage(message);
        }
        return this;
    }

    @Override
    public DialogHandle create() {
        // Each call shows a new, separate dialog built from the builder's current settings.
        return new ShownDialog(builder);
    }

    public static class ShownDialog implements DialogHandle {

        public AlertDialog dialog;

        /**
         * When the builder is null, the dialog field stays null, so isShowing returns false and
         * show does nothing.
         */
        public ShownDialog(AlertDialog.Builder dialog ) {
            if (dialog != null) {
                this.dialog = dialog.show();
            }
        }

        @Override
        public boolean isShowing() {
            return this.dialog != null ? dialog.isShowing() : false;
        }

        // Shows the dialog again.
        @Override
        public void show() {
            if (dialog != null)
                dialog.show();
        }
    }
}
