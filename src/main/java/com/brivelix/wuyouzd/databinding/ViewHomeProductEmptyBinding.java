/*
 * Holds only the LinearLayout root of the view_home_product_empty layout, since no child views are
 * bound. inflate creates the tree and bind wraps it after a null check, so the holder's sole job
 * is exposing the root through getRoot.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivelix.wuyouzd.R;

public final class ViewHomeProductEmptyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public ViewHomeProductEmptyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeProductEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeProductEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent makes the addView call below throw, so that
    // combination needs a container.
    View root = inflater.inflate(R.layout.view_home_product_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeProductEmptyBinding bind(@NonNull View rootView) {
    // This null check is the only validation: a null root throws NullPointerException with message
    // rootView, and a non-LinearLayout root fails on the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewHomeProductEmptyBinding((LinearLayout) rootView);
  }
}
