/*
 * Gives typed access to the close icon and description text in the view_reward_video_close layout,
 * rooted in a LinearLayout. inflate builds the tree and passes it to bind. bind finds iv_close,
 * then tv_desc, and returns the holder, or throws a NullPointerException naming whichever of them
 * is missing first.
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

public final class ViewRewardVideoCloseBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Bound from the ID iv_close.
   */
  @NonNull
  public final ImageView closeIcon;

  /**
   * Bound from the ID tv_desc.
   */
  @NonNull
  public final TextView descText;

  public ViewRewardVideoCloseBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeIcon, @NonNull TextView descText) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.descText = descText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRewardVideoCloseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRewardVideoCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_reward_video_close, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRewardVideoCloseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // iv_close is checked before tv_desc, so it is the one named when both are absent.
      id = R.id.iv_close;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      return new ViewRewardVideoCloseBinding((LinearLayout) rootView, closeIcon, descText);
    }
    // Reached only through a break. getResourceName converts the stored integer ID into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
