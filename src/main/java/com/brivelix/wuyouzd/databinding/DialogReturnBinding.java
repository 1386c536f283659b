/*
 * Gives typed access to the views of the dialog_return layout: a ShapeTextView button and two text
 * views under a FrameLayout root. Inflating through either overload ends in bind, which looks up
 * btn_ok, title and toice in that order. If any of them is missing, bind throws a
 * NullPointerException naming that id instead of building an instance.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.view.ShapeTextView;

public final class DialogReturnBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ShapeTextView btnOk;

    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public final AppCompatTextView toice;

    public DialogReturnBinding(@NonNull FrameLayout rootView, @NonNull ShapeTextView btnOk,
            @NonNull AppCompatTextView title, @NonNull AppCompatTextView toice) {
        // Stores the references directly; no lookup or validation happens here.
        this.rootView = rootView;
        this.btnOk = btnOk;
        this.title = title;
        this.toice = toice;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogReturnBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogReturnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates against the parent only for layout params; attachment is handled below, and
        // needs a non-null parent when requested.
        View root = inflater.inflate(R.layout.dialog_return, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogReturnBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so a missing view can be reported by name.
        int id;
        // The lookup order btn_ok, title, toice decides which id is reported when more than one
        // view is absent.
        missingId: {
            id = R.id.btn_ok;
            ShapeTextView btnOk = ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) {
                break missingId;
            }

            id = R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.toice;
            AppCompatTextView toice = ViewBindings.findChildViewById(rootView, id);
            if (toice == null) {
                break missingId;
            }

            // A root that is not a FrameLayout makes this cast throw ClassCastException.
            return new DialogReturnBinding((FrameLayout) rootView, btnOk, title, toice);
        }
        // For example, if btn_ok and title are found but toice is not, id is R.id.toice, and its
        // full resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
