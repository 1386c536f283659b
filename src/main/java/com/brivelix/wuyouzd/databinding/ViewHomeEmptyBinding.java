/*
 * Provides typed access to the scan icon and ToolBar in the view_home_empty layout, whose root is
 * a LinearLayout. inflate builds the tree and passes it to bind. bind resolves both children in
 * order and either returns a filled holder or throws a NullPointerException naming the first
 * missing ID.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.meldatra.libbase.view.widget.ToolBar;

public final class ViewHomeEmptyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Looked up through the ID scan, not a name matching the field.
   */
  @NonNull
  public final ImageView scanIcon;

  @NonNull
  public final ToolBar toolbar;

  public ViewHomeEmptyBinding(@NonNull LinearLayout rootView, @NonNull ImageView scanIcon,
      @NonNull ToolBar toolbar) {
    this.rootView = rootView;
    this.scanIcon = scanIcon;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to that
    // parent. Attachment, if requested, is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_home_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeEmptyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // scan is looked up before toolbar, so if both are missing the error names scan.
      id = R.id.scan;
      ImageView scanIcon = ViewBindings.findChildViewById(rootView, id);
      if (scanIcon == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new ViewHomeEmptyBinding((LinearLayout) rootView, scanIcon, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
