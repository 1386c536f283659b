/*
 * Ties the act_course_detail layout to typed fields so callers reach its views without repeated
 * lookups. Both inflate overloads build the view tree and pass it to bind. bind finds each
 * required id in a fixed order, wraps the two included sub-layouts in their own binding classes
 * and then calls the constructor. A missing id ends in a NullPointerException naming that id. An
 * instance only holds references, so the fields and getRoot point at the same views the inflated
 * tree holds.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.google.android.material.tabs.TabLayout;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.meldatra.libbase.view.widget.ToolBar;

/**
 * Every field is final and set once by the constructor, and bind builds an instance only after all
 * of its lookups succeed.
 */
public final class ActCourseDetailBinding implements ViewBinding {
  /**
   * Root of the inflated layout, typed as LinearLayout because bind casts the view it is given to
   * that type.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView cPoints;

  @NonNull
  public final RecyclerView contents;

  @NonNull
  public final AppCompatImageView convert;

  @NonNull
  public final AppCompatTextView courseName;

  @NonNull
  public final PlayerView coursePlayer;

  @NonNull
  public final TabLayout courseTab;

  @NonNull
  public final LinearLayout introductionLayout;

  @NonNull
  public final AppCompatTextView introductionText;

  /**
   * Holds a nested binding rather than a view, so the included sub-layout's own fields are reached
   * through it, as with playerTitle below.
   */
  @NonNull
  public final ViewPlayerRecommendBinding layoutRecommend;

  @NonNull
  public final AppCompatTextView playCount;

  @NonNull
  public final AspectRatioFrameLayout playerContainer;

  @NonNull
  public final ViewPlayerTitleBinding playerTitle;

  @NonNull
  public final ShapeTextView pointAction;

  @NonNull
  public final ShapeConstraintLayout pointContainer;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final ToolBar toolbar;

  @NonNull
  public final AppCompatTextView userPoints;

