/*
 * Binds the main screen layout, R.layout.act_main, to typed fields for its ViewPager2, RadioGroup,
 * notification views, floating FrameLayout and other children. Either inflate overload creates the
 * view tree and funnels into bind, so both entry points share one validation path. bind checks the
 * eleven required children one by one before calling the constructor. A layout change that drops
 * one of these ids makes bind throw at runtime instead of returning a partial binding. A layout
 * change that gives one of them a different view class also fails at runtime.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;

public final class ActMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any widget class carrying the divider id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView envSwitcher;

  @NonNull
  public final AppCompatImageView helpRobot;

  @NonNull
  public final ImageView liveFloatCoverImage;

  @NonNull
  public final FrameLayout liveFloatWindow;

  @NonNull
  public final ShapeLinearLayout notificationLayout;

  @NonNull
  public final ShapeTextView notificationOpen;

  /**
   * A ConstraintLayout nested inside the root and separate from rootView; it is found by id like
   * the other children.
   */
  @NonNull
  public final ConstraintLayout notificationTip;

  @NonNull
  public final ImageView notificationTipClose;

  @NonNull
  public final RadioGroup radioGroup;

  /**
   * Found under the id viewpager, spelled without the underscore the field name suggests; keep the
   * two in step when editing the layout.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Assigns each argument to its field and does no lookup of its own, so nothing ties the
   * arguments to one view tree unless they come from bind.
   */
  public ActMainBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull TextView envSwitcher, @NonNull AppCompatImageView helpRobot,
      @NonNull ImageView liveFloatCoverImage, @NonNull FrameLayout liveFloatWindow,
      @NonNull ShapeLinearLayout notificationLayout, @NonNull ShapeTextView notificationOpen,
      @NonNull ConstraintLayout notificationTip, @NonNull ImageView notificationTipClose,
      @NonNull RadioGroup radioGroup, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.divider = divider;
    this.envSwitcher = envSwitcher;
    this.helpRobot = helpRobot;
    this.liveFloatCoverImage = liveFloatCoverImage;
    this.liveFloatWindow = liveFloatWindow;
    this.notificationLayout = notificationLayout;
    this.notificationOpen = notificationOpen;
    this.notificationTip = notificationTip;
    this.notificationTipClose = notificationTipClose;
    this.radioGroup = radioGroup;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for an unparented inflate with attachToParent false.
   */
  @NonNull
  public static ActMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed to false here, so the check below is the only place the root is added to
    // parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.act_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the required ids from divider to viewpager; each null result breaks to the error path
   * with id still holding the id that failed.
   */
  @NonNull
  public static ActMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.env_switcher;
      TextView envSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (envSwitcher == null) {
        break missingId;
      }

      id = R.id.help_robot;
      AppCompatImageView helpRobot = ViewBindings.findChildViewById(rootView, id);
      if (helpRobot == null) {
        break missingId;
      }

      id = R.id.live_float_cover_image;
      ImageView liveFloatCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (liveFloatCoverImage == null) {
        break missingId;
      }

      id = R.id.live_float_window;
      FrameLayout liveFloatWindow = ViewBindings.findChildViewById(rootView, id);
      if (liveFloatWindow == null) {
        break missingId;
      }

      id = R.id.notification_layout;
      ShapeLinearLayout notificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationLayout == null) {
        break missingId;
      }

      id = R.id.notification_open;
      ShapeTextView notificationOpen = ViewBindings.findChildViewById(rootView, id);
      if (notificationOpen == null) {
        break missingId;
      }

      id = R.id.notification_tip;
      ConstraintLayout notificationTip = ViewBindings.findChildViewById(rootView, id);
      if (notificationTip == null) {
        break missingId;
      }

      id = R.id.notification_tip_close;
      ImageView notificationTipClose = ViewBindings.findChildViewById(rootView, id);
      if (notificationTipClose == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the act_main root is a ConstraintLayout; a different root type ends in
      // ClassCastException instead of the missing-view error.
      return new ActMainBinding((ConstraintLayout) rootView, divider, envSwitcher, helpRobot,
          liveFloatCoverImage, liveFloatWindow, notificationLayout, notificationOpen,
          notificationTip, notificationTipClose, radioGroup, viewPager);
    }
    // Example: a layout without help_robot passes the divider and env_switcher checks, breaks on
    // help_robot, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
