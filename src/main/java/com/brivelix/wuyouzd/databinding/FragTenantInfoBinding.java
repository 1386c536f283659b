/*
 * Binds the frag_tenant_info layout to typed final fields, so callers reach each of its widgets
 * without their own findViewById calls. Both inflate overloads build the view tree from that
 * layout and hand its top view to bind. bind searches for every required child by id and calls the
 * constructor only once all have been found. A missing child ends bind with a NullPointerException
 * naming that id, so any binding returned by bind or inflate holds non-null references. getRoot
 * then exposes the top view, which bind casts to CardView.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;
import com.luck.picture.lib.widget.MarqueeTextView;

/**
 * Implements ViewBinding by returning the stored CardView from getRoot; the fields are public and
 * final, set once by the constructor and then read directly by callers.
 */
public final class FragTenantInfoBinding implements ViewBinding {
  /**
   * The layout's top view; bind casts whatever view it receives to CardView, so the layout's
   * outermost element must be a CardView.
   */
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView allOrder;

  @NonNull
  public final FrameLayout allOrderLayout;

  @NonNull
  public final AppCompatTextView applyStore;

  @NonNull
  public final TextView bhz;

  @NonNull
  public final TextView bhzCount;

  @NonNull
  public final ConstraintLayout bhzLayout;

  @NonNull
  public final ConstraintLayout couponLayout;

  @NonNull
  public final ShapeTextView custom;

  @NonNull
  public final TextView dfh;

  @NonNull
  public final TextView dfhCount;

  @NonNull
  public final ConstraintLayout dfhLayout;

  @NonNull
  public final AppCompatTextView discountCoupon;

  @NonNull
  public final LinearLayoutCompat discountCouponLayout;

  @NonNull
  public final TextView dth;

  @NonNull
  public final TextView dthCount;

  @NonNull
  public final ConstraintLayout dthLayout;

  @NonNull
  public final TextView durationCode;

  @NonNull
  public final AppCompatTextView feedback;

  @NonNull
  public final LinearLayoutCompat integralLayout;

  @NonNull
  public final LinearLayoutCompat integralMallLayout;

  @NonNull
  public final AppCompatTextView integrals;

  /**
   * A MarqueeTextView from com.luck.picture.lib; if the layout puts another class under
   * member_d_name, bind's typed assignment throws ClassCastException.
   */
  @NonNull
  public final MarqueeTextView memberDName;

  @NonNull
  public final LinearLayout orderLayout;

  @NonNull
  public final TextView pickupCode;

  @NonNull
  public final TextView psz;

  @NonNull
  public final TextView pszCount;

  @NonNull
  public final ConstraintLayout pszLayout;

  @NonNull
  public final ShapeConstraintLayout qrcodeLayout;

  /**
   * Typed as plain View, so bind accepts any widget class carrying this id; using more than View
   * methods needs a cast by the caller.
   */
  @NonNull
  public final View qualification;

  @NonNull
  public final AppCompatTextView storeId;

  /**
   * Also a plain View, like qualification, so changing its widget class in the layout cannot make
   * bind fail on type.
   */
  @NonNull
  public final View storeIdCopy;

  @NonNull
  public final ShapeTextView storeRole;

  @NonNull
  public final AppCompatImageView tenantAvatar;

  @NonNull
  public final LinearLayoutCompat tenantLevelInfoLayout;

  @NonNull
  public final AppCompatTextView tenantName;

  @NonNull
  public final ConstraintLayout tenantNameLayout;

  @NonNull
  public final ConstraintLayout tenantStoreLayout;

  @NonNull
  public final AppCompatTextView tenantUserId;

  @NonNull
  public final AppCompatImageView tenantUserInfo;

  @NonNull
  public final AppCompatTextView userPoints;

  @NonNull
  public final FrameLayout vipLayout;

  @NonNull
  public final ShapeTextView vipType;

  @NonNull
  public final AppCompatImageView vipTypeImg;

  @NonNull
  public final TextView welfareCode;

