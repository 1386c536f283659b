/*
 * Binds item_reservation, whose root is a ShapeLinearLayout holding an action button, a cover
 * image and two text views. inflate creates the tree, and bind finds the four children by id in
 * order. If one is missing, bind throws a NullPointerException naming the first missing id, so a
 * binding from bind has no null fields.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;

public final class ItemReservationBinding implements ViewBinding {
  @NonNull
  public final ShapeLinearLayout rootView;

  @NonNull
  public final ShapeTextView actionButton;

  @NonNull
  public final ShapeImageView coverImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView timeText;

  /**
   * Stores the views without checking them; bind is where their presence in the layout is
   * verified.
   */
  public ItemReservationBinding(@NonNull ShapeLinearLayout rootView,
      @NonNull ShapeTextView actionButton, @NonNull ShapeImageView coverImage,
      @NonNull TextView nameText, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.coverImage = coverImage;
    this.nameText = nameText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReservationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReservationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent lets the root's layout_* attributes be resolved against it, while attach
    // stays false so the call returns the root itself for bind.
    View root = inflater.inflate(R.layout.item_reservation, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReservationBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.btn_action;
      // The result is assigned as ShapeTextView, so a view of an unrelated class at btn_action
      // throws ClassCastException at this line instead of reaching the null check.
      ShapeTextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ShapeImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // The cast fixes the root type to ShapeLinearLayout; a layout with any other top element
      // fails here.
      return new ItemReservationBinding((ShapeLinearLayout) rootView, actionButton, coverImage,
          nameText, timeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
