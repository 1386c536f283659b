/*
 * Binds the act_brivelix_web layout to typed fields: a LinearLayout root holding a WebProgress, a
 * ToolBar and a DSWebView. inflate creates the tree unattached and bind fills the fields. Only
 * three children are looked up, because the root itself doubles as the content layout and cannot
 * be missing.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.brivelix.wuyouzd.hybrid.view.DSWebView;
import com.meldatra.libbase.view.widget.ToolBar;
import com.meldatra.libbase.view.widget.WebProgress;

/**
 * Binding for R.layout.act_brivelix_web. rootView and contentLayout are the same LinearLayout
 * instance, because contentLayout is the root itself rather than a looked-up child.
 */
public final class ActBrivelixWebBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final WebProgress progress;

  @NonNull
  public final ToolBar toolbar;

  @NonNull
  public final DSWebView webView;

  public ActBrivelixWebBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout,
      @NonNull WebProgress progress, @NonNull ToolBar toolbar, @NonNull DSWebView webView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.progress = progress;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActBrivelixWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActBrivelixWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root, which bind needs; with
    // attachToParent true the root is then added to parent, which must not be null.
    View root = inflater.inflate(R.layout.act_brivelix_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActBrivelixWebBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before any missing id can be reported.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.progress;
      WebProgress progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.web_view;
      // The lookup is typed by assignment, so a view with this id of another class throws
      // ClassCastException here instead of taking the missing-id path.
      DSWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActBrivelixWebBinding((LinearLayout) rootView, contentLayout, progress, toolbar,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
