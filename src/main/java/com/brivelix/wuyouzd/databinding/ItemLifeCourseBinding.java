/*
 * Holds typed references to the views of the item_life_course layout: cover image, episodes
 * number, price points, redeem state, title and view count. The root is a ShapeConstraintLayout.
 * Either inflate overload creates the tree and passes it to bind, which resolves the six children
 * by ID and calls the constructor. bind throws on the first missing child, so an instance is only
 * created when every field can be set to a non-null view.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

public final class ItemLifeCourseBinding implements ViewBinding {
  @NonNull
  public final ShapeConstraintLayout rootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ShapeTextView episodesNumber;

  /**
   * pricePoints and redeemState are AppCompatTextView rather than plain TextView, so bind's lookup
   * must find views of that type.
   */
  @NonNull
  public final AppCompatTextView pricePoints;

  @NonNull
  public final AppCompatTextView redeemState;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView viewCount;

  public ItemLifeCourseBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ImageView coverImage, @NonNull ShapeTextView episodesNumber,
      @NonNull AppCompatTextView pricePoints, @NonNull AppCompatTextView redeemState,
      @NonNull TextView title, @NonNull TextView viewCount) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.episodesNumber = episodesNumber;
    this.pricePoints = pricePoints;
    this.redeemState = redeemState;
    this.title = title;
    this.viewCount = viewCount;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLifeCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLifeCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attaching is done by the addView call that
    // follows when attachToParent is true.
    View root = inflater.inflate(R.layout.item_life_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLifeCourseBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its ID.
    int id;
    // The six lookups run in alphabetical ID order. For example, if price_points and view_count
    // are both absent, the break at price_points leaves id set to that ID, and that ID is
    // reported.
    missingId: {
      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.episodes_number;
      ShapeTextView episodesNumber = ViewBindings.findChildViewById(rootView, id);
      if (episodesNumber == null) {
        break missingId;
      }

      id = R.id.price_points;
      AppCompatTextView pricePoints = ViewBindings.findChildViewById(rootView, id);
      if (pricePoints == null) {
        break missingId;
      }

      id = R.id.redeem_state;
      AppCompatTextView redeemState = ViewBindings.findChildViewById(rootView, id);
      if (redeemState == null) {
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

      // The cast needs a ShapeConstraintLayout root; a layout with a different root type throws
      // ClassCastException.
      return new ItemLifeCourseBinding((ShapeConstraintLayout) rootView, coverImage, episodesNumber,
          pricePoints, redeemState, title, viewCount);
    }
    // getResourceName turns the int ID into a readable package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
