/*
 * Binds the frag_video_content layout to typed final fields for a SurfaceView, a ProgressBar and
 * the image, text and container views around them. The inflate overloads build the tree and pass
 * its top view to bind. bind finds each required child by id and constructs the binding only when
 * none is missing, otherwise throwing a NullPointerException with that id's name.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;

public final class FragVideoContentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeTextView fullScreen;

  @NonNull
  public final FrameLayout layoutVideoContainer;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final AppCompatTextView loadingState;

  @NonNull
  public final AppCompatImageView playActionState;

  @NonNull
  public final AppCompatTextView progressDate;

  /**
   * bind only locates this SurfaceView; nothing in this class attaches a surface callback or
   * renders into it.
   */
  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final AppCompatImageView vBlackCover;

  @NonNull
  public final ShapeLinearLayout vInfoBg;

  /**
   * Stores the references as given; non-null values come from bind, since the annotations are not
   * enforced at run time.
   */
  public FragVideoContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeTextView fullScreen, @NonNull FrameLayout layoutVideoContainer,
      @NonNull ProgressBar loading, @NonNull AppCompatTextView loadingState,
      @NonNull AppCompatImageView playActionState, @NonNull AppCompatTextView progressDate,
      @NonNull SurfaceView surfaceView, @NonNull AppCompatImageView vBlackCover,
      @NonNull ShapeLinearLayout vInfoBg) {
    this.rootView = rootView;
    this.fullScreen = fullScreen;
    this.layoutVideoContainer = layoutVideoContainer;
    this.loading = loading;
    this.loadingState = loadingState;
    this.playActionState = playActionState;
    this.progressDate = progressDate;
    this.surfaceView = surfaceView;
    this.vBlackCover = vBlackCover;
    this.vInfoBg = vInfoBg;
  }

  /**
   * Typed as ConstraintLayout, matching the cast in bind, so callers need no cast to use it as
   * one.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means the XML root's layout_ attributes are dropped, as no container exists to
   * build layout params from.
   */
  @NonNull
  public static FragVideoContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragVideoContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the layout's own root, not parent; attaching
    // happens by hand, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.frag_video_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup assigns id first, so a break leaves it naming the missing view; the generic result
   * of findChildViewById is cast to each local's type, so a wrong widget class throws
   * ClassCastException instead.
   */
  @NonNull
  public static FragVideoContentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.full_screen;
      ShapeTextView fullScreen = ViewBindings.findChildViewById(rootView, id);
      if (fullScreen == null) {
        break missingId;
      }

      id = R.id.layout_video_container;
      FrameLayout layoutVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutVideoContainer == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading_state;
      AppCompatTextView loadingState = ViewBindings.findChildViewById(rootView, id);
      if (loadingState == null) {
        break missingId;
      }

      id = R.id.play_action_state;
      AppCompatImageView playActionState = ViewBindings.findChildViewById(rootView, id);
      if (playActionState == null) {
        break missingId;
      }

      id = R.id.progress_date;
      AppCompatTextView progressDate = ViewBindings.findChildViewById(rootView, id);
      if (progressDate == null) {
        break missingId;
      }

      id = R.id.surface_view;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.v_black_cover;
      AppCompatImageView vBlackCover = ViewBindings.findChildViewById(rootView, id);
      if (vBlackCover == null) {
        break missingId;
      }

      id = R.id.v_info_bg;
      ShapeLinearLayout vInfoBg = ViewBindings.findChildViewById(rootView, id);
      if (vInfoBg == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all lookups pass, so a differently typed root
      // fails here rather than with the missing-id message.
      return new FragVideoContentBinding((ConstraintLayout) rootView, fullScreen,
          layoutVideoContainer, loading, loadingState, playActionState, progressDate, surfaceView,
          vBlackCover, vInfoBg);
    }
    // The message uses the package:type/entry name from getResourceName, such as
    // <package>:id/full_screen when the first lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
