/*
 * Holds typed references to the views of the item_life_article layout: avatar, cover image, date,
 * nickname, title, video flag and view count. Callers can set these views without doing their own
 * ID lookups. Both inflate overloads build the view tree and pass its root to bind, which finds
 * each child by ID and calls the constructor. bind can also be called on a tree that is already
 * inflated. All fields are final and set only by the constructor, so an instance keeps pointing at
 * the same views for its whole life.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

public final class ItemLifeArticleBinding implements ViewBinding {
  @NonNull
  public final ShapeConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView title;

  @NonNull
  public final ShapeTextView videoFlag;

  @NonNull
  public final TextView viewCount;

  public ItemLifeArticleBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ImageView avatar, @NonNull ImageView coverImage, @NonNull TextView date,
      @NonNull TextView nickname, @NonNull TextView title, @NonNull ShapeTextView videoFlag,
      @NonNull TextView viewCount) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.coverImage = coverImage;
    this.date = date;
    this.nickname = nickname;
    this.title = title;
    this.videoFlag = videoFlag;
    this.viewCount = viewCount;
  }

  /**
   * Returns the root the constructor stored, typed as ShapeConstraintLayout so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLifeArticleBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into layout params, and the
    // caller must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLifeArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params that suit it; attaching
    // happens separately below, so the root is added once at most.
    View root = inflater.inflate(R.layout.item_life_article, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLifeArticleBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its ID.
    int id;
    // Each failed lookup leaves this labeled block with id still holding the ID that was not
    // found. Lookups run in alphabetical ID order, so if avatar and title are both missing, avatar
    // is the one reported.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.video_flag;
      ShapeTextView videoFlag = ViewBindings.findChildViewById(rootView, id);
      if (videoFlag == null) {
        break missingId;
      }

      id = R.id.view_count;
      TextView viewCount = ViewBindings.findChildViewById(rootView, id);
      if (viewCount == null) {
        break missingId;
      }

      // This line is reached only when all seven children were found. The cast needs the layout
      // root to be a ShapeConstraintLayout; any other root type throws ClassCastException.
      return new ItemLifeArticleBinding((ShapeConstraintLayout) rootView, avatar, coverImage, date,
          nickname, title, videoFlag, viewCount);
    }
    // The resource name has the package:type/entry form, so a missing title gives a message ending
    // in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
