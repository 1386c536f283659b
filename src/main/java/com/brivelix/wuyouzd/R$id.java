/*
 * Maps view id names to int resource ids, one public static field per name. Every value shares the
 * upper half 0x7f0a, which differs from the drawable (0x7f08), layout (0x7f0d) and color (0x7f06)
 * tables, so no value appears in two of them. Names are listed in character-code order, with
 * uppercase before '_' and '_' before lowercase, and each value is larger than the one above it,
 * from about_us 0x7f0a001c to welfare_code 0x7f0a0a49. The fields are not final, so they are read
 * at run time, cannot serve as switch case labels and can be reassigned by any code.
 */
package com.brivelix.wuyouzd;

/**
 * The class is final with only static members, so callers refer to R$id.name directly.
 */
public final class R$id {
    /**
     * This is the lowest value in the table; nothing below 0x7f0a001c has a name here.
     */
    public static int about_us = 0x7f0a001c;
    public static int accept = 0x7f0a001f;
    public static int account_logoff = 0x7f0a0041;
    /**
     * account_logoff and account_logoff_layout are adjacent at 0x41 and 0x42, as all_order and
     * all_order_layout are at 0x8a and 0x8b.
     */
    public static int account_logoff_layout = 0x7f0a0042;
    public static int account_logout = 0x7f0a0043;
    public static int ad_manager = 0x7f0a005e;
    public static int agree = 0x7f0a0082;
    public static int agreement_layout = 0x7f0a0083;
    public static int ai_model = 0x7f0a0084;
    public static int album = 0x7f0a0085;
    public static int all_order = 0x7f0a008a;
    public static int all_order_layout = 0x7f0a008b;
    public static int all_record_point = 0x7f0a008c;
    public static int app_bar_layout = 0x7f0a0092;
    public static int apply_store = 0x7f0a0097;
    public static int arrow = 0x7f0a0099;
    public static int asset_exchange_detail = 0x7f0a00a1;
    public static int auth_code = 0x7f0a00a3;
    public static int author_name = 0x7f0a00a4;
    /**
     * avatar, user_photo and tenant_avatar are three different values: 0x7f0a00aa, 0x7f0a0a16 and
     * 0x7f0a0949.
     */
    public static int avatar = 0x7f0a00aa;
    public static int await_pick_up_layout = 0x7f0a00ab;
    public static int back_btn = 0x7f0a00ae;
    public static int banner = 0x7f0a00b1;
    public static int base_info = 0x7f0a00b7;
    /**
     * bg at 0x7f0a014b follows base_info at 0x7f0a00b7, so 0xb8 through 0x14a have no name in this
     * listing.
     */
    public static int bg = 0x7f0a014b;
    /**
     * bhz, bhz_count and bhz_layout take three consecutive values, 0x14d to 0x14f. dfh, dth and
     * psz repeat the same three-name pattern, starting at 0x22e, 0x343 and 0x846.
     */
    public static int bhz = 0x7f0a014d;
    public static int bhz_count = 0x7f0a014e;
    public static int bhz_layout = 0x7f0a014f;
    /**
     * boss_group through boss_manager_text are consecutive, 0x153 to 0x156; sub_manager_img,
     * sub_manager_text and subi_group sit apart at 0x91f, 0x920 and 0x922.
     */
    public static int boss_group = 0x7f0a0153;
    public static int boss_manager = 0x7f0a0154;
    public static int boss_manager_img = 0x7f0a0155;
    public static int boss_manager_text = 0x7f0a0156;
    public static int browser_history = 0x7f0a0165;
    /**
     * btn and btn2 are 0x166 and 0x167; 0x168 between btn2 and btnFeedback has no name here.
     */
    public static int btn = 0x7f0a0166;
    public static int btn2 = 0x7f0a0167;
    /**
     * btnFeedback and btnOk sort before btn_cancel because uppercase letters have lower character
     * codes than '_', so 0x169 and 0x16a come before 0x16c.
     */
    public static int btnFeedback = 0x7f0a0169;
    public static int btnOk = 0x7f0a016a;
    public static int btn_cancel = 0x7f0a016c;
    /**
     * btnOk 0x16a, btn_confirm 0x16e, btn_ok 0x172 and ok 0x7d4 are four distinct values, so none
     * can stand in for another.
     */
    public static int btn_confirm = 0x7f0a016e;
    public static int btn_discover_course = 0x7f0a0170;
    public static int btn_left = 0x7f0a0171;
    public static int btn_ok = 0x7f0a0172;
    public static int btn_refresh = 0x7f0a0175;
    public static int btn_resolution = 0x7f0a0176;
    public static int btn_right = 0x7f0a0177;
    public static int btn_send_code = 0x7f0a0178;
    public static int btn_update = 0x7f0a017a;
    public static int buy_now = 0x7f0a017f;
    public static int c_name_title = 0x7f0a018c;
    public static int c_name_value = 0x7f0a018d;
    public static int c_points = 0x7f0a018e;
    public static int c_points_title = 0x7f0a018f;
    public static int c_points_value = 0x7f0a0190;
    /**
     * cancel (0x193) and btn_cancel (0x16c) are distinct, and so are close (0x1bf) and iv_close
     * (0x41a).
     */
    public static int cancel = 0x7f0a0193;
    /**
     * cb_agreement 0x19a, agreement_layout 0x83 and tv_agreement 0x9c9 are three separate ids.
     */
    public static int cb_agreement = 0x7f0a019a;
    public static int center_layout = 0x7f0a01a4;
    public static int center_pub_growth_value = 0x7f0a01a5;
    public static int center_pub_growth_value_layout = 0x7f0a01a6;
    public static int center_pub_integral_value = 0x7f0a01a7;
    public static int channel = 0x7f0a01ac;
    public static int choose = 0x7f0a01b0;
    public static int cl_course_card = 0x7f0a01b3;
    public static int cl_deduction = 0x7f0a01b4;
    public static int cl_deduction_summary = 0x7f0a01b5;
    public static int cl_root = 0x7f0a01b6;
    public static int cl_web_parent = 0x7f0a01b7;
    /**
     * clean and clear differ by one letter and hold adjacent values, 0x1b9 and 0x1ba, so a
     * misspelling still compiles and points at the other id.
     */
    public static int clean = 0x7f0a01b9;
    public static int clear = 0x7f0a01ba;
    public static int close = 0x7f0a01bf;
    public static int collapsing_toolbar = 0x7f0a01c3;
    public static int complete = 0x7f0a01dc;
    public static int contact = 0x7f0a01e1;
    public static int contact_layout = 0x7f0a01e2;
    public static int contact_us = 0x7f0a01e3;
    /**
     * content (0x1e5) and contents (0x1ec) are separate. content_view sorts before contents
     * because '_' is below 's'.
     */
    public static int content = 0x7f0a01e5;
    public static int content_count = 0x7f0a01e7;
    public static int content_layout = 0x7f0a01e8;
    public static int content_view = 0x7f0a01eb;
    public static int contents = 0x7f0a01ec;
    public static int convert = 0x7f0a01f1;
    public static int coordinator_layout = 0x7f0a01f3;
    /**
     * count_layout through count_remain run 0x1f5 to 0x1f8, and countdown continues at 0x1f9.
     */
    public static int count_layout = 0x7f0a01f5;
    public static int count_percent = 0x7f0a01f6;
    public static int count_progress = 0x7f0a01f7;
    public static int count_remain = 0x7f0a01f8;
    /**
     * countdown 0x1f9 and countdown_length 0x1fb skip 0x1fa; show_countdown sits far away at
     * 0x8d6.
     */
    public static int countdown = 0x7f0a01f9;
    public static int countdown_length = 0x7f0a01fb;
    public static int coupon_layout = 0x7f0a01fd;
    public static int course_cover = 0x7f0a01fe;
    public static int course_list_action_container = 0x7f0a01ff;
    public static int course_list_action_icon = 0x7f0a0200;
    public static int course_list_action_text = 0x7f0a0201;
    public static int course_list_countdown_icon = 0x7f0a0202;
    public static int course_list_duration = 0x7f0a0203;
    public static int course_list_play_progress = 0x7f0a0204;
    public static int course_list_title = 0x7f0a0205;
    public static int course_list_trial_tag = 0x7f0a0206;
    public static int course_name = 0x7f0a0207;
    public static int course_player = 0x7f0a0208;
    public static int course_tab = 0x7f0a0209;
    public static int cover = 0x7f0a020a;
    public static int cover_container = 0x7f0a020b;
    public static int cover_image = 0x7f0a020c;
    /**
     * cur_points 0x20e, point 0x817, points 0x81c, task_points 0x947 and user_points 0xa17 are all
     * different ids.
     */
    public static int cur_points = 0x7f0a020e;
    public static int current_status = 0x7f0a0210;
    public static int custom = 0x7f0a0211;
    /**
     * date, date_check and date_text are 0x216, 0x217 and 0x219, and tv_date is a separate 0x9df.
     */
    public static int date = 0x7f0a0216;
    public static int date_check = 0x7f0a0217;
    public static int date_text = 0x7f0a0219;
    public static int days_points = 0x7f0a021b;
    public static int days_status = 0x7f0a021c;
    public static int delete = 0x7f0a0221;
    public static int delete_history = 0x7f0a0222;
    public static int desc = 0x7f0a0226;
    public static int device_info = 0x7f0a022d;
    public static int dfh = 0x7f0a022e;
    public static int dfh_count = 0x7f0a022f;
    public static int dfh_layout = 0x7f0a0230;
    public static int discount_coupon = 0x7f0a0239;
    public static int discount_coupon_layout = 0x7f0a023a;
    public static int divider = 0x7f0a023e;
    /**
     * do_exchange jumps to 0x7f0a032a from divider at 0x7f0a023e, so 0x23f through 0x329 have no
     * name here.
     */
    public static int do_exchange = 0x7f0a032a;
    public static int dth = 0x7f0a0343;
    public static int dth_count = 0x7f0a0344;
    public static int dth_layout = 0x7f0a0345;
    /**
     * duration_code at 0x346 directly follows dth_layout at 0x345.
     */
    public static int duration_code = 0x7f0a0346;
    public static int edit_profile = 0x7f0a034c;
    public static int elder_un_layout = 0x7f0a0350;
    /**
     * email and email_copy are adjacent at 0x351 and 0x352, following the name-then-name_copy
     * pattern also used by store_id and user_id.
     */
    public static int email = 0x7f0a0351;
    public static int email_copy = 0x7f0a0352;
    public static int encourage_us = 0x7f0a0355;
    public static int enter = 0x7f0a035a;
    public static int env_switcher = 0x7f0a035e;
    public static int episodes_number = 0x7f0a035f;
    public static int event_rules = 0x7f0a0361;
    public static int exchange_rule = 0x7f0a0362;
    public static int exchange_rule_content = 0x7f0a0363;
    public static int exit = 0x7f0a0364;
    /**
     * feedback 0x39c, btnFeedback 0x169 and tv_feedback 0x9e8 are three separate ids.
     */
    public static int feedback = 0x7f0a039c;
    public static int fl_confirm_container = 0x7f0a03ae;
    public static int fl_container = 0x7f0a03af;
    public static int flash_end = 0x7f0a03b3;
    public static int flash_space_view = 0x7f0a03b4;
    public static int font_setting = 0x7f0a03b8;
    public static int full_screen = 0x7f0a03c1;
    public static int g_collection = 0x7f0a03c3;
    public static int g_recommend_data = 0x7f0a03c4;
    public static int g_video_info = 0x7f0a03c5;
    public static int get_code = 0x7f0a03c6;
    public static int go_setting = 0x7f0a03cc;
    public static int goto_living = 0x7f0a03ce;
    public static int h5_host_layout = 0x7f0a03d6;
    public static int h5_js_debug_layout = 0x7f0a03d7;
    public static int help_robot = 0x7f0a03db;
    public static int hint = 0x7f0a03de;
    public static int icon = 0x7f0a03e4;
    public static int icp_info = 0x7f0a03e6;
    public static int image = 0x7f0a03ea;
    /**
     * img 0x7f0a03f7 shares its name with R$drawable.img 0x7f08035a; their upper halves differ, so
     * the two values can never be equal.
     */
    public static int img = 0x7f0a03f7;
    public static int img_cover = 0x7f0a03fb;
    public static int img_list = 0x7f0a03fc;
    public static int indicator = 0x7f0a0404;
    public static int info_cover = 0x7f0a0407;
    public static int input = 0x7f0a0408;
    public static int integral_layout = 0x7f0a0409;
    public static int integral_mall_layout = 0x7f0a040a;
    public static int integrals = 0x7f0a040b;
    public static int introduction_layout = 0x7f0a040c;
    public static int introduction_text = 0x7f0a040d;
    /**
     * ivFlashlight and ivImage sort before iv_close for the same reason btnOk precedes btn_cancel:
     * uppercase comes before '_'.
     */
    public static int ivFlashlight = 0x7f0a0415;
    public static int ivImage = 0x7f0a0416;
    public static int iv_close = 0x7f0a041a;
    public static int iv_cover_play = 0x7f0a041b;
    public static int iv_extra_large_check = 0x7f0a041d;
    public static int iv_home_scan = 0x7f0a041f;
    public static int iv_large_check = 0x7f0a0422;
    public static int iv_last_seen_icon = 0x7f0a0423;
    public static int iv_normal_check = 0x7f0a0424;
    public static int iv_photo = 0x7f0a0425;
    public static int iv_small_check = 0x7f0a042b;
    public static int iv_un_login_bg = 0x7f0a042c;
    public static int iv_unlocked_icon = 0x7f0a042d;
    public static int keyword = 0x7f0a0430;
    public static int keyword_list = 0x7f0a0431;
    /**
     * last_seen_row at 0x6cb follows keyword_list at 0x431, leaving 0x432 through 0x6ca unnamed,
     * the largest gap between neighbouring entries in this table.
     */
    public static int last_seen_row = 0x7f0a06cb;
    public static int last_seen_text = 0x7f0a06cc;
    /**
     * The layout_ names run from layout 0x6cd to layout_view 0x6de, skipping 0x6ce, 0x6d1, 0x6d9
     * and 0x6da.
     */
    public static int layout = 0x7f0a06cd;
    public static int layout_empty = 0x7f0a06cf;
    public static int layout_extra_large = 0x7f0a06d0;
    public static int layout_guide = 0x7f0a06d2;
    public static int layout_header = 0x7f0a06d3;
    public static int layout_large = 0x7f0a06d4;
    public static int layout_nested = 0x7f0a06d5;
    public static int layout_normal = 0x7f0a06d6;
    public static int layout_recommend = 0x7f0a06d7;
    public static int layout_refresh = 0x7f0a06d8;
    public static int layout_small = 0x7f0a06db;
    public static int layout_store_phone = 0x7f0a06dc;
    public static int layout_video_container = 0x7f0a06dd;
    public static int layout_view = 0x7f0a06de;
    /**
     * live_cover_image, live_float_cover_image and live_float_window are 0x6f3 to 0x6f5;
     * live_status is 0x6f7, and the separate float_live is in R$layout.
     */
    public static int live_cover_image = 0x7f0a06f3;
    public static int live_float_cover_image = 0x7f0a06f4;
    public static int live_float_window = 0x7f0a06f5;
    public static int live_status = 0x7f0a06f7;
    public static int living_layout = 0x7f0a06f9;
    public static int ll_available = 0x7f0a06fb;
    public static int ll_left_content = 0x7f0a06fe;
    public static int ll_title_bottom = 0x7f0a0700;
    public static int loading = 0x7f0a0705;
    public static int loading_state = 0x7f0a0707;
    /**
     * login through login_wechat fill 0x709 to 0x70e with no gap.
     */
    public static int login = 0x7f0a0709;
    public static int login_other_way = 0x7f0a070a;
    public static int login_tip = 0x7f0a070b;
    public static int login_tip_face = 0x7f0a070c;
    public static int login_tip_login = 0x7f0a070d;
    public static int login_wechat = 0x7f0a070e;
    public static int logo = 0x7f0a070f;
    public static int main_container_layout = 0x7f0a0721;
    public static int member_d_name = 0x7f0a073e;
    public static int menu_layout = 0x7f0a0741;
    public static int mine_header_layout = 0x7f0a0749;
    /**
     * mobile and mobile_number are 0x74b and 0x74c. The phone ids, phone, phone_info and
     * phone_layout, are 0x806 to 0x808, and tvPhone is 0x9bf; all are distinct.
     */
    public static int mobile = 0x7f0a074b;
    public static int mobile_number = 0x7f0a074c;
    /**
     * name 0x771, tenant_name 0x94f, store_name 0x91a, tv_store_name 0x9fb and user_name 0xa15 are
     * five distinct ids.
     */
    public static int name = 0x7f0a0771;
    public static int native_ad = 0x7f0a0772;
    public static int next = 0x7f0a0793;
    public static int nickname = 0x7f0a0796;
    public static int notice_view = 0x7f0a079c;
    public static int notification_layout = 0x7f0a079f;
    public static int notification_open = 0x7f0a07a2;
    public static int notification_tip = 0x7f0a07a3;
    public static int notification_tip_close = 0x7f0a07a4;
    public static int ok = 0x7f0a07d4;
    public static int order_layout = 0x7f0a07e8;
    public static int page_container = 0x7f0a07ee;
    public static int page_elderly_university = 0x7f0a07ef;
    public static int page_scroller = 0x7f0a07f0;
    public static int pb_loading = 0x7f0a07ff;
    public static int permissions = 0x7f0a0804;
    public static int personal_ad_switch = 0x7f0a0805;
    public static int phone = 0x7f0a0806;
    public static int phone_info = 0x7f0a0807;
    public static int phone_layout = 0x7f0a0808;
    public static int photo = 0x7f0a0809;
    /**
     * photoView follows photo because photo is a prefix of it, so it takes the next value, 0x80a.
     */
    public static int photoView = 0x7f0a080a;
    public static int pickup_code = 0x7f0a080b;
    public static int picture = 0x7f0a080c;
    public static int play_action_state = 0x7f0a080f;
    public static int play_count = 0x7f0a0810;
    public static int play_icon = 0x7f0a0811;
    public static int play_progress = 0x7f0a0812;
    public static int play_state_anim = 0x7f0a0813;
    public static int play_state_text = 0x7f0a0814;
    public static int player_container = 0x7f0a0815;
    public static int player_title = 0x7f0a0816;
    public static int point = 0x7f0a0817;
    public static int point_action = 0x7f0a0818;
    public static int point_container = 0x7f0a0819;
    public static int point_refresh = 0x7f0a081a;
    public static int point_rules = 0x7f0a081b;
    public static int points = 0x7f0a081c;
    public static int previewView = 0x7f0a0823;
    public static int previous = 0x7f0a0825;
    public static int price = 0x7f0a0827;
    public static int price_original = 0x7f0a0828;
    public static int price_points = 0x7f0a0829;
    public static int privacy = 0x7f0a082a;
    public static int privacy_collect = 0x7f0a082b;
    public static int privacy_content = 0x7f0a082c;
    public static int progress = 0x7f0a082e;
    public static int progress_date = 0x7f0a0832;
    public static int proxy_layout = 0x7f0a0835;
    public static int psz = 0x7f0a0846;
    public static int psz_count = 0x7f0a0847;
    public static int psz_layout = 0x7f0a0848;
    public static int qrcode = 0x7f0a084b;
    public static int qrcode_layout = 0x7f0a084c;
    public static int qualification = 0x7f0a084d;
    public static int radio_group = 0x7f0a0854;
    public static int record_container = 0x7f0a0861;
    public static int redeem_state = 0x7f0a0867;
    public static int refresh = 0x7f0a0868;
    public static int register_time = 0x7f0a0869;
    public static int reorder_manager = 0x7f0a086a;
    /**
     * replyLayout at 0x86b sits between reorder_manager 0x86a and rule_point_1 0x88f, because 'p'
     * sorts after 'o' and before 'u'.
     */
    public static int replyLayout = 0x7f0a086b;
    /**
     * rule_point_1 through rule_title fill 0x88f to 0x893; point_rules is a different id at 0x81b.
     */
    public static int rule_point_1 = 0x7f0a088f;
    public static int rule_point_2 = 0x7f0a0890;
    public static int rule_text_1 = 0x7f0a0891;
    public static int rule_text_2 = 0x7f0a0892;
    public static int rule_title = 0x7f0a0893;
    /**
     * rvImages and rvReplyImages (0x895 and 0x896) come before rv_assets (0x897) because uppercase
     * sorts before '_'.
     */
    public static int rvImages = 0x7f0a0895;
    public static int rvReplyImages = 0x7f0a0896;
    public static int rv_assets = 0x7f0a0897;
    public static int rv_list = 0x7f0a0898;
    public static int rv_lottery_list = 0x7f0a0899;
    public static int rv_recommend_list = 0x7f0a089a;
    public static int rv_sign_days = 0x7f0a089b;
    public static int rv_task = 0x7f0a089c;
    /**
     * scan and scan_qrcode are 0x8a3 and 0x8a4, while qrcode and qrcode_layout are 0x84b and
     * 0x84c.
     */
    public static int scan = 0x7f0a08a3;
    public static int scan_qrcode = 0x7f0a08a4;
    public static int search = 0x7f0a08b4;
    public static int search_history_view = 0x7f0a08bb;
    public static int search_result = 0x7f0a08be;
    public static int selected = 0x7f0a08c8;
    public static int shop_manager = 0x7f0a08cf;
    public static int shop_manager_layout = 0x7f0a08d0;
    public static int shop_user_layout = 0x7f0a08d1;
    public static int show_countdown = 0x7f0a08d6;
    /**
     * sign_container through sign_task fill 0x8d7 to 0x8da; sign_in is 0x8d9.
     */
    public static int sign_container = 0x7f0a08d7;
    public static int sign_header_holder = 0x7f0a08d8;
    public static int sign_in = 0x7f0a08d9;
    public static int sign_task = 0x7f0a08da;
    public static int sms_code = 0x7f0a08e8;
    public static int space = 0x7f0a08f0;
    public static int space_holder = 0x7f0a08f1;
    public static int splash_ad = 0x7f0a08f5;
    /**
     * The ten store_ names from store_desc to store_role are consecutive, 0x914 to 0x91d.
     */
    public static int store_desc = 0x7f0a0914;
    public static int store_distance = 0x7f0a0915;
    public static int store_id = 0x7f0a0916;
    public static int store_id_copy = 0x7f0a0917;
    public static int store_info = 0x7f0a0918;
    public static int store_logo = 0x7f0a0919;
    public static int store_name = 0x7f0a091a;
    public static int store_null = 0x7f0a091b;
    public static int store_owner = 0x7f0a091c;
    public static int store_role = 0x7f0a091d;
    public static int sub_manager_img = 0x7f0a091f;
    public static int sub_manager_text = 0x7f0a0920;
    public static int sub_title = 0x7f0a0921;
    public static int subi_group = 0x7f0a0922;
    public static int submit = 0x7f0a0924;
    public static int subsidiary_manager = 0x7f0a0926;
    public static int surface_view = 0x7f0a0929;
    public static int surprise_layout = 0x7f0a092a;
    public static int sync_wechat_info = 0x7f0a092c;
    public static int system_setting = 0x7f0a092d;
    /**
     * The six tab_ ids are consecutive, from tab_ai at 0x92f to tab_mine at 0x934, in the
     * character order ai, drama, his, home, life, mine.
     */
    public static int tab_ai = 0x7f0a092f;
    public static int tab_drama = 0x7f0a0930;
    public static int tab_his = 0x7f0a0931;
    public static int tab_home = 0x7f0a0932;
    public static int tab_life = 0x7f0a0933;
    public static int tab_mine = 0x7f0a0934;
    public static int target_photo = 0x7f0a0944;
    public static int target_user_name = 0x7f0a0945;
    public static int task_icon = 0x7f0a0946;
    public static int task_points = 0x7f0a0947;
    public static int task_title = 0x7f0a0948;
    /**
     * The twelve tenant_ ids run without a gap from tenant_avatar 0x949 to tenant_user_info 0x954.
     */
    public static int tenant_avatar = 0x7f0a0949;
    public static int tenant_level_info_layout = 0x7f0a094a;
    public static int tenant_list_empty_view = 0x7f0a094b;
    public static int tenant_list_hint = 0x7f0a094c;
    public static int tenant_list_layout = 0x7f0a094d;
    public static int tenant_list_title = 0x7f0a094e;
    public static int tenant_name = 0x7f0a094f;
    public static int tenant_name_layout = 0x7f0a0950;
    public static int tenant_room_info_container = 0x7f0a0951;
    public static int tenant_store_layout = 0x7f0a0952;
    public static int tenant_user_id = 0x7f0a0953;
    public static int tenant_user_info = 0x7f0a0954;
    public static int thm = 0x7f0a0979;
    public static int tip = 0x7f0a097b;
    /**
     * title 0x97d, toolbar_title 0x988, tv_title 0xa01, player_title 0x816, sub_title 0x921 and
     * video_title 0xa28 are all distinct.
     */
    public static int title = 0x7f0a097d;
    public static int title_current = 0x7f0a0982;
    public static int title_record_point = 0x7f0a0983;
    public static int to_play = 0x7f0a0985;
    public static int toolbar = 0x7f0a0987;
    public static int toolbar_title = 0x7f0a0988;
    public static int top_layout = 0x7f0a0990;
    /**
     * tvContact through tvTime take 0x9bd to 0x9c3, with 0x9c1 unnamed between tvReplyContent and
     * tvStatus; all of them sort before tv_about_recommend at 0x9c5.
     */
    public static int tvContact = 0x7f0a09bd;
    public static int tvContent = 0x7f0a09be;
    public static int tvPhone = 0x7f0a09bf;
    public static int tvReplyContent = 0x7f0a09c0;
    public static int tvStatus = 0x7f0a09c2;
    public static int tvTime = 0x7f0a09c3;
    public static int tv_about_recommend = 0x7f0a09c5;
    public static int tv_action = 0x7f0a09c6;
    public static int tv_action_look = 0x7f0a09c7;
    public static int tv_action_replay = 0x7f0a09c8;
    public static int tv_agreement = 0x7f0a09c9;
    public static int tv_asset_desc = 0x7f0a09cf;
    public static int tv_asset_name = 0x7f0a09d0;
    public static int tv_assets_empty = 0x7f0a09d1;
    public static int tv_author = 0x7f0a09d3;
    public static int tv_available_count = 0x7f0a09d4;
    public static int tv_available_unit = 0x7f0a09d5;
    public static int tv_collection = 0x7f0a09d7;
    public static int tv_collection_title = 0x7f0a09d8;
    public static int tv_course_name = 0x7f0a09da;
    public static int tv_course_subtitle = 0x7f0a09db;
    public static int tv_date = 0x7f0a09df;
    public static int tv_deduction_asset_type = 0x7f0a09e0;
    public static int tv_deduction_count = 0x7f0a09e1;
    public static int tv_deduction_title = 0x7f0a09e2;
    public static int tv_deduction_unit = 0x7f0a09e3;
    public static int tv_desc = 0x7f0a09e4;
    public static int tv_feedback = 0x7f0a09e8;
    public static int tv_insufficient = 0x7f0a09eb;
    public static int tv_need_deduction = 0x7f0a09ee;
    public static int tv_permission_description_message = 0x7f0a09f0;
    public static int tv_play_state = 0x7f0a09f2;
    public static int tv_recommend_title = 0x7f0a09f4;
    public static int tv_select_asset_title = 0x7f0a09f5;
    public static int tv_shop_title = 0x7f0a09f8;
    public static int tv_store_address = 0x7f0a09fa;
    public static int tv_store_name = 0x7f0a09fb;
    public static int tv_store_phone = 0x7f0a09fc;
    public static int tv_summary = 0x7f0a09fd;
    public static int tv_tenant_hotline = 0x7f0a09fe;
    public static int tv_text = 0x7f0a09ff;
    public static int tv_time = 0x7f0a0a00;
    public static int tv_title = 0x7f0a0a01;
    public static int tv_title_list = 0x7f0a0a02;
    public static int unlocked_course = 0x7f0a0a0d;
    public static int unlocked_row = 0x7f0a0a0e;
    public static int unlocked_text = 0x7f0a0a0f;
    /**
     * user_id and user_id_copy are adjacent at 0xa12 and 0xa13, and store_id and store_id_copy at
     * 0x916 and 0x917.
     */
    public static int user_id = 0x7f0a0a12;
    public static int user_id_copy = 0x7f0a0a13;
    public static int user_lottery_layout = 0x7f0a0a14;
    public static int user_name = 0x7f0a0a15;
    public static int user_photo = 0x7f0a0a16;
    public static int user_points = 0x7f0a0a17;
    public static int user_profile = 0x7f0a0a18;
    /**
     * The v_ names, 0xa19 to 0xa1e, come before version at 0xa1f because '_' is below 'e'.
     */
    public static int v_black_cover = 0x7f0a0a19;
    public static int v_cover_overlay = 0x7f0a0a1a;
    public static int v_info_bg = 0x7f0a0a1b;
    public static int v_line = 0x7f0a0a1c;
    public static int v_radio = 0x7f0a0a1d;
    public static int v_weight_1 = 0x7f0a0a1e;
    public static int version = 0x7f0a0a1f;
    public static int video_flag = 0x7f0a0a24;
    public static int video_name = 0x7f0a0a26;
    public static int video_pager = 0x7f0a0a27;
    public static int video_title = 0x7f0a0a28;
    /**
     * view 0xa29, view_count 0xa2b, view_record_bg 0xa30 and view_reward_video_close 0xa31 all
     * precede viewfinderView 0xa3b because '_' is below 'f'.
     */
    public static int view = 0x7f0a0a29;
    public static int view_count = 0x7f0a0a2b;
    public static int view_record_bg = 0x7f0a0a30;
    /**
     * R$layout.view_reward_video_close is 0x7f0d025c, a different value from this 0x7f0a0a31
     * despite the identical name.
     */
    public static int view_reward_video_close = 0x7f0a0a31;
    public static int viewfinderView = 0x7f0a0a3b;
    /**
     * viewpager 0xa3c, video_pager 0xa27 and vp_list 0xa42 are three separate ids.
     */
    public static int viewpager = 0x7f0a0a3c;
    public static int vip_layout = 0x7f0a0a3d;
    public static int vip_type = 0x7f0a0a3e;
    public static int vip_type_img = 0x7f0a0a3f;
    public static int vp_list = 0x7f0a0a42;
    public static int web_view = 0x7f0a0a45;
    /**
     * wechat, wechat_service and wechat_service_layout are 0xa46 to 0xa48; login_wechat 0x70e and
     * sync_wechat_info 0x92c are separate.
     */
    public static int wechat = 0x7f0a0a46;
    public static int wechat_service = 0x7f0a0a47;
    public static int wechat_service_layout = 0x7f0a0a48;
    /**
     * This is the highest value in the table, 0x7f0a0a49.
     */
    public static int welfare_code = 0x7f0a0a49;

    /**
     * The constructor is private and unused inside the class, so the table is only reached through
     * its static fields.
     */
    private R$id() {}
}
