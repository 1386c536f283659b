/*
 * Holds final, typed references to the dialog_mine_store_customer layout's LinearLayout root and
 * eight children. One child is a nested LinearLayout, and the rest are image and text views.
 * Either inflate overload inflates the layout and passes its root to bind. bind resolves all
 * children by ID before calling the constructor, so a binding never exists with a child missing.
 * getRoot returns the root.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;

public final class DialogMineStoreCustomerBinding implements ViewBinding {
  /**
   * bind casts to LinearLayout, so the layout root must be a LinearLayout or a subclass of it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivClose;

  /**
   * A container inside the dialog rather than a single widget, required by bind like the rest.
   */
  @NonNull
  public final LinearLayout layoutStorePhone;

  @NonNull
  public final AppCompatTextView tvFeedback;

  @NonNull
  public final TextView tvStoreAddress;

  @NonNull
  public final TextView tvStoreName;

  @NonNull
  public final TextView tvStorePhone;

  @NonNull
  public final TextView tvTenantHotline;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the given views unchecked; the promise that no field is null depends on the caller, as
   * bind guarantees.
   */
  public DialogMineStoreCustomerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivClose, @NonNull LinearLayout layoutStorePhone,
      @NonNull AppCompatTextView tvFeedback, @NonNull TextView tvStoreAddress,
      @NonNull TextView tvStoreName, @NonNull TextView tvStorePhone,
      @NonNull TextView tvTenantHotline, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.layoutStorePhone = layoutStorePhone;
    this.tvFeedback = tvFeedback;
    this.tvStoreAddress = tvStoreAddress;
    this.tvStoreName = tvStoreName;
    this.tvStorePhone = tvStorePhone;
    this.tvTenantHotline = tvTenantHotline;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMineStoreCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root gets no LayoutParams derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMineStoreCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout root rather than parent; parent
    // only informs layout params.
    View root = inflater.inflate(R.layout.dialog_mine_store_customer, parent, false);
    // parent must be non-null when this is true, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMineStoreCustomerBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Breaking this label skips the return and reaches the throw with id set to the failed lookup.
    // The checks go alphabetically from iv_close to tv_title, so with tv_store_phone and tv_title
    // both absent, tv_store_phone is reported.
    missingId: {
      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.layout_store_phone;
      LinearLayout layoutStorePhone = ViewBindings.findChildViewById(rootView, id);
      if (layoutStorePhone == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      AppCompatTextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tv_store_address;
      TextView tvStoreAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreAddress == null) {
        break missingId;
      }

      id = R.id.tv_store_name;
      TextView tvStoreName = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreName == null) {
        break missingId;
      }

      id = R.id.tv_store_phone;
      TextView tvStorePhone = ViewBindings.findChildViewById(rootView, id);
      if (tvStorePhone == null) {
        break missingId;
      }

      id = R.id.tv_tenant_hotline;
      TextView tvTenantHotline = ViewBindings.findChildViewById(rootView, id);
      if (tvTenantHotline == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only once all eight lookups have succeeded; the root cast comes last.
      return new DialogMineStoreCustomerBinding((LinearLayout) rootView, ivClose, layoutStorePhone,
          tvFeedback, tvStoreAddress, tvStoreName, tvStorePhone, tvTenantHotline, tvTitle);
    }
    // getResourceName yields a name such as package:id/tv_title for the message, and throws
    // Resources.NotFoundException for an ID with no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
