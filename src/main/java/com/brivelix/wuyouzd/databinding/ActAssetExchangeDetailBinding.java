/*
 * Binds the act_asset_exchange_detail layout to typed fields: a ConstraintLayout root holding a
 * SmartRefreshLayout, a RecyclerView and a ToolBar. inflate builds the tree without attaching it
 * through the inflater and adds it to parent only on request. It then hands the tree to bind,
 * which resolves the three children by id and throws on the first one absent.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.meldatra.libbase.view.widget.ToolBar;

public final class ActAssetExchangeDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final ToolBar toolbarTitle;

  public ActAssetExchangeDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull SmartRefreshLayout refresh, @NonNull RecyclerView rvList,
      @NonNull ToolBar toolbarTitle) {
    this.rootView = rootView;
    this.refresh = refresh;
    this.rvList = rvList;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActAssetExchangeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActAssetExchangeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from returning parent instead of the layout root; attachment, if
    // wanted, happens just below and needs a non-null parent.
    View root = inflater.inflate(R.layout.act_asset_exchange_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActAssetExchangeDetailBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      // Checked first, so a layout lacking both refresh and rv_list reports refresh.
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

      id = R.id.toolbar_title;
      ToolBar toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the root handed to bind is not a
      // ConstraintLayout.
      return new ActAssetExchangeDetailBinding((ConstraintLayout) rootView, refresh, rvList,
          toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the full resource name from getResourceName, such as
    // "com.brivelix.wuyouzd:id/toolbar_title" when that child is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
