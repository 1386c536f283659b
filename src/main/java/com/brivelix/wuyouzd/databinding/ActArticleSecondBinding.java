/*
 * Binds the act_article_second layout to typed fields so callers reach its seventeen views without
 * repeated lookups. Callers either call inflate, which builds the view tree from the layout and
 * passes it to bind, or call bind directly on a tree they already hold. bind looks up each of the
 * sixteen child views by id in a fixed order. It either returns one instance holding all of them
 * or throws naming the first id it could not find. Every field is final and set once in the
 * constructor, so a binding always points at the views of the tree it was built from.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.view.ShapeTextView;
import com.meldatra.libbase.view.widget.ToolBar;

public final class ActArticleSecondBinding implements ViewBinding {
  /**
   * The root of the inflated tree; the constructor receives it already cast to ConstraintLayout,
   * and getRoot returns this same object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView authorName;

  @NonNull
  public final AppCompatImageView coverImage;

  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final AppCompatImageView fullScreen;

  /**
   * A ConstraintLayout Group rather than a drawn view; changing its visibility applies to every
   * view the layout lists as its members.
   */
  @NonNull
  public final Group gVideoInfo;

  @NonNull
  public final ConstraintLayout layoutRecommend;

  @NonNull
  public final AppCompatImageView photo;

  @NonNull
  public final AppCompatSeekBar playProgress;

  @NonNull
  public final RecyclerView rvRecommendList;

  @NonNull
  public final ToolBar toolbar;

  @NonNull
  public final AppCompatTextView tvAboutRecommend;

  @NonNull
  public final ShapeTextView tvActionReplay;

  @NonNull
  public final ShapeTextView tvCollection;

  @NonNull
  public final View vInfoBg;

  @NonNull
  public final AppCompatTextView videoName;

  @NonNull
  public final ViewPager2 videoPager;

  /**
   * Stores the given views as they are, with no lookups or checks of its own, so bind is the path
   * that takes all sixteen children from one root.
   */
  public ActArticleSecondBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView authorName, @NonNull AppCompatImageView coverImage,
      @NonNull AppCompatTextView date, @NonNull AppCompatImageView fullScreen,
      @NonNull Group gVideoInfo, @NonNull ConstraintLayout layoutRecommend,
      @NonNull AppCompatImageView photo, @NonNull AppCompatSeekBar playProgress,
      @NonNull RecyclerView rvRecommendList, @NonNull ToolBar toolbar,
      @NonNull AppCompatTextView tvAboutRecommend, @NonNull ShapeTextView tvActionReplay,
      @NonNull ShapeTextView tvCollection, @NonNull View vInfoBg,
      @NonNull AppCompatTextView videoName, @NonNull ViewPager2 videoPager) {
    this.rootView = rootView;
    this.authorName = authorName;
    this.coverImage = coverImage;
    this.date = date;
    this.fullScreen = fullScreen;
    this.gVideoInfo = gVideoInfo;
    this.layoutRecommend = layoutRecommend;
    this.photo = photo;
    this.playProgress = playProgress;
    this.rvRecommendList = rvRecommendList;
    this.toolbar = toolbar;
    this.tvAboutRecommend = tvAboutRecommend;
    this.tvActionReplay = tvActionReplay;
    this.tvCollection = tvCollection;
    this.vInfoBg = vInfoBg;
    this.videoName = videoName;
    this.videoPager = videoPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument inflate with no parent and attachToParent false, so the
   * root gets no layout params from a parent and is left detached.
   */
  @NonNull
  public static ActArticleSecondBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActArticleSecondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; a given parent only supplies layout params
    // for the root. Attaching is done below, so bind always receives the layout's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.act_article_second, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActArticleSecondBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.author_name;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when the id is absent, which the check below turns into a break.
      AppCompatTextView authorName = ViewBindings.findChildViewById(rootView, id);
      if (authorName == null) {
        break missingId;
      }

      id = R.id.cover_image;
      AppCompatImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.date;
      AppCompatTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.full_screen;
      AppCompatImageView fullScreen = ViewBindings.findChildViewById(rootView, id);
      if (fullScreen == null) {
        break missingId;
      }

      id = R.id.g_video_info;
      Group gVideoInfo = ViewBindings.findChildViewById(rootView, id);
      if (gVideoInfo == null) {
        break missingId;
      }

      id = R.id.layout_recommend;
      ConstraintLayout layoutRecommend = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecommend == null) {
        break missingId;
      }

      id = R.id.photo;
      AppCompatImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.play_progress;
      AppCompatSeekBar playProgress = ViewBindings.findChildViewById(rootView, id);
      if (playProgress == null) {
        break missingId;
      }

      id = R.id.rv_recommend_list;
      RecyclerView rvRecommendList = ViewBindings.findChildViewById(rootView, id);
      if (rvRecommendList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_about_recommend;
      AppCompatTextView tvAboutRecommend = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutRecommend == null) {
        break missingId;
      }

      id = R.id.tv_action_replay;
      ShapeTextView tvActionReplay = ViewBindings.findChildViewById(rootView, id);
      if (tvActionReplay == null) {
        break missingId;
      }

      id = R.id.tv_collection;
      ShapeTextView tvCollection = ViewBindings.findChildViewById(rootView, id);
      if (tvCollection == null) {
        break missingId;
      }

      id = R.id.v_info_bg;
      View vInfoBg = ViewBindings.findChildViewById(rootView, id);
      if (vInfoBg == null) {
        break missingId;
      }

      id = R.id.video_name;
      AppCompatTextView videoName = ViewBindings.findChildViewById(rootView, id);
      if (videoName == null) {
        break missingId;
      }

      id = R.id.video_pager;
      ViewPager2 videoPager = ViewBindings.findChildViewById(rootView, id);
      if (videoPager == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the cast throws ClassCastException if the
      // root passed to bind is not a ConstraintLayout.
      return new ActArticleSecondBinding((ConstraintLayout) rootView, authorName, coverImage, date,
          fullScreen, gVideoInfo, layoutRecommend, photo, playProgress, rvRecommendList, toolbar,
          tvAboutRecommend, tvActionReplay, tvCollection, vInfoBg, videoName, videoPager);
    }
    // getResourceName gives the full name, for example "com.brivelix.wuyouzd:id/author_name" when
    // author_name is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups run in the order above, so only the first absent id is reported: if both date and
    // photo are missing, the break at date fires and the message names date, leaving photo
    // unchecked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