  /**
   * Stores the views it is given and checks nothing itself, so any caller other than bind must
   * pass views that really belong to this layout.
   */
  public ActCourseDetailBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView cPoints,
      @NonNull RecyclerView contents, @NonNull AppCompatImageView convert,
      @NonNull AppCompatTextView courseName, @NonNull PlayerView coursePlayer,
      @NonNull TabLayout courseTab, @NonNull LinearLayout introductionLayout,
      @NonNull AppCompatTextView introductionText,
      @NonNull ViewPlayerRecommendBinding layoutRecommend, @NonNull AppCompatTextView playCount,
      @NonNull AspectRatioFrameLayout playerContainer, @NonNull ViewPlayerTitleBinding playerTitle,
      @NonNull ShapeTextView pointAction, @NonNull ShapeConstraintLayout pointContainer,
      @NonNull SmartRefreshLayout refresh, @NonNull ToolBar toolbar,
      @NonNull AppCompatTextView userPoints) {
    this.rootView = rootView;
    this.cPoints = cPoints;
    this.contents = contents;
    this.convert = convert;
    this.courseName = courseName;
    this.coursePlayer = coursePlayer;
    this.courseTab = courseTab;
    this.introductionLayout = introductionLayout;
    this.introductionText = introductionText;
    this.layoutRecommend = layoutRecommend;
    this.playCount = playCount;
    this.playerContainer = playerContainer;
    this.playerTitle = playerTitle;
    this.pointAction = pointAction;
    this.pointContainer = pointContainer;
    this.refresh = refresh;
    this.toolbar = toolbar;
    this.userPoints = userPoints;
  }

  /**
   * Returns the same LinearLayout given to the constructor, which lets generic ViewBinding code
   * get the top view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static ActCourseDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true needs a non-null parent, because addView is then called on it.
   */
  @NonNull
  public static ActCourseDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false because LayoutInflater returns the parent, not the new root, when
    // it attaches itself. Passing parent still lets the root take layout params from it.
    View root = inflater.inflate(R.layout.act_course_detail, parent, false);
    // Attaching by hand after inflation keeps root pointing at the layout's own top view, which is
    // what bind needs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves all seventeen required views under rootView in the order below, and the first absent
   * one stops the search. rootView must be a LinearLayout, or the cast at the end throws
   * ClassCastException.
   */
  @NonNull
  public static ActCourseDetailBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      // Each step sets id before its lookup, so a break leaves id naming the view not found. For
      // example, if contents is absent, the block exits with id equal to R.id.contents and no
      // later lookup runs.
      id = R.id.c_points;
      AppCompatTextView cPoints = ViewBindings.findChildViewById(rootView, id);
      if (cPoints == null) {
        break missingId;
      }

      id = R.id.contents;
      RecyclerView contents = ViewBindings.findChildViewById(rootView, id);
      if (contents == null) {
        break missingId;
      }

      id = R.id.convert;
      AppCompatImageView convert = ViewBindings.findChildViewById(rootView, id);
      if (convert == null) {
        break missingId;
      }

      id = R.id.course_name;
      AppCompatTextView courseName = ViewBindings.findChildViewById(rootView, id);
      if (courseName == null) {
        break missingId;
      }

      id = R.id.course_player;
      PlayerView coursePlayer = ViewBindings.findChildViewById(rootView, id);
      if (coursePlayer == null) {
        break missingId;
      }

      id = R.id.course_tab;
      TabLayout courseTab = ViewBindings.findChildViewById(rootView, id);
      if (courseTab == null) {
        break missingId;
      }

      id = R.id.introduction_layout;
      LinearLayout introductionLayout = ViewBindings.findChildViewById(rootView, id);
      if (introductionLayout == null) {
        break missingId;
      }

      id = R.id.introduction_text;
      AppCompatTextView introductionText = ViewBindings.findChildViewById(rootView, id);
      if (introductionText == null) {
        break missingId;
      }

      id = R.id.layout_recommend;
      View layoutRecommend = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecommend == null) {
        break missingId;
      }
      // The include is found as a plain View and handed to ViewPlayerRecommendBinding.bind.
      // Nothing here catches an exception from that call, so any exception it throws leaves this
      // method.
      ViewPlayerRecommendBinding binding_layoutRecommend = ViewPlayerRecommendBinding.bind(layoutRecommend);

      id = R.id.play_count;
      AppCompatTextView playCount = ViewBindings.findChildViewById(rootView, id);
      if (playCount == null) {
        break missingId;
      }

      id = R.id.player_container;
      AspectRatioFrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.player_title;
      View playerTitle = ViewBindings.findChildViewById(rootView, id);
      if (playerTitle == null) {
        break missingId;
      }
      // The player title include follows the same pattern. It is bound before the remaining
      // lookups, so its bind runs even if a later id turns out to be missing.
      ViewPlayerTitleBinding binding_playerTitle = ViewPlayerTitleBinding.bind(playerTitle);

      id = R.id.point_action;
      ShapeTextView pointAction = ViewBindings.findChildViewById(rootView, id);
      if (pointAction == null) {
        break missingId;
      }

      id = R.id.point_container;
      ShapeConstraintLayout pointContainer = ViewBindings.findChildViewById(rootView, id);
      if (pointContainer == null) {
        break missingId;
      }

      id = R.id.refresh;
      SmartRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_points;
      AppCompatTextView userPoints = ViewBindings.findChildViewById(rootView, id);
      if (userPoints == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, and the cast assumes the layout's root is a
      // LinearLayout.
      return new ActCourseDetailBinding((LinearLayout) rootView, cPoints, contents, convert,
          courseName, coursePlayer, courseTab, introductionLayout, introductionText,
          binding_layoutRecommend, playCount, playerContainer, binding_playerTitle, pointAction,
          pointContainer, refresh, toolbar, userPoints);
    }
    // getResourceName turns the numeric id left by the break into a package:type/entry string, so
    // the message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is unchecked, so callers of bind and inflate are not forced to handle
    // it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
