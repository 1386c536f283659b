/*
 * Gives typed access to the views of the item_home_live_card layout under a ShapeConstraintLayout
 * root: a badge, two text buttons, cover and icon images, a PlayIndicator and a name label. Either
 * inflate overload inflates the layout and passes the root to bind. bind looks up the seven
 * children by id in a fixed order. It builds the binding only when every lookup succeeds;
 * otherwise it throws with the name of the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeImageView;
import com.meldatra.libbase.view.widget.PlayIndicator;

/**
 * All view references are public final fields, fixed at construction and read directly by callers.
 */
public final class ItemHomeLiveCardBinding implements ViewBinding {
    @NonNull
    public final ShapeConstraintLayout rootView;

    @NonNull
    public final LinearLayout badgeLiving;

    @NonNull
    public final TextView btnMain;

    @NonNull
    public final TextView btnSecondary;

    @NonNull
    public final ShapeImageView ivCover;

    @NonNull
    public final ImageView ivLiveIcon;

    @NonNull
    public final PlayIndicator playIndicator;

    @NonNull
    public final TextView tvName;

    public ItemHomeLiveCardBinding(@NonNull ShapeConstraintLayout rootView, @NonNull LinearLayout badgeLiving,
            @NonNull TextView btnMain, @NonNull TextView btnSecondary, @NonNull ShapeImageView ivCover,
            @NonNull ImageView ivLiveIcon, @NonNull PlayIndicator playIndicator, @NonNull TextView tvName) {
        // Assigns the arguments directly; callers that construct this themselves get no null
        // checks.
        this.rootView = rootView;
        this.badgeLiving = badgeLiving;
        this.btnMain = btnMain;
        this.btnSecondary = btnSecondary;
        this.ivCover = ivCover;
        this.ivLiveIcon = ivLiveIcon;
        this.playIndicator = playIndicator;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public ShapeConstraintLayout getRoot() {
        // Returns the root as ShapeConstraintLayout, narrowing the View return type from
        // ViewBinding.
        return rootView;
    }

    @NonNull
    public static ItemHomeLiveCardBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no container layout params and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHomeLiveCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is used for layout params only; adding the root is left to the optional step
        // below.
        View root = inflater.inflate(R.layout.item_home_live_card, parent, false);
        if (attachToParent) {
            // With attachToParent true the parent must not be null, or addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHomeLiveCardBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so a missing view can be reported by name.
        int id;
        // Each assignment to id comes before its search, so when a lookup fails and breaks out, id
        // names that view, and later ids in the list are never tried.
        missingId: {
            id = R.id.badge_living;
            LinearLayout badgeLiving = ViewBindings.findChildViewById(rootView, id);
            if (badgeLiving == null) {
                break missingId;
            }

            id = R.id.btn_main;
            TextView btnMain = ViewBindings.findChildViewById(rootView, id);
            if (btnMain == null) {
                break missingId;
            }

            id = R.id.btn_secondary;
            TextView btnSecondary = ViewBindings.findChildViewById(rootView, id);
            if (btnSecondary == null) {
                break missingId;
            }

            id = R.id.iv_cover;
            ShapeImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            id = R.id.iv_live_icon;
            ImageView ivLiveIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivLiveIcon == null) {
                break missingId;
            }

            id = R.id.play_indicator;
            PlayIndicator playIndicator = ViewBindings.findChildViewById(rootView, id);
            if (playIndicator == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // The root must be a ShapeConstraintLayout; any other type throws ClassCastException
            // here.
            return new ItemHomeLiveCardBinding((ShapeConstraintLayout) rootView, badgeLiving, btnMain, btnSecondary,
                    ivCover, ivLiveIcon, playIndicator, tvName);
        }
        // For example, if the first five views are found and play_indicator is not, id is
        // R.id.play_indicator, and its resource name ends the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
