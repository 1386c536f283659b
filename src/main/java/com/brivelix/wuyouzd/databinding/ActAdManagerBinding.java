/*
 * Holds typed references to the three required children of the ad-manager layout, rooted at a
 * LinearLayout. Both inflate overloads inflate the layout without attaching and funnel into bind.
 * bind looks the children up by ID in the order desc, switch, toolbar and throws
 * NullPointerException naming the first ID it cannot find.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.meldatra.libbase.view.widget.ToolBar;

public final class ActAdManagerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final SwitchCompat personalAdSwitch;

  @NonNull
  public final ToolBar toolbar;

  public ActAdManagerBinding(@NonNull LinearLayout rootView, @NonNull TextView desc,
      @NonNull SwitchCompat personalAdSwitch, @NonNull ToolBar toolbar) {
    this.rootView = rootView;
    this.desc = desc;
    this.personalAdSwitch = personalAdSwitch;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActAdManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActAdManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; with attachToParent true the root is added to parent here, so
    // parent must be non-null in that case.
    View root = inflater.inflate(R.layout.act_ad_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActAdManagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.personal_ad_switch;
      SwitchCompat personalAdSwitch = ViewBindings.findChildViewById(rootView, id);
      if (personalAdSwitch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the root must be a LinearLayout or the cast
      // throws.
      return new ActAdManagerBinding((LinearLayout) rootView, desc, personalAdSwitch, toolbar);
    }
    // getResourceName turns the last tried ID into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
