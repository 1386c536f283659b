/*
 * Ties the act_feedback layout, whose root is a LinearLayout, to typed fields for the checkbox,
 * the two edit fields, the counter and submit texts, the list and the toolbar. The inflate
 * overloads inflate the tree and call bind. bind finds the seven required ids in order and builds
 * the binding. A missing id leads to a NullPointerException naming it.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.meldatra.libbase.view.widget.ToolBar;

/**
 * bind creates an instance only after every lookup succeeds, so the final fields are never null.
 */
public final class ActFeedbackBinding implements ViewBinding {
  /**
   * The root is a LinearLayout because bind casts to it, and a root of another type throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox accept;

  @NonNull
  public final EditText content;

  @NonNull
  public final TextView contentCount;

  @NonNull
  public final EditText mobile;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView submit;

  @NonNull
  public final ToolBar toolbar;

  /**
   * Stores references only, with no checks, so the views passed in must come from this layout.
   */
  public ActFeedbackBinding(@NonNull LinearLayout rootView, @NonNull CheckBox accept,
      @NonNull EditText content, @NonNull TextView contentCount, @NonNull EditText mobile,
      @NonNull RecyclerView rvList, @NonNull TextView submit, @NonNull ToolBar toolbar) {
    this.rootView = rootView;
    this.accept = accept;
    this.content = content;
    this.contentCount = contentCount;
    this.mobile = mobile;
    this.rvList = rvList;
    this.submit = submit;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the inflater returns the layout's own root rather than parent,
    // which is still used for layout params.
    View root = inflater.inflate(R.layout.act_feedback, parent, false);
    // The manual addView requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActFeedbackBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Order is accept, content, contentCount, mobile, rvList, submit, toolbar. For example, a
    // layout lacking both mobile and submit fails on mobile, the earlier of the two.
    missingId: {
      id = R.id.accept;
      CheckBox accept = ViewBindings.findChildViewById(rootView, id);
      if (accept == null) {
        break missingId;
      }

      id = R.id.content;
      EditText content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_count;
      TextView contentCount = ViewBindings.findChildViewById(rootView, id);
      if (contentCount == null) {
        break missingId;
      }

      id = R.id.mobile;
      EditText mobile = ViewBindings.findChildViewById(rootView, id);
      if (mobile == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Runs only when all seven views were found. The cast assumes the layout's root is a
      // LinearLayout.
      return new ActFeedbackBinding((LinearLayout) rootView, accept, content, contentCount, mobile,
          rvList, submit, toolbar);
    }
    // The id left by the break is turned into its resource name, so the message identifies the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
