/*
 * Ties the act_elderly_university layout, whose root is a ConstraintLayout, to typed fields. The
 * inflate overloads inflate the tree and pass it to bind. bind looks up five required views in a
 * fixed order and only then calls the constructor. The first missing id is reported by name in a
 * NullPointerException.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.brivelix.wuyouzd.R;
import com.meldatra.libbase.view.widget.ToolBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Instances are built by bind once all five lookups succeed, so none of the final fields is null.
 */
public final class ActElderlyUniversityBinding implements ViewBinding {
  /**
   * Kept as a ConstraintLayout because bind casts the given root to that type. A root of another
   * type makes bind throw ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout elderUnLayout;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final ViewPager2 pageElderlyUniversity;

  @NonNull
  public final TextView search;

  @NonNull
  public final ToolBar toolbar;

  public ActElderlyUniversityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout elderUnLayout, @NonNull MagicIndicator indicator,
      @NonNull ViewPager2 pageElderlyUniversity, @NonNull TextView search,
      @NonNull ToolBar toolbar) {
    // Only references are stored, and nothing is checked here.
    this.rootView = rootView;
    this.elderUnLayout = elderUnLayout;
    this.indicator = indicator;
    this.pageElderlyUniversity = pageElderlyUniversity;
    this.search = search;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActElderlyUniversityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActElderlyUniversityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout's root and not parent. parent is still
    // used for layout params.
    View root = inflater.inflate(R.layout.act_elderly_university, parent, false);
    // Adding the view by hand needs parent to be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActElderlyUniversityBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Order is elderUnLayout, indicator, pageElderlyUniversity, search, toolbar. For example, with
    // only search and toolbar absent, the first three lookups succeed and id is left at
    // R.id.search.
    missingId: {
      id = R.id.elder_un_layout;
      ConstraintLayout elderUnLayout = ViewBindings.findChildViewById(rootView, id);
      if (elderUnLayout == null) {
        break missingId;
      }

      id = R.id.indicator;
      MagicIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.page_elderly_university;
      ViewPager2 pageElderlyUniversity = ViewBindings.findChildViewById(rootView, id);
      if (pageElderlyUniversity == null) {
        break missingId;
      }

      id = R.id.search;
      TextView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all five views were found.
      return new ActElderlyUniversityBinding((ConstraintLayout) rootView, elderUnLayout, indicator,
          pageElderlyUniversity, search, toolbar);
    }
    // Maps the remaining id to a resource name so the exception text says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
