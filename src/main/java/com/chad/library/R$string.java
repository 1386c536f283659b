/*
 * Holds integer string-resource identifiers as public static fields, all assigned once by the
 * static initializer when the class is first loaded. Most values count up by one from one of two
 * base numbers, and the last two are set directly.
 */
package com.chad.library;

/**
 * Final with a private constructor, so it only holds static fields and cannot be subclassed or
 * instantiated from other classes.
 */
public final class R$string {
    /**
     * The fields are not final, so callers read the values set in the static block at run time
     * instead of having constants inlined into their own code.
     */
    public static int abc_action_bar_home_description;
    public static int abc_action_bar_up_description;
    public static int abc_action_menu_overflow_description;
    public static int abc_action_mode_done;
    public static int abc_activity_chooser_view_see_all;
    public static int abc_activitychooserview_choose_application;
    public static int abc_capital_off;
    public static int abc_capital_on;
    public static int abc_menu_alt_shortcut_label;
    public static int abc_menu_ctrl_shortcut_label;
    public static int abc_menu_delete_shortcut_label;
    public static int abc_menu_enter_shortcut_label;
    public static int abc_menu_function_shortcut_label;
    public static int abc_menu_meta_shortcut_label;
    public static int abc_menu_shift_shortcut_label;
    public static int abc_menu_space_shortcut_label;
    public static int abc_menu_sym_shortcut_label;
    public static int abc_prepend_shortcut_label;
    public static int abc_search_hint;
    public static int abc_searchview_description_clear;
    public static int abc_searchview_description_query;
    public static int abc_searchview_description_search;
    public static int abc_searchview_description_submit;
    public static int abc_searchview_description_voice;
    public static int abc_shareactionprovider_share_with;
    public static int abc_shareactionprovider_share_with_application;
    public static int abc_toolbar_collapse_description;
    public static int brvah_load_complete;
    public static int brvah_load_end;
    public static int brvah_load_failed;
    public static int brvah_loading;
    public static int search_menu_title;
    public static int status_bar_notification_info_overflow;

    static {
        // The 27 fields below take consecutive values in declaration order, so inserting or
        // reordering an assignment shifts every later identifier; for example
        // abc_toolbar_collapse_description is abcBase + 26, which is 2131951642.
        int abcBase = 2131951616;
        abc_action_bar_home_description = abcBase;
        abc_action_bar_up_description = abcBase + 1;
        abc_action_menu_overflow_description = abcBase + 2;
        abc_action_mode_done = abcBase + 3;
        abc_activity_chooser_view_see_all = abcBase + 4;
        abc_activitychooserview_choose_application = abcBase + 5;
        abc_capital_off = abcBase + 6;
        abc_capital_on = abcBase + 7;
        abc_menu_alt_shortcut_label = abcBase + 8;
        abc_menu_ctrl_shortcut_label = abcBase + 9;
        abc_menu_delete_shortcut_label = abcBase + 10;
        abc_menu_enter_shortcut_label = abcBase + 11;
        abc_menu_function_shortcut_label = abcBase + 12;
        abc_menu_meta_shortcut_label = abcBase + 13;
        abc_menu_shift_shortcut_label = abcBase + 14;
        abc_menu_space_shortcut_label = abcBase + 15;
        abc_menu_sym_shortcut_label = abcBase + 16;
        abc_prepend_shortcut_label = abcBase + 17;
        abc_search_hint = abcBase + 18;
        abc_searchview_description_clear = abcBase + 19;
        abc_searchview_description_query = abcBase + 20;
        abc_searchview_description_search = abcBase + 21;
        abc_searchview_description_submit = abcBase + 22;
        abc_searchview_description_voice = abcBase + 23;
        abc_shareactionprovider_share_with = abcBase + 24;
        abc_shareactionprovider_share_with_application = abcBase + 25;
        abc_toolbar_collapse_description = abcBase + 26;
        // A separate base starts the four load-state identifiers, giving brvah_loading =
        // 2131951811 + 3 = 2131951814.
        int brvahBase = 2131951811;
        brvah_load_complete = brvahBase;
        brvah_load_end = brvahBase + 1;
        brvah_load_failed = brvahBase + 2;
        brvah_loading = brvahBase + 3;
        // These two take literal values rather than offsets, so changing either base leaves them
        // unchanged.
        search_menu_title = 2131952335;
        status_bar_notification_info_overflow = 2131952357;
    }

    /**
     * Blocks instantiation from other classes; the class carries no instance state.
     */
    private R$string() {
    }
}
