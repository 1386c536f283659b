/*
 * Binds the act_tenant_profile layout, a ConstraintLayout root with ten required children. These
 * are two shape container layouts, a shape refresh button, four AppCompatTextViews, an
 * AppCompatImageView, a toolbar and a plain View. The inflate overloads inflate the layout and
 * call bind. bind resolves the ten IDs in a fixed order and returns the holder or throws, naming
 * the first missing ID. getRoot exposes the ConstraintLayout root.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;
import com.meldatra.libbase.view.widget.ToolBar;

public final class ActTenantProfileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeConstraintLayout baseInfo;

  @NonNull
  public final ShapeTextView btnRefresh;

  @NonNull
  public final AppCompatTextView phone;

  @NonNull
  public final ShapeConstraintLayout phoneInfo;

  /**
   * targetPhoto is typed as a text view. If the layout declares target_photo as some other view
   * class, the assignment in bind fails with a ClassCastException rather than the missing-view
   * exception.
   */
  @NonNull
  public final AppCompatTextView targetPhoto;

  @NonNull
  public final AppCompatTextView targetUserName;

  /**
   * This toolbar is found under the ID toolbar_title, so a layout that names it toolbar makes bind
   * throw.
   */
  @NonNull
  public final ToolBar toolbarTitle;

  @NonNull
  public final AppCompatTextView userName;

  @NonNull
  public final AppCompatImageView userPhoto;

  /**
   * Typed as plain View, so any view class placed at v_line satisfies the lookup.
   */
  @NonNull
  public final View vLine;

  /**
   * The constructor only stores its arguments. Calling it directly bypasses the null checks that
   * bind performs before construction.
   */
  public ActTenantProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeConstraintLayout baseInfo, @NonNull ShapeTextView btnRefresh,
      @NonNull AppCompatTextView phone, @NonNull ShapeConstraintLayout phoneInfo,
      @NonNull AppCompatTextView targetPhoto, @NonNull AppCompatTextView targetUserName,
      @NonNull ToolBar toolbarTitle, @NonNull AppCompatTextView userName,
      @NonNull AppCompatImageView userPhoto, @NonNull View vLine) {
    this.rootView = rootView;
    this.baseInfo = baseInfo;
    this.btnRefresh = btnRefresh;
    this.phone = phone;
    this.phoneInfo = phoneInfo;
    this.targetPhoto = targetPhoto;
    this.targetUserName = targetUserName;
    this.toolbarTitle = toolbarTitle;
    this.userName = userName;
    this.userPhoto = userPhoto;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActTenantProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActTenantProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters during inflation; attaching is done below and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.act_tenant_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActTenantProfileBinding bind(@NonNull View rootView) {
    int id;
    // The ten lookups run from base_info to v_line, and id is set before each one. A layout
    // missing only user_photo passes eight lookups, stops at the ninth, and reports user_photo
    // without checking v_line.
    missingId: {
      id = R.id.base_info;
      ShapeConstraintLayout baseInfo = ViewBindings.findChildViewById(rootView, id);
      if (baseInfo == null) {
        break missingId;
      }

      id = R.id.btn_refresh;
      ShapeTextView btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.phone;
      AppCompatTextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phone_info;
      ShapeConstraintLayout phoneInfo = ViewBindings.findChildViewById(rootView, id);
      if (phoneInfo == null) {
        break missingId;
      }

      id = R.id.target_photo;
      AppCompatTextView targetPhoto = ViewBindings.findChildViewById(rootView, id);
      if (targetPhoto == null) {
        break missingId;
      }

      id = R.id.target_user_name;
      AppCompatTextView targetUserName = ViewBindings.findChildViewById(rootView, id);
      if (targetUserName == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      ToolBar toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.user_name;
      AppCompatTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_photo;
      AppCompatImageView userPhoto = ViewBindings.findChildViewById(rootView, id);
      if (userPhoto == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // The argument order must match the constructor. Four parameters share the AppCompatTextView
      // type, and both container layouts share ShapeConstraintLayout, so swapping two of the same
      // type compiles silently but binds the wrong views.
      return new ActTenantProfileBinding((ConstraintLayout) rootView, baseInfo, btnRefresh, phone,
          phoneInfo, targetPhoto, targetUserName, toolbarTitle, userName, userPhoto, vLine);
    }
    // The integer ID left in id is turned into its resource name, so the message names the absent
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
