/*
 * Binds the act_video_play layout, holding final, typed references to its root and twenty-one
 * named children. One of those children, layoutGuide, is itself a nested binding for an included
 * layout. inflate builds the view tree and passes it to bind. bind looks up each child by id in
 * declaration order and stops at the first absent one with an exception naming it. Only when every
 * lookup succeeds is the constructor called, so a returned binding never holds a null view. Its
 * fields never change afterwards.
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
import com.brivelix.wuyouzd.widget.FoldableTextView;
import com.hjq.shape.view.ShapeTextView;
import com.meldatra.libbase.view.widget.ToolBar;

public final class ActVideoPlayBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView authorName;

  @NonNull
  public final ShapeTextView btnResolution;

  @NonNull
  public final AppCompatImageView coverImage;

  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final AppCompatImageView fullScreen;

  /**
   * A ConstraintLayout Group is a helper, not a container: setting its visibility applies that
   * visibility to every view it references.
   */
  @NonNull
  public final Group gRecommendData;

  @NonNull
  public final Group gVideoInfo;

  /**
   * Holds the binding that LayoutVideoGuideBinding.bind produced for the include's root, so views
   * inside the include are reached through this field rather than through the outer root.
   */
  @NonNull
  public final LayoutVideoGuideBinding layoutGuide;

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
  public final FoldableTextView tvSummary;

  @NonNull
  public final AppCompatTextView tvText;

  @NonNull
  public final View vInfoBg;

  @NonNull
  public final AppCompatTextView videoName;

  @NonNull
  public final ViewPager2 videoPager;

  public ActVideoPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView authorName, @NonNull ShapeTextView btnResolution,
      @NonNull AppCompatImageView coverImage, @NonNull AppCompatTextView date,
      @NonNull AppCompatImageView fullScreen, @NonNull Group gRecommendData,
      @NonNull Group gVideoInfo, @NonNull LayoutVideoGuideBinding layoutGuide,
      @NonNull ConstraintLayout layoutRecommend, @NonNull AppCompatImageView photo,
      @NonNull AppCompatSeekBar playProgress, @NonNull RecyclerView rvRecommendList,
      @NonNull ToolBar toolbar, @NonNull AppCompatTextView tvAboutRecommend,
      @NonNull ShapeTextView tvActionReplay, @NonNull ShapeTextView tvCollection,
      @NonNull FoldableTextView tvSummary, @NonNull AppCompatTextView tvText, @NonNull View vInfoBg,
      @NonNull AppCompatTextView videoName, @NonNull ViewPager2 videoPager) {
    this.rootView = rootView;
    this.authorName = authorName;
    this.btnResolution = btnResolution;
    this.coverImage = coverImage;
    this.date = date;
    this.fullScreen = fullScreen;
    this.gRecommendData = gRecommendData;
    this.gVideoInfo = gVideoInfo;
    this.layoutGuide = layoutGuide;
    this.layoutRecommend = layoutRecommend;
    this.photo = photo;
    this.playProgress = playProgress;
    this.rvRecommendList = rvRecommendList;
    this.toolbar = toolbar;
    this.tvAboutRecommend = tvAboutRecommend;
    this.tvActionReplay = tvActionReplay;
    this.tvCollection = tvCollection;
    this.tvSummary = tvSummary;
    this.tvText = tvText;
    this.vInfoBg = vInfoBg;
    this.videoName = videoName;
    this.videoPager = videoPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, layout attributes on the root are ignored and the returned tree is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, so the result is always this layout's
    // root rather than the parent, which is what bind needs to search.
    View root = inflater.inflate(R.layout.act_video_play, parent, false);
    // Adding the view by hand means a true flag with a null parent cannot work; callers that
    // attach must supply the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActVideoPlayBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Every check below breaks to the code after this block, which turns the id recorded last into
    // a readable error.
    missingId: {
      id = R.id.author_name;
      AppCompatTextView authorName = ViewBindings.findChildViewById(rootView, id);
      if (authorName == null) {
        break missingId;
      }

      id = R.id.btn_resolution;
      ShapeTextView btnResolution = ViewBindings.findChildViewById(rootView, id);
      if (btnResolution == null) {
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

      id = R.id.g_recommend_data;
      Group gRecommendData = ViewBindings.findChildViewById(rootView, id);
      if (gRecommendData == null) {
        break missingId;
      }

      id = R.id.g_video_info;
      Group gVideoInfo = ViewBindings.findChildViewById(rootView, id);
      if (gVideoInfo == null) {
        break missingId;
      }

      id = R.id.layout_guide;
      // Found as a plain View, because only the include's root is needed here; the nested bind on
      // the next step supplies the typed views inside it.
      View layoutGuide = ViewBindings.findChildViewById(rootView, id);
      if (layoutGuide == null) {
        break missingId;
      }
      // An exception thrown by this nested bind escapes directly rather than through the break
      // path, so the message built below is not produced for it.
      LayoutVideoGuideBinding binding_layoutGuide = LayoutVideoGuideBinding.bind(layoutGuide);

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

      id = R.id.tv_summary;
      FoldableTextView tvSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSummary == null) {
        break missingId;
      }

      id = R.id.tv_text;
      AppCompatTextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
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

      // Passes the nested binding, not the raw include view, in the layoutGuide slot; the cast
      // requires a ConstraintLayout root.
      return new ActVideoPlayBinding((ConstraintLayout) rootView, authorName, btnResolution,
          coverImage, date, fullScreen, gRecommendData, gVideoInfo, binding_layoutGuide,
          layoutRecommend, photo, playProgress, rvRecommendList, toolbar, tvAboutRecommend,
          tvActionReplay, tvCollection, tvSummary, tvText, vInfoBg, videoName, videoPager);
    }
    // Example: if every view through tv_text exists but v_info_bg does not, id holds
    // R.id.v_info_bg, and the lookups for video_name and video_pager never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
