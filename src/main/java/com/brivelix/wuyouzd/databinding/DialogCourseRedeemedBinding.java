/*
 * Holds final, typed references to the root and nine child views of the dialog_course_redeemed
 * layout, so callers reach them without repeated lookups. Control runs from either inflate
 * overload into bind, which finds the children by ID and hands them all to the constructor. bind
 * can also be called alone on a view tree that is already inflated. getRoot meets the ViewBinding
 * contract by returning the ShapeConstraintLayout root.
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

public final class DialogCourseRedeemedBinding implements ViewBinding {
  /**
   * bind casts the view it receives to this type, so a root of another class fails with
   * ClassCastException, but only after all nine children were found.
   */
  @NonNull
  public final ShapeConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView cNameTitle;

  @NonNull
  public final AppCompatTextView cNameValue;

  @NonNull
  public final AppCompatTextView cPointsTitle;

  @NonNull
  public final AppCompatTextView cPointsValue;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final AppCompatTextView doExchange;

  @NonNull
  public final AppCompatTextView exchangeRule;

  @NonNull
  public final AppCompatTextView exchangeRuleContent;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Only stores references and runs no null checks; the non-null promise on the fields holds
   * because bind never reaches this call with a missing child.
   */
  public DialogCourseRedeemedBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull AppCompatTextView cNameTitle, @NonNull AppCompatTextView cNameValue,
      @NonNull AppCompatTextView cPointsTitle, @NonNull AppCompatTextView cPointsValue,
      @NonNull AppCompatImageView close, @NonNull AppCompatTextView doExchange,
      @NonNull AppCompatTextView exchangeRule, @NonNull AppCompatTextView exchangeRuleContent,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.cNameTitle = cNameTitle;
    this.cNameValue = cNameValue;
    this.cPointsTitle = cPointsTitle;
    this.cPointsValue = cPointsValue;
    this.close = close;
    this.doExchange = doExchange;
    this.exchangeRule = exchangeRule;
    this.exchangeRuleContent = exchangeRuleContent;
    this.title = title;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCourseRedeemedBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout attributes have no parent to build LayoutParams from,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCourseRedeemedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attach so the inflater uses parent, when present, only to build the root's
    // layout params. Attaching happens just below instead, which keeps the return value the
    // inflated root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_course_redeemed, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCourseRedeemedBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // A break out of this labeled block skips the return and lands on the throw below, with id
    // still holding the ID whose lookup failed. Checks run in alphabetical ID order, so if both
    // close and title are missing, close is the one reported.
    missingId: {
      id = R.id.c_name_title;
      AppCompatTextView cNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (cNameTitle == null) {
        break missingId;
      }

      id = R.id.c_name_value;
      AppCompatTextView cNameValue = ViewBindings.findChildViewById(rootView, id);
      if (cNameValue == null) {
        break missingId;
      }

      id = R.id.c_points_title;
      AppCompatTextView cPointsTitle = ViewBindings.findChildViewById(rootView, id);
      if (cPointsTitle == null) {
        break missingId;
      }

      id = R.id.c_points_value;
      AppCompatTextView cPointsValue = ViewBindings.findChildViewById(rootView, id);
      if (cPointsValue == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.do_exchange;
      AppCompatTextView doExchange = ViewBindings.findChildViewById(rootView, id);
      if (doExchange == null) {
        break missingId;
      }

      id = R.id.exchange_rule;
      AppCompatTextView exchangeRule = ViewBindings.findChildViewById(rootView, id);
      if (exchangeRule == null) {
        break missingId;
      }

      id = R.id.exchange_rule_content;
      AppCompatTextView exchangeRuleContent = ViewBindings.findChildViewById(rootView, id);
      if (exchangeRuleContent == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded.
      return new DialogCourseRedeemedBinding((ShapeConstraintLayout) rootView, cNameTitle,
          cNameValue, cPointsTitle, cPointsValue, close, doExchange, exchangeRule,
          exchangeRuleContent, title);
    }
    // Turns the numeric ID into its full resource name, in the form package:id/entry; a missing
    // title view, for example, yields a message ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
