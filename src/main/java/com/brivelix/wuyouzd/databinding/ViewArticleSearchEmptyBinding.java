/*
 * Binds the view_article_search_empty layout, which has no child views to capture, so the holder
 * keeps only the FrameLayout root. inflate builds the tree and passes it to bind, which only
 * checks for null and casts.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivelix.wuyouzd.R;

public final class ViewArticleSearchEmptyBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public ViewArticleSearchEmptyBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArticleSearchEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewArticleSearchEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_article_search_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArticleSearchEmptyBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this null check is the only validation; a null root
    // raises a NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than FrameLayout throws ClassCastException here.
    return new ViewArticleSearchEmptyBinding((FrameLayout) rootView);
  }
}
