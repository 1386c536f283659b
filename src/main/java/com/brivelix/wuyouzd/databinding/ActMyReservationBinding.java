/*
 * Gives typed access to the views of the act_my_reservation layout: a tab strip, a refreshable
 * list, a cancel-all button, an empty-state block and a toolbar. The inflate overloads inflate the
 * layout and then hand the root to bind. bind looks up each child by id in a fixed order and
 * throws if one is missing, so an instance built by bind holds a reference for every field.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.meldatra.libbase.view.widget.ToolBar;

/**
 * All references are public and final, so callers use them directly and cannot swap them after
 * construction.
 */
public final class ActMyReservationBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView btnCancelAll;

    @NonNull
    public final LinearLayout emptyLayout;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView rvList;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ToolBar toolbar;

    @NonNull
    public final TextView tvEmptyText;

    public ActMyReservationBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancelAll,
            @NonNull LinearLayout emptyLayout, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull RecyclerView rvList, @NonNull TabLayout tabLayout, @NonNull ToolBar toolbar,
            @NonNull TextView tvEmptyText) {
        // Assigns the references without checking them; only bind guarantees that they came from
        // real lookups.
        this.rootView = rootView;
        this.btnCancelAll = btnCancelAll;
        this.emptyLayout = emptyLayout;
        this.refreshLayout = refreshLayout;
        this.rvList = rvList;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.tvEmptyText = tvEmptyText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the root typed as LinearLayout, which narrows the View return type of
        // ViewBinding.getRoot.
        return rootView;
    }

    @NonNull
    public static ActMyReservationBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no container: the root gets no parent-derived layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActMyReservationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params here; attaching is done separately below, so the
        // root is added at most once.
        View root = inflater.inflate(R.layout.act_my_reservation, parent, false);
        // A true flag with a null parent makes addView run on null and throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActMyReservationBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so a missing view can be reported by name.
        int id;
        // After any break, id holds the first id in this sequence whose view was absent; if
        // several are absent, only that first one is reported.
        missingId: {
            id = R.id.btn_cancel_all;
            TextView btnCancelAll = ViewBindings.findChildViewById(rootView, id);
            if (btnCancelAll == null) {
                break missingId;
            }

            id = R.id.empty_layout;
            LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.rv_list;
            RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
            if (rvList == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            ToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_empty_text;
            TextView tvEmptyText = ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyText == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; otherwise ClassCastException is
            // thrown after all lookups have succeeded.
            return new ActMyReservationBinding((LinearLayout) rootView, btnCancelAll, emptyLayout, refreshLayout, rvList, tabLayout, toolbar, tvEmptyText);
        }
        // For example, if btn_cancel_all is found and empty_layout is not, id is
        // R.id.empty_layout, and its resource name is appended to the message before the
        // NullPointerException is thrown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
