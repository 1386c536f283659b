/*
 * Ties the act_event_rules layout, rooted in a ConstraintLayout, to typed fields for its toolbar,
 * rule containers, two rule images, two rule texts and the title. inflate builds the view tree and
 * hands it to bind. bind resolves the eight required ids in declaration order and constructs the
 * binding only if all are present. Otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeImageView;
import com.meldatra.libbase.view.widget.ToolBar;

/**
 * Each field is final and set once, and bind never constructs an instance with an unresolved view.
 */
public final class ActEventRulesBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout to match the cast in bind, so any other root type makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeConstraintLayout eventRules;

  @NonNull
  public final LinearLayoutCompat pointRules;

  @NonNull
  public final ShapeImageView rulePoint1;

  @NonNull
  public final ShapeImageView rulePoint2;

  @NonNull
  public final AppCompatTextView ruleText1;

  @NonNull
  public final AppCompatTextView ruleText2;

  @NonNull
  public final AppCompatTextView ruleTitle;

  @NonNull
  public final ToolBar toolbar;

  /**
   * Accepts already-resolved views and checks nothing. Callers other than bind must supply views
   * from this layout, in this parameter order.
   */
  public ActEventRulesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeConstraintLayout eventRules, @NonNull LinearLayoutCompat pointRules,
      @NonNull ShapeImageView rulePoint1, @NonNull ShapeImageView rulePoint2,
      @NonNull AppCompatTextView ruleText1, @NonNull AppCompatTextView ruleText2,
      @NonNull AppCompatTextView ruleTitle, @NonNull ToolBar toolbar) {
    this.rootView = rootView;
    this.eventRules = eventRules;
    this.pointRules = pointRules;
    this.rulePoint1 = rulePoint1;
    this.rulePoint2 = rulePoint2;
    this.ruleText1 = ruleText1;
    this.ruleText2 = ruleText2;
    this.ruleTitle = ruleTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActEventRulesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActEventRulesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so LayoutInflater returns the new root rather than parent. parent still
    // gives the root its layout params.
    View root = inflater.inflate(R.layout.act_event_rules, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActEventRulesBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // The eight lookups run in the order shown. id always holds the id being checked, so a break
    // reports the first absent view even if later ones are absent too.
    missingId: {
      id = R.id.event_rules;
      ShapeConstraintLayout eventRules = ViewBindings.findChildViewById(rootView, id);
      if (eventRules == null) {
        break missingId;
      }

      id = R.id.point_rules;
      LinearLayoutCompat pointRules = ViewBindings.findChildViewById(rootView, id);
      if (pointRules == null) {
        break missingId;
      }

      // The two numbered image and text pairs are separate ids and are checked one by one. For
      // example, if rule_point_2 is missing, the block exits with id set to R.id.rule_point_2
      // before the text views are searched.
      id = R.id.rule_point_1;
      ShapeImageView rulePoint1 = ViewBindings.findChildViewById(rootView, id);
      if (rulePoint1 == null) {
        break missingId;
      }

      id = R.id.rule_point_2;
      ShapeImageView rulePoint2 = ViewBindings.findChildViewById(rootView, id);
      if (rulePoint2 == null) {
        break missingId;
      }

      id = R.id.rule_text_1;
      AppCompatTextView ruleText1 = ViewBindings.findChildViewById(rootView, id);
      if (ruleText1 == null) {
        break missingId;
      }

      id = R.id.rule_text_2;
      AppCompatTextView ruleText2 = ViewBindings.findChildViewById(rootView, id);
      if (ruleText2 == null) {
        break missingId;
      }

      id = R.id.rule_title;
      AppCompatTextView ruleTitle = ViewBindings.findChildViewById(rootView, id);
      if (ruleTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only if all eight lookups found a view.
      return new ActEventRulesBinding((ConstraintLayout) rootView, eventRules, pointRules,
          rulePoint1, rulePoint2, ruleText1, ruleText2, ruleTitle, toolbar);
    }
    // getResourceName turns the id left by the break into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, thrown from bind and therefore from both inflate
    // overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
