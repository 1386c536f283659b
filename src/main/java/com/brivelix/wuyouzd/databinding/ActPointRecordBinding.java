/*
 * Binds the points record layout, R.layout.act_point_record, to typed fields. These are four
 * AppCompatTextView text views, a SmartRefreshLayout, a RecyclerView, a ShapeLinearLayout, the
 * toolbar and two plain Views. Both inflate overloads end in bind. bind resolves the ten required
 * children in sequence and passes them to the constructor in that same order, or throws naming the
 * first id it could not find.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.meldatra.libbase.view.widget.ToolBar;

public final class ActPointRecordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView allRecordPoint;

  @NonNull
  public final AppCompatTextView curPoints;

  @NonNull
  public final SmartRefreshLayout pointRefresh;

  @NonNull
  public final ShapeLinearLayout recordContainer;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final AppCompatTextView titleCurrent;

  @NonNull
  public final AppCompatTextView titleRecordPoint;

  @NonNull
  public final ToolBar toolbar;

  /**
   * Bound to the id view, not to an id matching the field name; renaming that id in the layout
   * means updating bind as well.
   */
  @NonNull
  public final View pointView;

  /**
   * Bound to view_record_bg; like pointView it is typed as plain View, so any widget with that id
   * passes the lookup.
   */
  @NonNull
  public final View recordBackground;

  /**
   * The parameter order matches the field order and the lookup order in bind; swapping two
   * AppCompatTextView arguments still compiles but wires the wrong text views.
   */
  public ActPointRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView allRecordPoint, @NonNull AppCompatTextView curPoints,
      @NonNull SmartRefreshLayout pointRefresh, @NonNull ShapeLinearLayout recordContainer,
      @NonNull RecyclerView rvList, @NonNull AppCompatTextView titleCurrent,
      @NonNull AppCompatTextView titleRecordPoint, @NonNull ToolBar toolbar, @NonNull View pointView,
      @NonNull View recordBackground) {
    this.rootView = rootView;
    this.allRecordPoint = allRecordPoint;
    this.curPoints = curPoints;
    this.pointRefresh = pointRefresh;
    this.recordContainer = recordContainer;
    this.rvList = rvList;
    this.titleCurrent = titleCurrent;
    this.titleRecordPoint = titleRecordPoint;
    this.toolbar = toolbar;
    this.pointView = pointView;
    this.recordBackground = recordBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, leaving the root unattached.
   */
  @NonNull
  public static ActPointRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActPointRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater size the root for that parent; the root
    // is added only below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.act_point_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the ten ids from all_record_point to view_record_bg in order; id always names the
   * lookup in progress, so a break carries the first missing id to the error path.
   */
  @NonNull
  public static ActPointRecordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.all_record_point;
      AppCompatTextView allRecordPoint = ViewBindings.findChildViewById(rootView, id);
      if (allRecordPoint == null) {
        break missingId;
      }

      id = R.id.cur_points;
      AppCompatTextView curPoints = ViewBindings.findChildViewById(rootView, id);
      if (curPoints == null) {
        break missingId;
      }

      id = R.id.point_refresh;
      SmartRefreshLayout pointRefresh = ViewBindings.findChildViewById(rootView, id);
      if (pointRefresh == null) {
        break missingId;
      }

      id = R.id.record_container;
      ShapeLinearLayout recordContainer = ViewBindings.findChildViewById(rootView, id);
      if (recordContainer == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.title_current;
      AppCompatTextView titleCurrent = ViewBindings.findChildViewById(rootView, id);
      if (titleCurrent == null) {
        break missingId;
      }

      id = R.id.title_record_point;
      AppCompatTextView titleRecordPoint = ViewBindings.findChildViewById(rootView, id);
      if (titleRecordPoint == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The lookup searches only under rootView, so this generic id resolves within this layout
      // alone.
      id = R.id.view;
      View pointView = ViewBindings.findChildViewById(rootView, id);
      if (pointView == null) {
        break missingId;
      }

      id = R.id.view_record_bg;
      View recordBackground = ViewBindings.findChildViewById(rootView, id);
      if (recordBackground == null) {
        break missingId;
      }

      // Reached only after all ten lookups; the cast throws ClassCastException if the layout root
      // is not a ConstraintLayout.
      return new ActPointRecordBinding((ConstraintLayout) rootView, allRecordPoint, curPoints,
          pointRefresh, recordContainer, rvList, titleCurrent, titleRecordPoint, toolbar, pointView,
          recordBackground);
    }
    // Example: if cur_points is absent, the all_record_point check passes, the cur_points check
    // breaks, and the message carries cur_points' resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
