/*
 * Binds the single-store variant of a home store row. inflate loads item_home_store_list_single,
 * and bind resolves the same five ids that ItemHomeStoreListBinding uses: goto_living,
 * living_layout, store_desc, store_logo and store_name. Only the layout resource differs between
 * the two classes. The views are kept as final fields beside the ShapeConstraintLayout root.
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

public final class ItemHomeStoreListSingleBinding implements ViewBinding {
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

  public ItemHomeStoreListSingleBinding(@NonNull ShapeConstraintLayout rootView,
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
  public static ItemHomeStoreListSingleBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the inflater without a container for layout params, so root layout_*
    // attributes are lost.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeStoreListSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False stops the inflater from attaching; the manual addView below needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_home_store_list_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeStoreListSingleBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run in field order and break on the first null, so only that view's id reaches the
    // throw. For example, a layout lacking living_layout reports living_layout even if later ids
    // are also absent.
    missingId: {
      id = R.id.goto_living;
      // Because findChildViewById is generic, the TextView cast occurs here and throws
      // ClassCastException for a view of another class.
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

      // Only reached after all five lookups succeed; the root must be a ShapeConstraintLayout or
      // the cast throws.
      return new ItemHomeStoreListSingleBinding((ShapeConstraintLayout) rootView, gotoLiving,
          livingLayout, storeDesc, storeLogo, storeName);
    }
    // The failing id is resolved to a resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
