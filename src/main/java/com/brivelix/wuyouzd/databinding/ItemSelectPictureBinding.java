/*
 * Turns item_select_picture's tree into a binding of two image views under a FrameLayout root.
 * inflate builds the tile and bind looks up delete, then picture, throwing on the first one
 * missing. Each tile gets its own binding, whose fields stay fixed after construction.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;

/**
 * Holds the views of item_select_picture: the picture (or the add tile) and its delete mark.
 */
public final class ItemSelectPictureBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final ImageView picture;

  public ItemSelectPictureBinding(@NonNull FrameLayout rootView, @NonNull ImageView delete,
      @NonNull ImageView picture) {
    this.rootView = rootView;
    this.delete = delete;
    this.picture = picture;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectPictureBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the tile takes its size only from its own layout.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attach false returns the tile root so bind can cast it.
    View root = inflater.inflate(R.layout.item_select_picture, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectPictureBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a missing picture breaks out with id equal to
    // R.id.picture.
    missingId: {
      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.picture;
      ImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      // The cast requires the tile's root to be a FrameLayout.
      return new ItemSelectPictureBinding((FrameLayout) rootView, delete, picture);
    }
    // Turns the missing id into a readable resource name, of the form package:id/delete, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
