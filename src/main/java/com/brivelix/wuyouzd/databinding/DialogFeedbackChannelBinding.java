/*
 * Holds final, typed references to the dialog_feedback_channel layout's ShapeLinearLayout root and
 * its three ShapeTextView children. inflate produces the view tree, bind resolves the children,
 * and the constructor stores them. getRoot hands back the root.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;

public final class DialogFeedbackChannelBinding implements ViewBinding {
  /**
   * bind casts the incoming view to this type, so the layout root must be a ShapeLinearLayout.
   */
  @NonNull
  public final ShapeLinearLayout rootView;

  @NonNull
  public final ShapeTextView btnCancel;

  @NonNull
  public final ShapeTextView feedback;

  @NonNull
  public final ShapeTextView phone;

  public DialogFeedbackChannelBinding(@NonNull ShapeLinearLayout rootView,
      @NonNull ShapeTextView btnCancel, @NonNull ShapeTextView feedback,
      @NonNull ShapeTextView phone) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.feedback = feedback;
    this.phone = phone;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFeedbackChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFeedbackChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here keeps the returned view the layout root; parent only shapes its layout params.
    View root = inflater.inflate(R.layout.dialog_feedback_channel, parent, false);
    // A true attachToParent with a null parent fails at this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFeedbackChannelBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // A break skips the return and reaches the throw with id naming the missing view; btn_cancel
    // is checked first, then feedback, then phone.
    missingId: {
      id = R.id.btn_cancel;
      ShapeTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.feedback;
      ShapeTextView feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.phone;
      ShapeTextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      // The cast runs last, so a missing child is reported before a wrong root type would be.
      return new DialogFeedbackChannelBinding((ShapeLinearLayout) rootView, btnCancel, feedback,
          phone);
    }
    // Produces a message ending in the full resource name, such as package:id/phone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
