/*
 * Holds typed references to the views of the item_life_live layout: cover image, live-status
 * container, PlayIndicator animation view, play-state text and title. The inflate overloads create
 * the tree and pass it to bind. bind finds the five children by ID and builds the instance, or
 * throws a NullPointerException naming the first child it cannot find. Fields are final, so the
 * view references never change after construction.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.meldatra.libbase.view.widget.PlayIndicator;

public final class ItemLifeLiveBinding implements ViewBinding {
  @NonNull
  public final ShapeConstraintLayout rootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ShapeLinearLayout liveStatus;

  /**
   * Declared with the PlayIndicator type from the libbase module, so the view carrying
   * play_state_anim must be that widget or a subclass of it.
   */
  @NonNull
  public final PlayIndicator playStateAnim;

  @NonNull
  public final AppCompatTextView playStateText;

  @NonNull
  public final TextView title;

  public ItemLifeLiveBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ImageView coverImage, @NonNull ShapeLinearLayout liveStatus,
      @NonNull PlayIndicator playStateAnim, @NonNull AppCompatTextView playStateText,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.liveStatus = liveStatus;
    this.playStateAnim = playStateAnim;
    this.playStateText = playStateText;
    this.title = title;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLifeLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLifeLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; the root is attached by addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_life_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLifeLiveBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its ID.
    int id;
    // Each failed lookup breaks out with id still set. Lookups go cover_image, live_status,
    // play_state_anim, play_state_text, title, so an absent live_status is reported even if title
    // is missing as well.
    missingId: {
      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.live_status;
      ShapeLinearLayout liveStatus = ViewBindings.findChildViewById(rootView, id);
      if (liveStatus == null) {
        break missingId;
      }

      id = R.id.play_state_anim;
      PlayIndicator playStateAnim = ViewBindings.findChildViewById(rootView, id);
      if (playStateAnim == null) {
        break missingId;
      }

      id = R.id.play_state_text;
      AppCompatTextView playStateText = ViewBindings.findChildViewById(rootView, id);
      if (playStateText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ShapeConstraintLayout.
      return new ItemLifeLiveBinding((ShapeConstraintLayout) rootView, coverImage, liveStatus,
          playStateAnim, playStateText, title);
    }
    // The numeric ID is turned into its package:type/entry name so the exception shows which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
