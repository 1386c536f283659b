/*
 * Binds the window_surprise_tip layout to typed view fields. inflate turns the layout resource
 * into a view tree and hands its root to bind, which looks up each required child by ID and builds
 * the binding. The root LinearLayoutCompat fills both rootView and tipLayout. If any required
 * child is absent, bind throws a NullPointerException naming the missing resource.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.view.ShapeTextView;

public final class WindowSurpriseTipBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final ShapeTextView countdownLength;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final ProgressBar showCountdown;

  @NonNull
  public final LinearLayoutCompat tipLayout;

  public WindowSurpriseTipBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ShapeTextView countdownLength, @NonNull AppCompatImageView image,
      @NonNull ProgressBar showCountdown, @NonNull LinearLayoutCompat tipLayout) {
    this.rootView = rootView;
    this.countdownLength = countdownLength;
    this.image = image;
    this.showCountdown = showCountdown;
    this.tipLayout = tipLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static WindowSurpriseTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WindowSurpriseTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false so the inflater returns the layout root itself
    // rather than the parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.window_surprise_tip, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WindowSurpriseTipBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that when a lookup returns null and breaks out of the block,
    // it still holds the ID that failed, for the error message.
    missingId: {
      id = R.id.countdown_length;
      ShapeTextView countdownLength = ViewBindings.findChildViewById(rootView, id);
      if (countdownLength == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.show_countdown;
      ProgressBar showCountdown = ViewBindings.findChildViewById(rootView, id);
      if (showCountdown == null) {
        break missingId;
      }

      // The root layout is exposed both as the root view and as its own field
      LinearLayoutCompat tipLayout = (LinearLayoutCompat) rootView;
      return new WindowSurpriseTipBinding(tipLayout, countdownLength, image,
          showCountdown, tipLayout);
    }
    // Reached only through a break; getResourceName turns the failing numeric ID into its resource
    // name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
