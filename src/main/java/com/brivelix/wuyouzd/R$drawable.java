/*
 * Maps drawable names to int resource ids, one public static field per name. The names are listed
 * in character-code order, and each value is larger than the one above it. Every value shares the
 * upper half 0x7f08, while the id, layout and color tables use 0x7f0a, 0x7f0d and 0x7f06, so no
 * drawable value can equal a value from those tables. The fields are not final, so they are not
 * compile-time constants: each read happens at run time, a switch cannot use them as case labels,
 * and any code may reassign one.
 */
package com.brivelix.wuyouzd;

/**
 * The class is final and holds only static fields, so code reaches it as R$drawable.name and needs
 * neither an instance nor a subclass.
 */
public final class R$drawable {
    /**
     * The two app_logo entries are consecutive, 0x7f080090 and 0x7f080091; the next listed value
     * is 0x7f08013b, so 0x92 through 0x13a have no name in this table.
     */
    public static int app_logo = 0x7f080090;
    public static int app_logo_text = 0x7f080091;
    public static int bg_circle = 0x7f08013b;
    public static int bg_course_list_action = 0x7f08013c;
    public static int bg_course_list_selected = 0x7f08013d;
    public static int bg_course_list_trial_tag = 0x7f08013e;
    public static int bg_course_list_unselected = 0x7f08013f;
    public static int bg_custom_service = 0x7f080140;
    public static int bg_feedback_outline = 0x7f080141;
    public static int bg_half_trans_rad_15 = 0x7f080142;
    public static int bg_home_banner_shade = 0x7f080143;
    public static int bg_home_empty_arc = 0x7f080144;
    /**
     * bg_home_un_login (0x7f080145) and bg_home_unlogin (0x7f080146) differ only by an underscore
     * but are distinct ids, so using the other spelling still compiles and selects the other
     * drawable.
     */
    public static int bg_home_un_login = 0x7f080145;
    public static int bg_home_unlogin = 0x7f080146;
    /**
     * The five bg_level_* values run from 0x7f080147 to 0x7f08014b in suffix order diamond, gold,
     * honor, normal, star; ic_level_* reuses those suffixes at 0x7f0802c7 to 0x7f0802cb, so each
     * suffix maps to two different ids.
     */
    public static int bg_level_diamond = 0x7f080147;
    public static int bg_level_gold = 0x7f080148;
    public static int bg_level_honor = 0x7f080149;
    public static int bg_level_normal = 0x7f08014a;
    public static int bg_level_star = 0x7f08014b;
    public static int bg_life_search = 0x7f08014c;
    public static int bg_life_top = 0x7f08014d;
    /**
     * 0x7f08014e is skipped between bg_life_top (0x14d) and bg_living_tip (0x14f), so adding one
     * to bg_life_top does not give a value named here.
     */
    public static int bg_living_tip = 0x7f08014f;
    public static int bg_login_tip = 0x7f080150;
    public static int bg_member_display = 0x7f080151;
    public static int bg_mine_store_customer_card = 0x7f080152;
    public static int bg_mine_tag_display = 0x7f080153;
    public static int bg_mine_top = 0x7f080154;
    public static int bg_page_elderly_university = 0x7f080155;
    public static int bg_pickup_code_top = 0x7f08015b;
    public static int bg_progress_bar_horizontal = 0x7f08015f;
    /**
     * The redeem asset option pair sits at low halves 0x160 and 0x161, and the redeem radio pair
     * at 0x162 and 0x163; within each pair, character order puts selected before unselected and
     * checked before unchecked.
     */
    public static int bg_redeem_asset_option_selected = 0x7f080160;
    public static int bg_redeem_asset_option_unselected = 0x7f080161;
    public static int bg_redeem_radio_checked = 0x7f080162;
    public static int bg_redeem_radio_unchecked = 0x7f080163;
    public static int bg_shape_white_rad12 = 0x7f080168;
    public static int bg_shape_white_rad8 = 0x7f080169;
    public static int bg_sign_disable_check = 0x7f08016a;
    public static int bg_sign_in = 0x7f08016b;
    public static int bg_sign_residue = 0x7f08016c;
    /**
     * bg_sign_sub_1 and bg_sign_suc_1 differ by one letter and hold 0x7f08016d and 0x7f08016e, so
     * a typo between them compiles; bg_sign_suc_2 follows at 0x7f08016f.
     */
    public static int bg_sign_sub_1 = 0x7f08016d;
    public static int bg_sign_suc_1 = 0x7f08016e;
    public static int bg_sign_suc_2 = 0x7f08016f;
    public static int bg_sub_point_record = 0x7f080171;
    public static int bg_tenant_selected = 0x7f080172;
    public static int bg_text_points = 0x7f080173;
    /**
     * The nine btn_comm_* names fill 0x7f080181 to 0x7f080189 with no gap, in character order of
     * their suffixes.
     */
    public static int btn_comm_gray_rad8 = 0x7f080181;
    public static int btn_comm_primary = 0x7f080182;
    public static int btn_comm_primary_dialog = 0x7f080183;
    public static int btn_comm_primary_not_enable = 0x7f080184;
    public static int btn_comm_primary_rad4 = 0x7f080185;
    public static int btn_comm_trans_with_bord_red_rad4 = 0x7f080186;
    public static int btn_comm_white_with_bord_gray = 0x7f080187;
    public static int btn_comm_white_with_bord_gray_rad8 = 0x7f080188;
    public static int btn_comm_white_with_bord_green_rad8 = 0x7f080189;
    public static int btn_wechat_login = 0x7f08018e;
    /**
     * cb_login through cb_login_wechat_checked take 0x7f080192 to 0x7f080196, and
     * cb_red_checked_size16 continues the run at 0x7f080197.
     */
    public static int cb_login = 0x7f080192;
    public static int cb_login_checked = 0x7f080193;
    public static int cb_login_uncheck = 0x7f080194;
    public static int cb_login_wechat = 0x7f080195;
    public static int cb_login_wechat_checked = 0x7f080196;
    public static int cb_red_checked_size16 = 0x7f080197;
    /**
     * The ic_ block starts at 0x7f080286, after the cb_ names end at 0x7f080197, and runs up to
     * ic_voucher at 0x7f08032c.
     */
    public static int ic_ai_rebot = 0x7f080286;
    public static int ic_arrow_right_black = 0x7f080288;
    public static int ic_arrow_right_growth_value = 0x7f080289;
    public static int ic_arrow_right_small_gray = 0x7f08028a;
    public static int ic_arrow_right_small_pb = 0x7f08028b;
    public static int ic_arrow_right_user_info = 0x7f08028c;
    public static int ic_article_dialog_close = 0x7f08028d;
    public static int ic_article_up = 0x7f08028e;
    /**
     * ic_avatar_default is 0x7f080290; 0x28f is skipped after ic_article_up at 0x28e.
     */
    public static int ic_avatar_default = 0x7f080290;
    public static int ic_boss_manager = 0x7f080294;
    public static int ic_bubble = 0x7f080295;
    public static int ic_cash_gift = 0x7f08029c;
    public static int ic_circle_close_white = 0x7f08029d;
    public static int ic_clean_search = 0x7f08029e;
    public static int ic_copy = 0x7f0802a2;
    public static int ic_course_countdown_gray = 0x7f0802a3;
    public static int ic_customer_service = 0x7f0802a4;
    public static int ic_customer_service_gold = 0x7f0802a5;
    public static int ic_delete = 0x7f0802a6;
    public static int ic_delete_search = 0x7f0802a7;
    /**
     * The close icons are four separate ids: ic_article_dialog_close 0x28d, ic_circle_close_white
     * 0x29d, ic_dialog_close 0x2a8 and ic_dialog_close_small 0x2a9 (low halves).
     */
    public static int ic_dialog_close = 0x7f0802a8;
    public static int ic_dialog_close_small = 0x7f0802a9;
    public static int ic_display_member = 0x7f0802aa;
    public static int ic_do_residued = 0x7f0802ab;
    public static int ic_drama_checked = 0x7f0802ac;
    public static int ic_drama_uncheck = 0x7f0802ad;
    public static int ic_edit_profile_16px = 0x7f0802ae;
    public static int ic_enter_lottery = 0x7f0802af;
    public static int ic_experience = 0x7f0802b0;
    public static int ic_feedback = 0x7f0802b1;
    public static int ic_flag_video = 0x7f0802b2;
    public static int ic_flash_good_end = 0x7f0802b3;
    public static int ic_good_arrived = 0x7f0802b4;
    public static int ic_home_bicycle = 0x7f0802b5;
    /**
     * ic_home_checked, ic_home_uncheck and ic_home_uncheck_dark are 0x2b6, 0x2c3 and 0x2c4; the
     * ic_life_* and ic_mine_* groups use the same three suffixes at their own values.
     */
    public static int ic_home_checked = 0x7f0802b6;
    public static int ic_home_divider = 0x7f0802b7;
    public static int ic_home_empty = 0x7f0802b8;
    public static int ic_home_login_tip = 0x7f0802b9;
    public static int ic_home_login_tip_face = 0x7f0802ba;
    public static int ic_home_match_store = 0x7f0802bb;
    public static int ic_home_recomm = 0x7f0802bc;
    public static int ic_home_scan = 0x7f0802bd;
    public static int ic_home_scan_small = 0x7f0802be;
    public static int ic_home_store = 0x7f0802bf;
    public static int ic_home_tenant_select = 0x7f0802c0;
    public static int ic_home_th = 0x7f0802c1;
    public static int ic_home_tree = 0x7f0802c2;
    public static int ic_home_uncheck = 0x7f0802c3;
    public static int ic_home_uncheck_dark = 0x7f0802c4;
    public static int ic_level_diamond = 0x7f0802c7;
    public static int ic_level_gold = 0x7f0802c8;
    public static int ic_level_honor = 0x7f0802c9;
    public static int ic_level_normal = 0x7f0802ca;
    public static int ic_level_star = 0x7f0802cb;
    public static int ic_life_checked = 0x7f0802cc;
    public static int ic_life_menu_food = 0x7f0802cd;
    public static int ic_life_menu_heathy = 0x7f0802ce;
    public static int ic_life_menu_social = 0x7f0802cf;
    public static int ic_life_menu_travel = 0x7f0802d0;
    public static int ic_life_search = 0x7f0802d1;
    public static int ic_life_uncheck = 0x7f0802d2;
    public static int ic_life_uncheck_dark = 0x7f0802d3;
    public static int ic_location = 0x7f0802d4;
    public static int ic_location_small_gray = 0x7f0802d5;
    public static int ic_login_phone = 0x7f0802d6;
    public static int ic_login_wechat = 0x7f0802d7;
    /**
     * The points icons are four distinct ids: ic_m_points 0x2db, ic_mine_points 0x2f1, ic_points
     * 0x30a and bg_text_points 0x173.
     */
    public static int ic_m_points = 0x7f0802db;
    public static int ic_mine_account = 0x7f0802dc;
    public static int ic_mine_all = 0x7f0802dd;
    public static int ic_mine_all_orders = 0x7f0802de;
    public static int ic_mine_bhz = 0x7f0802df;
    public static int ic_mine_checked = 0x7f0802e0;
    public static int ic_mine_dfh = 0x7f0802e1;
    public static int ic_mine_discount_coupon = 0x7f0802e2;
    public static int ic_mine_discount_coupon_arrow = 0x7f0802e3;
    public static int ic_mine_dth = 0x7f0802e4;
    public static int ic_mine_edit_profile = 0x7f0802e5;
    public static int ic_mine_encourage = 0x7f0802e6;
    public static int ic_mine_flm = 0x7f0802e7;
    public static int ic_mine_gold = 0x7f0802e8;
    public static int ic_mine_growth_value = 0x7f0802e9;
    public static int ic_mine_history = 0x7f0802ea;
    public static int ic_mine_id = 0x7f0802eb;
    public static int ic_mine_integral = 0x7f0802ec;
    public static int ic_mine_integral_arrow = 0x7f0802ed;
    public static int ic_mine_integral_mall = 0x7f0802ee;
    public static int ic_mine_integral_mall_arrow = 0x7f0802ef;
    public static int ic_mine_lock_gray = 0x7f0802f0;
    public static int ic_mine_points = 0x7f0802f1;
    public static int ic_mine_psz = 0x7f0802f2;
    public static int ic_mine_register_time = 0x7f0802f3;
    public static int ic_mine_scan = 0x7f0802f4;
    public static int ic_mine_scm = 0x7f0802f5;
    public static int ic_mine_settings = 0x7f0802f6;
    public static int ic_mine_signin = 0x7f0802f7;
    public static int ic_mine_store_empty = 0x7f0802f8;
    public static int ic_mine_tenant_info = 0x7f0802f9;
    public static int ic_mine_tenant_name_switch = 0x7f0802fa;
    public static int ic_mine_thm = 0x7f0802fb;
    public static int ic_mine_uncheck = 0x7f0802fc;
    public static int ic_mine_uncheck_dark = 0x7f0802fd;
    public static int ic_mine_unlocked_course = 0x7f0802fe;
    /**
     * The values 0x7f0802ff to 0x7f080303 have no name between ic_mine_unlocked_course and
     * ic_notice.
     */
    public static int ic_notice = 0x7f080304;
    public static int ic_pic_add = 0x7f080307;
    public static int ic_platform_certification = 0x7f080309;
    public static int ic_points = 0x7f08030a;
    public static int ic_qrcode_album = 0x7f08030b;
    public static int ic_recommend_play = 0x7f08030c;
    public static int ic_redeemed = 0x7f08030d;
    public static int ic_refresh = 0x7f08030e;
    public static int ic_resolution_switch = 0x7f08030f;
    public static int ic_scan_qrcode = 0x7f080310;
    public static int ic_search = 0x7f080311;
    public static int ic_search_empty = 0x7f080313;
    public static int ic_shop_apply = 0x7f080314;
    public static int ic_shop_apply_16px = 0x7f080315;
    public static int ic_sign_header_holder = 0x7f080316;
    public static int ic_sign_sub_1 = 0x7f080317;
    public static int ic_state_pause = 0x7f080319;
    public static int ic_state_play = 0x7f08031a;
    public static int ic_store_gray = 0x7f08031b;
    public static int ic_store_phone_blue = 0x7f08031c;
    /**
     * ic_store_role_1 to ic_store_role_3 are consecutive, so in this listing role n maps to
     * 0x7f08031c + n for n from 1 to 3.
     */
    public static int ic_store_role_1 = 0x7f08031d;
    public static int ic_store_role_2 = 0x7f08031e;
    public static int ic_store_role_3 = 0x7f08031f;
    /**
     * ic_sub_manager, ic_subi_manager and ic_subsidiary_manager are three separate ids, 0x320,
     * 0x321 and 0x322, even though their names are close.
     */
    public static int ic_sub_manager = 0x7f080320;
    public static int ic_subi_manager = 0x7f080321;
    public static int ic_subsidiary_manager = 0x7f080322;
    public static int ic_surprise_pre = 0x7f080323;
    public static int ic_switch_living_room = 0x7f080324;
    public static int ic_system_setting = 0x7f080325;
    public static int ic_tenant_qual = 0x7f080326;
    public static int ic_un_residue = 0x7f080327;
    public static int ic_user_living_room = 0x7f080328;
    public static int ic_video_collections = 0x7f080329;
    public static int ic_video_guide_p = 0x7f08032a;
    public static int ic_video_known = 0x7f08032b;
    public static int ic_voucher = 0x7f08032c;
    /**
     * The icn_ names sort after every ic_ name because '_' has a lower character code than 'n', so
     * they follow ic_voucher, starting at 0x7f08032d.
     */
    public static int icn_blue_phone = 0x7f08032d;
    public static int icn_left_custom = 0x7f08032e;
    public static int icn_right_custom = 0x7f08032f;
    public static int icn_unlock_empty = 0x7f080330;
    /**
     * img, img_1 and img_2 hold 0x7f08035a to 0x7f08035c. R$id.img is 0x7f0a03f7, so the same
     * field name in the two classes never gives the same value.
     */
    public static int img = 0x7f08035a;
    public static int img_1 = 0x7f08035b;
    public static int img_2 = 0x7f08035c;
    /**
     * permission_description_popup_bg is 0x7f0804bc, and R$layout.permission_description_popup is
     * 0x7f0d021d; the shared name prefix does not link the two values.
     */
    public static int permission_description_popup_bg = 0x7f0804bc;
    /**
     * The selector_ names fill 0x7f080516 to 0x7f080524 with no gap. The home, life and mine tab
     * groups each have a plain and a _dark entry (for example, selector_tab_home 0x51f and
     * selector_tab_home_dark 0x520), while selector_tab_drama and selector_tab_bt_color have none.
     */
    public static int selector_btn_comm_red = 0x7f080516;
    public static int selector_btn_get_code = 0x7f080517;
    public static int selector_btn_get_code_color = 0x7f080518;
    public static int selector_btn_sign_check = 0x7f080519;
    public static int selector_btn_sign_complete = 0x7f08051a;
    public static int selector_font_normal = 0x7f08051b;
    public static int selector_font_selected = 0x7f08051c;
    public static int selector_tab_bt_color = 0x7f08051d;
    public static int selector_tab_drama = 0x7f08051e;
    public static int selector_tab_home = 0x7f08051f;
    public static int selector_tab_home_dark = 0x7f080520;
    public static int selector_tab_life = 0x7f080521;
    public static int selector_tab_life_dark = 0x7f080522;
    public static int selector_tab_mine = 0x7f080523;
    public static int selector_tab_mine_dark = 0x7f080524;
    public static int shape_his_indicator = 0x7f080526;
    /**
     * splash is 0x7f080529, R$layout.act_splash is 0x7f0d0038 and R$id.splash_ad is 0x7f0a08f5,
     * three separate values.
     */
    public static int splash = 0x7f080529;
    /**
     * The four switch_ names hold the highest values in this table, ending with switch_track_style
     * at 0x7f08052d.
     */
    public static int switch_common_track_selected = 0x7f08052a;
    public static int switch_common_track_unselected = 0x7f08052b;
    public static int switch_thumb = 0x7f08052c;
    public static int switch_track_style = 0x7f08052d;

    /**
     * The constructor is private and nothing in the class calls it, so no instance is created and
     * all access goes through the static fields.
     */
    private R$drawable() {}
}
