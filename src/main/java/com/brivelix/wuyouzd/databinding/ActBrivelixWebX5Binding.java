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
import com.brivelix.wuyouzd.hybrid.view.BSWebView;
import com.meldatra.libbase.view.widget.ToolBar;
import com.meldatra.libbase.view.widget.WebProgress;

/**
 * Binding for R.layout.act_brivelix_web_x5, with the web view typed as BSWebView. contentLayout
 * again refers to the root LinearLayout itself, so it and rootView are one object.
 */
public final class ActBrivelixWebX5Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final WebProgress progress;

  @NonNull
  public final ToolBar toolbar;

  @NonNull
  public final BSWebView webView;

  public ActBrivelixWebX5Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull WebProgress progress,
      @NonNull ToolBar toolbar, @NonNull BSWebView webView) {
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
  public static ActBrivelixWebX5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActBrivelixWebX5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached here. Only the addView below attaches it, and that needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.act_brivelix_web_x5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActBrivelixWebX5Binding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      // The cast happens first, so a root that is not a LinearLayout throws ClassCastException
      // before any id is checked.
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
      BSWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActBrivelixWebX5Binding((LinearLayout) rootView, contentLayout, progress, toolbar,
          webView);
    }
    // On a missing view, the message carries the full resource name, for example
    // "com.brivelix.wuyouzd:id/web_view" if web_view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
