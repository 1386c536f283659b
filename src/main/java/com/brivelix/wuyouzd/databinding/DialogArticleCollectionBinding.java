/*
 * Binds the dialog_article_collection layout: a FrameLayout root with a close icon, a
 * SmartRefreshLayout, a RecyclerView list and a title text. inflate creates the tree, and bind
 * resolves the four children by id. bind returns a binding only if all four exist; otherwise it
 * throws, naming the first id it failed to find.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class DialogArticleCollectionBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final AppCompatTextView tvCollectionTitle;

  public DialogArticleCollectionBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView ivClose, @NonNull SmartRefreshLayout refresh,
      @NonNull RecyclerView rvList, @NonNull AppCompatTextView tvCollectionTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.refresh = refresh;
    this.rvList = rvList;
    this.tvCollectionTitle = tvCollectionTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogArticleCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogArticleCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the returned view is the dialog's own root, and
    // parent serves only to build its LayoutParams.
    View root = inflater.inflate(R.layout.dialog_article_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogArticleCollectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in the order iv_close, refresh, rv_list, tv_collection_title; the first null one
    // decides which id the error reports.
    missingId: {
      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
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

      id = R.id.tv_collection_title;
      AppCompatTextView tvCollectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCollectionTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a FrameLayout, even after all four
      // lookups succeed.
      return new DialogArticleCollectionBinding((FrameLayout) rootView, ivClose, refresh, rvList,
          tvCollectionTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, so a
    // missing rv_list is reported by that name rather than as an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
