/*
 * Binds the act_image_preview layout, a FrameLayout root holding one PhotoView, to typed fields.
 * inflate delegates to bind, which throws NullPointerException naming the photoView id if that
 * child is absent.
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
 * 图片预览界面ViewBinding类
 */
public final class ActImagePreviewBinding implements ViewBinding {
    /**
     * Root of the layout; bind casts the given view to FrameLayout.
     */
    @NonNull
    public final android.widget.FrameLayout rootView;
    @NonNull
    public final com.luck.picture.lib.photoview.PhotoView photoView;

    public ActImagePreviewBinding(@NonNull android.widget.FrameLayout rootView,
                                  @NonNull com.luck.picture.lib.photoview.PhotoView photoView) {
        this.rootView = rootView;
        this.photoView = photoView;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's XML layout params are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        View root = inflater.inflate(R.layout.act_image_preview, parent, false);
        // Needs a non-null parent when true; otherwise addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActImagePreviewBinding bind(@NonNull View rootView) {
        // Only one lookup, so a failure here always reports R.id.photoView.
        int id = R.id.photoView;
        com.luck.picture.lib.photoview.PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
        if (photoView != null) {
            // A root that is not a FrameLayout throws ClassCastException.
            return new ActImagePreviewBinding((android.widget.FrameLayout) rootView,
                    photoView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
