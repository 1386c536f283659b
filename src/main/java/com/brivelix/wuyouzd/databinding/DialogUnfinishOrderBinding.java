/*
 * Gives typed access to the views of the dialog_unfinish_order layout: a button, a RecyclerView
 * and three text views inside a ShapeConstraintLayout root. The inflate overloads inflate the
 * layout and pass its root to bind. bind finds the five children by id, in order, and builds the
 * binding only if all are present; otherwise it throws, naming the first one missing.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

public final class DialogUnfinishOrderBinding implements ViewBinding {
    /**
     * The root is typed as ShapeConstraintLayout, so getRoot hands callers that type rather than a
     * plain View.
     */
    @NonNull
    public final ShapeConstraintLayout rootView;

    @NonNull
    public final ShapeTextView btnOk;

    @NonNull
    public final RecyclerView rvList;

    @NonNull
    public final AppCompatTextView tvList;

    @NonNull
    public final AppCompatTextView tvTips;

    @NonNull
    public final AppCompatTextView tvTitle;

    public DialogUnfinishOrderBinding(@NonNull ShapeConstraintLayout rootView, @NonNull ShapeTextView btnOk,
            @NonNull RecyclerView rvList, @NonNull AppCompatTextView tvList, @NonNull AppCompatTextView tvTips,
            @NonNull AppCompatTextView tvTitle) {
        // Copies the arguments into the final fields as they are; nothing here checks them.
        this.rootView = rootView;
        this.btnOk = btnOk;
        this.rvList = rvList;
        this.tvList = tvList;
        this.tvTips = tvTips;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ShapeConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogUnfinishOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogUnfinishOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent with attach false gives the root layout params from that parent
        // without adding it; the optional addView below does the adding.
        View root = inflater.inflate(R.layout.dialog_unfinish_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is already attached at this point when attachToParent is true, so a failed bind
        // leaves it in the parent.
        return bind(root);
    }

    @NonNull
    public static DialogUnfinishOrderBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so a missing view can be reported by name.
        int id;
        // id is reassigned before every lookup, so a break leaves it on the id that was not found,
        // and the message below names the first absent view in this order.
        missingId: {
            id = R.id.btn_ok;
            ShapeTextView btnOk = ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) {
                break missingId;
            }

            id = R.id.rv_list;
            RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
            if (rvList == null) {
                break missingId;
            }

            id = R.id.tv_list;
            AppCompatTextView tvList = ViewBindings.findChildViewById(rootView, id);
            if (tvList == null) {
                break missingId;
            }

            id = R.id.tv_tips;
            AppCompatTextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root must be a ShapeConstraintLayout, or this cast throws ClassCastException.
            return new DialogUnfinishOrderBinding((ShapeConstraintLayout) rootView, btnOk, rvList, tvList, tvTips,
                    tvTitle);
        }
        // For example, if btn_ok and rv_list exist but tv_list does not, id is R.id.tv_list, and
        // the exception message ends with its resource name in package:id/tv_list form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
