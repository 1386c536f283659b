/*
 * Binds a tenant row. inflate loads item_home_tenant and hands the root to bind. bind finds a logo
 * image, a selection-marker image and the tenant name text below the root, then keeps them with
 * the ConstraintLayout root as final fields. A missing view stops binding with an exception that
 * names it.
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

public final class ItemHomeTenantBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageView selected;

  @NonNull
  public final TextView tenantName;

  public ItemHomeTenantBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView logo,
      @NonNull ImageView selected, @NonNull TextView tenantName) {
    this.rootView = rootView;
    this.logo = logo;
    this.selected = selected;
    this.tenantName = tenantName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeTenantBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, layout_* attributes on the XML root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeTenantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; that is done below, and a true flag with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.item_home_tenant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeTenantBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up, so a missing one can be named in the error.
    int id;
    // Each miss jumps to the throw with id set to that view. For example, if logo is found but
    // selected is not, the error names selected and tenant_name is not searched.
    missingId: {
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.selected;
      ImageView selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      id = R.id.tenant_name;
      TextView tenantName = ViewBindings.findChildViewById(rootView, id);
      if (tenantName == null) {
        break missingId;
      }

      // Reached only when logo, selected and tenant_name were all found; the cast requires a
      // ConstraintLayout root.
      return new ItemHomeTenantBinding((ConstraintLayout) rootView, logo, selected, tenantName);
    }
    // Resolves the failed id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
