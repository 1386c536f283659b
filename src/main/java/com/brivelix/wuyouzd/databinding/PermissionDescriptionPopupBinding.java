/*
 * Wraps the permission_description_popup layout: a FrameLayout root holding one message TextView.
 * The inflate overloads produce the tree and defer to bind. bind finds
 * tv_permission_description_message and builds the holder, or throws a NullPointerException when
 * that view is absent.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;

public final class PermissionDescriptionPopupBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView messageText;

  public PermissionDescriptionPopupBinding(@NonNull FrameLayout rootView,
      @NonNull TextView messageText) {
    this.rootView = rootView;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionDescriptionPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionDescriptionPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.permission_description_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionDescriptionPopupBinding bind(@NonNull View rootView) {
    // With a single required view there is no labeled block; the ID is used directly in both the
    // lookup and the error message.
    TextView messageText = ViewBindings.findChildViewById(rootView, R.id.tv_permission_description_message);
    if (messageText == null) {
      // getResourceName turns the integer ID into its package:type/entry name, so the exception
      // text identifies the missing view.
      String missingId = rootView.getResources().getResourceName(R.id.tv_permission_description_message);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a FrameLayout for this cast to succeed.
    return new PermissionDescriptionPopupBinding((FrameLayout) rootView, messageText);
  }
}
