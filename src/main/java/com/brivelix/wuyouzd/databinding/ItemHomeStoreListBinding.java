/*
 * Binds a store list row. inflate loads item_home_store_list and passes the root to bind, which
 * finds five children below it: a go-to-live text, a live-status layout, description and name
 * text, and a logo image. These are stored with the ShapeConstraintLayout root.
 * ItemHomeStoreListSingleBinding looks up the same five ids against a different layout, so both
 * layouts must keep these ids for either binding to work.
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

public final class ItemHomeStoreListBinding implements ViewBinding {
  @NonNull
  public final ShapeConstraintLayout rootView;

  @NonNull
  public final TextView gotoLiving;

  @NonNull
  public final LinearLayout livingLayout;

  @NonNull
  public final TextView storeDesc;

  @NonNull
  public final ImageView storeLogo;

  @NonNull
  public final TextView storeName;

  public ItemHomeStoreListBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull TextView gotoLiving, @NonNull LinearLayout livingLayout,
      @NonNull TextView storeDesc, @NonNull ImageView storeLogo, @NonNull TextView storeName) {
    this.rootView = rootView;
    this.gotoLiving = gotoLiving;
    this.livingLayout = livingLayout;
    this.storeDesc = storeDesc;
    this.storeLogo = storeLogo;
    this.storeName = storeName;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeStoreListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the XML root's layout_* attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeStoreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching is manual, and attachToParent true
    // with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_home_store_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeStoreListBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up, so a missing one can be named in the error.
    int id;
    // The first missing id ends the block with id pointing at it. For example, if goto_living and
    // living_layout exist but store_desc does not, store_desc is reported and store_logo and
    // store_name are skipped.
    missingId: {
      id = R.id.goto_living;
      // The generic lookup is cast on assignment, so a view of the wrong class under goto_living
      // throws ClassCastException here.
      TextView gotoLiving = ViewBindings.findChildViewById(rootView, id);
      if (gotoLiving == null) {
        break missingId;
      }

      id = R.id.living_layout;
      LinearLayout livingLayout = ViewBindings.findChildViewById(rootView, id);
      if (livingLayout == null) {
        break missingId;
      }

      id = R.id.store_desc;
      TextView storeDesc = ViewBindings.findChildViewById(rootView, id);
      if (storeDesc == null) {
        break missingId;
      }

      id = R.id.store_logo;
      ImageView storeLogo = ViewBindings.findChildViewById(rootView, id);
      if (storeLogo == null) {
        break missingId;
      }

      id = R.id.store_name;
      TextView storeName = ViewBindings.findChildViewById(rootView, id);
      if (storeName == null) {
        break missingId;
      }

      // Reached only when all five views were found; throws ClassCastException if the layout root
      // is not a ShapeConstraintLayout.
      return new ItemHomeStoreListBinding((ShapeConstraintLayout) rootView, gotoLiving,
          livingLayout, storeDesc, storeLogo, storeName);
    }
    // Turns the failed id into its resource name so the exception identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
