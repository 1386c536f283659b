/*
 * Binds the fragment_life view tree, rooted at a ConstraintLayout, to seven child fields. These
 * include a banner, a channel list, an indicator, a ViewPager2 and a search text view. Callers
 * inflate the layout, which delegates to bind, or bind a tree they already have. bind resolves the
 * children in order and throws on the first one missing, so a returned binding never holds a null
 * view.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.brivelix.wuyouzd.R;
import com.google.android.material.appbar.AppBarLayout;
import com.youth.banner.Banner;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentLifeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Banner banner;

  @NonNull
  public final RecyclerView channel;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final CoordinatorLayout layoutView;

  @NonNull
  public final TextView search;

  /**
   * Filled from the resource id viewpager, whose spelling differs from this field's name.
   */
  @NonNull
  public final ViewPager2 viewPager;

  public FragmentLifeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Banner banner, @NonNull RecyclerView channel,
      @NonNull MagicIndicator indicator, @NonNull CoordinatorLayout layoutView,
      @NonNull TextView search, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.banner = banner;
    this.channel = channel;
    this.indicator = indicator;
    this.layoutView = layoutView;
    this.search = search;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLifeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLifeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent here only gives the root that parent's layout parameters. The false
    // argument leaves attachment to the check below.
    View root = inflater.inflate(R.layout.fragment_life, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent throws a NullPointerException on this
      // line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLifeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to report its resource name.
    int id;
    // Seven lookups run in sequence, each overwriting id first. If both banner and search are
    // missing, for example, the error names banner, since it comes earlier.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.banner;
      // The result is cast to Banner at this assignment. A view of another class under this id
      // throws ClassCastException instead of the missing-view error.
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.channel;
      RecyclerView channel = ViewBindings.findChildViewById(rootView, id);
      if (channel == null) {
        break missingId;
      }

      id = R.id.indicator;
      MagicIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.layout_view;
      CoordinatorLayout layoutView = ViewBindings.findChildViewById(rootView, id);
      if (layoutView == null) {
        break missingId;
      }

      id = R.id.search;
      TextView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      // Note the id is viewpager, not view_pager. The layout must use this exact name or binding
      // fails here.
      id = R.id.viewpager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so inflating a layout with a different root class
      // throws here.
      return new FragmentLifeBinding((ConstraintLayout) rootView, appBarLayout, banner, channel,
          indicator, layoutView, search, viewPager);
    }
    // Only a break reaches this point, with id still holding the missing view. Its resource name
    // goes into the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