  public FragTenantInfoBinding(@NonNull CardView rootView, @NonNull TextView allOrder,
      @NonNull FrameLayout allOrderLayout, @NonNull AppCompatTextView applyStore,
      @NonNull TextView bhz, @NonNull TextView bhzCount, @NonNull ConstraintLayout bhzLayout,
      @NonNull ConstraintLayout couponLayout, @NonNull ShapeTextView custom, @NonNull TextView dfh,
      @NonNull TextView dfhCount, @NonNull ConstraintLayout dfhLayout,
      @NonNull AppCompatTextView discountCoupon,
      @NonNull LinearLayoutCompat discountCouponLayout, @NonNull TextView dth,
      @NonNull TextView dthCount, @NonNull ConstraintLayout dthLayout,
      @NonNull TextView durationCode, @NonNull AppCompatTextView feedback,
      @NonNull LinearLayoutCompat integralLayout, @NonNull LinearLayoutCompat integralMallLayout,
      @NonNull AppCompatTextView integrals, @NonNull MarqueeTextView memberDName,
      @NonNull LinearLayout orderLayout, @NonNull TextView pickupCode, @NonNull TextView psz,
      @NonNull TextView pszCount, @NonNull ConstraintLayout pszLayout,
      @NonNull ShapeConstraintLayout qrcodeLayout, @NonNull View qualification,
      @NonNull AppCompatTextView storeId, @NonNull View storeIdCopy,
      @NonNull ShapeTextView storeRole, @NonNull AppCompatImageView tenantAvatar,
      @NonNull LinearLayoutCompat tenantLevelInfoLayout, @NonNull AppCompatTextView tenantName,
      @NonNull ConstraintLayout tenantNameLayout, @NonNull ConstraintLayout tenantStoreLayout,
      @NonNull AppCompatTextView tenantUserId, @NonNull AppCompatImageView tenantUserInfo,
      @NonNull AppCompatTextView userPoints, @NonNull FrameLayout vipLayout,
      @NonNull ShapeTextView vipType, @NonNull AppCompatImageView vipTypeImg,
      @NonNull TextView welfareCode) {
    // Assignments follow declaration order; nothing here touches the view tree, so a binding can
    // be built around views from any source.
    this.rootView = rootView;
    this.allOrder = allOrder;
    this.allOrderLayout = allOrderLayout;
    this.applyStore = applyStore;
    this.bhz = bhz;
    this.bhzCount = bhzCount;
    this.bhzLayout = bhzLayout;
    this.couponLayout = couponLayout;
    this.custom = custom;
    this.dfh = dfh;
    this.dfhCount = dfhCount;
    this.dfhLayout = dfhLayout;
    this.discountCoupon = discountCoupon;
    this.discountCouponLayout = discountCouponLayout;
    this.dth = dth;
    this.dthCount = dthCount;
    this.dthLayout = dthLayout;
    this.durationCode = durationCode;
    this.feedback = feedback;
    this.integralLayout = integralLayout;
    this.integralMallLayout = integralMallLayout;
    this.integrals = integrals;
    this.memberDName = memberDName;
    this.orderLayout = orderLayout;
    this.pickupCode = pickupCode;
    this.psz = psz;
    this.pszCount = pszCount;
    this.pszLayout = pszLayout;
    this.qrcodeLayout = qrcodeLayout;
    this.qualification = qualification;
    this.storeId = storeId;
    this.storeIdCopy = storeIdCopy;
    this.storeRole = storeRole;
    this.tenantAvatar = tenantAvatar;
    this.tenantLevelInfoLayout = tenantLevelInfoLayout;
    this.tenantName = tenantName;
    this.tenantNameLayout = tenantNameLayout;
    this.tenantStoreLayout = tenantStoreLayout;
    this.tenantUserId = tenantUserId;
    this.tenantUserInfo = tenantUserInfo;
    this.userPoints = userPoints;
    this.vipLayout = vipLayout;
    this.vipType = vipType;
    this.vipTypeImg = vipTypeImg;
    this.welfareCode = welfareCode;
  }

  /**
   * Returns the same object given to the constructor, typed as CardView rather than View so
   * callers can use card methods without a cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so LayoutInflater has no container to build layout params from and the
   * layout_ attributes on the XML root are dropped; unless params are given when the view is later
   * added, the container's defaults apply.
   */
  @NonNull
  public static FragTenantInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent serves only to generate layout params for the root; the actual attaching is done by
   * hand after inflation.
   */
  @NonNull
  public static FragTenantInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching: with true, LayoutInflater returns parent
    // itself, and bind would then search parent's children and cast parent to CardView.
    View root = inflater.inflate(R.layout.frag_tenant_info, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a required id is missing the exception propagates while
    // the root remains added to parent.
    return bind(root);
  }

