/*
 * Binds the act_browser_history layout to typed fields: a LinearLayoutCompat root with a
 * TabLayout, a ToolBar and a ViewPager2. inflate builds the tree without attaching it through the
 * inflater and hands it to bind. bind looks up the three children by id in the order tab_his,
 * toolbar, vp_list and throws naming the first one absent.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.brivelix.wuyouzd.R;
import com.google.android.material.tabs.TabLayout;
import com.meldatra.libbase.view.widget.ToolBar;

public final class ActBrowserHistoryBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final TabLayout tabHis;

  @NonNull
  public final ToolBar toolbar;

  @NonNull
  public final ViewPager2 vpList;

  public ActBrowserHistoryBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TabLayout tabHis, @NonNull ToolBar toolbar, @NonNull ViewPager2 vpList) {
    this.rootView = rootView;
    this.tabHis = tabHis;
    this.toolbar = toolbar;
    this.vpList = vpList;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActBrowserHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActBrowserHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes the inflater return the layout's root; parent only lends layout params here, and
    // attachToParent true needs it non-null for addView below.
    View root = inflater.inflate(R.layout.act_browser_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActBrowserHistoryBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.tab_his;
      TabLayout tabHis = ViewBindings.findChildViewById(rootView, id);
      if (tabHis == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vp_list;
      ViewPager2 vpList = ViewBindings.findChildViewById(rootView, id);
      if (vpList == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat or this cast throws; no link between tabHis and
      // vpList is set up here, the binding only holds both.
      return new ActBrowserHistoryBinding((LinearLayoutCompat) rootView, tabHis, toolbar, vpList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
