/*
 * Binds a cover image row whose layout root is itself the ImageView. No child lookups are needed:
 * rootView and rootImage refer to the same view.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivelix.wuyouzd.R;

public final class ItemHomeGoodCoverBinding implements ViewBinding {
  @NonNull
  public final ImageView rootView;

  @NonNull
  public final ImageView rootImage;

  public ItemHomeGoodCoverBinding(@NonNull ImageView rootView, @NonNull ImageView rootImage) {
    this.rootView = rootView;
    this.rootImage = rootImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeGoodCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeGoodCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_home_good_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeGoodCoverBinding bind(@NonNull View rootView) {
    // This explicit check gives a named NullPointerException rather than failing inside the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if item_home_good_cover's root is not an ImageView. There
    // is no missing-id path because the root is the only view bound.
    ImageView rootImage = (ImageView) rootView;

    return new ItemHomeGoodCoverBinding((ImageView) rootView, rootImage);
  }
}
