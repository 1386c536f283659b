/*
 * Binds the fragment_mine layout to typed final fields so callers reach its child views without
 * repeated lookups. Either inflate overload builds the tree from R.layout.fragment_mine and hands
 * the root to bind. bind looks up every required child by id, gives up at the first absent one,
 * and otherwise passes all references to the constructor. The layout root must be a
 * SmartRefreshLayout, because bind casts it twice, once for rootView and once for refreshLayout,
 * so those two fields hold the same object.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRecyclerView;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Holds one reference per required view of fragment_mine. When built through bind, every field is
 * non-null, because the constructor is reached only after each lookup returned a view.
 */
public final class FragmentMineBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot. It is the same instance that refreshLayout
   * holds, not a separate view.
   */
  @NonNull
  public final SmartRefreshLayout rootView;

  @NonNull
  public final TextView aboutUs;

  @NonNull
  public final TextView assetExchangeDetail;

  @NonNull
  public final ImageView avatar;

  /**
   * A ConstraintLayout Group is a helper that applies its own visibility to the views it
   * references. Changing it shows or hides that whole set at once, rather than changing each view
   * one by one.
   */
  @NonNull
  public final Group bossGroup;

  /**
   * Typed only as View, so the lookup accepts any view class under boss_manager. Callers get no
   * widget-specific methods from this field without a cast.
   */
  @NonNull
  public final View bossManager;

  @NonNull
  public final AppCompatImageView bossManagerImg;

  @NonNull
  public final AppCompatTextView bossManagerText;

  @NonNull
  public final ShapeTextView browserHistory;

  @NonNull
  public final ShapeTextView centerPubGrowthValue;

  @NonNull
  public final LinearLayout centerPubGrowthValueLayout;

  @NonNull
  public final ShapeTextView centerPubIntegralValue;

  @NonNull
  public final ShapeImageView editProfile;

  @NonNull
  public final TextView encourageUs;

  @NonNull
  public final AppCompatTextView login;

  @NonNull
  public final ShapeLinearLayout menuLayout;

  @NonNull
  public final ShapeConstraintLayout mineHeaderLayout;

  @NonNull
  public final FrameLayout nativeAd;

  @NonNull
  public final TextView nickname;

  /**
   * Not found by id. bind casts the root itself to this type, so this field aliases rootView
   * instead of pointing to a child.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView registerTime;

  @NonNull
  public final ShapeTextView reorderManager;

  @NonNull
  public final ShapeRecyclerView rvLotteryList;

  @NonNull
  public final TextView scanQrcode;

  @NonNull
  public final ShapeTextView shopManager;

  @NonNull
  public final ShapeConstraintLayout shopManagerLayout;

  @NonNull
  public final LinearLayoutCompat shopUserLayout;

  @NonNull
  public final FrameLayout signIn;

  @NonNull
  public final AppCompatImageView subManagerImg;

  @NonNull
  public final AppCompatTextView subManagerText;

  /**
   * A second Group helper, separate from bossGroup. Its visibility is likewise applied to
   * whichever views it references in the layout.
   */
  @NonNull
  public final Group subiGroup;

  /**
   * Declared as plain View like bossManager, so any view class with the id subsidiary_manager
   * satisfies the lookup.
   */
  @NonNull
  public final View subsidiaryManager;

  @NonNull
  public final ShapeImageView systemSetting;

  @NonNull
  public final ShapeLinearLayout tenantListEmptyView;

  @NonNull
  public final ShapeTextView tenantListHint;

  @NonNull
  public final ShapeConstraintLayout tenantListLayout;

  @NonNull
  public final TextView tenantListTitle;

  /**
   * A FragmentContainerView is the slot where a FragmentManager places a fragment's view. This
   * binding only holds the container; it adds no fragment to it.
   */
  @NonNull
  public final FragmentContainerView tenantRoomInfoContainer;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final AppCompatTextView tvShopTitle;

  @NonNull
  public final TextView unlockedCourse;

  @NonNull
  public final TextView userId;

  @NonNull
  public final ImageView userIdCopy;

  @NonNull
  public final LinearLayoutCompat userLotteryLayout;

  @NonNull
  public final ConstraintLayout userProfile;

  /**
   * Bound to the id v_weight_1, not to an id matching the field name. If that view is absent, the
   * error message names v_weight_1.
   */
  @NonNull
  public final Space weightSpace;

  @NonNull
  public final TextView version;

  /**
   * Only stores the references; it does no lookups and no null checks of its own. A caller other
   * than bind must therefore pass views taken from one fragment_mine tree, in exactly this
   * parameter order.
   */
  public FragmentMineBinding(@NonNull SmartRefreshLayout rootView, @NonNull TextView aboutUs,
      @NonNull TextView assetExchangeDetail, @NonNull ImageView avatar,
      @NonNull Group bossGroup, @NonNull View bossManager, @NonNull AppCompatImageView bossManagerImg,
      @NonNull AppCompatTextView bossManagerText, @NonNull ShapeTextView browserHistory,
      @NonNull ShapeTextView centerPubGrowthValue, @NonNull LinearLayout centerPubGrowthValueLayout,
      @NonNull ShapeTextView centerPubIntegralValue, @NonNull ShapeImageView editProfile,
      @NonNull TextView encourageUs, @NonNull AppCompatTextView login,
      @NonNull ShapeLinearLayout menuLayout, @NonNull ShapeConstraintLayout mineHeaderLayout,
      @NonNull FrameLayout nativeAd, @NonNull TextView nickname,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView registerTime,
      @NonNull ShapeTextView reorderManager, @NonNull ShapeRecyclerView rvLotteryList,
      @NonNull TextView scanQrcode, @NonNull ShapeTextView shopManager,
      @NonNull ShapeConstraintLayout shopManagerLayout, @NonNull LinearLayoutCompat shopUserLayout,
      @NonNull FrameLayout signIn, @NonNull AppCompatImageView subManagerImg,
      @NonNull AppCompatTextView subManagerText, @NonNull Group subiGroup,
      @NonNull View subsidiaryManager, @NonNull ShapeImageView systemSetting,
      @NonNull ShapeLinearLayout tenantListEmptyView, @NonNull ShapeTextView tenantListHint,
      @NonNull ShapeConstraintLayout tenantListLayout, @NonNull TextView tenantListTitle,
      @NonNull FragmentContainerView tenantRoomInfoContainer, @NonNull LinearLayout topLayout,
      @NonNull AppCompatTextView tvShopTitle, @NonNull TextView unlockedCourse,
      @NonNull TextView userId, @NonNull ImageView userIdCopy,
      @NonNull LinearLayoutCompat userLotteryLayout, @NonNull ConstraintLayout userProfile,
      @NonNull Space weightSpace, @NonNull TextView version) {
    this.rootView = rootView;
    this.aboutUs = aboutUs;
    this.assetExchangeDetail = assetExchangeDetail;
    this.avatar = avatar;
    this.bossGroup = bossGroup;
    this.bossManager = bossManager;
    this.bossManagerImg = bossManagerImg;
    this.bossManagerText = bossManagerText;
    this.browserHistory = browserHistory;
    this.centerPubGrowthValue = centerPubGrowthValue;
    this.centerPubGrowthValueLayout = centerPubGrowthValueLayout;
    this.centerPubIntegralValue = centerPubIntegralValue;
    this.editProfile = editProfile;
    this.encourageUs = encourageUs;
    this.login = login;
    this.menuLayout = menuLayout;
    this.mineHeaderLayout = mineHeaderLayout;
    this.nativeAd = nativeAd;
    this.nickname = nickname;
    this.refreshLayout = refreshLayout;
    this.registerTime = registerTime;
    this.reorderManager = reorderManager;
    this.rvLotteryList = rvLotteryList;
    this.scanQrcode = scanQrcode;
    this.shopManager = shopManager;
    this.shopManagerLayout = shopManagerLayout;
    this.shopUserLayout = shopUserLayout;
    this.signIn = signIn;
    this.subManagerImg = subManagerImg;
    this.subManagerText = subManagerText;
    this.subiGroup = subiGroup;
    this.subsidiaryManager = subsidiaryManager;
    this.systemSetting = systemSetting;
    this.tenantListEmptyView = tenantListEmptyView;
    this.tenantListHint = tenantListHint;
    this.tenantListLayout = tenantListLayout;
    this.tenantListTitle = tenantListTitle;
    this.tenantRoomInfoContainer = tenantRoomInfoContainer;
    this.topLayout = topLayout;
    this.tvShopTitle = tvShopTitle;
    this.unlockedCourse = unlockedCourse;
    this.userId = userId;
    this.userIdCopy = userIdCopy;
    this.userLotteryLayout = userLotteryLayout;
    this.userProfile = userProfile;
    this.weightSpace = weightSpace;
    this.version = version;
  }

  /**
   * Covariant override that narrows the ViewBinding return type to SmartRefreshLayout, so callers
   * of getRoot need no cast.
   */
  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent. The root's layout params from the XML are then not turned into
    // LayoutParams, and the root stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false as attachToRoot while still supplying the parent. This lets the inflater
    // build layout params for the root from the parent, while attaching is done separately by
    // addView.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it. With
    // false, parent only affects the root's layout params.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView. If a required child is missing, the exception is
    // thrown with the root already added to parent.
    return bind(root);
  }

  /**
   * Works on any already-inflated fragment_mine root. It creates no views and only collects
   * references to existing ones.
   */
  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Labeled block: each failed lookup breaks out to the shared error path after the block, while
    // full success returns from inside it. Code after the block therefore runs only on failure.
    missingId: {
      // id is assigned before each lookup so that, after a break, it still holds the id whose
      // lookup returned null. Lookups run in the written order, so the first absent view in that
      // order is the one reported.
      id = R.id.about_us;
      // findChildViewById searches below the root and returns null when nothing has the id. The
      // generic result is cast to the declared type, so a view of an incompatible class under this
      // id throws ClassCastException instead of returning null.
      TextView aboutUs = ViewBindings.findChildViewById(rootView, id);
      if (aboutUs == null) {
        break missingId;
      }

      // For example, if about_us is found but asset_exchange_detail is not, id holds
      // R.id.asset_exchange_detail at the break. The message then names that entry, and the later
      // ids are never looked up.
      id = R.id.asset_exchange_detail;
      TextView assetExchangeDetail = ViewBindings.findChildViewById(rootView, id);
      if (assetExchangeDetail == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.boss_group;
      Group bossGroup = ViewBindings.findChildViewById(rootView, id);
      if (bossGroup == null) {
        break missingId;
      }

      id = R.id.boss_manager;
      View bossManager = ViewBindings.findChildViewById(rootView, id);
      if (bossManager == null) {
        break missingId;
      }

      id = R.id.boss_manager_img;
      AppCompatImageView bossManagerImg = ViewBindings.findChildViewById(rootView, id);
      if (bossManagerImg == null) {
        break missingId;
      }

      id = R.id.boss_manager_text;
      AppCompatTextView bossManagerText = ViewBindings.findChildViewById(rootView, id);
      if (bossManagerText == null) {
        break missingId;
      }

      id = R.id.browser_history;
      ShapeTextView browserHistory = ViewBindings.findChildViewById(rootView, id);
      if (browserHistory == null) {
        break missingId;
      }

      id = R.id.center_pub_growth_value;
      ShapeTextView centerPubGrowthValue = ViewBindings.findChildViewById(rootView, id);
      if (centerPubGrowthValue == null) {
        break missingId;
      }

      id = R.id.center_pub_growth_value_layout;
      LinearLayout centerPubGrowthValueLayout = ViewBindings.findChildViewById(rootView, id);
      if (centerPubGrowthValueLayout == null) {
        break missingId;
      }

      id = R.id.center_pub_integral_value;
      ShapeTextView centerPubIntegralValue = ViewBindings.findChildViewById(rootView, id);
      if (centerPubIntegralValue == null) {
        break missingId;
      }

      id = R.id.edit_profile;
      ShapeImageView editProfile = ViewBindings.findChildViewById(rootView, id);
      if (editProfile == null) {
        break missingId;
      }

      id = R.id.encourage_us;
      TextView encourageUs = ViewBindings.findChildViewById(rootView, id);
      if (encourageUs == null) {
        break missingId;
      }

      id = R.id.login;
      AppCompatTextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.menu_layout;
      ShapeLinearLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.mine_header_layout;
      ShapeConstraintLayout mineHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (mineHeaderLayout == null) {
        break missingId;
      }

      id = R.id.native_ad;
      FrameLayout nativeAd = ViewBindings.findChildViewById(rootView, id);
      if (nativeAd == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      // Performs no lookup and needs no null check, since rootView is non-null by contract. The
      // cast throws ClassCastException if the layout's root is not a SmartRefreshLayout.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      id = R.id.register_time;
      TextView registerTime = ViewBindings.findChildViewById(rootView, id);
      if (registerTime == null) {
        break missingId;
      }

      id = R.id.reorder_manager;
      ShapeTextView reorderManager = ViewBindings.findChildViewById(rootView, id);
      if (reorderManager == null) {
        break missingId;
      }

      id = R.id.rv_lottery_list;
      ShapeRecyclerView rvLotteryList = ViewBindings.findChildViewById(rootView, id);
      if (rvLotteryList == null) {
        break missingId;
      }

      id = R.id.scan_qrcode;
      TextView scanQrcode = ViewBindings.findChildViewById(rootView, id);
      if (scanQrcode == null) {
        break missingId;
      }

      id = R.id.shop_manager;
      ShapeTextView shopManager = ViewBindings.findChildViewById(rootView, id);
      if (shopManager == null) {
        break missingId;
      }

      id = R.id.shop_manager_layout;
      ShapeConstraintLayout shopManagerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shopManagerLayout == null) {
        break missingId;
      }

      id = R.id.shop_user_layout;
      LinearLayoutCompat shopUserLayout = ViewBindings.findChildViewById(rootView, id);
      if (shopUserLayout == null) {
        break missingId;
      }

      id = R.id.sign_in;
      FrameLayout signIn = ViewBindings.findChildViewById(rootView, id);
      if (signIn == null) {
        break missingId;
      }

      id = R.id.sub_manager_img;
      AppCompatImageView subManagerImg = ViewBindings.findChildViewById(rootView, id);
      if (subManagerImg == null) {
        break missingId;
      }

      id = R.id.sub_manager_text;
      AppCompatTextView subManagerText = ViewBindings.findChildViewById(rootView, id);
      if (subManagerText == null) {
        break missingId;
      }

      id = R.id.subi_group;
      Group subiGroup = ViewBindings.findChildViewById(rootView, id);
      if (subiGroup == null) {
        break missingId;
      }

      id = R.id.subsidiary_manager;
      View subsidiaryManager = ViewBindings.findChildViewById(rootView, id);
      if (subsidiaryManager == null) {
        break missingId;
      }

      id = R.id.system_setting;
      ShapeImageView systemSetting = ViewBindings.findChildViewById(rootView, id);
      if (systemSetting == null) {
        break missingId;
      }

      id = R.id.tenant_list_empty_view;
      ShapeLinearLayout tenantListEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (tenantListEmptyView == null) {
        break missingId;
      }

      id = R.id.tenant_list_hint;
      ShapeTextView tenantListHint = ViewBindings.findChildViewById(rootView, id);
      if (tenantListHint == null) {
        break missingId;
      }

      id = R.id.tenant_list_layout;
      ShapeConstraintLayout tenantListLayout = ViewBindings.findChildViewById(rootView, id);
      if (tenantListLayout == null) {
        break missingId;
      }

      id = R.id.tenant_list_title;
      TextView tenantListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tenantListTitle == null) {
        break missingId;
      }

      id = R.id.tenant_room_info_container;
      FragmentContainerView tenantRoomInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (tenantRoomInfoContainer == null) {
        break missingId;
      }

      id = R.id.top_layout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tv_shop_title;
      AppCompatTextView tvShopTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShopTitle == null) {
        break missingId;
      }

      id = R.id.unlocked_course;
      TextView unlockedCourse = ViewBindings.findChildViewById(rootView, id);
      if (unlockedCourse == null) {
        break missingId;
      }

      id = R.id.user_id;
      TextView userId = ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      id = R.id.user_id_copy;
      ImageView userIdCopy = ViewBindings.findChildViewById(rootView, id);
      if (userIdCopy == null) {
        break missingId;
      }

      id = R.id.user_lottery_layout;
      LinearLayoutCompat userLotteryLayout = ViewBindings.findChildViewById(rootView, id);
      if (userLotteryLayout == null) {
        break missingId;
      }

      id = R.id.user_profile;
      ConstraintLayout userProfile = ViewBindings.findChildViewById(rootView, id);
      if (userProfile == null) {
        break missingId;
      }

      // The local and field are called weightSpace, but the id looked up is v_weight_1, so a
      // rename in the layout must change this line and not the field.
      id = R.id.v_weight_1;
      Space weightSpace = ViewBindings.findChildViewById(rootView, id);
      if (weightSpace == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // Arguments must match the constructor's parameter order exactly. Several neighbours share a
      // type, such as runs of TextView and ShapeTextView, so a swap would still compile and
      // silently bind the wrong view to a field.
      return new FragmentMineBinding((SmartRefreshLayout) rootView, aboutUs, assetExchangeDetail,
          avatar, bossGroup, bossManager, bossManagerImg, bossManagerText, browserHistory,
          centerPubGrowthValue, centerPubGrowthValueLayout, centerPubIntegralValue, editProfile,
          encourageUs, login, menuLayout, mineHeaderLayout, nativeAd, nickname, refreshLayout,
          registerTime, reorderManager, rvLotteryList, scanQrcode, shopManager, shopManagerLayout,
          shopUserLayout, signIn, subManagerImg, subManagerText, subiGroup, subsidiaryManager,
          systemSetting, tenantListEmptyView, tenantListHint, tenantListLayout, tenantListTitle,
          tenantRoomInfoContainer, topLayout, tvShopTitle, unlockedCourse, userId, userIdCopy,
          userLotteryLayout, userProfile, weightSpace, version);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message. It
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the absent view as a NullPointerException carrying that resource name. A layout
    // lacking any required id therefore fails when it is bound, not later when a field is first
    // used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
