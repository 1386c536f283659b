/*
 * Binds one item_recommend_article_video row, a date text, an image and a title text under a
 * ConstraintLayout root. inflate builds the row and bind resolves the three children in the order
 * date, img, title, throwing on the first one absent. A binding is created for each row and
 * exposes the views as final fields for the caller to fill.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;

public final class ItemRecommendArticleVideoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final AppCompatImageView img;

  @NonNull
  public final AppCompatTextView title;

  public ItemRecommendArticleVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView date, @NonNull AppCompatImageView img,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.date = date;
    this.img = img;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecommendArticleVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Neither a parent nor attachment, so the row keeps only the layout params its own layout
    // defines.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecommendArticleVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, is used only to size the root; attaching happens below so that root stays
    // the row itself.
    View root = inflater.inflate(R.layout.item_recommend_article_video, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecommendArticleVideoBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor and leaves id pointing at the missing view.
    missingId: {
      id = R.id.date;
      AppCompatTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.img;
      AppCompatImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; any other type throws ClassCastException.
      return new ItemRecommendArticleVideoBinding((ConstraintLayout) rootView, date, img, title);
    }
    // getResourceName turns the id into a name such as package:id/img for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
