/*
 * Holds typed references to the views of the act_feedback_detail layout so callers skip repeated
 * findViewById lookups. An instance comes from either inflate overload, which inflates the layout
 * and hands the new tree to bind, or from calling bind directly on a tree already inflated from
 * that layout. bind looks up thirteen child views by id in a fixed order and stops at the first
 * one that is absent. Otherwise it passes them, with the NestedScrollView root, to the
 * constructor, which stores them in public final fields. The instance keeps no other state, and
 * the views remain part of the hierarchy they were found in.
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
 * 意见反馈详情界面ViewBinding类
 */
public final class ActFeedbackDetailBinding implements ViewBinding {
    /**
     * Root of the layout, returned by getRoot. bind casts whatever view it receives to
     * NestedScrollView, so a layout with a different root type fails with ClassCastException.
     */
    @NonNull
    public final androidx.core.widget.NestedScrollView rootView;
    /**
     * Found under R.id.contact_layout.
     */
    @NonNull
    public final android.widget.LinearLayout contactLayout;
    /**
     * Found under R.id.main_container_layout.
     */
    @NonNull
    public final android.widget.LinearLayout mainContainerLayout;
    /**
     * Found under R.id.phone_layout.
     */
    @NonNull
    public final android.widget.LinearLayout phoneLayout;
    /**
     * Found under R.id.replyLayout, an id written in a different style from the other layout ids.
     */
    @NonNull
    public final android.widget.LinearLayout replyLayout;
    /**
     * Found under R.id.rvImages. The RecyclerView and TextView ids do not match their field names,
     * so search the layout by id, not by field name.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView imagesRecycler;
    /**
     * Found under R.id.rvReplyImages.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView replyImagesRecycler;
    /**
     * Found under R.id.toolbar, the same id the other bindings here use for their ToolBar.
     */
    @NonNull
    public final com.meldatra.libbase.view.widget.ToolBar toolBar;
    /**
     * Found under R.id.tvContact.
     */
    @NonNull
    public final android.widget.TextView contactText;
    /**
     * Found under R.id.tvContent.
     */
    @NonNull
    public final android.widget.TextView contentText;
    /**
     * Found under R.id.tvPhone.
     */
    @NonNull
    public final android.widget.TextView phoneText;
    /**
     * Found under R.id.tvReplyContent.
     */
    @NonNull
    public final android.widget.TextView replyContentText;
    /**
     * Found under R.id.tvStatus.
     */
    @NonNull
    public final android.widget.TextView statusText;
    /**
     * Found under R.id.timeText's id R.id.tvTime.
     */
    @NonNull
    public final android.widget.TextView timeText;

    /**
     * Stores each argument as given, with no checks of its own. bind is the path that proves every
     * view non-null before calling this, so callers who construct directly get no such check.
     */
    public ActFeedbackDetailBinding(@NonNull androidx.core.widget.NestedScrollView rootView,
                                    @NonNull android.widget.LinearLayout contactLayout,
                                    @NonNull android.widget.LinearLayout mainContainerLayout,
                                    @NonNull android.widget.LinearLayout phoneLayout,
                                    @NonNull android.widget.LinearLayout replyLayout,
                                    @NonNull androidx.recyclerview.widget.RecyclerView imagesRecycler,
                                    @NonNull androidx.recyclerview.widget.RecyclerView replyImagesRecycler,
                                    @NonNull com.meldatra.libbase.view.widget.ToolBar toolBar,
                                    @NonNull android.widget.TextView contactText,
                                    @NonNull android.widget.TextView contentText,
                                    @NonNull android.widget.TextView phoneText,
                                    @NonNull android.widget.TextView replyContentText,
                                    @NonNull android.widget.TextView statusText,
                                    @NonNull android.widget.TextView timeText) {
        this.rootView = rootView;
        this.contactLayout = contactLayout;
        this.mainContainerLayout = mainContainerLayout;
        this.phoneLayout = phoneLayout;
        this.replyLayout = replyLayout;
        this.imagesRecycler = imagesRecycler;
        this.replyImagesRecycler = replyImagesRecycler;
        this.toolBar = toolBar;
        this.contactText = contactText;
        this.contentText = contentText;
        this.phoneText = phoneText;
        this.replyContentText = replyContentText;
        this.statusText = statusText;
        this.timeText = timeText;
    }

