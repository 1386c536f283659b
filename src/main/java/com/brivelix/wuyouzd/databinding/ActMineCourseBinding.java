/*
 * Binds the course list layout, R.layout.act_mine_course, exposing a FrameLayout, the RecyclerView
 * and the toolbar as typed fields. inflate creates the tree and hands the root to bind. bind
 * resolves the three children in order and throws if any of them is absent.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.meldatra.libbase.view.widget.ToolBar;

public final class ActMineCourseBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout layoutRefresh;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final ToolBar toolbarTitle;

  public ActMineCourseBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout layoutRefresh, @NonNull RecyclerView rvList,
      @NonNull ToolBar toolbarTitle) {
    this.rootView = rootView;
    this.layoutRefresh = layoutRefresh;
    this.rvList = rvList;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, leaving the root detached.
   */
  @NonNull
  public static ActMineCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is added to parent after inflation when attachToParent is true, so parent must be
   * non-null in that case.
   */
  @NonNull
  public static ActMineCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_mine_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks layout_refresh, then rv_list, then toolbar_title; id records the current lookup so the
   * error path can name whichever one was missing first.
   */
  @NonNull
  public static ActMineCourseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.layout_refresh;
      FrameLayout layoutRefresh = ViewBindings.findChildViewById(rootView, id);
      if (layoutRefresh == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      ToolBar toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ActMineCourseBinding((ConstraintLayout) rootView, layoutRefresh, rvList,
          toolbarTitle);
    }
    // Resolves the numeric id to its resource name, so the exception message shows a layout id
    // rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
