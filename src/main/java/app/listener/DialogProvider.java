/*
 * Contract for building a Dialog from a CustomDialog configuration and for showing a toast with a
 * priority, text, icon and length.
 */
package app.listener;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import app.download.model.CustomDialog;

import app.download.core.DialogCallback;

public interface DialogProvider {
    Dialog createDialog(CustomDialog config);

    void showToast(int priority, Context context, DialogCallback callback, String text, Drawable icon, int length);
}
