/*
 * Binds the article-search layout: a search input, cancel, clean and delete-history controls, a
 * keyword list, a history view, a result frame, a SmartRefreshLayout and a RecyclerView. Callers
 * go through inflate or pass a ready root to bind. bind checks ten required child IDs in a fixed
 * order and builds the binding only if every one resolves, else it throws naming the first missing
 * one. Here toolbar is a plain ConstraintLayout rather than the ToolBar widget the other bindings
 * use.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.view.ShapeEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActArticleSearchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageView clean;

  @NonNull
  public final ImageView deleteHistory;

  @NonNull
  public final ShapeEditText input;

  @NonNull
  public final RecyclerView keywordList;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final LinearLayout searchHistoryView;

  @NonNull
  public final FrameLayout searchResult;

  @NonNull
  public final ConstraintLayout toolbar;

  public ActArticleSearchBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull ImageView clean, @NonNull ImageView deleteHistory, @NonNull ShapeEditText input,
      @NonNull RecyclerView keywordList, @NonNull SmartRefreshLayout refresh,
      @NonNull RecyclerView rvList, @NonNull LinearLayout searchHistoryView,
      @NonNull FrameLayout searchResult, @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.clean = clean;
    this.deleteHistory = deleteHistory;
    this.input = input;
    this.keywordList = keywordList;
    this.refresh = refresh;
    this.rvList = rvList;
    this.searchHistoryView = searchHistoryView;
    this.searchResult = searchResult;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActArticleSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are not turned into layout params, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActArticleSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching is done manually below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.act_article_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActArticleSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order; id is overwritten before each one, so whichever lookup breaks
      // out leaves its own ID for the error message.
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.clean;
      ImageView clean = ViewBindings.findChildViewById(rootView, id);
      if (clean == null) {
        break missingId;
      }

      id = R.id.delete_history;
      ImageView deleteHistory = ViewBindings.findChildViewById(rootView, id);
      if (deleteHistory == null) {
        break missingId;
      }

      id = R.id.input;
      ShapeEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.keyword_list;
      RecyclerView keywordList = ViewBindings.findChildViewById(rootView, id);
      if (keywordList == null) {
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

      id = R.id.search_history_view;
      LinearLayout searchHistoryView = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryView == null) {
        break missingId;
      }

      id = R.id.search_result;
      FrameLayout searchResult = ViewBindings.findChildViewById(rootView, id);
      if (searchResult == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActArticleSearchBinding((LinearLayout) rootView, cancel, clean, deleteHistory,
          input, keywordList, refresh, rvList, searchHistoryView, searchResult, toolbar);
    }
    // getResourceName gives the package-qualified name of the missing ID for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
