/*
 * Defines the contract a dialog factory implements: availability queries keyed by a long,
 * optionally with an int, and entry points that act on an item, a Uri or a download URL. The Uri
 * methods return a boolean, while the create methods return the Dialog they build.
 */
package dialogs.contract;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;

import dialogevents.DialogCallback;
import dialogevents.DialogDismissListener;
import dialogevents.DialogListener;
import dialogevents.DialogOptions;

import app.listener.LifecycleCallback;

public interface DialogFactory {

    boolean isAvailable(long j);

    boolean isAvailableFor(long j, int i);

    /**
     * Takes the same DialogOptions and int format pair that the create methods receive as config
     * and inputFormat.
     */
    boolean handleItem(Context ctx, long appid, String name, DialogOptions config, int format);

    boolean openUri(Context context, Uri uri, DialogCallback dialogCallback, DialogListener dialogTimeOutListener, DialogDismissListener dialogDismissListener);

    Dialog createDialog(Context context, String downloadUrl, boolean force, DialogCallback dialogCallback, DialogListener dialogTimeOutListener, DialogDismissListener dialogDismissListener, DialogOptions config, int inputFormat);

    /**
     * Each WithTheme method has the same parameters as its plain counterpart plus a trailing
     * LifecycleCallback.
     */
    boolean openUriWithTheme(Context context, Uri uri, DialogCallback dialogCallback, DialogListener dialogTimeOutListener, DialogDismissListener dialogDismissListener, LifecycleCallback lifecycleCallback);

    Dialog createDialogWithTheme(Context context, String downloadUrl, boolean force, DialogCallback dialogCallback, DialogListener dialogTimeOutListener, DialogDismissListener dialogDismissListener, DialogOptions config, int inputFormat, LifecycleCallback lifecycleCallback);

}
