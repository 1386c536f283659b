/*
 * Binds the act_feedback_list layout, whose root is a LinearLayout, to four typed child view
 * fields. Both inflate overloads inflate that layout and delegate to bind. bind finds each
 * required child by id and throws NullPointerException naming the first one that is absent;
 * otherwise it hands all of them to the constructor.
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
 * 意见反馈列表界面ViewBinding类
 */
public final class ActFeedbackListBinding implements ViewBinding {
    @NonNull
    public final android.widget.LinearLayout rootView;
    /**
     * Found under R.id.btnFeedback. It is typed as TextView, so the layout entry must be a
     * TextView or a subclass of it.
     */
    @NonNull
    public final android.widget.TextView feedbackButton;
    /**
     * Found under R.id.refresh; a SmartRefreshLayout.
     */
    @NonNull
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
    /**
     * Found under R.id.rv_list.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView listRecycler;
    @NonNull
    public final com.meldatra.libbase.view.widget.ToolBar toolBar;

    public ActFeedbackListBinding(@NonNull android.widget.LinearLayout rootView,
                                  @NonNull android.widget.TextView feedbackButton,
                                  @NonNull com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout,
                                  @NonNull androidx.recyclerview.widget.RecyclerView listRecycler,
                                  @NonNull com.meldatra.libbase.view.widget.ToolBar toolBar) {
        this.rootView = rootView;
        this.feedbackButton = feedbackButton;
        this.refreshLayout = refreshLayout;
        this.listRecycler = listRecycler;
        this.toolBar = toolBar;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActFeedbackListBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout params from the XML are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActFeedbackListBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        View root = inflater.inflate(R.layout.act_feedback_list, parent, false);
        // Requires a non-null parent when true. The separate addView keeps the returned binding
        // rooted at the layout's own LinearLayout rather than at the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActFeedbackListBinding bind(@NonNull View rootView) {
        // Lookups run in the order btnFeedback, refresh, rv_list, toolbar. id tracks the current
        // one, so the throw below reports the first missing view; for example, it reports
        // R.id.rv_list if only the list is absent.
        int id = R.id.btnFeedback;
        android.widget.TextView feedbackButton = ViewBindings.findChildViewById(rootView, id);
        if (feedbackButton != null) {
            id = R.id.refresh;
            com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout != null) {
                id = R.id.rv_list;
                androidx.recyclerview.widget.RecyclerView listRecycler = ViewBindings.findChildViewById(rootView, id);
                if (listRecycler != null) {
                    id = R.id.toolbar;
                    com.meldatra.libbase.view.widget.ToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
                    if (toolBar != null) {
                        // Casts the root to LinearLayout; a mismatched root type throws
                        // ClassCastException.
                        return new ActFeedbackListBinding((android.widget.LinearLayout) rootView,
                                feedbackButton,
                                refreshLayout,
                                listRecycler,
                                toolBar);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
