/*
 * Binds the mobile login layout, R.layout.act_login_mobile, to typed fields. inflate builds the
 * view tree and hands its root to bind. bind resolves eleven required children by id and passes
 * them, with the root, to the constructor. Callers then reach the two EditText inputs, the
 * CheckBox, the toolbar and the text views through public final fields. bind only constructs a
 * binding once every lookup has succeeded, and otherwise throws naming the missing id.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.meldatra.libbase.view.widget.ToolBar;

public final class ActLoginMobileBinding implements ViewBinding {
  /**
   * Root of the inflated layout, typed as ConstraintLayout because bind casts the view it receives
   * to that type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout agreementLayout;

  @NonNull
  public final EditText authCode;

  /**
   * Looked up under the id cb_agreement, not an id matching the field name, so renaming either
   * side alone breaks bind.
   */
  @NonNull
  public final CheckBox agreementCheckBox;

  @NonNull
  public final TextView getCode;

  @NonNull
  public final TextView login;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final EditText mobile;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView tip;

  @NonNull
  public final ToolBar toolbar;

  @NonNull
  public final TextView tvAgreement;

  /**
   * Stores the views exactly as given and checks nothing; bind is the path that guarantees each
   * argument was actually found under the root.
   */
  public ActLoginMobileBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout agreementLayout, @NonNull EditText authCode,
      @NonNull CheckBox agreementCheckBox, @NonNull TextView getCode, @NonNull TextView login,
      @NonNull ImageView logo, @NonNull EditText mobile, @NonNull Space space,
      @NonNull TextView tip, @NonNull ToolBar toolbar, @NonNull TextView tvAgreement) {
    this.rootView = rootView;
    this.agreementLayout = agreementLayout;
    this.authCode = authCode;
    this.agreementCheckBox = agreementCheckBox;
    this.getCode = getCode;
    this.login = login;
    this.logo = logo;
    this.mobile = mobile;
    this.space = space;
    this.tip = tip;
    this.toolbar = toolbar;
    this.tvAgreement = tvAgreement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is attached nowhere and gets no LayoutParams from a
   * container.
   */
  @NonNull
  public static ActLoginMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater with attach set to false so the root's LayoutParams are built
   * for the parent's type, then adds the view itself only when asked; parent must be non-null when
   * attachToParent is true, or addView throws NullPointerException.
   */
  @NonNull
  public static ActLoginMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_login_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child among rootView's descendants in a fixed order; id always holds the id
   * currently being looked up, so the first null result leaves that id in place when control
   * breaks out of the labeled block.
   */
  @NonNull
  public static ActLoginMobileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.agreement_layout;
      LinearLayout agreementLayout = ViewBindings.findChildViewById(rootView, id);
      if (agreementLayout == null) {
        break missingId;
      }

      id = R.id.auth_code;
      EditText authCode = ViewBindings.findChildViewById(rootView, id);
      if (authCode == null) {
        break missingId;
      }

      id = R.id.cb_agreement;
      CheckBox agreementCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreementCheckBox == null) {
        break missingId;
      }

      id = R.id.get_code;
      TextView getCode = ViewBindings.findChildViewById(rootView, id);
      if (getCode == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.mobile;
      EditText mobile = ViewBindings.findChildViewById(rootView, id);
      if (mobile == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new ActLoginMobileBinding((ConstraintLayout) rootView, agreementLayout, authCode,
          agreementCheckBox, getCode, login, logo, mobile, space, tip, toolbar, tvAgreement);
    }
    // Turns the failing id into its resource name for the message; for example, if auth_code and
    // mobile are both absent, auth_code is checked first, so the exception names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
