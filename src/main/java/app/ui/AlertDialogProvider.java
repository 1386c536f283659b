/*
 * Supplies dialogs and toasts through the platform AlertDialog and Toast. createDialog delegates
 * to buildAlertDialog, which maps the config's context, title, message, button texts,
 * cancel-on-outside flag and icon onto a builder, shows the dialog at once, and routes both button
 * taps and cancellation to the config's listener. showToast uses only the context and the text.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import app.download.model.CustomDialog;

import app.listener.DialogProvider;

import app.download.core.DialogCallback;

/**
 * AlertDialog 实现
 */
public class AlertDialogProvider implements DialogProvider {

    @Override
    public Dialog createDialog(CustomDialog config) {
        Dialog dialog = buildAlertDialog(config);
        return dialog;
    }

    @Override
    public void showToast(int priority, Context context, DialogCallback callback, String text, Drawable icon, int length) {
        // Priority, callback, icon and length are ignored; the toast always uses the short
        // duration.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns null for a null config; otherwise the returned dialog is already on screen, because
     * builder.show() both creates and displays it.
     */
    public static Dialog buildAlertDialog(final CustomDialog config) {
        if (config == null) {
            return null;
        }

        // 创建AlertDialog.Builder，使用传入的Context
        AlertDialog.Builder builder = new AlertDialog.Builder(config.context);

        // 设置对话框标题
        builder.setTitle(config.title);

        // 设置对话框消息内容
        builder.setMessage(config.message);

        // 设置确认按钮及其点击事件
        builder.setPositiveButton(config.positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is read when the click happens, so with a null listener the button
                // only closes the dialog.
                if (config.listener != null) {
                    config.listener.onPositive(dialog);
                }
            }
        });

        // 设置取消按钮及其点击事件
        builder.setNegativeButton(config.negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (config.listener != null) {
                    config.listener.onNegative(dialog);
                }
            }
        });

        // 创建并显示对话框
        AlertDialog dialog = builder.show();

        // 设置对话框是否可以通过触摸外部取消
        dialog.setCanceledOnTouchOutside(config.cancelable);

        // 设置取消监听器（当对话框被取消时触发）
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Fires only on cancellation, such as the back key or an outside touch when
                // allowed; a button tap dismisses without cancelling, so it reaches onPositive or
                // onNegative instead of onDismiss.
                if (config.listener != null) {
                    config.listener.onDismiss(dialog);
                }
            }
        });

        // 如果有自定义图标，设置对话框图标
        if (config.icon != null) {
            // The icon is applied after the dialog is already showing and only when one is
            // configured.
            dialog.setIcon(config.icon);
        }

        return dialog;
    }
}
