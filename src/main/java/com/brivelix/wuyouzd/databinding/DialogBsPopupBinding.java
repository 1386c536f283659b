/*
 * Binds the dialog_bs_popup layout, a LinearLayout root with two images, close and liveCoverImage.
 * inflate builds the layout and passes it to bind. bind resolves both images by id and throws if
 * either is absent.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;

public final class DialogBsPopupBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView liveCoverImage;

  public DialogBsPopupBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull ImageView liveCoverImage) {
    this.rootView = rootView;
    this.close = close;
    this.liveCoverImage = liveCoverImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBsPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBsPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater; a true attachToParent adds the view afterwards and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_bs_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBsPopupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.live_cover_image;
      ImageView liveCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (liveCoverImage == null) {
        break missingId;
      }

      // The root must be a LinearLayout; both children were found by this point.
      return new DialogBsPopupBinding((LinearLayout) rootView, close, liveCoverImage);
    }
    // If close is present but live_cover_image is not, id holds R.id.live_cover_image, and that
    // name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
