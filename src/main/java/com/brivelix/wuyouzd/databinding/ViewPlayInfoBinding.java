/*
 * Binds the four views of the playback info layout: a full-screen image, a progress seek bar and
 * two text views. The inflate overloads build the layout and hand its root to bind. bind finds
 * each child by ID in order and builds the binding only when all four exist. Otherwise it throws a
 * NullPointerException naming the first missing ID.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;

public final class ViewPlayInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivFullScreen;

  @NonNull
  public final AppCompatSeekBar sbProgress;

  @NonNull
  public final AppCompatTextView tvDuration;

  @NonNull
  public final AppCompatTextView tvProgress;

  public ViewPlayInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivFullScreen, @NonNull AppCompatSeekBar sbProgress,
      @NonNull AppCompatTextView tvDuration, @NonNull AppCompatTextView tvProgress) {
    this.rootView = rootView;
    this.ivFullScreen = ivFullScreen;
    this.sbProgress = sbProgress;
    this.tvDuration = tvDuration;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlayInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, attaching the view and resolving its layout params are left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlayInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the addView below does it, so parent may be null only when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.view_play_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlayInfoBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out here with id still set to the ID it looked for, which the code
    // after the block puts in the exception.
    missingId: {
      id = R.id.iv_full_screen;
      AppCompatImageView ivFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullScreen == null) {
        break missingId;
      }

      id = R.id.sb_progress;
      AppCompatSeekBar sbProgress = ViewBindings.findChildViewById(rootView, id);
      if (sbProgress == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      AppCompatTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      AppCompatTextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the root must be a ConstraintLayout or the
      // cast throws.
      return new ViewPlayInfoBinding((ConstraintLayout) rootView, ivFullScreen, sbProgress,
          tvDuration, tvProgress);
    }
    // Only the first missing view is reported, because the lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
