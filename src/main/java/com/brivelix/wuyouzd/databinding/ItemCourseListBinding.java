/*
 * Binds the item_course_list layout, a RelativeLayout row with an action area (container, icon and
 * text), a countdown icon, duration, play progress, title and trial tag, plus two LinearLayout
 * groups. The two inflate overloads share one path: inflate the layout, maybe attach it, then
 * bind. bind resolves ten children one by one and builds the holder only when all ten are present;
 * otherwise it reports the first missing id. The constructor takes the views in the same order as
 * the fields, so a caller building a holder by hand must match that order.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;

public final class ItemCourseListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout courseListActionContainer;

  @NonNull
  public final AppCompatImageView courseListActionIcon;

  @NonNull
  public final AppCompatTextView courseListActionText;

  @NonNull
  public final AppCompatImageView courseListCountdownIcon;

  @NonNull
  public final AppCompatTextView courseListDuration;

  @NonNull
  public final AppCompatTextView courseListPlayProgress;

  @NonNull
  public final AppCompatTextView courseListTitle;

  @NonNull
  public final AppCompatTextView courseListTrialTag;

  @NonNull
  public final LinearLayout llLeftContent;

  @NonNull
  public final LinearLayout llTitleBottom;

  /**
   * Arguments are stored as given with no checks. Only bind guarantees they are non-null, so
   * direct callers must supply real views themselves.
   */
  public ItemCourseListBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout courseListActionContainer,
      @NonNull AppCompatImageView courseListActionIcon,
      @NonNull AppCompatTextView courseListActionText,
      @NonNull AppCompatImageView courseListCountdownIcon,
      @NonNull AppCompatTextView courseListDuration,
      @NonNull AppCompatTextView courseListPlayProgress,
      @NonNull AppCompatTextView courseListTitle,
      @NonNull AppCompatTextView courseListTrialTag, @NonNull LinearLayout llLeftContent,
      @NonNull LinearLayout llTitleBottom) {
    this.rootView = rootView;
    this.courseListActionContainer = courseListActionContainer;
    this.courseListActionIcon = courseListActionIcon;
    this.courseListActionText = courseListActionText;
    this.courseListCountdownIcon = courseListCountdownIcon;
    this.courseListDuration = courseListDuration;
    this.courseListPlayProgress = courseListPlayProgress;
    this.courseListTitle = courseListTitle;
    this.courseListTrialTag = courseListTrialTag;
    this.llLeftContent = llLeftContent;
    this.llTitleBottom = llTitleBottom;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCourseListBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as inflating with no parent and no attach, so the returned root has no
    // parent and the caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCourseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the inflater from attaching. The flag below is applied through addView
    // instead, and bind then runs on the same root either way.
    View root = inflater.inflate(R.layout.item_course_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCourseListBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order follows the constructor's parameter order. Because id is reassigned before each
    // search, a break leaves it pointing at the failing child. For example, a layout lacking
    // course_list_trial_tag passes seven checks and reports that id.
    missingId: {
      id = R.id.course_list_action_container;
      LinearLayout courseListActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (courseListActionContainer == null) {
        break missingId;
      }

      id = R.id.course_list_action_icon;
      AppCompatImageView courseListActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (courseListActionIcon == null) {
        break missingId;
      }

      id = R.id.course_list_action_text;
      AppCompatTextView courseListActionText = ViewBindings.findChildViewById(rootView, id);
      if (courseListActionText == null) {
        break missingId;
      }

      id = R.id.course_list_countdown_icon;
      AppCompatImageView courseListCountdownIcon = ViewBindings.findChildViewById(rootView, id);
      if (courseListCountdownIcon == null) {
        break missingId;
      }

      id = R.id.course_list_duration;
      AppCompatTextView courseListDuration = ViewBindings.findChildViewById(rootView, id);
      if (courseListDuration == null) {
        break missingId;
      }

      id = R.id.course_list_play_progress;
      AppCompatTextView courseListPlayProgress = ViewBindings.findChildViewById(rootView, id);
      if (courseListPlayProgress == null) {
        break missingId;
      }

      id = R.id.course_list_title;
      AppCompatTextView courseListTitle = ViewBindings.findChildViewById(rootView, id);
      if (courseListTitle == null) {
        break missingId;
      }

      id = R.id.course_list_trial_tag;
      AppCompatTextView courseListTrialTag = ViewBindings.findChildViewById(rootView, id);
      if (courseListTrialTag == null) {
        break missingId;
      }

      id = R.id.ll_left_content;
      LinearLayout llLeftContent = ViewBindings.findChildViewById(rootView, id);
      if (llLeftContent == null) {
        break missingId;
      }

      id = R.id.ll_title_bottom;
      LinearLayout llTitleBottom = ViewBindings.findChildViewById(rootView, id);
      if (llTitleBottom == null) {
        break missingId;
      }

      // Casting to RelativeLayout ties this binding to a layout whose root is a RelativeLayout.
      return new ItemCourseListBinding((RelativeLayout) rootView, courseListActionContainer,
          courseListActionIcon, courseListActionText, courseListCountdownIcon, courseListDuration,
          courseListPlayProgress, courseListTitle, courseListTrialTag, llLeftContent, llTitleBottom);
    }
    // The label and this local variable share the name missingId. The label only scopes the break
    // targets and does not clash with the variable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
