/*
 * Binds R.layout.dialog_surprise to typed fields. inflate builds the view tree, bind finds the OK
 * button, close icon and cover image by id, and the result exposes them with the LinearLayout
 * root. An instance exists only when every required child was found.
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

public final class DialogSurpriseBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView cover;

  public DialogSurpriseBinding(@NonNull LinearLayout rootView, @NonNull TextView btnOk,
      @NonNull ImageView close, @NonNull ImageView cover) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.close = close;
    this.cover = cover;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSurpriseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSurpriseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_surprise, parent, false);
    if (attachToParent) {
      // Adding the view here, instead of letting the inflater attach it, keeps root as the
      // inflated view so bind can cast it. parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSurpriseBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id at the first missing view,
    // checked in the order btn_ok, close, cover.
    missingId: {
      id = R.id.btn_ok;
      TextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DialogSurpriseBinding((LinearLayout) rootView, btnOk, close, cover);
    }
    // getResourceName gives a name such as package:id/cover, so the message names the missing view
    // rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
