/*
 * Binds the act_system_setting layout, a LinearLayout root holding fourteen required views. Ten
 * are LinearLayout setting rows; the rest are the account logoff and logout TextViews, a version
 * TextView and a toolbar. The inflate overloads inflate the layout and hand the root to bind. bind
 * resolves each ID in a fixed order and builds the holder only when all fourteen are found;
 * otherwise it throws, naming the first missing one. getRoot exposes the root for use as a content
 * view.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.meldatra.libbase.view.widget.ToolBar;

public final class ActSystemSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout aboutUs;

  /**
   * accountLogoff and accountLogoffLayout are separate IDs that bind requires independently, so a
   * layout that keeps the row but drops or renames its text view still fails to bind.
   */
  @NonNull
  public final TextView accountLogoff;

  @NonNull
  public final LinearLayout accountLogoffLayout;

  @NonNull
  public final TextView accountLogout;

  @NonNull
  public final LinearLayout adManager;

  @NonNull
  public final LinearLayout contactUs;

  @NonNull
  public final LinearLayout fontSetting;

  @NonNull
  public final LinearLayout h5HostLayout;

  @NonNull
  public final LinearLayout h5JsDebugLayout;

  @NonNull
  public final LinearLayout permissions;

  @NonNull
  public final LinearLayout privacyCollect;

  @NonNull
  public final LinearLayout proxyLayout;

  @NonNull
  public final ToolBar toolbar;

  @NonNull
  public final TextView version;

  /**
   * Parameters follow the same order as bind's lookups. The constructor stores the views as given
   * with no checks, so building a holder directly skips the missing-view detection that bind
   * performs.
   */
  public ActSystemSettingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout aboutUs,
      @NonNull TextView accountLogoff, @NonNull LinearLayout accountLogoffLayout,
      @NonNull TextView accountLogout, @NonNull LinearLayout adManager,
      @NonNull LinearLayout contactUs, @NonNull LinearLayout fontSetting,
      @NonNull LinearLayout h5HostLayout, @NonNull LinearLayout h5JsDebugLayout,
      @NonNull LinearLayout permissions, @NonNull LinearLayout privacyCollect,
      @NonNull LinearLayout proxyLayout, @NonNull ToolBar toolbar, @NonNull TextView version) {
    this.rootView = rootView;
    this.aboutUs = aboutUs;
    this.accountLogoff = accountLogoff;
    this.accountLogoffLayout = accountLogoffLayout;
    this.accountLogout = accountLogout;
    this.adManager = adManager;
    this.contactUs = contactUs;
    this.fontSetting = fontSetting;
    this.h5HostLayout = h5HostLayout;
    this.h5JsDebugLayout = h5JsDebugLayout;
    this.permissions = permissions;
    this.privacyCollect = privacyCollect;
    this.proxyLayout = proxyLayout;
    this.toolbar = toolbar;
    this.version = version;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActSystemSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActSystemSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters at inflation; attaching is done below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.act_system_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActSystemSettingBinding bind(@NonNull View rootView) {
    int id;
    // Each of the fourteen lookups sets id first, and the first null leaves the block. For
    // example, if font_setting and version are both absent, the search stops at font_setting, the
    // seventh lookup, and only that ID is reported.
    missingId: {
      id = R.id.about_us;
      LinearLayout aboutUs = ViewBindings.findChildViewById(rootView, id);
      if (aboutUs == null) {
        break missingId;
      }

      id = R.id.account_logoff;
      TextView accountLogoff = ViewBindings.findChildViewById(rootView, id);
      if (accountLogoff == null) {
        break missingId;
      }

      id = R.id.account_logoff_layout;
      LinearLayout accountLogoffLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountLogoffLayout == null) {
        break missingId;
      }

      id = R.id.account_logout;
      TextView accountLogout = ViewBindings.findChildViewById(rootView, id);
      if (accountLogout == null) {
        break missingId;
      }

      id = R.id.ad_manager;
      LinearLayout adManager = ViewBindings.findChildViewById(rootView, id);
      if (adManager == null) {
        break missingId;
      }

      id = R.id.contact_us;
      LinearLayout contactUs = ViewBindings.findChildViewById(rootView, id);
      if (contactUs == null) {
        break missingId;
      }

      id = R.id.font_setting;
      LinearLayout fontSetting = ViewBindings.findChildViewById(rootView, id);
      if (fontSetting == null) {
        break missingId;
      }

      id = R.id.h5_host_layout;
      LinearLayout h5HostLayout = ViewBindings.findChildViewById(rootView, id);
      if (h5HostLayout == null) {
        break missingId;
      }

      id = R.id.h5_js_debug_layout;
      LinearLayout h5JsDebugLayout = ViewBindings.findChildViewById(rootView, id);
      if (h5JsDebugLayout == null) {
        break missingId;
      }

      id = R.id.permissions;
      LinearLayout permissions = ViewBindings.findChildViewById(rootView, id);
      if (permissions == null) {
        break missingId;
      }

      id = R.id.privacy_collect;
      LinearLayout privacyCollect = ViewBindings.findChildViewById(rootView, id);
      if (privacyCollect == null) {
        break missingId;
      }

      id = R.id.proxy_layout;
      LinearLayout proxyLayout = ViewBindings.findChildViewById(rootView, id);
      if (proxyLayout == null) {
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

      // The argument order must match the constructor's parameters. Ten of them are LinearLayout,
      // so swapping two of those would still compile but would bind the wrong rows to the fields.
      return new ActSystemSettingBinding((LinearLayout) rootView, aboutUs, accountLogoff,
          accountLogoffLayout, accountLogout, adManager, contactUs, fontSetting, h5HostLayout,
          h5JsDebugLayout, permissions, privacyCollect, proxyLayout, toolbar, version);
    }
    // getResourceName turns the integer ID left in id into its package:type/entry name, which
    // becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
