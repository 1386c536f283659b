/*
 * Binds the back button and title text of the view_player_title layout, rooted in a
 * ConstraintLayout. inflate creates the tree and calls bind, which resolves back_btn, then
 * video_title, and stops at the first miss with a NullPointerException naming that ID. Fields are
 * final, so rebinding to another tree means calling bind or inflate again.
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

public final class ViewPlayerTitleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Comes from the ID back_btn, which differs from the field name.
   */
  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatTextView videoTitle;

  public ViewPlayerTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull AppCompatTextView videoTitle) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.videoTitle = videoTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlayerTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlayerTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching. Any attaching is done by addView
    // below, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_player_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlayerTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // back_btn is checked first; if it is missing, video_title is never looked up.
      id = R.id.back_btn;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.video_title;
      AppCompatTextView videoTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root.
      return new ViewPlayerTitleBinding((ConstraintLayout) rootView, backButton, videoTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