    /**
     * Meets the ViewBinding contract, but returns the root typed as NestedScrollView rather than
     * plain View.
     */
    @Override
    @NonNull
    public androidx.core.widget.NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent. The root's layout_ attributes from the XML then have no parent type
     * to build LayoutParams from, so they are dropped until the view is added somewhere.
     */
    @NonNull
    public static ActFeedbackDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActFeedbackDetailBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // Passing parent while attaching false lets the inflater build LayoutParams matching the
        // parent's type. Attaching here would make inflate return the parent instead of the layout
        // root, which bind needs.
        View root = inflater.inflate(R.layout.act_feedback_detail, parent, false);
        // parent must be non-null when attachToParent is true; with a null parent, addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns only when all thirteen ids resolve. findChildViewById searches the children of
     * rootView and their descendants, so rootView itself is never matched against an id.
     */
    @NonNull
    public static ActFeedbackDetailBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup. When a lookup fails and control falls through to
        // the throw, id still holds the id that was missing; for example, if only tvContact is
        // absent, id is R.id.tvContact and the message names that resource.
        int id = R.id.contact_layout;
        android.widget.LinearLayout contactLayout = ViewBindings.findChildViewById(rootView, id);
        if (contactLayout != null) {
            id = R.id.main_container_layout;
            android.widget.LinearLayout mainContainerLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainContainerLayout != null) {
                id = R.id.phone_layout;
                android.widget.LinearLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
                if (phoneLayout != null) {
                    id = R.id.replyLayout;
                    android.widget.LinearLayout replyLayout = ViewBindings.findChildViewById(rootView, id);
                    if (replyLayout != null) {
                        id = R.id.rvImages;
                        androidx.recyclerview.widget.RecyclerView imagesRecycler = ViewBindings.findChildViewById(rootView, id);
                        if (imagesRecycler != null) {
                            id = R.id.rvReplyImages;
                            androidx.recyclerview.widget.RecyclerView replyImagesRecycler = ViewBindings.findChildViewById(rootView, id);
                            if (replyImagesRecycler != null) {
                                id = R.id.toolbar;
                                com.meldatra.libbase.view.widget.ToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
                                if (toolBar != null) {
                                    id = R.id.tvContact;
                                    android.widget.TextView contactText = ViewBindings.findChildViewById(rootView, id);
                                    if (contactText != null) {
                                        id = R.id.tvContent;
                                        android.widget.TextView contentText = ViewBindings.findChildViewById(rootView, id);
                                        if (contentText != null) {
                                            id = R.id.tvPhone;
                                            android.widget.TextView phoneText = ViewBindings.findChildViewById(rootView, id);
                                            if (phoneText != null) {
                                                id = R.id.tvReplyContent;
                                                android.widget.TextView replyContentText = ViewBindings.findChildViewById(rootView, id);
                                                if (replyContentText != null) {
                                                    id = R.id.tvStatus;
                                                    android.widget.TextView statusText = ViewBindings.findChildViewById(rootView, id);
                                                    if (statusText != null) {
                                                        id = R.id.tvTime;
                                                        android.widget.TextView timeText = ViewBindings.findChildViewById(rootView, id);
                                                        if (timeText != null) {
                                                            // The cast runs only after every lookup succeeds, so
                                                            // a wrong root type surfaces as ClassCastException
                                                            // here rather than as a missing-view error.
                                                            return new ActFeedbackDetailBinding((androidx.core.widget.NestedScrollView) rootView,
                                                                    contactLayout,
                                                                    mainContainerLayout,
                                                                    phoneLayout,
                                                                    replyLayout,
                                                                    imagesRecycler,
                                                                    replyImagesRecycler,
                                                                    toolBar,
                                                                    contactText,
                                                                    contentText,
                                                                    phoneText,
                                                                    replyContentText,
                                                                    statusText,
                                                                    timeText);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the saved id into a
        // readable package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
