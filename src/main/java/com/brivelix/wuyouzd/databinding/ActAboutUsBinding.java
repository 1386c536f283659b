/*
 * Binds the views of the about-us layout into typed final fields so callers skip repeated lookups.
 * A caller either inflates the layout through one of the two inflate methods, which both end in
 * bind, or hands an already inflated root to bind directly. bind resolves each required child by
 * ID and builds the instance only when all seven are present; otherwise it throws with the
 * resource name of the first missing ID. getRoot returns the root ConstraintLayout.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.meldatra.libbase.view.widget.ToolBar;

public final class ActAboutUsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView aiModel;

  @NonNull
  public final LinearLayout centerLayout;

  @NonNull
  public final TextView contact;

  @NonNull
  public final TextView icpInfo;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final ToolBar toolbar;

  @NonNull
  public final TextView version;

  public ActAboutUsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView aiModel,
      @NonNull LinearLayout centerLayout, @NonNull TextView contact, @NonNull TextView icpInfo,
      @NonNull TextView privacy, @NonNull ToolBar toolbar, @NonNull TextView version) {
    this.rootView = rootView;
    this.aiModel = aiModel;
    this.centerLayout = centerLayout;
    this.contact = contact;
    this.icpInfo = icpInfo;
    this.privacy = privacy;
    this.toolbar = toolbar;
    this.version = version;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the parent only supplies layout params.
    // Attaching is done below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.act_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActAboutUsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that, on break, it still holds the ID that was not found,
      // which the message below names.
      id = R.id.ai_model;
      TextView aiModel = ViewBindings.findChildViewById(rootView, id);
      if (aiModel == null) {
        break missingId;
      }

      id = R.id.center_layout;
      LinearLayout centerLayout = ViewBindings.findChildViewById(rootView, id);
      if (centerLayout == null) {
        break missingId;
      }

      id = R.id.contact;
      TextView contact = ViewBindings.findChildViewById(rootView, id);
      if (contact == null) {
        break missingId;
      }

      id = R.id.icp_info;
      TextView icpInfo = ViewBindings.findChildViewById(rootView, id);
      if (icpInfo == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      return new ActAboutUsBinding((ConstraintLayout) rootView, aiModel, centerLayout, contact,
          icpInfo, privacy, toolbar, version);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
