/*
 * Holds typed references to the image, name and point views of the item_lottery layout, whose root
 * is a FrameLayout. The inflate overloads create the tree and pass it to bind. bind resolves the
 * three children by ID and either builds the instance or throws, naming the first child it cannot
 * find.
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
import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;

public final class ItemLotteryBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * The field is called image, but bind fills it from the view whose ID is img.
   */
  @NonNull
  public final ShapeImageView image;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final ShapeTextView point;

  public ItemLotteryBinding(@NonNull FrameLayout rootView, @NonNull ShapeImageView image,
      @NonNull AppCompatTextView name, @NonNull ShapeTextView point) {
    this.rootView = rootView;
    this.image = image;
    this.name = name;
    this.point = point;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLotteryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLotteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by the explicit addView below.
    View root = inflater.inflate(R.layout.item_lottery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLotteryBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      // The order of the lookups decides which ID is reported: img comes first, then name, then
      // point.
      id = R.id.img;
      ShapeImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.point;
      ShapeTextView point = ViewBindings.findChildViewById(rootView, id);
      if (point == null) {
        break missingId;
      }

      // The cast needs the layout root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new ItemLotteryBinding((FrameLayout) rootView, image, name, point);
    }
    // The message gives the resource name in package:type/entry form, for example ending in id/img
    // when the image view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