  /**
   * Maps an already inflated tree to this binding, for callers that did the inflation themselves.
   * Each lookup uses ViewBindings.findChildViewById, which searches the children of rootView and
   * their descendants. Its generic result is cast to the local variable's type, so a view with the
   * right id but another class throws ClassCastException rather than counting as missing.
   */
  @NonNull
  public static FragTenantInfoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The labeled block is left either by the return at its end, once every view is found, or by a
    // break that jumps to the exception code below it; lookups run in the order listed, so if both
    // dfh and psz are absent the message names dfh.
    missingId: {
      // Searched first, so it is the id reported when rootView is not a ViewGroup, since
      // findChildViewById then returns null without searching.
      id = R.id.all_order;
      TextView allOrder = ViewBindings.findChildViewById(rootView, id);
      if (allOrder == null) {
        break missingId;
      }

      id = R.id.all_order_layout;
      FrameLayout allOrderLayout = ViewBindings.findChildViewById(rootView, id);
      if (allOrderLayout == null) {
        break missingId;
      }

      id = R.id.apply_store;
      AppCompatTextView applyStore = ViewBindings.findChildViewById(rootView, id);
      if (applyStore == null) {
        break missingId;
      }

      id = R.id.bhz;
      TextView bhz = ViewBindings.findChildViewById(rootView, id);
      if (bhz == null) {
        break missingId;
      }

      id = R.id.bhz_count;
      TextView bhzCount = ViewBindings.findChildViewById(rootView, id);
      if (bhzCount == null) {
        break missingId;
      }

      id = R.id.bhz_layout;
      ConstraintLayout bhzLayout = ViewBindings.findChildViewById(rootView, id);
      if (bhzLayout == null) {
        break missingId;
      }

      id = R.id.coupon_layout;
      ConstraintLayout couponLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponLayout == null) {
        break missingId;
      }

      id = R.id.custom;
      ShapeTextView custom = ViewBindings.findChildViewById(rootView, id);
      if (custom == null) {
        break missingId;
      }

      id = R.id.dfh;
      TextView dfh = ViewBindings.findChildViewById(rootView, id);
      if (dfh == null) {
        break missingId;
      }

      id = R.id.dfh_count;
      TextView dfhCount = ViewBindings.findChildViewById(rootView, id);
      if (dfhCount == null) {
        break missingId;
      }

      id = R.id.dfh_layout;
      ConstraintLayout dfhLayout = ViewBindings.findChildViewById(rootView, id);
      if (dfhLayout == null) {
        break missingId;
      }

      id = R.id.discount_coupon;
      AppCompatTextView discountCoupon = ViewBindings.findChildViewById(rootView, id);
      if (discountCoupon == null) {
        break missingId;
      }

      id = R.id.discount_coupon_layout;
      LinearLayoutCompat discountCouponLayout = ViewBindings.findChildViewById(rootView, id);
      if (discountCouponLayout == null) {
        break missingId;
      }

      id = R.id.dth;
      TextView dth = ViewBindings.findChildViewById(rootView, id);
      if (dth == null) {
        break missingId;
      }

      id = R.id.dth_count;
      TextView dthCount = ViewBindings.findChildViewById(rootView, id);
      if (dthCount == null) {
        break missingId;
      }

      id = R.id.dth_layout;
      ConstraintLayout dthLayout = ViewBindings.findChildViewById(rootView, id);
      if (dthLayout == null) {
        break missingId;
      }

      id = R.id.duration_code;
      TextView durationCode = ViewBindings.findChildViewById(rootView, id);
      if (durationCode == null) {
        break missingId;
      }

      id = R.id.feedback;
      AppCompatTextView feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.integral_layout;
      LinearLayoutCompat integralLayout = ViewBindings.findChildViewById(rootView, id);
      if (integralLayout == null) {
        break missingId;
      }

      id = R.id.integral_mall_layout;
      LinearLayoutCompat integralMallLayout = ViewBindings.findChildViewById(rootView, id);
      if (integralMallLayout == null) {
        break missingId;
      }

      id = R.id.integrals;
      AppCompatTextView integrals = ViewBindings.findChildViewById(rootView, id);
      if (integrals == null) {
        break missingId;
      }

      id = R.id.member_d_name;
      MarqueeTextView memberDName = ViewBindings.findChildViewById(rootView, id);
      if (memberDName == null) {
        break missingId;
      }

