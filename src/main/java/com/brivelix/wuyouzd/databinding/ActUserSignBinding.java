/*
 * Holds typed references to the views of the act_user_sign layout, so callers reach them without
 * repeated id lookups. Either inflate overload builds the layout and hands the new tree to bind.
 * bind finds each of the ten required child views by id, in a fixed order, and passes them with
 * the root to the constructor. The fields are final and set once, so an instance describes exactly
 * one inflated tree, and a second inflation needs a new binding. If any lookup fails, bind throws
 * rather than returning a binding with a null field.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.meldatra.libbase.view.widget.DrawableTextView;
import com.meldatra.libbase.view.widget.ToolBar;

public final class ActUserSignBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView dateCheck;

  @NonNull
  public final DrawableTextView eventRules;

  @NonNull
  public final ConstraintLayout pageContainer;

  @NonNull
  public final NestedScrollView pageScroller;

  @NonNull
  public final RecyclerView rvSignDays;

  @NonNull
  public final RecyclerView rvTask;

  @NonNull
  public final LinearLayoutCompat signContainer;

  @NonNull
  public final AppCompatImageView signHeaderHolder;

  @NonNull
  public final ShapeLinearLayout signTask;

  @NonNull
  public final ToolBar toolbar;

  public ActUserSignBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView dateCheck, @NonNull DrawableTextView eventRules,
      @NonNull ConstraintLayout pageContainer, @NonNull NestedScrollView pageScroller,
      @NonNull RecyclerView rvSignDays, @NonNull RecyclerView rvTask,
      @NonNull LinearLayoutCompat signContainer, @NonNull AppCompatImageView signHeaderHolder,
      @NonNull ShapeLinearLayout signTask, @NonNull ToolBar toolbar) {
    this.rootView = rootView;
    this.dateCheck = dateCheck;
    this.eventRules = eventRules;
    this.pageContainer = pageContainer;
    this.pageScroller = pageScroller;
    this.rvSignDays = rvSignDays;
    this.rvTask = rvTask;
    this.signContainer = signContainer;
    this.signHeaderHolder = signHeaderHolder;
    this.signTask = signTask;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActUserSignBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to resolve the root's layout_ attributes against,
    // so they are dropped and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActUserSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater uses parent only to build LayoutParams and returns the
    // layout's own root; with true it would return the parent, and bind would then search the
    // wrong view.
    View root = inflater.inflate(R.layout.act_user_sign, parent, false);
    // Attaching happens by hand after inflation, so passing true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActUserSignBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Labeled block: a failed lookup breaks out with id still holding that view's id, skipping the
    // constructor and reaching the exception below.
    missingId: {
      id = R.id.date_check;
      AppCompatTextView dateCheck = ViewBindings.findChildViewById(rootView, id);
      if (dateCheck == null) {
        break missingId;
      }

      id = R.id.event_rules;
      DrawableTextView eventRules = ViewBindings.findChildViewById(rootView, id);
      if (eventRules == null) {
        break missingId;
      }

      id = R.id.page_container;
      ConstraintLayout pageContainer = ViewBindings.findChildViewById(rootView, id);
      if (pageContainer == null) {
        break missingId;
      }

      id = R.id.page_scroller;
      NestedScrollView pageScroller = ViewBindings.findChildViewById(rootView, id);
      if (pageScroller == null) {
        break missingId;
      }

      id = R.id.rv_sign_days;
      RecyclerView rvSignDays = ViewBindings.findChildViewById(rootView, id);
      if (rvSignDays == null) {
        break missingId;
      }

      id = R.id.rv_task;
      RecyclerView rvTask = ViewBindings.findChildViewById(rootView, id);
      if (rvTask == null) {
        break missingId;
      }

      id = R.id.sign_container;
      LinearLayoutCompat signContainer = ViewBindings.findChildViewById(rootView, id);
      if (signContainer == null) {
        break missingId;
      }

      id = R.id.sign_header_holder;
      AppCompatImageView signHeaderHolder = ViewBindings.findChildViewById(rootView, id);
      if (signHeaderHolder == null) {
        break missingId;
      }

      id = R.id.sign_task;
      ShapeLinearLayout signTask = ViewBindings.findChildViewById(rootView, id);
      if (signTask == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with ClassCastException, even when every child was found.
      return new ActUserSignBinding((ConstraintLayout) rootView, dateCheck, eventRules,
          pageContainer, pageScroller, rvSignDays, rvTask, signContainer, signHeaderHolder, signTask,
          toolbar);
    }
    // Example: if date_check is found but event_rules is not, id still holds R.id.event_rules, and
    // the message ends with that full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
