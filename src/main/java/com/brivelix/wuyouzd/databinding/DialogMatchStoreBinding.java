/*
 * Holds final, typed references to the dialog_match_store layout's ShapeLinearLayout root and ten
 * children. These are image views, text views and a ConstraintLayout container. Either inflate
 * overload inflates the layout and passes the root to bind. bind resolves each child by ID, builds
 * the binding only when none is missing, and otherwise throws with the missing view's name.
 * getRoot returns the root view.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.layout.ShapeLinearLayout;

public final class DialogMatchStoreBinding implements ViewBinding {
  /**
   * bind casts its argument to ShapeLinearLayout, so a layout with another root class fails with
   * ClassCastException after the child lookups pass.
   */
  @NonNull
  public final ShapeLinearLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView btn;

  @NonNull
  public final TextView btn2;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView storeDistance;

  /**
   * The one child typed as a layout container rather than a single widget; bind requires it
   * exactly like the text and image views.
   */
  @NonNull
  public final ConstraintLayout storeInfo;

  @NonNull
  public final TextView storeName;

  @NonNull
  public final TextView storeNull;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  /**
   * Assigns references as given with no checks; the non-null contract relies on callers, which
   * bind meets.
   */
  public DialogMatchStoreBinding(@NonNull ShapeLinearLayout rootView, @NonNull ImageView arrow,
      @NonNull TextView btn, @NonNull TextView btn2, @NonNull ImageView close,
      @NonNull TextView storeDistance, @NonNull ConstraintLayout storeInfo,
      @NonNull TextView storeName, @NonNull TextView storeNull, @NonNull TextView subTitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.btn = btn;
    this.btn2 = btn2;
    this.close = close;
    this.storeDistance = storeDistance;
    this.storeInfo = storeInfo;
    this.storeName = storeName;
    this.storeNull = storeNull;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMatchStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent-derived LayoutParams are built and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMatchStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root instead of parent, which bind needs;
    // attaching is then done by hand.
    View root = inflater.inflate(R.layout.dialog_match_store, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMatchStoreBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // A break skips the return and reaches the throw, with id still set to the ID that failed. The
    // ten checks run in alphabetical ID order, arrow through title, so if store_name and sub_title
    // are both missing, store_name is reported.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.btn;
      TextView btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.btn2;
      TextView btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.store_distance;
      TextView storeDistance = ViewBindings.findChildViewById(rootView, id);
      if (storeDistance == null) {
        break missingId;
      }

      id = R.id.store_info;
      ConstraintLayout storeInfo = ViewBindings.findChildViewById(rootView, id);
      if (storeInfo == null) {
        break missingId;
      }

      id = R.id.store_name;
      TextView storeName = ViewBindings.findChildViewById(rootView, id);
      if (storeName == null) {
        break missingId;
      }

      id = R.id.store_null;
      TextView storeNull = ViewBindings.findChildViewById(rootView, id);
      if (storeNull == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all ten lookups found their views; the root cast happens here, after
      // them.
      return new DialogMatchStoreBinding((ShapeLinearLayout) rootView, arrow, btn, btn2, close,
          storeDistance, storeInfo, storeName, storeNull, subTitle, title);
    }
    // Turns the numeric ID into a readable name of the form package:id/store_info; the resulting
    // exception is a NullPointerException carrying that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
