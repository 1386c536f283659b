/*
 * Holds typed references to the four child views of the item_tenant_list layout, so callers skip
 * repeated lookups. Both inflate overloads build the view tree from that layout and hand its root
 * to bind. bind can also be called on a tree inflated elsewhere; it looks up the children by ID
 * and throws if any is absent. Every field is final and set once in the constructor, so one
 * instance stays tied to one view tree.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

public final class ItemTenantListBinding implements ViewBinding {
  @NonNull
  public final ShapeConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView currentStatus;

  @NonNull
  public final ShapeTextView enter;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final TextView nameText;

  /**
   * The nameText parameter is filled by bind from the ID name, so field names do not always match
   * layout IDs.
   */
  public ItemTenantListBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull AppCompatTextView currentStatus, @NonNull ShapeTextView enter,
      @NonNull AppCompatImageView logo, @NonNull TextView nameText) {
    this.rootView = rootView;
    this.currentStatus = currentStatus;
    this.enter = enter;
    this.logo = logo;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTenantListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTenantListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that parent
    // without adding the view. Any attaching happens in the next step, and attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_tenant_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTenantListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this labeled block
    // leaves id naming the first missing view. For example, if current_status is found but enter
    // is not, the message names the enter ID.
    missingId: {
      id = R.id.current_status;
      AppCompatTextView currentStatus = ViewBindings.findChildViewById(rootView, id);
      if (currentStatus == null) {
        break missingId;
      }

      id = R.id.enter;
      ShapeTextView enter = ViewBindings.findChildViewById(rootView, id);
      if (enter == null) {
        break missingId;
      }

      id = R.id.logo;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ShapeConstraintLayout; any other root type
      // throws ClassCastException.
      return new ItemTenantListBinding((ShapeConstraintLayout) rootView, currentStatus, enter,
          logo, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
