/*
 * Maps the article-detail layout onto typed fields: a toolbar, a BSWebView, previous and next
 * buttons, tvCollection and a constraint Group. Inflation goes through inflate into bind, which
 * resolves the six child IDs in order and throws NullPointerException naming the first absent one.
 * Unlike the children, contentLayout is not looked up but taken as the root itself, so
 * contentLayout and rootView always refer to the same view.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.brivelix.wuyouzd.hybrid.view.BSWebView;
import com.hjq.shape.view.ShapeTextView;
import com.meldatra.libbase.view.widget.ToolBar;

public final class ActArticleDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final Group gCollection;

  @NonNull
  public final ShapeTextView next;

  @NonNull
  public final ShapeTextView previous;

  @NonNull
  public final ToolBar toolbar;

  @NonNull
  public final ShapeTextView tvCollection;

  @NonNull
  public final BSWebView webView;

  public ActArticleDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull Group gCollection, @NonNull ShapeTextView next,
      @NonNull ShapeTextView previous, @NonNull ToolBar toolbar,
      @NonNull ShapeTextView tvCollection, @NonNull BSWebView webView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.gCollection = gCollection;
    this.next = next;
    this.previous = previous;
    this.toolbar = toolbar;
    this.tvCollection = tvCollection;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActArticleDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActArticleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; when attachToParent is true the root is added to parent below, which
    // then must not be null.
    View root = inflater.inflate(R.layout.act_article_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActArticleDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException rather than the missing-ID error.
      LinearLayout contentLayout = (LinearLayout) rootView;

      // Each lookup first stores its ID in id, so a break leaves id pointing at the view that was
      // not found.
      id = R.id.g_collection;
      Group gCollection = ViewBindings.findChildViewById(rootView, id);
      if (gCollection == null) {
        break missingId;
      }

      id = R.id.next;
      ShapeTextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.previous;
      ShapeTextView previous = ViewBindings.findChildViewById(rootView, id);
      if (previous == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_collection;
      ShapeTextView tvCollection = ViewBindings.findChildViewById(rootView, id);
      if (tvCollection == null) {
        break missingId;
      }

      id = R.id.web_view;
      BSWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActArticleDetailBinding((LinearLayout) rootView, contentLayout, gCollection, next,
          previous, toolbar, tvCollection, webView);
    }
    // Only reached through a break; the resource name of the failed ID goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
