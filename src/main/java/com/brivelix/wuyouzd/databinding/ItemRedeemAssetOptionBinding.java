/*
 * Binds one item_redeem_asset_option entry: a FrameLayout root around a ConstraintLayout card that
 * holds a radio view, the title, an asset description, an available-count group and an
 * insufficient notice. inflate builds the entry and bind looks up the seven children in field
 * order, failing on the first one missing. The fields are final and set once in the constructor,
 * so the views a caller shows or hides stay the same for the life of the binding.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;

public final class ItemRedeemAssetOptionBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * The card is a child of the FrameLayout root, not the root itself, so styling the card leaves
   * the root untouched.
   */
  @NonNull
  public final ConstraintLayout card;

  /**
   * A LinearLayout group, so hiding it hides everything inside it together.
   */
  @NonNull
  public final LinearLayout llAvailable;

  /**
   * Typed as a plain View, so any view class with the radio id satisfies the lookup; callers can
   * only use View methods on it without casting.
   */
  @NonNull
  public final View radio;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvAssetDesc;

  @NonNull
  public final TextView tvAvailableCount;

  @NonNull
  public final TextView tvInsufficient;

  public ItemRedeemAssetOptionBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout card, @NonNull LinearLayout llAvailable, @NonNull View radio,
      @NonNull TextView title, @NonNull TextView tvAssetDesc, @NonNull TextView tvAvailableCount,
      @NonNull TextView tvInsufficient) {
    this.rootView = rootView;
    this.card = card;
    this.llAvailable = llAvailable;
    this.radio = radio;
    this.title = title;
    this.tvAssetDesc = tvAssetDesc;
    this.tvAvailableCount = tvAvailableCount;
    this.tvInsufficient = tvInsufficient;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRedeemAssetOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRedeemAssetOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater sizes the root from parent when one is given but leaves attaching to the next
    // step.
    View root = inflater.inflate(R.layout.item_redeem_asset_option, parent, false);
    if (attachToParent) {
      // Only safe when parent is non-null; otherwise addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRedeemAssetOptionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run card, ll_available, radio, title, tv_asset_desc, tv_available_count,
    // tv_insufficient, and the first null ends the block with id at that view.
    missingId: {
      id = R.id.card;
      ConstraintLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.ll_available;
      LinearLayout llAvailable = ViewBindings.findChildViewById(rootView, id);
      if (llAvailable == null) {
        break missingId;
      }

      id = R.id.radio;
      View radio = ViewBindings.findChildViewById(rootView, id);
      if (radio == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_asset_desc;
      TextView tvAssetDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAssetDesc == null) {
        break missingId;
      }

      id = R.id.tv_available_count;
      TextView tvAvailableCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailableCount == null) {
        break missingId;
      }

      id = R.id.tv_insufficient;
      TextView tvInsufficient = ViewBindings.findChildViewById(rootView, id);
      if (tvInsufficient == null) {
        break missingId;
      }

      // Reached only when all seven children exist, and the cast requires the root to be a
      // FrameLayout.
      return new ItemRedeemAssetOptionBinding((FrameLayout) rootView, card, llAvailable, radio,
          title, tvAssetDesc, tvAvailableCount, tvInsufficient);
    }
    // The exception names the missing view by resource name, of the form package:id/radio.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
