/*
 * Holds the settings for an alert-style dialog. A caller fills a DialogBuilder through its chained
 * setters, then create() copies every builder field into a new CustomDialog. The dialog object
 * only carries the title, message, button texts, icon, custom view, style, cancelable flag and
 * button listener; nothing here displays it. DialogButtonListener is the callback contract for the
 * confirm, cancel and dismiss actions.
 */
package app.download.model;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 自定义Alter弹框
 */
public class CustomDialog {
    public Context context;
    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    public Drawable icon;
    public DialogButtonListener listener;

    /**
     * The constructor always overwrites this initializer with the builder's flag, which defaults
     * to false. A dialog is therefore cancelable only when setCancelable(true) was called.
     */
    public boolean cancelable = true;
    public View customView;
    public int style;


    /**
     * Reads each setting from the builder once, so later changes to the builder's fields do not
     * reach this dialog. Referenced objects such as the view, icon or listener are shared, not
     * copied.
     */
    public CustomDialog(DialogBuilder builder) {
        context = DialogBuilder.getContext(builder);
        title = DialogBuilder.getTitle(builder);
        message = DialogBuilder.getMessage(builder);
        positiveText = DialogBuilder.getPositiveText(builder);
        negativeText = DialogBuilder.getNegativeText(builder);
        cancelable = DialogBuilder.isCancelable(builder);
        icon = DialogBuilder.getIcon(builder);
        listener = DialogBuilder.getListener(builder);
        // The builder has no setter for customView. It arrives only if the caller assigned the
        // public builder field, and is null otherwise.
        customView = builder.customView;
        style = builder.style;
    }

    public static final class DialogBuilder {
        public Context context;
        public String title;
        public String message;
        public String positiveText;
        public String negativeText;
        public Drawable icon;
        public DialogButtonListener listener;
        public boolean cancelable;
        public View customView;
        /**
         * Stays 0 unless setStyle is called; its meaning is left to whatever code renders the
         * dialog.
         */
        public int style;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * These static accessors mirror the public fields, and the CustomDialog constructor uses
         * them to read the builder.
         */
        public static Context getContext(DialogBuilder builder) {
            return builder.context;
        }

        public static String getTitle(DialogBuilder builder) {
            return builder.title;
        }

        public static String getMessage(DialogBuilder builder) {
            return builder.message;
        }

        public static String getPositiveText(DialogBuilder builder) {
            return builder.positiveText;
        }

        public static String getNegativeText(DialogBuilder builder) {
            return builder.negativeText;
        }


        public static Drawable getIcon(DialogBuilder builder) {
            return builder.icon;
        }

        public static DialogButtonListener getListener(DialogBuilder builder) {
            return builder.listener;
        }

        public static boolean isCancelable(DialogBuilder builder) {
            return builder.cancelable;
        }


        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public DialogBuilder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public DialogBuilder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public DialogBuilder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public DialogBuilder setListener(DialogButtonListener listener) {
            this.listener = listener;
            return this;
        }

        public DialogBuilder setStyle(int style) {
            this.style = style;
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Can be called more than once; each call yields an independent dialog built from the
         * builder's current settings.
         */
        public CustomDialog create() {
            return new CustomDialog(this);
        }
    }


    public interface DialogButtonListener {
        /**
         * 点确定按钮回调
         */
        void onPositive(DialogInterface dialog);

        /**
         * 点取消回调
         */
        void onNegative(DialogInterface dialog);

        /**
         * 关闭回调
         */
        void onDismiss(DialogInterface dialog);
    }
}
