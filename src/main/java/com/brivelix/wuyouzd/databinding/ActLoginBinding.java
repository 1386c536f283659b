/*
 * Binds the act_login layout, a ConstraintLayout root, to seven typed children: an agreement
 * CheckBox, two DrawableTextViews, a logo ImageView, a Space, a tip TextView and a ToolBar. Either
 * inflate overload inflates the layout and hands the tree to bind. bind finds each child by id in
 * a fixed order and throws NullPointerException naming the first absent one; otherwise it passes
 * them all to the constructor. The binding keeps no state beyond these references, and reading the
 * checkbox state is left to callers.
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
 * 登录界面ViewBinding类
 */
public final class ActLoginBinding implements ViewBinding {
    /**
     * Root of the layout; bind casts to ConstraintLayout.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootView;
    /**
     * Found under R.id.cb_agreement.
     */
    @NonNull
    public final android.widget.CheckBox agreementCheckBox;
    /**
     * Found under R.id.login_other_way.
     */
    @NonNull
    public final com.meldatra.libbase.view.widget.DrawableTextView otherWayText;
    /**
     * Found under R.id.login_wechat.
     */
    @NonNull
    public final com.meldatra.libbase.view.widget.DrawableTextView wechatText;
    /**
     * Found under R.id.logo.
     */
    @NonNull
    public final android.widget.ImageView logoImage;
    /**
     * Found under R.id.space. bind requires it even though a Space draws nothing, so removing it
     * from the layout breaks binding.
     */
    @NonNull
    public final android.widget.Space spaceView;
    /**
     * Found under R.id.tip.
     */
    @NonNull
    public final android.widget.TextView tipText;
    @NonNull
    public final com.meldatra.libbase.view.widget.ToolBar toolBar;

    /**
     * Assigns without checks. otherWayText and wechatText share a type, so a swapped argument
     * would still compile; keep the order matched to bind.
     */
    public ActLoginBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
                           @NonNull android.widget.CheckBox agreementCheckBox,
                           @NonNull com.meldatra.libbase.view.widget.DrawableTextView otherWayText,
                           @NonNull com.meldatra.libbase.view.widget.DrawableTextView wechatText,
                           @NonNull android.widget.ImageView logoImage,
                           @NonNull android.widget.Space spaceView,
                           @NonNull android.widget.TextView tipText,
                           @NonNull com.meldatra.libbase.view.widget.ToolBar toolBar) {
        this.rootView = rootView;
        this.agreementCheckBox = agreementCheckBox;
        this.otherWayText = otherWayText;
        this.wechatText = wechatText;
        this.logoImage = logoImage;
        this.spaceView = spaceView;
        this.tipText = tipText;
        this.toolBar = toolBar;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's XML layout params are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActLoginBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // The parent is used only for LayoutParams. Attaching later makes bind receive the layout
        // root rather than the parent.
        View root = inflater.inflate(R.layout.act_login, parent, false);
        // A null parent with attachToParent true throws NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookup order is cb_agreement, login_other_way, login_wechat, logo, space, tip, toolbar,
     * and the first miss ends the search.
     */
    @NonNull
    public static ActLoginBinding bind(@NonNull View rootView) {
        // id holds the current lookup's id when control falls through; for example, if only logo
        // is missing, the message names R.id.logo.
        int id = R.id.cb_agreement;
        android.widget.CheckBox agreementCheckBox = ViewBindings.findChildViewById(rootView, id);
        if (agreementCheckBox != null) {
            id = R.id.login_other_way;
            com.meldatra.libbase.view.widget.DrawableTextView otherWayText = ViewBindings.findChildViewById(rootView, id);
            if (otherWayText != null) {
                id = R.id.login_wechat;
                com.meldatra.libbase.view.widget.DrawableTextView wechatText = ViewBindings.findChildViewById(rootView, id);
                if (wechatText != null) {
                    id = R.id.logo;
                    android.widget.ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
                    if (logoImage != null) {
                        id = R.id.space;
                        android.widget.Space spaceView = ViewBindings.findChildViewById(rootView, id);
                        if (spaceView != null) {
                            id = R.id.tip;
                            android.widget.TextView tipText = ViewBindings.findChildViewById(rootView, id);
                            if (tipText != null) {
                                id = R.id.toolbar;
                                com.meldatra.libbase.view.widget.ToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
                                if (toolBar != null) {
                                    // The cast happens after all seven lookups, so a wrong root
                                    // type shows as ClassCastException, not as a missing view.
                                    return new ActLoginBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
                                            agreementCheckBox,
                                            otherWayText,
                                            wechatText,
                                            logoImage,
                                            spaceView,
                                            tipText,
                                            toolBar);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the missing id into a package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
