/*
 * Turns the dialog_privacy layout into a holder of typed view references. Both inflate overloads
 * build the view tree from that layout and hand its root to bind. bind looks up four required text
 * views and returns a holder whose fields never change, or throws naming the first ID it cannot
 * find. getRoot returns the ShapeLinearLayout at the top of the layout.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.layout.ShapeLinearLayout;

public final class DialogPrivacyBinding implements ViewBinding {
  /**
   * bind casts its argument to ShapeLinearLayout, so this binding fits only a layout whose top
   * element is that type.
   */
  @NonNull
  public final ShapeLinearLayout rootView;

  @NonNull
  public final TextView agree;

  @NonNull
  public final TextView exit;

  @NonNull
  public final TextView privacyContent;

  @NonNull
  public final TextView title;

  public DialogPrivacyBinding(@NonNull ShapeLinearLayout rootView, @NonNull TextView agree,
      @NonNull TextView exit, @NonNull TextView privacyContent, @NonNull TextView title) {
    this.rootView = rootView;
    this.agree = agree;
    this.exit = exit;
    this.privacyContent = privacyContent;
    this.title = title;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout params are not resolved against a container and
    // the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_privacy, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true, so a null parent with that flag throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyBinding bind(@NonNull View rootView) {
    // The first missing child breaks out to report its resource name.
    int id;
    missingId: {
      // Lookups run in alphabetical order of ID name, and that order decides which ID is reported
      // when several are absent.
      id = R.id.agree;
      TextView agree = ViewBindings.findChildViewById(rootView, id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.exit;
      TextView exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.privacy_content;
      TextView privacyContent = ViewBindings.findChildViewById(rootView, id);
      if (privacyContent == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogPrivacyBinding((ShapeLinearLayout) rootView, agree, exit, privacyContent,
          title);
    }
    // If agree and exit are found but privacy_content is not, id equals R.id.privacy_content and
    // the message names it, whether or not title also exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
