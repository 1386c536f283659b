/*
 * Click callback that receives the dialog callback, its listener and a dismiss listener.
 */
package app.listener;

import app.download.core.DialogCallback;
import app.download.core.DialogDismissListener;
import app.download.core.DialogListener;

public interface ItemClickListener {
    void onItemClick(DialogCallback dialog, DialogListener listener, DialogDismissListener dismiss);
}
