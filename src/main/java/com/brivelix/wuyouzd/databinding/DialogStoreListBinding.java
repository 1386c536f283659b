/*
 * Turns the dialog_store_list layout into a holder of its root and three typed children. inflate
 * builds the tree and passes its root to bind. bind looks up clean, input and rv_list by ID and
 * returns a holder whose fields never change, or throws naming the first one it cannot find.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeEditText;

public final class DialogStoreListBinding implements ViewBinding {
  /**
   * bind casts its argument to ShapeLinearLayout, so a layout whose top element is another type
   * fails with ClassCastException.
   */
  @NonNull
  public final ShapeLinearLayout rootView;

  @NonNull
  public final ImageView clean;

  @NonNull
  public final ShapeEditText input;

  /**
   * Only the view reference is held here; the adapter and layout manager are set by whatever code
   * uses this binding.
   */
  @NonNull
  public final RecyclerView rvList;

  public DialogStoreListBinding(@NonNull ShapeLinearLayout rootView, @NonNull ImageView clean,
      @NonNull ShapeEditText input, @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.clean = clean;
    this.input = input;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStoreListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's XML layout params are not resolved against a container and the view
    // is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStoreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_store_list, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which then requires a non-null parent or this
      // call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStoreListBinding bind(@NonNull View rootView) {
    // The first missing child breaks out to report its resource name.
    int id;
    missingId: {
      id = R.id.clean;
      ImageView clean = ViewBindings.findChildViewById(rootView, id);
      if (clean == null) {
        break missingId;
      }

      id = R.id.input;
      ShapeEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      // Reached only after all three lookups return non-null, so every field of the new holder
      // refers to a real view.
      return new DialogStoreListBinding((ShapeLinearLayout) rootView, clean, input, rvList);
    }
    // With clean found but input absent, id equals R.id.input and the message names input; rv_list
    // is not checked in that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
