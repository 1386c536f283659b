/*
 * Binds a home live-stream card. inflate loads item_home_live and delegates to bind. bind looks up
 * seven views: a background image, a cover shape, a status container, a play indicator with its
 * text, an action button and a title. They are kept with the ShapeConstraintLayout root as final
 * fields. The lookups stop at the first missing id and throw, so a partly matching layout never
 * produces a binding.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;
import com.meldatra.libbase.view.widget.PlayIndicator;

public final class ItemHomeLiveBinding implements ViewBinding {
  @NonNull
  public final ShapeConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView background;

  @NonNull
  public final ShapeView infoCover;

  @NonNull
  public final ShapeLinearLayout liveStatus;

  @NonNull
  public final PlayIndicator playStateAnim;

  @NonNull
  public final AppCompatTextView playStateText;

  @NonNull
  public final ShapeTextView tvActionLook;

  @NonNull
  public final AppCompatTextView tvTitle;

  public ItemHomeLiveBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull AppCompatImageView background, @NonNull ShapeView infoCover,
      @NonNull ShapeLinearLayout liveStatus, @NonNull PlayIndicator playStateAnim,
      @NonNull AppCompatTextView playStateText, @NonNull ShapeTextView tvActionLook,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.background = background;
    this.infoCover = infoCover;
    this.liveStatus = liveStatus;
    this.playStateAnim = playStateAnim;
    this.playStateText = playStateText;
    this.tvActionLook = tvActionLook;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, root-level layout_* attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false leaves attaching to the branch below; passing true with a null parent
    // throws NullPointerException from addView.
    View root = inflater.inflate(R.layout.item_home_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeLiveBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up, so a missing one can be named in the error.
    int id;
    // Checks proceed in declaration order, and any miss jumps past the constructor to the throw.
    // For example, if bg and info_cover are present but live_status is absent, the message names
    // live_status and the four later ids are never looked up.
    missingId: {
      // The field is named background, but the view is found under the id bg; renaming either side
      // must keep this pairing.
      id = R.id.bg;
      // The generic result is cast on assignment, so a non-AppCompatImageView under bg throws
      // ClassCastException rather than reporting a missing view.
      AppCompatImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.info_cover;
      ShapeView infoCover = ViewBindings.findChildViewById(rootView, id);
      if (infoCover == null) {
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

      id = R.id.tv_action_look;
      ShapeTextView tvActionLook = ViewBindings.findChildViewById(rootView, id);
      if (tvActionLook == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only when all seven lookups return non-null; the root cast requires a
      // ShapeConstraintLayout at the top of the layout.
      return new ItemHomeLiveBinding((ShapeConstraintLayout) rootView, background, infoCover,
          liveStatus, playStateAnim, playStateText, tvActionLook, tvTitle);
    }
    // Converts the id left by the failed lookup into its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
