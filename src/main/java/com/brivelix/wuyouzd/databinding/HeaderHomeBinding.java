/*
 * Holds typed references to the children of the header_home layout, so callers reach the banner,
 * notice text and other views without repeating lookups. Callers either inflate the layout through
 * one of the two inflate methods, which both end in bind, or pass an already inflated root
 * straight to bind. bind resolves each required child by id and stops at the first one that is
 * absent, so a holder built there never holds a null view.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.brivelix.wuyouzd.widget.ScrollingTextView;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.youth.banner.Banner;

public final class HeaderHomeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeLinearLayout awaitPickUpLayout;

  @NonNull
  public final Banner banner;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final ScrollingTextView noticeView;

  @NonNull
  public final ShapeTextView thm;

  public HeaderHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeLinearLayout awaitPickUpLayout, @NonNull Banner banner, @NonNull ImageView bg,
      @NonNull ScrollingTextView noticeView, @NonNull ShapeTextView thm) {
    this.rootView = rootView;
    this.awaitPickUpLayout = awaitPickUpLayout;
    this.banner = banner;
    this.bg = bg;
    this.noticeView = noticeView;
    this.thm = thm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets the parent supply layout params for the root.
    // Attaching is done by hand below, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.header_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderHomeBinding bind(@NonNull View rootView) {
    // id is updated before every lookup. After a break out of the labeled block, it therefore
    // names the first child that could not be found.
    int id;
    missingId: {
      id = R.id.await_pick_up_layout;
      ShapeLinearLayout awaitPickUpLayout = ViewBindings.findChildViewById(rootView, id);
      if (awaitPickUpLayout == null) {
        break missingId;
      }

      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.notice_view;
      ScrollingTextView noticeView = ViewBindings.findChildViewById(rootView, id);
      if (noticeView == null) {
        break missingId;
      }

      id = R.id.thm;
      ShapeTextView thm = ViewBindings.findChildViewById(rootView, id);
      if (thm == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a ConstraintLayout, and any other root type ends
      // in a ClassCastException here.
      return new HeaderHomeBinding((ConstraintLayout) rootView, awaitPickUpLayout, banner, bg,
          noticeView, thm);
    }
    // This line is reached only through a break, and getResourceName turns the numeric id into a
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
