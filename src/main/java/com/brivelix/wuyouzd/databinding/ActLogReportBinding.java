/*
 * Binds the act_log_report layout, whose root is a ConstraintLayout, to three typed children: two
 * TextViews and a ToolBar. Both inflate overloads inflate the layout and delegate to bind. bind
 * resolves device_info, submit and toolbar in that order and throws naming the first one missing.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;

/**
 * 日志上报界面ViewBinding类
 */
public final class ActLogReportBinding implements ViewBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootView;
    /**
     * Found under R.id.device_info.
     */
    @NonNull
    public final android.widget.TextView deviceInfoText;
    /**
     * Found under R.id.submit. Its type is TextView, so click handling has to be set on it by the
     * caller.
     */
    @NonNull
    public final android.widget.TextView submitText;
    @NonNull
    public final com.meldatra.libbase.view.widget.ToolBar toolBar;

    public ActLogReportBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
                               @NonNull android.widget.TextView deviceInfoText,
                               @NonNull android.widget.TextView submitText,
                               @NonNull com.meldatra.libbase.view.widget.ToolBar toolBar) {
        this.rootView = rootView;
        this.deviceInfoText = deviceInfoText;
        this.submitText = submitText;
        this.toolBar = toolBar;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActLogReportBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's XML layout params are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActLogReportBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // The parent supplies LayoutParams only; attaching separately keeps the ConstraintLayout
        // root as what bind receives.
        View root = inflater.inflate(R.layout.act_log_report, parent, false);
        // A null parent with attachToParent true throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActLogReportBinding bind(@NonNull View rootView) {
        // id tracks the current lookup; for example, if submit is missing, the throw reports
        // R.id.submit.
        int id = R.id.device_info;
        android.widget.TextView deviceInfoText = ViewBindings.findChildViewById(rootView, id);
        if (deviceInfoText != null) {
            id = R.id.submit;
            android.widget.TextView submitText = ViewBindings.findChildViewById(rootView, id);
            if (submitText != null) {
                id = R.id.toolbar;
                com.meldatra.libbase.view.widget.ToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
                if (toolBar != null) {
                    // The root must be a ConstraintLayout, or this cast throws ClassCastException.
                    return new ActLogReportBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
                            deviceInfoText,
                            submitText,
                            toolBar);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
