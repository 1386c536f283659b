/*
 * Gives typed access to the views of the act_logoff_tip layout, so callers do not look them up one
 * by one. Both inflate overloads end in bind, and bind can also be called directly on a root that
 * is already inflated. bind finds each required child by id and throws if any is absent, so an
 * instance built by bind has every field taken from a successful lookup. The layout_verify child
 * is not stored as a plain view: it is wrapped in its own LayoutLogoffVerifyBinding.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.meldatra.libbase.view.widget.ToolBar;

/**
 * Once an instance is built its references never change, because every field is final; callers
 * read the views straight from these public fields.
 */
public final class ActLogoffTipBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayoutCompat account;

    @NonNull
    public final AppCompatTextView btnCancel;

    @NonNull
    public final CheckBox cbAgreement;

    @NonNull
    public final AppCompatImageView ivNotice;

    @NonNull
    public final ShapeLinearLayout layoutPoints;

    @NonNull
    public final ShapeLinearLayout layoutQuan;

    @NonNull
    public final ShapeLinearLayout layoutTipContent;

    /**
     * Holds a nested binding over the layout_verify subtree rather than the view itself, so the
     * views under it are reached through this object.
     */
    @NonNull
    public final LayoutLogoffVerifyBinding layoutVerify;

    @NonNull
    public final AppCompatTextView tipVip;

    @NonNull
    public final ToolBar toolbar;

    @NonNull
    public final AppCompatTextView tvConfirm;

    @NonNull
    public final AppCompatTextView tvPoints;

    @NonNull
    public final AppCompatTextView tvQuan;

    public ActLogoffTipBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayoutCompat account,
            @NonNull AppCompatTextView btnCancel, @NonNull CheckBox cbAgreement,
            @NonNull AppCompatImageView ivNotice, @NonNull ShapeLinearLayout layoutPoints,
            @NonNull ShapeLinearLayout layoutQuan, @NonNull ShapeLinearLayout layoutTipContent,
            @NonNull LayoutLogoffVerifyBinding layoutVerify, @NonNull AppCompatTextView tipVip,
            @NonNull ToolBar toolbar, @NonNull AppCompatTextView tvConfirm, @NonNull AppCompatTextView tvPoints,
            @NonNull AppCompatTextView tvQuan) {
        // Stores each reference as given, with no null checks; @NonNull is only an annotation, so
        // a caller that skips bind must pass real views itself.
        this.rootView = rootView;
        this.account = account;
        this.btnCancel = btnCancel;
        this.cbAgreement = cbAgreement;
        this.ivNotice = ivNotice;
        this.layoutPoints = layoutPoints;
        this.layoutQuan = layoutQuan;
        this.layoutTipContent = layoutTipContent;
        this.layoutVerify = layoutVerify;
        this.tipVip = tipVip;
        this.toolbar = toolbar;
        this.tvConfirm = tvConfirm;
        this.tvPoints = tvPoints;
        this.tvQuan = tvQuan;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root as a ConstraintLayout, narrowing the View return type declared by
        // ViewBinding, so ConstraintLayout methods are available without a cast.
        return rootView;
    }

    @NonNull
    public static ActLogoffTipBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no container to take the root's layout params from,
        // and nothing gets attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActLogoffTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed with attach set to false, so the inflater can still build layout
        // params from it while attachment is left to the step below.
        View root = inflater.inflate(R.layout.act_logoff_tip, parent, false);
        // When attachToParent is true the parent must be non-null; otherwise addView is called on
        // null and throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attachment, so if a child is missing the exception is thrown after
        // the root has already been added to the parent.
        return bind(root);
    }

    @NonNull
    public static ActLogoffTipBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so a missing view can be reported by name.
        int id;
        // Each step sets id before it searches, and any failed lookup breaks out of this block, so
        // after the block id names the first view, in this order, that was not found. A run where
        // every view is found returns from inside the block and never reaches the throw.
        missingId: {
            id = R.id.account;
            LinearLayoutCompat account = ViewBindings.findChildViewById(rootView, id);
            if (account == null) {
                break missingId;
            }

            id = R.id.btn_cancel;
            AppCompatTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.cb_agreement;
            CheckBox cbAgreement = ViewBindings.findChildViewById(rootView, id);
            if (cbAgreement == null) {
                break missingId;
            }

            id = R.id.iv_notice;
            AppCompatImageView ivNotice = ViewBindings.findChildViewById(rootView, id);
            if (ivNotice == null) {
                break missingId;
            }

            id = R.id.layout_points;
            ShapeLinearLayout layoutPoints = ViewBindings.findChildViewById(rootView, id);
            if (layoutPoints == null) {
                break missingId;
            }

            id = R.id.layout_quan;
            ShapeLinearLayout layoutQuan = ViewBindings.findChildViewById(rootView, id);
            if (layoutQuan == null) {
                break missingId;
            }

            id = R.id.layout_tip_content;
            ShapeLinearLayout layoutTipContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutTipContent == null) {
                break missingId;
            }

            id = R.id.layout_verify;
            View layoutVerify = ViewBindings.findChildViewById(rootView, id);
            if (layoutVerify == null) {
                break missingId;
            }
            // The view found here goes to LayoutLogoffVerifyBinding.bind and only the returned
            // binding is kept; that call runs before tip_vip and the ids after it are looked up.
            LayoutLogoffVerifyBinding binding_layoutVerify = LayoutLogoffVerifyBinding.bind(layoutVerify);

            id = R.id.tip_vip;
            AppCompatTextView tipVip = ViewBindings.findChildViewById(rootView, id);
            if (tipVip == null) {
                break missingId;
            }

            id = R.id.toolbar;
            ToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            AppCompatTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            id = R.id.tv_points;
            AppCompatTextView tvPoints = ViewBindings.findChildViewById(rootView, id);
            if (tvPoints == null) {
                break missingId;
            }

            id = R.id.tv_quan;
            AppCompatTextView tvQuan = ViewBindings.findChildViewById(rootView, id);
            if (tvQuan == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so a root of any other type throws
            // ClassCastException even when every child was found.
            return new ActLogoffTipBinding((ConstraintLayout) rootView, account, btnCancel, cbAgreement, ivNotice,
                    layoutPoints, layoutQuan, layoutTipContent, binding_layoutVerify, tipVip, toolbar, tvConfirm,
                    tvPoints, tvQuan);
        }
        // Reached only through a break. For example, if account is found but btn_cancel is not, id
        // still holds R.id.btn_cancel, and the message ends with its full resource name in
        // package:id/btn_cancel form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
