/*
 * Binds one item_store_list row, four text views named choose, distance, manager and name, under a
 * LinearLayout root. inflate builds the row and bind finds the children in that field order,
 * throwing on the first absent one instead of returning a partial binding. Callers fill the four
 * text fields for each row.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;

/**
 * A binding holds references to views only and copies no data, so each row needs its own instance.
 */
public final class ItemStoreListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView choose;

  @NonNull
  public final TextView distanceText;

  @NonNull
  public final TextView managerText;

  @NonNull
  public final TextView nameText;

  public ItemStoreListBinding(@NonNull LinearLayout rootView, @NonNull TextView choose,
      @NonNull TextView distanceText, @NonNull TextView managerText, @NonNull TextView nameText) {
    this.rootView = rootView;
    this.choose = choose;
    this.distanceText = distanceText;
    this.managerText = managerText;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoreListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with neither parent nor attachment; the row gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStoreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only to build layout params keeps root as the row, which bind casts.
    View root = inflater.inflate(R.layout.item_store_list, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStoreListBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out with id at that view, checked in the order choose,
    // distance_text, manager_text, name_text.
    missingId: {
      id = R.id.choose;
      TextView choose = ViewBindings.findChildViewById(rootView, id);
      if (choose == null) {
        break missingId;
      }

      id = R.id.distance_text;
      TextView distanceText = ViewBindings.findChildViewById(rootView, id);
      if (distanceText == null) {
        break missingId;
      }

      id = R.id.manager_text;
      TextView managerText = ViewBindings.findChildViewById(rootView, id);
      if (managerText == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // Built only after all four views were found; the cast requires a LinearLayout root.
      return new ItemStoreListBinding((LinearLayout) rootView, choose, distanceText, managerText,
          nameText);
    }
    // The message gives the resource name, such as package:id/choose, of the first missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
