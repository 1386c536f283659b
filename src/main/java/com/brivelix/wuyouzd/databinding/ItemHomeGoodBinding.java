/*
 * Binds a home goods card. inflate loads item_home_good and passes the root to bind, which
 * resolves thirteen child views in a fixed order and stores them with the root in final fields.
 * The fields cover buttons, countdown and progress widgets, price and description text, an image
 * list and a spacer view. If any lookup fails, bind reports the first missing view and creates no
 * binding. Either inflate overload ends in bind, so bind also works on a root inflated elsewhere.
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
import com.brivelix.wuyouzd.ui.view.MultiArrowProgressBar;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;
import com.meldatra.libbase.view.widget.NoTouchRecyclerView;

public final class ItemHomeGoodBinding implements ViewBinding {
  @NonNull
  public final ShapeConstraintLayout rootView;

  @NonNull
  public final ShapeTextView buyNow;

  @NonNull
  public final LinearLayout countLayout;

  @NonNull
  public final TextView countPercent;

  @NonNull
  public final MultiArrowProgressBar countProgress;

  @NonNull
  public final TextView countRemain;

  @NonNull
  public final ShapeTextView countdown;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView flashEnd;

  @NonNull
  public final View flashSpaceView;

  @NonNull
  public final NoTouchRecyclerView imgList;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView priceOriginal;

  @NonNull
  public final TextView title;

  public ItemHomeGoodBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ShapeTextView buyNow, @NonNull LinearLayout countLayout,
      @NonNull TextView countPercent, @NonNull MultiArrowProgressBar countProgress,
      @NonNull TextView countRemain, @NonNull ShapeTextView countdown, @NonNull TextView desc,
      @NonNull ImageView flashEnd, @NonNull View flashSpaceView,
      @NonNull NoTouchRecyclerView imgList, @NonNull TextView price,
      @NonNull TextView priceOriginal, @NonNull TextView title) {
    this.rootView = rootView;
    this.buyNow = buyNow;
    this.countLayout = countLayout;
    this.countPercent = countPercent;
    this.countProgress = countProgress;
    this.countRemain = countRemain;
    this.countdown = countdown;
    this.desc = desc;
    this.flashEnd = flashEnd;
    this.flashSpaceView = flashSpaceView;
    this.imgList = imgList;
    this.price = price;
    this.priceOriginal = priceOriginal;
    this.title = title;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeGoodBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attach, so root-level layout_* attributes
    // in the XML are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeGoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching, while a non-null parent still yields correct layout
    // params. Attaching is done by hand, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_home_good, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeGoodBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up, so a missing one can be named in the error.
    int id;
    // The lookups run top to bottom, and the first miss leaves the block with id set to that view.
    // For example, if buy_now, count_layout and count_percent exist but count_progress does not,
    // the exception names count_progress and the remaining nine ids are not checked.
    missingId: {
      id = R.id.buy_now;
      // findChildViewById returns a generic type, so the cast happens at this assignment. A view
      // of another class under this id throws ClassCastException here instead of breaking to the
      // missing-view path.
      ShapeTextView buyNow = ViewBindings.findChildViewById(rootView, id);
      if (buyNow == null) {
        break missingId;
      }

      id = R.id.count_layout;
      LinearLayout countLayout = ViewBindings.findChildViewById(rootView, id);
      if (countLayout == null) {
        break missingId;
      }

      id = R.id.count_percent;
      TextView countPercent = ViewBindings.findChildViewById(rootView, id);
      if (countPercent == null) {
        break missingId;
      }

      id = R.id.count_progress;
      MultiArrowProgressBar countProgress = ViewBindings.findChildViewById(rootView, id);
      if (countProgress == null) {
        break missingId;
      }

      id = R.id.count_remain;
      TextView countRemain = ViewBindings.findChildViewById(rootView, id);
      if (countRemain == null) {
        break missingId;
      }

      id = R.id.countdown;
      ShapeTextView countdown = ViewBindings.findChildViewById(rootView, id);
      if (countdown == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.flash_end;
      ImageView flashEnd = ViewBindings.findChildViewById(rootView, id);
      if (flashEnd == null) {
        break missingId;
      }

      id = R.id.flash_space_view;
      // Declared as a plain View, so any view class under flash_space_view satisfies this lookup.
      View flashSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (flashSpaceView == null) {
        break missingId;
      }

      id = R.id.img_list;
      NoTouchRecyclerView imgList = ViewBindings.findChildViewById(rootView, id);
      if (imgList == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_original;
      TextView priceOriginal = ViewBindings.findChildViewById(rootView, id);
      if (priceOriginal == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed. The root cast throws ClassCastException if
      // the layout root is not a ShapeConstraintLayout.
      return new ItemHomeGoodBinding((ShapeConstraintLayout) rootView, buyNow, countLayout,
          countPercent, countProgress, countRemain, countdown, desc, flashEnd, flashSpaceView,
          imgList, price, priceOriginal, title);
    }
    // Resolves the id of the failed lookup to its resource name for the message; an id unknown to
    // these resources would throw from getResourceName instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
