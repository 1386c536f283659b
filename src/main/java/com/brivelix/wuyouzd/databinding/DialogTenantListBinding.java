/*
 * Turns the inflated dialog_tenant_list tree into a binding. inflate creates the views, bind
 * checks for the two required children in order, and getRoot returns the ShapeLinearLayout root to
 * the caller. A missing child fails fast with its resource name instead of leaving a null field.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.layout.ShapeLinearLayout;

/**
 * Holds the close button and tenant list of R.layout.dialog_tenant_list.
 */
public final class DialogTenantListBinding implements ViewBinding {
  @NonNull
  public final ShapeLinearLayout rootView;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final RecyclerView rvList;

  public DialogTenantListBinding(@NonNull ShapeLinearLayout rootView,
      @NonNull AppCompatImageView close, @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.close = close;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTenantListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTenantListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false still lets the inflater build layout params for the
    // root from parent.
    View root = inflater.inflate(R.layout.dialog_tenant_list, parent, false);
    if (attachToParent) {
      // Attaching by hand keeps root as the inflated view rather than the parent; a null parent
      // with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTenantListBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the first missing view, close before
    // rv_list.
    missingId: {
      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ShapeLinearLayout.
      return new DialogTenantListBinding((ShapeLinearLayout) rootView, close, rvList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
