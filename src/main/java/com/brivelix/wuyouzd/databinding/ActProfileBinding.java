/*
 * Binds the profile layout, R.layout.act_profile, to fields for the avatar ImageView, four text
 * views and the toolbar. Its root is a LinearLayout, unlike the ConstraintLayout roots of the
 * other bindings here. inflate hands the root to bind. bind finds the six children in order and
 * constructs the binding only when all of them are present.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.meldatra.libbase.view.widget.ToolBar;

public final class ActProfileBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, matching the cast in bind and the return type of getRoot.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView mobile;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView syncWechatInfo;

  @NonNull
  public final ToolBar toolbar;

  @NonNull
  public final TextView wechat;

  public ActProfileBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull TextView mobile, @NonNull TextView nickname, @NonNull TextView syncWechatInfo,
      @NonNull ToolBar toolbar, @NonNull TextView wechat) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.mobile = mobile;
    this.nickname = nickname;
    this.syncWechatInfo = syncWechatInfo;
    this.toolbar = toolbar;
    this.wechat = wechat;
  }

  /**
   * Returns the narrower LinearLayout type, which is allowed as a covariant override of the View
   * returned by the ViewBinding interface.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached.
   */
  @NonNull
  public static ActProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only when attachToParent is true, and parent must be non-null in
    // that case.
    View root = inflater.inflate(R.layout.act_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks avatar, mobile, nickname, sync_wechat_info, toolbar and wechat in that order; a null
   * result breaks with id still set to the failing lookup.
   */
  @NonNull
  public static ActProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.mobile;
      TextView mobile = ViewBindings.findChildViewById(rootView, id);
      if (mobile == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.sync_wechat_info;
      TextView syncWechatInfo = ViewBindings.findChildViewById(rootView, id);
      if (syncWechatInfo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.wechat;
      TextView wechat = ViewBindings.findChildViewById(rootView, id);
      if (wechat == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; a ConstraintLayout root here would
      // throw ClassCastException.
      return new ActProfileBinding((LinearLayout) rootView, avatar, mobile, nickname,
          syncWechatInfo, toolbar, wechat);
    }
    // Resolves the failing id to its resource name so the exception message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
