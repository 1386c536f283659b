/*
 * Binds the fragment_home view tree, whose root is a FrameLayout, to thirteen final public fields
 * of mixed widget types. These include app bar, collapsing toolbar, refresh, list and image views.
 * inflate builds the tree and passes it to bind. bind looks up every child in a fixed order and
 * calls the constructor only once all thirteen are found. Any instance therefore has every field
 * set, and a layout missing even one id throws instead of returning a partial binding.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final AppCompatImageView ivHomeScan;

  @NonNull
  public final AppCompatImageView ivUnLoginBg;

  @NonNull
  public final ShapeConstraintLayout loginTip;

  @NonNull
  public final ImageView loginTipFace;

  @NonNull
  public final ShapeTextView loginTipLogin;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final RecyclerView rvList;

  /**
   * Typed as plain View, so bind accepts a widget of any class under space_holder.
   */
  @NonNull
  public final View spaceHolder;

  /**
   * Bound from tv_title_list and held as an AppCompatImageView. Whatever carries that id must be
   * that class or a subclass.
   */
  @NonNull
  public final AppCompatImageView tvTitleList;

  /**
   * Stores the views as given without checking them; the null checks are done in bind before this
   * is called.
   */
  public FragmentHomeBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull FrameLayout contentView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull AppCompatImageView ivHomeScan,
      @NonNull AppCompatImageView ivUnLoginBg, @NonNull ShapeConstraintLayout loginTip,
      @NonNull ImageView loginTipFace, @NonNull ShapeTextView loginTipLogin,
      @NonNull SmartRefreshLayout refresh, @NonNull RecyclerView rvList,
      @NonNull View spaceHolder, @NonNull AppCompatImageView tvTitleList) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.contentView = contentView;
    this.coordinatorLayout = coordinatorLayout;
    this.ivHomeScan = ivHomeScan;
    this.ivUnLoginBg = ivUnLoginBg;
    this.loginTip = loginTip;
    this.loginTipFace = loginTipFace;
    this.loginTipLogin = loginTipLogin;
    this.refresh = refresh;
    this.rvList = rvList;
    this.spaceHolder = spaceHolder;
    this.tvTitleList = tvTitleList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built with the parent's layout parameters but not attached. The flag below
    // decides whether it is added.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // Needs a non-null parent, since only the attachToParent true case reaches this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to report its resource name.
    int id;
    // The id variable always holds the lookup being tried. When several views are missing, only
    // the first in this order is reported. For example, with both refresh and rv_list absent, the
    // message names refresh, because it is checked first.
    missingId: {
      id = R.id.app_bar_layout;
      // The generic lookup casts to the declared type at this assignment. A view of an unrelated
      // class under this id fails with ClassCastException rather than the missing-view error.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.content_view;
      FrameLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.iv_home_scan;
      AppCompatImageView ivHomeScan = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeScan == null) {
        break missingId;
      }

      id = R.id.iv_un_login_bg;
      AppCompatImageView ivUnLoginBg = ViewBindings.findChildViewById(rootView, id);
      if (ivUnLoginBg == null) {
        break missingId;
      }

      id = R.id.login_tip;
      ShapeConstraintLayout loginTip = ViewBindings.findChildViewById(rootView, id);
      if (loginTip == null) {
        break missingId;
      }

      id = R.id.login_tip_face;
      ImageView loginTipFace = ViewBindings.findChildViewById(rootView, id);
      if (loginTipFace == null) {
        break missingId;
      }

      id = R.id.login_tip_login;
      ShapeTextView loginTipLogin = ViewBindings.findChildViewById(rootView, id);
      if (loginTipLogin == null) {
        break missingId;
      }

      id = R.id.refresh;
      SmartRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.space_holder;
      // Any view type passes here, so this check only fails when no view has the id.
      View spaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (spaceHolder == null) {
        break missingId;
      }

      id = R.id.tv_title_list;
      AppCompatImageView tvTitleList = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleList == null) {
        break missingId;
      }

      // Reached only after all thirteen checks pass. The root must be a FrameLayout, or this cast
      // throws ClassCastException.
      return new FragmentHomeBinding((FrameLayout) rootView, appBarLayout, collapsingToolbar,
          contentView, coordinatorLayout, ivHomeScan, ivUnLoginBg, loginTip, loginTipFace,
          loginTipLogin, refresh, rvList, spaceHolder, tvTitleList);
    }
    // getResourceName turns the last tried id into a readable name such as one ending in
    // id/tv_title_list. A NullPointerException carrying that name is then thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
