/*
 * Binds the fragment_life_list view tree, a FrameLayout root with a SmartRefreshLayout and a
 * RecyclerView found by id, to three final fields. inflate creates the tree and calls bind. bind
 * looks up refresh first and then rv_list, constructing the object only when both exist and
 * throwing otherwise.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentLifeListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final RecyclerView rvList;

  public FragmentLifeListBinding(@NonNull FrameLayout rootView,
      @NonNull SmartRefreshLayout refresh, @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.refresh = refresh;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLifeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLifeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent lets the root take its layout parameters while staying detached until the
    // check below.
    View root = inflater.inflate(R.layout.fragment_life_list, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, in which case parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLifeListBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to report its resource name.
    int id;
    // With both children missing, id still holds refresh at the break, so the message reports
    // refresh and not rv_list.
    missingId: {
      id = R.id.refresh;
      SmartRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      // Requires the root to be a FrameLayout. Any other root class makes this cast throw
      // ClassCastException.
      return new FragmentLifeListBinding((FrameLayout) rootView, refresh, rvList);
    }
    // getResourceName yields a readable name, such as one ending in id/rv_list, for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
