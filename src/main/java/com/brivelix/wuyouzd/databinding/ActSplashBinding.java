/*
 * Binds the act_splash layout, a FrameLayout root with one required child FrameLayout, splash_ad.
 * The inflate overloads inflate the layout and delegate to bind, which checks for that child
 * before building the holder.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;

public final class ActSplashBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout splashAd;

  public ActSplashBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout splashAd) {
    this.rootView = rootView;
    this.splashAd = splashAd;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters here; attaching happens below, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.act_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActSplashBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, any failure here means splash_ad is absent. Its resource name goes
    // into the exception rather than a holder with a null field being returned.
    missingId: {
      id = R.id.splash_ad;
      FrameLayout splashAd = ViewBindings.findChildViewById(rootView, id);
      if (splashAd == null) {
        break missingId;
      }

      return new ActSplashBinding((FrameLayout) rootView, splashAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
