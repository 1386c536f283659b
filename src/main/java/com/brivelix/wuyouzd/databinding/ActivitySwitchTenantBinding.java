/*
 * Gives typed access to the two views of the activity_switch_tenant layout, a RecyclerView for the
 * tenant list and a toolbar, plus the LinearLayout root. The inflate overloads inflate that layout
 * and call bind, which finds both children by id or throws with the name of the first one missing.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.meldatra.libbase.view.widget.ToolBar;

public final class ActivitySwitchTenantBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvTenantList;

    @NonNull
    public final ToolBar toolbar;

    public ActivitySwitchTenantBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvTenantList,
            @NonNull ToolBar toolbar) {
        // Keeps the given references unchecked; bind is the path that ensures they are non-null.
        this.rootView = rootView;
        this.rvTenantList = rvTenantList;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySwitchTenantBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySwitchTenantBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is used only to derive layout params; attaching happens in the next step, and
        // only when asked for.
        View root = inflater.inflate(R.layout.activity_switch_tenant, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySwitchTenantBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so a missing view can be reported by name.
        int id;
        // rv_tenant_list is checked before toolbar, so when both are missing the message names
        // rv_tenant_list only.
        missingId: {
            id = R.id.rv_tenant_list;
            RecyclerView rvTenantList = ViewBindings.findChildViewById(rootView, id);
            if (rvTenantList == null) {
                break missingId;
            }

            id = R.id.toolbar;
            ToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout, even when both children
            // exist.
            return new ActivitySwitchTenantBinding((LinearLayout) rootView, rvTenantList, toolbar);
        }
        // id still holds the id that failed, for example R.id.toolbar when only the toolbar is
        // absent, and its resource name goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
