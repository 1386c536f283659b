/*
 * Binds the act_font_setting layout to typed fields: four LinearLayout rows for extra large,
 * large, normal and small, four matching check ImageViews, and a ToolBar under a LinearLayout
 * root. The inflate overloads inflate that layout and pass the tree to bind. bind resolves all
 * nine children by id and builds the instance only if every one is present. The binding stores
 * views only; which check is shown and how row taps behave are decided by whatever uses these
 * fields.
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
 * 字体大小设置界面ViewBinding类
 */
public final class ActFontSettingBinding implements ViewBinding {
    /**
     * Root of the layout; bind requires it to be a LinearLayout.
     */
    @NonNull
    public final android.widget.LinearLayout rootView;
    /**
     * Found under R.id.iv_extra_large_check. It pairs with extraLargeLayout by naming only;
     * nothing here links the two.
     */
    @NonNull
    public final android.widget.ImageView extraLargeCheck;
    /**
     * Found under R.id.iv_large_check.
     */
    @NonNull
    public final android.widget.ImageView largeCheck;
    /**
     * Found under R.id.iv_normal_check.
     */
    @NonNull
    public final android.widget.ImageView normalCheck;
    /**
     * Found under R.id.iv_small_check.
     */
    @NonNull
    public final android.widget.ImageView smallCheck;
    /**
     * Found under R.id.layout_extra_large.
     */
    @NonNull
    public final android.widget.LinearLayout extraLargeLayout;
    /**
     * Found under R.id.layout_large.
     */
    @NonNull
    public final android.widget.LinearLayout largeLayout;
    /**
     * Found under R.id.layout_normal.
     */
    @NonNull
    public final android.widget.LinearLayout normalLayout;
    /**
     * Found under R.id.layout_small.
     */
    @NonNull
    public final android.widget.LinearLayout smallLayout;
    @NonNull
    public final com.meldatra.libbase.view.widget.ToolBar toolBar;

    /**
     * Assigns the arguments without validation. Keep the parameter order in step with the new call
     * in bind, since several parameters share a type and a swap would still compile.
     */
    public ActFontSettingBinding(@NonNull android.widget.LinearLayout rootView,
                                 @NonNull android.widget.ImageView extraLargeCheck,
                                 @NonNull android.widget.ImageView largeCheck,
                                 @NonNull android.widget.ImageView normalCheck,
                                 @NonNull android.widget.ImageView smallCheck,
                                 @NonNull android.widget.LinearLayout extraLargeLayout,
                                 @NonNull android.widget.LinearLayout largeLayout,
                                 @NonNull android.widget.LinearLayout normalLayout,
                                 @NonNull android.widget.LinearLayout smallLayout,
                                 @NonNull com.meldatra.libbase.view.widget.ToolBar toolBar) {
        this.rootView = rootView;
        this.extraLargeCheck = extraLargeCheck;
        this.largeCheck = largeCheck;
        this.normalCheck = normalCheck;
        this.smallCheck = smallCheck;
        this.extraLargeLayout = extraLargeLayout;
        this.largeLayout = largeLayout;
        this.normalLayout = normalLayout;
        this.smallLayout = smallLayout;
        this.toolBar = toolBar;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root's XML layout params are not applied.
     */
    @NonNull
    public static ActFontSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActFontSettingBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // The parent is given only so LayoutParams match its type. Attaching is done below so that
        // bind receives the layout root and not the parent.
        View root = inflater.inflate(R.layout.act_font_setting, parent, false);
        // A null parent with attachToParent true throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the four check ImageViews first, then the four rows, then the toolbar. Only the views
     * inside rootView are searched, not rootView itself.
     */
    @NonNull
    public static ActFontSettingBinding bind(@NonNull View rootView) {
        // id always names the lookup in progress. If, say, every check image is found but
        // layout_normal is missing, the fall-through leaves id as R.id.layout_normal and the
        // exception names it.
        int id = R.id.iv_extra_large_check;
        android.widget.ImageView extraLargeCheck = ViewBindings.findChildViewById(rootView, id);
        if (extraLargeCheck != null) {
            id = R.id.iv_large_check;
            android.widget.ImageView largeCheck = ViewBindings.findChildViewById(rootView, id);
            if (largeCheck != null) {
                id = R.id.iv_normal_check;
                android.widget.ImageView normalCheck = ViewBindings.findChildViewById(rootView, id);
                if (normalCheck != null) {
                    id = R.id.iv_small_check;
                    android.widget.ImageView smallCheck = ViewBindings.findChildViewById(rootView, id);
                    if (smallCheck != null) {
                        id = R.id.layout_extra_large;
                        android.widget.LinearLayout extraLargeLayout = ViewBindings.findChildViewById(rootView, id);
                        if (extraLargeLayout != null) {
                            id = R.id.layout_large;
                            android.widget.LinearLayout largeLayout = ViewBindings.findChildViewById(rootView, id);
                            if (largeLayout != null) {
                                id = R.id.layout_normal;
                                android.widget.LinearLayout normalLayout = ViewBindings.findChildViewById(rootView, id);
                                if (normalLayout != null) {
                                    id = R.id.layout_small;
                                    android.widget.LinearLayout smallLayout = ViewBindings.findChildViewById(rootView, id);
                                    if (smallLayout != null) {
                                        id = R.id.toolbar;
                                        com.meldatra.libbase.view.widget.ToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
                                        if (toolBar != null) {
                                            // Cast to LinearLayout happens after all nine lookups;
                                            // another root type throws ClassCastException.
                                            return new ActFontSettingBinding((android.widget.LinearLayout) rootView,
                                                    extraLargeCheck,
                                                    largeCheck,
                                                    normalCheck,
                                                    smallCheck,
                                                    extraLargeLayout,
                                                    largeLayout,
                                                    normalLayout,
                                                    smallLayout,
                                                    toolBar);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName converts the failed id into its package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