      // Plain LinearLayout, whereas several other containers here are LinearLayoutCompat; the
      // layout must declare this class or a subclass under order_layout or the assignment throws.
      id = R.id.order_layout;
      LinearLayout orderLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderLayout == null) {
        break missingId;
      }

      id = R.id.pickup_code;
      TextView pickupCode = ViewBindings.findChildViewById(rootView, id);
      if (pickupCode == null) {
        break missingId;
      }

      id = R.id.psz;
      TextView psz = ViewBindings.findChildViewById(rootView, id);
      if (psz == null) {
        break missingId;
      }

      id = R.id.psz_count;
      TextView pszCount = ViewBindings.findChildViewById(rootView, id);
      if (pszCount == null) {
        break missingId;
      }

      id = R.id.psz_layout;
      ConstraintLayout pszLayout = ViewBindings.findChildViewById(rootView, id);
      if (pszLayout == null) {
        break missingId;
      }

      // Like the other Shape views here, this comes from com.hjq.shape, so the layout must declare
      // that class or a subclass for the cast to pass.
      id = R.id.qrcode_layout;
      ShapeConstraintLayout qrcodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeLayout == null) {
        break missingId;
      }

      // Declared as View, so for this id only a null result fails; no class check can throw.
      id = R.id.qualification;
      View qualification = ViewBindings.findChildViewById(rootView, id);
      if (qualification == null) {
        break missingId;
      }

      id = R.id.store_id;
      AppCompatTextView storeId = ViewBindings.findChildViewById(rootView, id);
      if (storeId == null) {
        break missingId;
      }

      id = R.id.store_id_copy;
      View storeIdCopy = ViewBindings.findChildViewById(rootView, id);
      if (storeIdCopy == null) {
        break missingId;
      }

      id = R.id.store_role;
      ShapeTextView storeRole = ViewBindings.findChildViewById(rootView, id);
      if (storeRole == null) {
        break missingId;
      }

      id = R.id.tenant_avatar;
      AppCompatImageView tenantAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tenantAvatar == null) {
        break missingId;
      }

      id = R.id.tenant_level_info_layout;
      LinearLayoutCompat tenantLevelInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (tenantLevelInfoLayout == null) {
        break missingId;
      }

      id = R.id.tenant_name;
      AppCompatTextView tenantName = ViewBindings.findChildViewById(rootView, id);
      if (tenantName == null) {
        break missingId;
      }

      id = R.id.tenant_name_layout;
      ConstraintLayout tenantNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (tenantNameLayout == null) {
        break missingId;
      }

      id = R.id.tenant_store_layout;
      ConstraintLayout tenantStoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (tenantStoreLayout == null) {
        break missingId;
      }

      id = R.id.tenant_user_id;
      AppCompatTextView tenantUserId = ViewBindings.findChildViewById(rootView, id);
      if (tenantUserId == null) {
        break missingId;
      }

      id = R.id.tenant_user_info;
      AppCompatImageView tenantUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (tenantUserInfo == null) {
        break missingId;
      }

      id = R.id.user_points;
      AppCompatTextView userPoints = ViewBindings.findChildViewById(rootView, id);
      if (userPoints == null) {
        break missingId;
      }

      id = R.id.vip_layout;
      FrameLayout vipLayout = ViewBindings.findChildViewById(rootView, id);
      if (vipLayout == null) {
        break missingId;
      }

      id = R.id.vip_type;
      ShapeTextView vipType = ViewBindings.findChildViewById(rootView, id);
      if (vipType == null) {
        break missingId;
      }

      id = R.id.vip_type_img;
      AppCompatImageView vipTypeImg = ViewBindings.findChildViewById(rootView, id);
      if (vipTypeImg == null) {
        break missingId;
      }

      // Last lookup; getting past it means each earlier search found its view.
      id = R.id.welfare_code;
      TextView welfareCode = ViewBindings.findChildViewById(rootView, id);
      if (welfareCode == null) {
        break missingId;
      }

      // The CardView cast runs only here, after all lookups, so a layout whose root has another
      // class fails with ClassCastException instead of the missing-id message.
      return new FragTenantInfoBinding((CardView) rootView, allOrder, allOrderLayout, applyStore,
          bhz, bhzCount, bhzLayout, couponLayout, custom, dfh, dfhCount, dfhLayout, discountCoupon,
          discountCouponLayout, dth, dthCount, dthLayout, durationCode, feedback, integralLayout,
          integralMallLayout, integrals, memberDName, orderLayout, pickupCode, psz, pszCount,
          pszLayout, qrcodeLayout, qualification, storeId, storeIdCopy, storeRole, tenantAvatar,
          tenantLevelInfoLayout, tenantName, tenantNameLayout, tenantStoreLayout, tenantUserId,
          tenantUserInfo, userPoints, vipLayout, vipType, vipTypeImg, welfareCode);
    }
    // getResourceName turns the numeric id into its package:type/entry form, such as
    // <package>:id/all_order, for the message; for an id unknown to these resources it throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps bind's @NonNull result true on every path that
    // returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
