/*
 * Turns the dialog_sign_suc layout into a holder of typed view references. inflate builds the tree
 * and passes its root to bind. bind finds the btnOk, point, space and title children by ID and
 * returns a holder whose fields never change, or throws on the first one it cannot find. getRoot
 * gives the ConstraintLayout at the top.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;

public final class DialogSignSucBinding implements ViewBinding {
  /**
   * bind casts the given view to ConstraintLayout, so the layout's top element must be that type
   * or a subclass.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnOk;

  @NonNull
  public final AppCompatTextView point;

  /**
   * Required like the other children, so removing this Space from the layout makes bind throw.
   */
  @NonNull
  public final Space space;

  @NonNull
  public final AppCompatTextView title;

  public DialogSignSucBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView btnOk,
      @NonNull AppCompatTextView point, @NonNull Space space, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.point = point;
    this.space = space;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSignSucBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's XML layout params go unresolved against any container and the view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSignSucBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_sign_suc, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true, so calling with that flag and a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSignSucBinding bind(@NonNull View rootView) {
    // The first missing child breaks out to report its resource name.
    int id;
    missingId: {
      // The children are checked in alphabetical order of ID name, and that order decides which ID
      // is reported when several are absent.
      id = R.id.btnOk;
      AppCompatTextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.point;
      AppCompatTextView point = ViewBindings.findChildViewById(rootView, id);
      if (point == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogSignSucBinding((ConstraintLayout) rootView, btnOk, point, space, title);
    }
    // If btnOk and point are found but space is not, id equals R.id.space and the message names
    // space, even if title is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
