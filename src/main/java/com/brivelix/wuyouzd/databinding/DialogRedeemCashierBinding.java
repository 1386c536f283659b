/*
 * Turns the dialog_redeem_cashier layout into a holder of twenty typed child views plus the
 * ShapeConstraintLayout root. inflate builds the tree and passes its root to bind. bind looks up
 * each child in alphabetical order of ID name and passes the views, in that same order, to the
 * constructor. If any one is missing, no holder is built and the first absent ID is reported
 * instead. The holder's fields are final, so callers read them directly and never reassign them.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeView;

public final class DialogRedeemCashierBinding implements ViewBinding {
  /**
   * bind casts the given view to ShapeConstraintLayout, so a layout with any other top element
   * type fails with ClassCastException before a holder exists.
   */
  @NonNull
  public final ShapeConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnConfirm;

  /**
   * Bound from the view with ID cl_course_card; every other field's name follows its ID directly.
   */
  @NonNull
  public final ShapeConstraintLayout courseCard;

  /**
   * Declared as ConstraintLayout, so the element with ID cl_deduction_summary must be that class
   * or a subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout clDeductionSummary;

  @NonNull
  public final FrameLayout flConfirmContainer;

  @NonNull
  public final ShapeImageView imgCover;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivCoverPlay;

  /**
   * pb_loading is required like every other child, so it must exist in the layout even while it is
   * hidden.
   */
  @NonNull
  public final ProgressBar pbLoading;

  /**
   * rv_assets is only referenced here; the adapter and layout manager have to be set by whatever
   * code uses this binding.
   */
  @NonNull
  public final RecyclerView rvAssets;

  @NonNull
  public final AppCompatTextView tvAssetsEmpty;

  @NonNull
  public final AppCompatTextView tvCourseName;

  @NonNull
  public final AppCompatTextView tvCourseSubtitle;

  @NonNull
  public final AppCompatTextView tvDeductionAssetType;

  @NonNull
  public final AppCompatTextView tvDeductionCount;

  @NonNull
  public final AppCompatTextView tvDeductionTitle;

  @NonNull
  public final AppCompatTextView tvDeductionUnit;

  @NonNull
  public final AppCompatTextView tvNeedDeduction;

  @NonNull
  public final AppCompatTextView tvSelectAssetTitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final ShapeView vCoverOverlay;

  /**
   * Most parameters share the type AppCompatTextView, so swapping two of them at a call site still
   * compiles and quietly binds the wrong views; bind passes them in the declared order.
   */
  public DialogRedeemCashierBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull AppCompatTextView btnConfirm, @NonNull ShapeConstraintLayout courseCard,
      @NonNull ConstraintLayout clDeductionSummary, @NonNull FrameLayout flConfirmContainer,
      @NonNull ShapeImageView imgCover, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivCoverPlay, @NonNull ProgressBar pbLoading,
      @NonNull RecyclerView rvAssets, @NonNull AppCompatTextView tvAssetsEmpty,
      @NonNull AppCompatTextView tvCourseName, @NonNull AppCompatTextView tvCourseSubtitle,
      @NonNull AppCompatTextView tvDeductionAssetType, @NonNull AppCompatTextView tvDeductionCount,
      @NonNull AppCompatTextView tvDeductionTitle, @NonNull AppCompatTextView tvDeductionUnit,
      @NonNull AppCompatTextView tvNeedDeduction, @NonNull AppCompatTextView tvSelectAssetTitle,
      @NonNull AppCompatTextView tvTitle, @NonNull ShapeView vCoverOverlay) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.courseCard = courseCard;
    this.clDeductionSummary = clDeductionSummary;
    this.flConfirmContainer = flConfirmContainer;
    this.imgCover = imgCover;
    this.ivClose = ivClose;
    this.ivCoverPlay = ivCoverPlay;
    this.pbLoading = pbLoading;
    this.rvAssets = rvAssets;
    this.tvAssetsEmpty = tvAssetsEmpty;
    this.tvCourseName = tvCourseName;
    this.tvCourseSubtitle = tvCourseSubtitle;
    this.tvDeductionAssetType = tvDeductionAssetType;
    this.tvDeductionCount = tvDeductionCount;
    this.tvDeductionTitle = tvDeductionTitle;
    this.tvDeductionUnit = tvDeductionUnit;
    this.tvNeedDeduction = tvNeedDeduction;
    this.tvSelectAssetTitle = tvSelectAssetTitle;
    this.tvTitle = tvTitle;
    this.vCoverOverlay = vCoverOverlay;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRedeemCashierBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not resolved against any container, and the
    // view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRedeemCashierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout params from
    // parent without adding the view, so the add below happens at most once.
    View root = inflater.inflate(R.layout.dialog_redeem_cashier, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, which then requires a non-null parent or this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRedeemCashierBinding bind(@NonNull View rootView) {
    // The first missing child breaks out to report its resource name.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, after any break, it names exactly the view
      // that failed.
      id = R.id.btn_confirm;
      // findChildViewById searches below rootView and returns null when nothing has the ID, which
      // is what sends control to the break.
      AppCompatTextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.cl_course_card;
      // The local is named courseCard to match the field, even though the ID is cl_course_card.
      ShapeConstraintLayout courseCard = ViewBindings.findChildViewById(rootView, id);
      if (courseCard == null) {
        break missingId;
      }

      id = R.id.cl_deduction_summary;
      ConstraintLayout clDeductionSummary = ViewBindings.findChildViewById(rootView, id);
      if (clDeductionSummary == null) {
        break missingId;
      }

      id = R.id.fl_confirm_container;
      FrameLayout flConfirmContainer = ViewBindings.findChildViewById(rootView, id);
      if (flConfirmContainer == null) {
        break missingId;
      }

      id = R.id.img_cover;
      ShapeImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_cover_play;
      AppCompatImageView ivCoverPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverPlay == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      // A missing lookup here stops the search, so later views such as rv_assets are not checked
      // at all.
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rv_assets;
      RecyclerView rvAssets = ViewBindings.findChildViewById(rootView, id);
      if (rvAssets == null) {
        break missingId;
      }

      id = R.id.tv_assets_empty;
      AppCompatTextView tvAssetsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvAssetsEmpty == null) {
        break missingId;
      }

      id = R.id.tv_course_name;
      AppCompatTextView tvCourseName = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseName == null) {
        break missingId;
      }

      id = R.id.tv_course_subtitle;
      AppCompatTextView tvCourseSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_deduction_asset_type;
      AppCompatTextView tvDeductionAssetType = ViewBindings.findChildViewById(rootView, id);
      if (tvDeductionAssetType == null) {
        break missingId;
      }

      id = R.id.tv_deduction_count;
      AppCompatTextView tvDeductionCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDeductionCount == null) {
        break missingId;
      }

      id = R.id.tv_deduction_title;
      AppCompatTextView tvDeductionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeductionTitle == null) {
        break missingId;
      }

      id = R.id.tv_deduction_unit;
      AppCompatTextView tvDeductionUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvDeductionUnit == null) {
        break missingId;
      }

      id = R.id.tv_need_deduction;
      AppCompatTextView tvNeedDeduction = ViewBindings.findChildViewById(rootView, id);
      if (tvNeedDeduction == null) {
        break missingId;
      }

      id = R.id.tv_select_asset_title;
      AppCompatTextView tvSelectAssetTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAssetTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_cover_overlay;
      ShapeView vCoverOverlay = ViewBindings.findChildViewById(rootView, id);
      if (vCoverOverlay == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeed; the arguments follow the constructor's
      // order, which matches the order of the lookups above.
      return new DialogRedeemCashierBinding((ShapeConstraintLayout) rootView, btnConfirm, courseCard,
          clDeductionSummary, flConfirmContainer, imgCover, ivClose, ivCoverPlay, pbLoading,
          rvAssets, tvAssetsEmpty, tvCourseName, tvCourseSubtitle, tvDeductionAssetType,
          tvDeductionCount, tvDeductionTitle, tvDeductionUnit, tvNeedDeduction, tvSelectAssetTitle,
          tvTitle, vCoverOverlay);
    }
    // If btn_confirm through pb_loading are found but rv_assets is absent, id equals
    // R.id.rv_assets and the message names rv_assets, even if tv_title or others are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
