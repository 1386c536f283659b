/*
 * Binds item_mine_watch_history, holding its ConstraintLayout root, a cover image, a plain View
 * named gradientMask and two text views. bind looks the four children up in order, casts the root
 * and builds the holder. The constructor takes its arguments in a different order than the fields
 * are declared: gradientMask comes before coverImage, and badgeText before title.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.view.ShapeImageView;

public final class ItemMineWatchHistoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeImageView coverImage;

  @NonNull
  public final View gradientMask;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView badgeText;

  /**
   * The argument order is gradientMask, coverImage, badgeText, title; bind passes them in that
   * order, so any direct caller must follow it rather than the field order above.
   */
  public ItemMineWatchHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull View gradientMask, @NonNull ShapeImageView coverImage, @NonNull TextView badgeText,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.gradientMask = gradientMask;
    this.coverImage = coverImage;
    this.badgeText = badgeText;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineWatchHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineWatchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for LayoutParams and attaches by hand below, since bind needs
    // the root, not the parent.
    View root = inflater.inflate(R.layout.item_mine_watch_history, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineWatchHistoryBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.gradient_mask;
      // gradientMask is typed as plain View, so a view of any class at that id satisfies this
      // step.
      View gradientMask = ViewBindings.findChildViewById(rootView, id);
      if (gradientMask == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ShapeImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.tv_badge;
      TextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or a subclass, or this cast throws ClassCastException.
      return new ItemMineWatchHistoryBinding((ConstraintLayout) rootView, gradientMask, coverImage,
          badgeText, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
