/*
 * Binds the item_course_recommend layout and gives typed access to its image, title and toPlay
 * view. inflate produces the view tree and delegates to bind. bind finds the three children and
 * builds the holder, or throws naming the first one it could not find.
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
import com.hjq.shape.view.ShapeTextView;

public final class ItemCourseRecommendBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView img;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final ShapeTextView toPlay;

  public ItemCourseRecommendBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView img, @NonNull AppCompatTextView title,
      @NonNull ShapeTextView toPlay) {
    this.rootView = rootView;
    this.img = img;
    this.title = title;
    this.toPlay = toPlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCourseRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCourseRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here. Attaching happens in the next step,
    // so bind always receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.item_course_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCourseRecommendBinding bind(@NonNull View rootView) {
    int id;
    // Each branch sets id first, so leaving the block early carries that id down to the exception.
    missingId: {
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

      id = R.id.to_play;
      ShapeTextView toPlay = ViewBindings.findChildViewById(rootView, id);
      if (toPlay == null) {
        break missingId;
      }

      // Reaching this line means img, title and toPlay were all found.
      return new ItemCourseRecommendBinding((ConstraintLayout) rootView, img, title, toPlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get an unchecked NullPointerException, so the failure surfaces at the inflate or
    // bind call site.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
