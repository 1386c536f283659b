/*
 * Turns the dialog_pickup_code layout into a holder of typed view references. Both inflate
 * overloads build the view tree and pass its root to bind. bind finds five required children by ID
 * and returns a holder whose fields never change, or throws on the first child it cannot find.
 * Callers can inflate afresh or call bind on a view already built from this layout, then read the
 * public fields; getRoot gives the top LinearLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.layout.ShapeLinearLayout;

public final class DialogPickupCodeBinding implements ViewBinding {
  /**
   * bind casts the view it is given to LinearLayout, so a layout whose top element is some other
   * type fails there with ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView qrcode;

  @NonNull
  public final ShapeLinearLayout qrcodeLayout;

  @NonNull
  public final TextView title;

  public DialogPickupCodeBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull TextView desc, @NonNull ImageView qrcode, @NonNull ShapeLinearLayout qrcodeLayout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.close = close;
    this.desc = desc;
    this.qrcode = qrcode;
    this.qrcodeLayout = qrcodeLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPickupCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to resolve the root's XML layout params
    // against, and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPickupCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent while forcing attach to false lets the inflater build suitable layout params
    // without adding the view, so the add below happens at most once.
    View root = inflater.inflate(R.layout.dialog_pickup_code, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which therefore needs a non-null parent or this
      // call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPickupCodeBinding bind(@NonNull View rootView) {
    // The first missing child breaks out to report its resource name.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.qrcode;
      ImageView qrcode = ViewBindings.findChildViewById(rootView, id);
      if (qrcode == null) {
        break missingId;
      }

      id = R.id.qrcode_layout;
      ShapeLinearLayout qrcodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogPickupCodeBinding((LinearLayout) rootView, close, desc, qrcode, qrcodeLayout,
          title);
    }
    // id still holds the ID whose lookup failed: with close found and desc absent it equals
    // R.id.desc, and the message ends in that name in package:type/entry form, ...:id/desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
