/*
 * Wraps one inflated item_home_product layout and holds direct references to eight of its child
 * views, so callers read fields instead of repeating id lookups. Both inflate overloads funnel
 * into bind. bind looks up each child by id in a fixed order, casts the root to
 * ShapeConstraintLayout and hands everything to the constructor. Every field is final, and bind
 * throws before construction if any lookup fails, so a binding from bind never holds a null view.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeView;

public final class ItemHomeProductBinding implements ViewBinding {
  @NonNull
  public final ShapeConstraintLayout rootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView marketPrice;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final TextView priceSymbol;

  @NonNull
  public final TextView priceValue;

  @NonNull
  public final ImageView soldOutIcon;

  @NonNull
  public final ShapeView soldOutMask;

  @NonNull
  public final TextView title;

  /**
   * Stores the views as given without checking them; the non-null guarantee comes from bind, so
   * code calling this constructor directly carries that duty itself.
   */
  public ItemHomeProductBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ImageView coverImage, @NonNull TextView marketPrice,
      @NonNull LinearLayout priceLayout, @NonNull TextView priceSymbol,
      @NonNull TextView priceValue, @NonNull ImageView soldOutIcon,
      @NonNull ShapeView soldOutMask, @NonNull TextView title) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.marketPrice = marketPrice;
    this.priceLayout = priceLayout;
    this.priceSymbol = priceSymbol;
    this.priceValue = priceValue;
    this.soldOutIcon = soldOutIcon;
    this.soldOutMask = soldOutMask;
    this.title = title;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    // Returns the root that bind was given, the view to place in a container.
    return rootView;
  }

  @NonNull
  public static ItemHomeProductBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build LayoutParams from, so the root's
    // layout_* attributes are not applied at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root take parent's LayoutParams while still returning the
    // inflated root; inflating with true would return parent instead, which bind could not use, so
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.item_home_product, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    // bind searches the fresh tree, so a layout lacking any required id fails here with bind's
    // exception.
    return bind(root);
  }

  @NonNull
  public static ItemHomeProductBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    // Each step sets id before its lookup, so after a break id still names the view that was not
    // found. Only the first absent view in this order is reported: with both cover_image and title
    // gone, the message names cover_image.
    missingId: {
      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.market_price;
      TextView marketPrice = ViewBindings.findChildViewById(rootView, id);
      if (marketPrice == null) {
        break missingId;
      }

      id = R.id.price_layout;
      LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.price_symbol;
      TextView priceSymbol = ViewBindings.findChildViewById(rootView, id);
      if (priceSymbol == null) {
        break missingId;
      }

      id = R.id.price_value;
      TextView priceValue = ViewBindings.findChildViewById(rootView, id);
      if (priceValue == null) {
        break missingId;
      }

      id = R.id.sold_out_icon;
      ImageView soldOutIcon = ViewBindings.findChildViewById(rootView, id);
      if (soldOutIcon == null) {
        break missingId;
      }

      id = R.id.sold_out_mask;
      ShapeView soldOutMask = ViewBindings.findChildViewById(rootView, id);
      if (soldOutMask == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a ShapeConstraintLayout; any other root type
      // throws ClassCastException here, and only after every lookup has passed.
      return new ItemHomeProductBinding((ShapeConstraintLayout) rootView, coverImage, marketPrice,
          priceLayout, priceSymbol, priceValue, soldOutIcon, soldOutMask, title);
    }
    // Turns the numeric id into its resource name so the message is readable, e.g. a missing title
    // gives "Missing required view with ID: com.brivelix.wuyouzd:id/title".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound item.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
