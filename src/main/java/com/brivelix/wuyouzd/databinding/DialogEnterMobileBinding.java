/*
 * Holds final, typed references to the root and seven child views of the dialog_enter_mobile
 * layout, two of them ShapeEditText fields. Either inflate overload inflates the layout and passes
 * the root to bind. bind looks up each child by ID and only then builds the binding, so an
 * instance never exists with a child absent. getRoot returns the ShapeConstraintLayout root.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;

public final class DialogEnterMobileBinding implements ViewBinding {
  /**
   * bind casts its argument to ShapeConstraintLayout after the lookups, so a layout whose root has
   * another class throws ClassCastException there.
   */
  @NonNull
  public final ShapeConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnSendCode;

  @NonNull
  public final ShapeTextView cancel;

  @NonNull
  public final ImageView clear;

  @NonNull
  public final ShapeEditText mobileNumber;

  @NonNull
  public final AppCompatTextView ok;

  @NonNull
  public final ShapeEditText smsCode;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Only assigns fields; callers that use this directly instead of bind take on the duty of
   * passing non-null views.
   */
  public DialogEnterMobileBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull AppCompatTextView btnSendCode, @NonNull ShapeTextView cancel,
      @NonNull ImageView clear, @NonNull ShapeEditText mobileNumber, @NonNull AppCompatTextView ok,
      @NonNull ShapeEditText smsCode, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.btnSendCode = btnSendCode;
    this.cancel = cancel;
    this.clear = clear;
    this.mobileNumber = mobileNumber;
    this.ok = ok;
    this.smsCode = smsCode;
    this.title = title;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEnterMobileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the root keeps no parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEnterMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the inflater returns the layout root itself; parent, if given,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_enter_mobile, parent, false);
    // Needs a non-null parent whenever attachToParent is true, since addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEnterMobileBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Breaking this label jumps to the throw with id left at the failed lookup. Lookups go in
    // alphabetical ID order, from btn_send_code to title, so the first missing ID in that order is
    // reported.
    missingId: {
      id = R.id.btn_send_code;
      AppCompatTextView btnSendCode = ViewBindings.findChildViewById(rootView, id);
      if (btnSendCode == null) {
        break missingId;
      }

      id = R.id.cancel;
      ShapeTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.clear;
      ImageView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.mobile_number;
      ShapeEditText mobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (mobileNumber == null) {
        break missingId;
      }

      id = R.id.ok;
      AppCompatTextView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.sms_code;
      ShapeEditText smsCode = ViewBindings.findChildViewById(rootView, id);
      if (smsCode == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Runs only after all seven children were found.
      return new DialogEnterMobileBinding((ShapeConstraintLayout) rootView, btnSendCode, cancel,
          clear, mobileNumber, ok, smsCode, title);
    }
    // getResourceName gives the full name, such as package:id/sms_code, and throws
    // Resources.NotFoundException if the ID has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
