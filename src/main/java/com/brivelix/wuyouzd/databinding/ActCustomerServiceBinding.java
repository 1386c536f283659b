/*
 * Ties the act_customer_service layout to typed fields. The inflate overloads build the tree and
 * call bind. bind looks up five required views in order and gives them, with the LinearLayout
 * root, to the constructor. A missing view ends in a NullPointerException carrying its resource
 * name.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.meldatra.libbase.view.widget.ToolBar;

/**
 * Fields are final and fixed at construction, and bind creates an instance only once every view
 * has been found.
 */
public final class ActCustomerServiceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView emailCopy;

  @NonNull
  public final ToolBar toolbar;

  @NonNull
  public final TextView wechatService;

  @NonNull
  public final LinearLayout wechatServiceLayout;

  public ActCustomerServiceBinding(@NonNull LinearLayout rootView, @NonNull TextView email,
      @NonNull TextView emailCopy, @NonNull ToolBar toolbar, @NonNull TextView wechatService,
      @NonNull LinearLayout wechatServiceLayout) {
    // The constructor stores references only, so it does not check that the views belong to this
    // layout.
    this.rootView = rootView;
    this.email = email;
    this.emailCopy = emailCopy;
    this.toolbar = toolbar;
    this.wechatService = wechatService;
    this.wechatServiceLayout = wechatServiceLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActCustomerServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActCustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the inflater returns the layout's own root instead of the
    // parent. parent is still used to build layout params.
    View root = inflater.inflate(R.layout.act_customer_service, parent, false);
    // attachToParent set to true with a null parent fails at addView, so that case needs a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActCustomerServiceBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Lookups run email, emailCopy, toolbar, wechatService, wechatServiceLayout. If both email and
    // toolbar are absent, the error names email because it is checked first.
    missingId: {
      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_copy;
      TextView emailCopy = ViewBindings.findChildViewById(rootView, id);
      if (emailCopy == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.wechat_service;
      TextView wechatService = ViewBindings.findChildViewById(rootView, id);
      if (wechatService == null) {
        break missingId;
      }

      id = R.id.wechat_service_layout;
      LinearLayout wechatServiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (wechatServiceLayout == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout, or a ClassCastException is
      // thrown here.
      return new ActCustomerServiceBinding((LinearLayout) rootView, email, emailCopy, toolbar,
          wechatService, wechatServiceLayout);
    }
    // The id left by the break is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
