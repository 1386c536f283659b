/*
 * Holds final, typed references to the dialog_live layout's plain LinearLayout root and its three
 * children. inflate builds the tree and bind resolves the children before the constructor stores
 * them, so every field is set once and is never null. getRoot returns the root.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.layout.ShapeLinearLayout;

public final class DialogLiveBinding implements ViewBinding {
  /**
   * Unlike the shaped roots elsewhere, this is a plain LinearLayout; bind casts to it, so any
   * LinearLayout subclass is accepted.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView liveCoverImage;

  @NonNull
  public final ShapeLinearLayout livingLayout;

  public DialogLiveBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull ImageView liveCoverImage, @NonNull ShapeLinearLayout livingLayout) {
    this.rootView = rootView;
    this.close = close;
    this.liveCoverImage = liveCoverImage;
    this.livingLayout = livingLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the result is the layout root; parent, if any, only provides
    // layout params.
    View root = inflater.inflate(R.layout.dialog_live, parent, false);
    // parent must be non-null when this is true, as addView is called on it unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLiveBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Breaking the label leaves id at the failed lookup. The order is close, live_cover_image,
    // living_layout, so with both image views missing, close is reported.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.live_cover_image;
      ImageView liveCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (liveCoverImage == null) {
        break missingId;
      }

      id = R.id.living_layout;
      ShapeLinearLayout livingLayout = ViewBindings.findChildViewById(rootView, id);
      if (livingLayout == null) {
        break missingId;
      }

      // Reached only once all three lookups returned a view.
      return new DialogLiveBinding((LinearLayout) rootView, close, liveCoverImage, livingLayout);
    }
    // Builds the message from the full resource name, for example package:id/living_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
