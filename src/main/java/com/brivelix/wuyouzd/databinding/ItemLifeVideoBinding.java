/*
 * Binds the item_life_video layout. inflate creates the view tree, bind finds seven required
 * children by id in a fixed order, and the constructor stores them with the root cast to
 * ShapeConstraintLayout. Any absent child stops bind with a NullPointerException naming the first
 * missing id, so a binding from bind has all fields set. Field names do not always match the ids;
 * for example, playButton comes from play_btn, so the lookups in bind show the mapping.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;

public final class ItemLifeVideoBinding implements ViewBinding {
  @NonNull
  public final ShapeConstraintLayout rootView;

  @NonNull
  public final ShapeLinearLayout collectionLabel;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ShapeTextView durationLabel;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final ShapeTextView tagLabel;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView viewCount;

  /**
   * Plain assignment with no checks; bind is what makes sure each argument was found in the
   * layout.
   */
  public ItemLifeVideoBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ShapeLinearLayout collectionLabel, @NonNull ImageView coverImage,
      @NonNull ShapeTextView durationLabel, @NonNull ImageView playButton,
      @NonNull ShapeTextView tagLabel, @NonNull TextView title, @NonNull TextView viewCount) {
    this.rootView = rootView;
    this.collectionLabel = collectionLabel;
    this.coverImage = coverImage;
    this.durationLabel = durationLabel;
    this.playButton = playButton;
    this.tagLabel = tagLabel;
    this.title = title;
    this.viewCount = viewCount;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLifeVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLifeVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build the root's LayoutParams; attaching is left to the next step so
    // that bind receives the inflated root, not parent.
    View root = inflater.inflate(R.layout.item_life_video, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLifeVideoBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    // The lookup order decides which id is named when several are absent: a layout missing both
    // duration_label and view_count reports duration_label.
    missingId: {
      id = R.id.collection_label;
      ShapeLinearLayout collectionLabel = ViewBindings.findChildViewById(rootView, id);
      if (collectionLabel == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.duration_label;
      ShapeTextView durationLabel = ViewBindings.findChildViewById(rootView, id);
      if (durationLabel == null) {
        break missingId;
      }

      // The view is looked up as play_btn but stored as playButton.
      id = R.id.play_btn;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.tag_label;
      ShapeTextView tagLabel = ViewBindings.findChildViewById(rootView, id);
      if (tagLabel == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_count;
      TextView viewCount = ViewBindings.findChildViewById(rootView, id);
      if (viewCount == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a root of the wrong type fails with
      // ClassCastException only once every child id is present.
      return new ItemLifeVideoBinding((ShapeConstraintLayout) rootView, collectionLabel, coverImage,
          durationLabel, playButton, tagLabel, title, viewCount);
    }
    // Uses the id left by the failed step, so the message carries a package:id/name string rather
    // than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
