/*
 * Maps layout names to int resource ids. Every value shares the upper half 0x7f0d and rises with
 * the names in character order, from act_about_us 0x7f0d001c to window_surprise_tip 0x7f0d025d.
 * Names group by prefix (act_, dialog_, frag_, fragment_, item_, view_ and a few others), and
 * because of the ordering each group occupies its own run of values. The fields are public, static
 * and not final, so they are read at run time and cannot serve as switch case labels.
 */
package com.brivelix.wuyouzd;

public final class R$layout {
    /**
     * This is the lowest layout value here; nothing below 0x7f0d001c has a name.
     */
    public static int act_about_us = 0x7f0d001c;
    public static int act_ad_manager = 0x7f0d001d;
    public static int act_article_detail = 0x7f0d001e;
    public static int act_article_search = 0x7f0d001f;
    public static int act_article_second = 0x7f0d0020;
    public static int act_asset_exchange_detail = 0x7f0d0021;
    /**
     * act_brivelix_web and act_brivelix_web_x5 are separate layouts with adjacent numbers, 0x22 and
     * 0x23.
     */
    public static int act_brivelix_web = 0x7f0d0022;
    public static int act_brivelix_web_x5 = 0x7f0d0023;
    /**
     * 0x7f0d0024 is skipped between act_brivelix_web_x5 and act_browser_history.
     */
    public static int act_browser_history = 0x7f0d0025;
    public static int act_course_detail = 0x7f0d0026;
    public static int act_customer_service = 0x7f0d0027;
    public static int act_elderly_university = 0x7f0d0028;
    public static int act_event_rules = 0x7f0d0029;
    public static int act_feedback = 0x7f0d002a;
    public static int act_feedback_detail = 0x7f0d002b;
    public static int act_feedback_list = 0x7f0d002c;
    public static int act_font_setting = 0x7f0d002d;
    public static int act_image_preview = 0x7f0d002e;
    public static int act_log_report = 0x7f0d002f;
    public static int act_login = 0x7f0d0030;
    public static int act_login_mobile = 0x7f0d0031;
    public static int act_main = 0x7f0d0032;
    public static int act_mine_course = 0x7f0d0033;
    public static int act_mine_unlocked = 0x7f0d0034;
    public static int act_point_record = 0x7f0d0035;
    public static int act_profile = 0x7f0d0036;
    public static int act_qrcode_snan = 0x7f0d0037;
    public static int act_splash = 0x7f0d0038;
    public static int act_store_bd = 0x7f0d0039;
    public static int act_system_permission = 0x7f0d003a;
    public static int act_system_setting = 0x7f0d003b;
    public static int act_tenant_credential = 0x7f0d003c;
    public static int act_tenant_profile = 0x7f0d003d;
    public static int act_user_sign = 0x7f0d003e;
    public static int act_video_play = 0x7f0d003f;
    /**
     * The dialog_ run starts at 0x7f0d007f, well after act_video_play at 0x3f, and skips 0x80,
     * 0x87 and 0x8c inside the run.
     */
    public static int dialog_article_collection = 0x7f0d007f;
    public static int dialog_bs_popup = 0x7f0d0081;
    public static int dialog_comm = 0x7f0d0082;
    public static int dialog_course_redeemed = 0x7f0d0083;
    public static int dialog_enter_mobile = 0x7f0d0084;
    public static int dialog_feedback_channel = 0x7f0d0085;
    public static int dialog_live = 0x7f0d0086;
    public static int dialog_match_store = 0x7f0d0088;
    public static int dialog_mine_store_customer = 0x7f0d0089;
    public static int dialog_pickup_code = 0x7f0d008a;
    public static int dialog_privacy = 0x7f0d008b;
    public static int dialog_redeem_cashier = 0x7f0d008d;
    public static int dialog_sign_residue = 0x7f0d008e;
    public static int dialog_sign_suc = 0x7f0d008f;
    public static int dialog_store_list = 0x7f0d0090;
    public static int dialog_surprise = 0x7f0d0091;
    public static int dialog_tenant_list = 0x7f0d0092;
    public static int dialog_tip = 0x7f0d0093;
    public static int dialog_update = 0x7f0d0094;
    public static int dialog_video_summary = 0x7f0d0095;
    /**
     * float_live at 0xdc comes after dialog_video_summary at 0x95.
     */
    public static int float_live = 0x7f0d00dc;
    public static int frag_article_content = 0x7f0d00dd;
    public static int frag_tenant_info = 0x7f0d00de;
    public static int frag_video_content = 0x7f0d00df;
    /**
     * fragment_drama, fragment_drama_hhl and fragment_drama_square are separate ids, 0xe0 to 0xe2.
     */
    public static int fragment_drama = 0x7f0d00e0;
    public static int fragment_drama_hhl = 0x7f0d00e1;
    public static int fragment_drama_square = 0x7f0d00e2;
    public static int fragment_home = 0x7f0d00e3;
    public static int fragment_life = 0x7f0d00e4;
    public static int fragment_life_list = 0x7f0d00e5;
    public static int fragment_mine = 0x7f0d00e6;
    public static int fragment_short_story = 0x7f0d00e7;
    public static int fragment_short_video = 0x7f0d00e8;
    /**
     * header_home is 0xea, and 0xe9 is skipped after fragment_short_video at 0xe8.
     */
    public static int header_home = 0x7f0d00ea;
    public static int item_article_collection = 0x7f0d00ee;
    public static int item_asset_exchange_detail = 0x7f0d00ef;
    /**
     * item_course_list is 0xf2; 0xf0 and 0xf1 are skipped after item_asset_exchange_detail at
     * 0xef.
     */
    public static int item_course_list = 0x7f0d00f2;
    public static int item_course_recommend = 0x7f0d00f3;
    public static int item_elderly_university = 0x7f0d00f4;
    public static int item_feedback_image = 0x7f0d00f5;
    public static int item_feedback_record = 0x7f0d00f6;
    public static int item_home_good = 0x7f0d00f7;
    public static int item_home_good_cover = 0x7f0d00f8;
    public static int item_home_live = 0x7f0d00f9;
    public static int item_home_store_list = 0x7f0d00fa;
    public static int item_home_store_list_single = 0x7f0d00fb;
    public static int item_home_tenant = 0x7f0d00fc;
    public static int item_life_ad = 0x7f0d00fd;
    public static int item_life_article = 0x7f0d00fe;
    public static int item_life_banner = 0x7f0d00ff;
    public static int item_life_course = 0x7f0d0100;
    public static int item_life_live = 0x7f0d0101;
    /**
     * item_lottery at 0x103 follows item_life_live at 0x101, so 0x102 is skipped.
     */
    public static int item_lottery = 0x7f0d0103;
    public static int item_mine_unlocked_course = 0x7f0d0104;
    public static int item_point_record = 0x7f0d0105;
    public static int item_recommend_article_video = 0x7f0d0106;
    public static int item_redeem_asset_option = 0x7f0d0107;
    public static int item_search_history_keyword = 0x7f0d0108;
    public static int item_select_picture = 0x7f0d0109;
    public static int item_sign_days = 0x7f0d010a;
    public static int item_sign_task = 0x7f0d010b;
    public static int item_store_list = 0x7f0d010c;
    public static int item_system_permission = 0x7f0d010d;
    public static int item_tenant_credential = 0x7f0d010e;
    public static int item_tenant_list = 0x7f0d010f;
    public static int item_video_recommend = 0x7f0d0110;
    /**
     * layout_video_guide jumps to 0x1c8 after item_video_recommend at 0x110.
     */
    public static int layout_video_guide = 0x7f0d01c8;
    /**
     * R$drawable.permission_description_popup_bg is 0x7f0804bc, a different value from this
     * 0x7f0d021d.
     */
    public static int permission_description_popup = 0x7f0d021d;
    public static int view_article_search_empty = 0x7f0d0256;
    public static int view_home_empty = 0x7f0d0258;
    public static int view_home_product_empty = 0x7f0d0259;
    public static int view_player_recommend = 0x7f0d025a;
    public static int view_player_title = 0x7f0d025b;
    /**
     * R$id.view_reward_video_close is 0x7f0a0a31, so this 0x7f0d025c is a different value under
     * the same name.
     */
    public static int view_reward_video_close = 0x7f0d025c;
    public static int window_surprise_tip = 0x7f0d025d;

    /**
     * The constructor is private and never called here, so access goes only through the static
     * fields.
     */
    private R$layout() {}
}
