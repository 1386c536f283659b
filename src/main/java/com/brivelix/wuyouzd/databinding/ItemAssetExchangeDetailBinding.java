/*
 * Binds the item_asset_exchange_detail layout, whose root is a CardView holding a deduction
 * container and six text views for action, asset name, deduction count, deduction unit, time and
 * title. inflate creates the view tree and bind fills the fields. bind checks the seven children
 * in a fixed order and throws a NullPointerException naming the first absent id. A holder built
 * through bind carries only non-null references, so callers can write to every field without null
 * checks.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;

public final class ItemAssetExchangeDetailBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ConstraintLayout clDeduction;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvAssetName;

  @NonNull
  public final TextView tvDeductionCount;

  @NonNull
  public final TextView tvDeductionUnit;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  public ItemAssetExchangeDetailBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout clDeduction, @NonNull TextView tvAction,
      @NonNull TextView tvAssetName, @NonNull TextView tvDeductionCount,
      @NonNull TextView tvDeductionUnit, @NonNull TextView tvTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clDeduction = clDeduction;
    this.tvAction = tvAction;
    this.tvAssetName = tvAssetName;
    this.tvDeductionCount = tvDeductionCount;
    this.tvDeductionUnit = tvDeductionUnit;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAssetExchangeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAssetExchangeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false sizes the root from the parent's layout params
    // without adding it. attachToParent then decides whether addView runs, and it must only be
    // true when the parent is non-null.
    View root = inflater.inflate(R.layout.item_asset_exchange_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAssetExchangeDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Example: if tv_deduction_unit were absent, the first four lookups pass, id is set to
      // tv_deduction_unit, the null check breaks, and the message ends with that resource's name.
      id = R.id.cl_deduction;
      ConstraintLayout clDeduction = ViewBindings.findChildViewById(rootView, id);
      if (clDeduction == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_asset_name;
      TextView tvAssetName = ViewBindings.findChildViewById(rootView, id);
      if (tvAssetName == null) {
        break missingId;
      }

      id = R.id.tv_deduction_count;
      TextView tvDeductionCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDeductionCount == null) {
        break missingId;
      }

      id = R.id.tv_deduction_unit;
      TextView tvDeductionUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvDeductionUnit == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must itself be a CardView for this cast to succeed.
      return new ItemAssetExchangeDetailBinding((CardView) rootView, clDeduction, tvAction,
          tvAssetName, tvDeductionCount, tvDeductionUnit, tvTime, tvTitle);
    }
    // getResourceName throws if id is not a known resource, but here id always comes from one of
    // the R.id constants assigned above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
