/*
 * Holds typed references to the date, name, picture and points views of the item_point_record
 * layout, whose root is a ConstraintLayout. The inflate overloads create the tree and pass its
 * root to bind. bind finds the four children by ID and calls the constructor, or throws a
 * NullPointerException naming the first child it cannot find. Every field is final and set once,
 * so a bound instance keeps referring to the same views.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.view.ShapeImageView;

public final class ItemPointRecordBinding implements ViewBinding {
  /**
   * The root field is called root here, not rootView; getRoot returns it, and the constructor is
   * its only writer.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final ShapeImageView picture;

  @NonNull
  public final AppCompatTextView points;

  public ItemPointRecordBinding(@NonNull ConstraintLayout root, @NonNull AppCompatTextView date,
      @NonNull AppCompatTextView name, @NonNull ShapeImageView picture,
      @NonNull AppCompatTextView points) {
    this.root = root;
    this.date = date;
    this.name = name;
    this.picture = picture;
    this.points = points;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout passed to the constructor, which is the same view that bind
    // received.
    return root;
  }

  @NonNull
  public static ItemPointRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPointRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; the root is added to it by the addView call
    // below when attachToParent is true.
    View root = inflater.inflate(R.layout.item_point_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPointRecordBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its ID.
    int id;
    // Lookups go date, name, picture, points, and id is left set to whichever lookup fails first.
    // For example, if name and points are both missing, name is reported.
    missingId: {
      id = R.id.date;
      AppCompatTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.picture;
      ShapeImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.points;
      AppCompatTextView points = ViewBindings.findChildViewById(rootView, id);
      if (points == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ItemPointRecordBinding((ConstraintLayout) rootView, date, name, picture, points);
    }
    // The int ID becomes its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
