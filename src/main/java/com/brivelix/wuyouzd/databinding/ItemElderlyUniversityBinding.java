/*
 * Binds the item_elderly_university layout, whose root is a ShapeConstraintLayout from the hjq
 * shape library. It exposes an image, an episodesNumber ShapeTextView and four text views for
 * price points, redeem state, title and view count. inflate creates the tree and bind resolves all
 * six children, building the holder only if none is missing. getRoot returns the same root that
 * bind was given.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

public final class ItemElderlyUniversityBinding implements ViewBinding {
  @NonNull
  public final ShapeConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView convert;

  @NonNull
  public final ShapeTextView episodesNumber;

  @NonNull
  public final AppCompatTextView pricePoints;

  @NonNull
  public final AppCompatTextView redeemState;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView viewCount;

  /**
   * Fields are final and set once here, so a holder keeps pointing at the same views for its whole
   * life.
   */
  public ItemElderlyUniversityBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull AppCompatImageView convert, @NonNull ShapeTextView episodesNumber,
      @NonNull AppCompatTextView pricePoints, @NonNull AppCompatTextView redeemState,
      @NonNull AppCompatTextView title, @NonNull AppCompatTextView viewCount) {
    this.rootView = rootView;
    this.convert = convert;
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
  public static ItemElderlyUniversityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemElderlyUniversityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating into a parent without attaching returns the layout's own root. With attach set to
    // true, the inflater would return the parent instead, which bind could not use.
    View root = inflater.inflate(R.layout.item_elderly_university, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemElderlyUniversityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Six lookups follow in a fixed order. If, say, price_points and view_count were both
      // missing, the break at price_points stops the scan and only that name appears in the
      // message.
      id = R.id.convert;
      AppCompatImageView convert = ViewBindings.findChildViewById(rootView, id);
      if (convert == null) {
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
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_count;
      AppCompatTextView viewCount = ViewBindings.findChildViewById(rootView, id);
      if (viewCount == null) {
        break missingId;
      }

      // The root view is cast to ShapeConstraintLayout, the type the layout must declare at its
      // root.
      return new ItemElderlyUniversityBinding((ShapeConstraintLayout) rootView, convert,
          episodesNumber, pricePoints, redeemState, title, viewCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
