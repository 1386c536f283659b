/*
 * Holds typed references to the views of the logoff verification layout, so callers do not look
 * each one up again. Either inflate overload builds the layout and hands its root to bind. bind
 * can also be used on a view that is already inflated. It looks up every required child by ID in a
 * fixed order and calls the constructor only after all are found. The first ID that finds no child
 * stops the lookups and goes into a NullPointerException, so a binding made by bind never holds a
 * null field.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.view.ShapeTextView;

public final class LayoutLogoffVerifyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText authCode;

  @NonNull
  public final FrameLayout btnClose;

  @NonNull
  public final ShapeTextView btnConfirmPhone;

  @NonNull
  public final ShapeTextView btnConfirmWechat;

  @NonNull
  public final TextView getCode;

  @NonNull
  public final LinearLayoutCompat layoutPhone;

  @NonNull
  public final LinearLayoutCompat layoutWechat;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final AppCompatTextView tvPhoneTip;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Stores the views exactly as given and checks none of them; bind is the path that guarantees
   * each one was actually found.
   */
  public LayoutLogoffVerifyBinding(@NonNull ConstraintLayout rootView, @NonNull EditText authCode,
      @NonNull FrameLayout btnClose, @NonNull ShapeTextView btnConfirmPhone,
      @NonNull ShapeTextView btnConfirmWechat, @NonNull TextView getCode,
      @NonNull LinearLayoutCompat layoutPhone, @NonNull LinearLayoutCompat layoutWechat,
      @NonNull AppCompatTextView tvDesc, @NonNull AppCompatTextView tvPhoneTip,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.authCode = authCode;
    this.btnClose = btnClose;
    this.btnConfirmPhone = btnConfirmPhone;
    this.btnConfirmWechat = btnConfirmWechat;
    this.getCode = getCode;
    this.layoutPhone = layoutPhone;
    this.layoutWechat = layoutWechat;
    this.tvDesc = tvDesc;
    this.tvPhoneTip = tvPhoneTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind cast from its argument, the top of this layout's
    // view tree.
    return rootView;
  }

  @NonNull
  public static LayoutLogoffVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to resolve the root's layout attributes
    // against, and the caller must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLogoffVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when the caller asked to, so the parent
    // still supplies layout params while the addView below does the attaching.
    View root = inflater.inflate(R.layout.layout_logoff_verify, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLogoffVerifyBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    // Each null lookup below breaks out of this block; reaching the return at its end means all
    // ten views were found.
    missingId: {
      id = R.id.auth_code;
      // The result type is inferred from the variable, so a view of another class under this ID
      // fails with ClassCastException instead of returning null.
      EditText authCode = ViewBindings.findChildViewById(rootView, id);
      if (authCode == null) {
        break missingId;
      }

      id = R.id.btn_close;
      FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_confirm_phone;
      ShapeTextView btnConfirmPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmPhone == null) {
        break missingId;
      }

      id = R.id.btn_confirm_wechat;
      ShapeTextView btnConfirmWechat = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmWechat == null) {
        break missingId;
      }

      id = R.id.get_code;
      TextView getCode = ViewBindings.findChildViewById(rootView, id);
      if (getCode == null) {
        break missingId;
      }

      id = R.id.layout_phone;
      LinearLayoutCompat layoutPhone = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhone == null) {
        break missingId;
      }

      id = R.id.layout_wechat;
      LinearLayoutCompat layoutWechat = ViewBindings.findChildViewById(rootView, id);
      if (layoutWechat == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      AppCompatTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_phone_tip;
      AppCompatTextView tvPhoneTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the given view is this layout's ConstraintLayout root; a root of any
      // other type throws ClassCastException here.
      return new LayoutLogoffVerifyBinding((ConstraintLayout) rootView, authCode, btnClose,
          btnConfirmPhone, btnConfirmWechat, getCode, layoutPhone, layoutWechat, tvDesc, tvPhoneTip,
          tvTitle);
    }
    // Converts the numeric ID left by the failed lookup into its package-qualified resource name,
    // so a missing tv_title gives a message ending in "id/tv_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
