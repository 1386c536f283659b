/*
 * Binds the dialog_comm layout: a LinearLayout root holding two DrawableTextView buttons, a close
 * image, an icon, a title and a content text inside a NestedScrollView. inflate creates the view
 * tree, and bind looks up all seven children by id in a fixed order. bind builds the binding only
 * when each one is found; otherwise it throws, naming the first missing id. The references are
 * final and tied to that one inflated tree.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.meldatra.libbase.view.widget.DrawableTextView;

public final class DialogCommBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DrawableTextView btnLeft;

  @NonNull
  public final DrawableTextView btnRight;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView content;

  @NonNull
  public final NestedScrollView contentLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  public DialogCommBinding(@NonNull LinearLayout rootView, @NonNull DrawableTextView btnLeft,
      @NonNull DrawableTextView btnRight, @NonNull ImageView close, @NonNull TextView content,
      @NonNull NestedScrollView contentLayout, @NonNull ImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.close = close;
    this.content = content;
    this.contentLayout = contentLayout;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the view unattached and without parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is handled below instead of here, so this call always returns the dialog's
    // own root for bind to search.
    View root = inflater.inflate(R.layout.dialog_comm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Labeled block whose only exits are the return with a full binding or a break that leaves id
    // set to the view that was not found.
    missingId: {
      id = R.id.btn_left;
      DrawableTextView btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_right;
      DrawableTextView btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      // R.id.close is the same id that DialogBsPopupBinding looks up; ids are shared across
      // layouts, so the search is kept apart by rootView, not by the id.
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // content is looked up separately from its NestedScrollView, so both the scroller and the
      // text inside it must carry their own ids.
      id = R.id.content_layout;
      NestedScrollView contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; a layout whose root is any other type fails here
      // with ClassCastException.
      return new DialogCommBinding((LinearLayout) rootView, btnLeft, btnRight, close, content,
          contentLayout, icon, title);
    }
    // Example: if btn_left, btn_right and close are found but content is not, id holds
    // R.id.content, and content_layout, icon and title are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
