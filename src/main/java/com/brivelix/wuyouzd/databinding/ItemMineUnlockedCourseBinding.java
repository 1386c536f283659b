/*
 * Holds typed references to the views of the item_mine_unlocked_course layout, whose root is a
 * CardView. The views are a cover image inside its container, a course name, a play icon, and two
 * rows (last-seen and unlocked), each with its own icon and text. Each row and its icon and text
 * are separate fields, so callers can show, hide or fill them one by one. The inflate overloads
 * create the tree and pass it to bind, which looks up all ten children by ID. bind either builds
 * the instance or throws on the first child it cannot find.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.view.ShapeImageView;

public final class ItemMineUnlockedCourseBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ShapeImageView courseCover;

  @NonNull
  public final TextView courseName;

  /**
   * coverContainer and courseCover are separate fields, so the FrameLayout around the cover can be
   * changed apart from the image it holds.
   */
  @NonNull
  public final FrameLayout coverContainer;

  @NonNull
  public final ImageView ivLastSeenIcon;

  @NonNull
  public final ImageView ivUnlockedIcon;

  /**
   * lastSeenRow wraps ivLastSeenIcon and lastSeenText in the layout, and unlockedRow plays the
   * same part for ivUnlockedIcon and unlockedText.
   */
  @NonNull
  public final LinearLayout lastSeenRow;

  @NonNull
  public final TextView lastSeenText;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final LinearLayout unlockedRow;

  @NonNull
  public final TextView unlockedText;

  public ItemMineUnlockedCourseBinding(@NonNull CardView rootView,
      @NonNull ShapeImageView courseCover, @NonNull TextView courseName,
      @NonNull FrameLayout coverContainer, @NonNull ImageView ivLastSeenIcon,
      @NonNull ImageView ivUnlockedIcon, @NonNull LinearLayout lastSeenRow,
      @NonNull TextView lastSeenText, @NonNull ImageView playIcon,
      @NonNull LinearLayout unlockedRow, @NonNull TextView unlockedText) {
    this.rootView = rootView;
    this.courseCover = courseCover;
    this.courseName = courseName;
    this.coverContainer = coverContainer;
    this.ivLastSeenIcon = ivLastSeenIcon;
    this.ivUnlockedIcon = ivUnlockedIcon;
    this.lastSeenRow = lastSeenRow;
    this.lastSeenText = lastSeenText;
    this.playIcon = playIcon;
    this.unlockedRow = unlockedRow;
    this.unlockedText = unlockedText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineUnlockedCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout_ attributes are not applied as layout params,
    // and the caller must attach the returned CardView itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineUnlockedCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so fitting layout params are created; attaching waits for the
    // addView call below.
    View root = inflater.inflate(R.layout.item_mine_unlocked_course, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineUnlockedCourseBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its ID.
    int id;
    // The ten lookups run in alphabetical ID order, from course_cover to unlocked_text. If
    // cover_container and play_icon are both missing, the break at cover_container leaves id set
    // to that ID, and that ID is reported.
    missingId: {
      id = R.id.course_cover;
      ShapeImageView courseCover = ViewBindings.findChildViewById(rootView, id);
      if (courseCover == null) {
        break missingId;
      }

      id = R.id.course_name;
      TextView courseName = ViewBindings.findChildViewById(rootView, id);
      if (courseName == null) {
        break missingId;
      }

      id = R.id.cover_container;
      FrameLayout coverContainer = ViewBindings.findChildViewById(rootView, id);
      if (coverContainer == null) {
        break missingId;
      }

      id = R.id.iv_last_seen_icon;
      ImageView ivLastSeenIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLastSeenIcon == null) {
        break missingId;
      }

      id = R.id.iv_unlocked_icon;
      ImageView ivUnlockedIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUnlockedIcon == null) {
        break missingId;
      }

      id = R.id.last_seen_row;
      LinearLayout lastSeenRow = ViewBindings.findChildViewById(rootView, id);
      if (lastSeenRow == null) {
        break missingId;
      }

      id = R.id.last_seen_text;
      TextView lastSeenText = ViewBindings.findChildViewById(rootView, id);
      if (lastSeenText == null) {
        break missingId;
      }

      id = R.id.play_icon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.unlocked_row;
      LinearLayout unlockedRow = ViewBindings.findChildViewById(rootView, id);
      if (unlockedRow == null) {
        break missingId;
      }

      id = R.id.unlocked_text;
      TextView unlockedText = ViewBindings.findChildViewById(rootView, id);
      if (unlockedText == null) {
        break missingId;
      }

      // This line is reached only after every one of the ten lookups found its view. The cast
      // requires the layout root to be a CardView.
      return new ItemMineUnlockedCourseBinding((CardView) rootView, courseCover, courseName,
          coverContainer, ivLastSeenIcon, ivUnlockedIcon, lastSeenRow, lastSeenText, playIcon,
          unlockedRow, unlockedText);
    }
    // getResourceName gives the package:type/entry form, so the exception names the missing view
    // by its layout ID, not by a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
