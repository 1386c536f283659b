/*
 * Exposes the RecyclerView and title text of the view_player_recommend layout, rooted in a
 * LinearLayoutCompat. inflate builds the tree and hands the root to bind. bind finds
 * rv_recommend_list and then tv_recommend_title, returning a holder with both set or throwing a
 * NullPointerException that names the first ID not found. This class only stores references and
 * sets no adapter or layout manager on the list.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;

public final class ViewPlayerRecommendBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  /**
   * Bound from rv_recommend_list. It is checked first, so it is the one reported when both views
   * are missing.
   */
  @NonNull
  public final RecyclerView recommendList;

  @NonNull
  public final AppCompatTextView recommendTitle;

  public ViewPlayerRecommendBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RecyclerView recommendList, @NonNull AppCompatTextView recommendTitle) {
    this.rootView = rootView;
    this.recommendList = recommendList;
    this.recommendTitle = recommendTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlayerRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlayerRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. parent is used only to size layout params unless
    // attachToParent asks for addView.
    View root = inflater.inflate(R.layout.view_player_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlayerRecommendBinding bind(@NonNull View rootView) {
    // id carries the last ID tried out of the labeled block so the thrown message can name it. For
    // example, a layout lacking only tv_recommend_title yields a message with that resource name.
    int id;
    missingId: {
      id = R.id.rv_recommend_list;
      RecyclerView recommendList = ViewBindings.findChildViewById(rootView, id);
      if (recommendList == null) {
        break missingId;
      }

      id = R.id.tv_recommend_title;
      AppCompatTextView recommendTitle = ViewBindings.findChildViewById(rootView, id);
      if (recommendTitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayoutCompat root.
      return new ViewPlayerRecommendBinding((LinearLayoutCompat) rootView, recommendList,
          recommendTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
