/*
 * Binds one card of item_mine_tenant_list, ten child views plus a ShapeConstraintLayout root, into
 * a single object. inflate builds the card and bind resolves each child by id in field order, so
 * the binding either holds all ten views or is never created. Two of the views are ShapeTextView
 * badges, storeRole and vipType, while the rest are plain AppCompat text views or an image view.
 * Because each card needs its own instance, inflating with a parent supplies layout params without
 * attaching the card.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

/**
 * Holds the views of R.layout.item_mine_tenant_list, one tenant card of the mine tab.
 */
public final class ItemMineTenantListBinding implements ViewBinding {
  @NonNull
  public final ShapeConstraintLayout rootView;

  /**
   * Bound as a text view, so it shows and takes clicks as text; the binding attaches no copy
   * behaviour itself.
   */
  @NonNull
  public final AppCompatTextView copyStoreId;

  @NonNull
  public final AppCompatTextView copyUserId;

  @NonNull
  public final AppCompatImageView coverImg;

  @NonNull
  public final AppCompatTextView currentStatus;

  @NonNull
  public final AppCompatTextView nickname;

  @NonNull
  public final AppCompatTextView storeName;

  /**
   * A ShapeTextView, unlike the other text fields, so its shape styling can be changed through
   * that class.
   */
  @NonNull
  public final ShapeTextView storeRole;

  @NonNull
  public final AppCompatTextView tenantName;

  @NonNull
  public final AppCompatTextView userId;

  /**
   * A ShapeTextView like storeRole; a view with this id must be that class or a subclass.
   */
  @NonNull
  public final ShapeTextView vipType;

  public ItemMineTenantListBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull AppCompatTextView copyStoreId, @NonNull AppCompatTextView copyUserId,
      @NonNull AppCompatImageView coverImg, @NonNull AppCompatTextView currentStatus,
      @NonNull AppCompatTextView nickname, @NonNull AppCompatTextView storeName,
      @NonNull ShapeTextView storeRole, @NonNull AppCompatTextView tenantName,
      @NonNull AppCompatTextView userId, @NonNull ShapeTextView vipType) {
    this.rootView = rootView;
    this.copyStoreId = copyStoreId;
    this.copyUserId = copyUserId;
    this.coverImg = coverImg;
    this.currentStatus = currentStatus;
    this.nickname = nickname;
    this.storeName = storeName;
    this.storeRole = storeRole;
    this.tenantName = tenantName;
    this.userId = userId;
    this.vipType = vipType;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineTenantListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params come only from the layout itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineTenantListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false builds layout params from parent and returns the card root,
    // not the parent.
    View root = inflater.inflate(R.layout.item_mine_tenant_list, parent, false);
    if (attachToParent) {
      // Attaching here is optional and needs a non-null parent; when a container adds the view
      // later, this branch is skipped.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineTenantListBinding bind(@NonNull View rootView) {
    int id;
    // The ten lookups run in declaration order, and each one sets id first. If nickname is
    // missing, for instance, the block exits with id equal to R.id.nickname and the later views
    // are never searched.
    missingId: {
      id = R.id.copy_store_id;
      AppCompatTextView copyStoreId = ViewBindings.findChildViewById(rootView, id);
      if (copyStoreId == null) {
        break missingId;
      }

      id = R.id.copy_user_id;
      AppCompatTextView copyUserId = ViewBindings.findChildViewById(rootView, id);
      if (copyUserId == null) {
        break missingId;
      }

      id = R.id.cover_img;
      AppCompatImageView coverImg = ViewBindings.findChildViewById(rootView, id);
      if (coverImg == null) {
        break missingId;
      }

      id = R.id.current_status;
      AppCompatTextView currentStatus = ViewBindings.findChildViewById(rootView, id);
      if (currentStatus == null) {
        break missingId;
      }

      id = R.id.nickname;
      AppCompatTextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.store_name;
      AppCompatTextView storeName = ViewBindings.findChildViewById(rootView, id);
      if (storeName == null) {
        break missingId;
      }

      id = R.id.store_role;
      // The assignment to ShapeTextView fixes the type that the layout's store_role view must
      // have.
      ShapeTextView storeRole = ViewBindings.findChildViewById(rootView, id);
      if (storeRole == null) {
        break missingId;
      }

      id = R.id.tenant_name;
      AppCompatTextView tenantName = ViewBindings.findChildViewById(rootView, id);
      if (tenantName == null) {
        break missingId;
      }

      id = R.id.user_id;
      AppCompatTextView userId = ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      id = R.id.vip_type;
      ShapeTextView vipType = ViewBindings.findChildViewById(rootView, id);
      if (vipType == null) {
        break missingId;
      }

      // Runs only after all ten children were found, and the cast requires a ShapeConstraintLayout
      // root.
      return new ItemMineTenantListBinding((ShapeConstraintLayout) rootView, copyStoreId,
          copyUserId, coverImg, currentStatus, nickname, storeName, storeRole, tenantName, userId,
          vipType);
    }
    // The message carries the resource name of the first missing child, of the form
    // package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
