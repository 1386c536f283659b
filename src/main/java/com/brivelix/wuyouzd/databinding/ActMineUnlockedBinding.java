/*
 * Binds R.layout.act_mine_unlocked to typed fields: a SmartRefreshLayout, a RecyclerView, a
 * LinearLayout, a ShapeTextView and the toolbar. Both inflate overloads end in bind. bind looks
 * the five children up in order. It either builds the binding with all of them or throws, naming
 * the first id it could not find.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.meldatra.libbase.view.widget.ToolBar;

public final class ActMineUnlockedBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeTextView btnDiscoverCourse;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final ToolBar toolbarTitle;

  /**
   * Takes the views in the same order bind finds them; it performs no checks of its own.
   */
  public ActMineUnlockedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeTextView btnDiscoverCourse, @NonNull LinearLayout layoutEmpty,
      @NonNull SmartRefreshLayout refresh, @NonNull RecyclerView rvList,
      @NonNull ToolBar toolbarTitle) {
    this.rootView = rootView;
    this.btnDiscoverCourse = btnDiscoverCourse;
    this.layoutEmpty = layoutEmpty;
    this.refresh = refresh;
    this.rvList = rvList;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment.
   */
  @NonNull
  public static ActMineUnlockedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the root itself; when attachToParent is true the root is added
   * afterwards, so parent must be non-null then.
   */
  @NonNull
  public static ActMineUnlockedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_mine_unlocked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks btn_discover_course, layout_empty, refresh, rv_list and toolbar_title in that order; id
   * keeps the id being checked so a break leaves the failing one behind.
   */
  @NonNull
  public static ActMineUnlockedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btn_discover_course;
      ShapeTextView btnDiscoverCourse = ViewBindings.findChildViewById(rootView, id);
      if (btnDiscoverCourse == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.refresh;
      SmartRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      // rv_list is also used as an id by other bindings here; the search stays under this root, so
      // the shared name does not clash.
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

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException.
      return new ActMineUnlockedBinding((ConstraintLayout) rootView, btnDiscoverCourse, layoutEmpty,
          refresh, rvList, toolbarTitle);
    }
    // Builds the message from the resource name of the id that broke out of the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
