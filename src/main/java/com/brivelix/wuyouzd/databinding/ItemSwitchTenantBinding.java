/*
 * Binds item_switch_tenant, exposing thirteen views besides the root. bind looks up twelve
 * children by id in a fixed order. container is not looked up; it is the root itself, cast to
 * ShapeConstraintLayout, so rootView and container refer to the same object. Any missing id ends
 * bind with a NullPointerException naming it. Only inflate and bind check the layout; the
 * constructor trusts whatever it is given.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;

public final class ItemSwitchTenantBinding implements ViewBinding {
  @NonNull
  public final ShapeConstraintLayout rootView;

  /**
   * Found under the id barrier_right; it is a ConstraintLayout helper, so it must sit inside the
   * constraint root.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ShapeTextView switchButton;

  /**
   * Same object as rootView: bind sets it from the root rather than finding it by id.
   */
  @NonNull
  public final ShapeConstraintLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final ImageView checkedIcon;

  @NonNull
  public final ShapeImageView logoImage;

  @NonNull
  public final ShapeImageView managerImage;

  @NonNull
  public final LinearLayout managerLayout;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView managerText;

  @NonNull
  public final TextView storeInfoText;

  @NonNull
  public final TextView tenantNameText;

  /**
   * Takes the root twice, once as rootView and once as container; bind passes the same instance
   * for both.
   */
  public ItemSwitchTenantBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull ShapeTextView switchButton,
      @NonNull ShapeConstraintLayout container, @NonNull View divider,
      @NonNull LinearLayout infoLayout, @NonNull ImageView checkedIcon,
      @NonNull ShapeImageView logoImage, @NonNull ShapeImageView managerImage,
      @NonNull LinearLayout managerLayout, @NonNull TextView addressText,
      @NonNull TextView managerText, @NonNull TextView storeInfoText,
      @NonNull TextView tenantNameText) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.switchButton = switchButton;
    this.container = container;
    this.divider = divider;
    this.infoLayout = infoLayout;
    this.checkedIcon = checkedIcon;
    this.logoImage = logoImage;
    this.managerImage = managerImage;
    this.managerLayout = managerLayout;
    this.addressText = addressText;
    this.managerText = managerText;
    this.storeInfoText = storeInfoText;
    this.tenantNameText = tenantNameText;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSwitchTenantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSwitchTenantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent only for LayoutParams; bind needs the inflated root, so attaching
    // happens by hand next.
    View root = inflater.inflate(R.layout.item_switch_tenant, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSwitchTenantBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    // The lookup order decides which id is reported: if both iv_logo and tv_address are absent,
    // the message names iv_logo.
    missingId: {
      id = R.id.barrier_right;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.btn_switch;
      ShapeTextView switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      // The root cast runs before the remaining lookups, so a root that is not a
      // ShapeConstraintLayout throws ClassCastException here even if later ids are missing too. No
      // null check is needed, because the root is the argument itself.
      ShapeConstraintLayout container = (ShapeConstraintLayout) rootView;

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.iv_checked;
      ImageView checkedIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkedIcon == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ShapeImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.iv_manager;
      ShapeImageView managerImage = ViewBindings.findChildViewById(rootView, id);
      if (managerImage == null) {
        break missingId;
      }

      id = R.id.ll_manager;
      LinearLayout managerLayout = ViewBindings.findChildViewById(rootView, id);
      if (managerLayout == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.tv_manager;
      TextView managerText = ViewBindings.findChildViewById(rootView, id);
      if (managerText == null) {
        break missingId;
      }

      id = R.id.tv_store_info;
      TextView storeInfoText = ViewBindings.findChildViewById(rootView, id);
      if (storeInfoText == null) {
        break missingId;
      }

      id = R.id.tv_tenant_name;
      TextView tenantNameText = ViewBindings.findChildViewById(rootView, id);
      if (tenantNameText == null) {
        break missingId;
      }

      // rootView is cast again for the first argument, giving the same instance already held in
      // container.
      return new ItemSwitchTenantBinding((ShapeConstraintLayout) rootView, barrier, switchButton,
          container, divider, infoLayout, checkedIcon, logoImage, managerImage, managerLayout,
          addressText, managerText, storeInfoText, tenantNameText);
    }
    // The container step never assigns id, so id still holds the value whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
