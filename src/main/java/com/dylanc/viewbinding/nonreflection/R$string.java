/*
 * Holds a flat table of named integer identifiers, one public static int per entry, which other
 * code reads by field name. Nothing here computes anything: each field gets its value once, when
 * the class is initialized, and callers read it directly. The fields are not final, so they are
 * not compile-time constants. Every reader loads the field's current value at run time instead of
 * having the number copied into its own code, so any assignment to a field would be seen by all
 * later readers. The class cannot be instantiated, so the fields are reached only through the
 * class name.
 */
package com.dylanc.viewbinding.nonreflection;

public final class R$string {
    /**
     * Values are hexadecimal literals that share the same high part and rise by exactly one per
     * field through this first run, from 0x7f130000 to 0x7f13001a. Treat them as opaque keys and
     * compare them only for equality, not for their digits.
     */
    public static int abc_action_bar_home_description = 0x7f130000;

    public static int abc_action_bar_up_description = 0x7f130001;

    public static int abc_action_menu_overflow_description = 0x7f130002;

    public static int abc_action_mode_done = 0x7f130003;

    public static int abc_activity_chooser_view_see_all = 0x7f130004;

    public static int abc_activitychooserview_choose_application = 0x7f130005;

    public static int abc_capital_off = 0x7f130006;

    public static int abc_capital_on = 0x7f130007;

    public static int abc_menu_alt_shortcut_label = 0x7f130008;

    public static int abc_menu_ctrl_shortcut_label = 0x7f130009;

    public static int abc_menu_delete_shortcut_label = 0x7f13000a;

    public static int abc_menu_enter_shortcut_label = 0x7f13000b;

    public static int abc_menu_function_shortcut_label = 0x7f13000c;

    public static int abc_menu_meta_shortcut_label = 0x7f13000d;

    public static int abc_menu_shift_shortcut_label = 0x7f13000e;

    public static int abc_menu_space_shortcut_label = 0x7f13000f;

    public static int abc_menu_sym_shortcut_label = 0x7f130010;

    public static int abc_prepend_shortcut_label = 0x7f130011;

    public static int abc_search_hint = 0x7f130012;

    public static int abc_searchview_description_clear = 0x7f130013;

    public static int abc_searchview_description_query = 0x7f130014;

    public static int abc_searchview_description_search = 0x7f130015;

    public static int abc_searchview_description_submit = 0x7f130016;

    public static int abc_searchview_description_voice = 0x7f130017;

    public static int abc_shareactionprovider_share_with = 0x7f130018;

    public static int abc_shareactionprovider_share_with_application = 0x7f130019;

    public static int abc_toolbar_collapse_description = 0x7f13001a;

    /**
     * Numbering jumps here from 0x7f13001a to 0x7f1300a9, so values are not contiguous across the
     * table. Code must not derive one identifier by adding an offset to another field. It also
     * must not assume the number of fields equals the span of values.
     */
    public static int appbar_scrolling_view_behavior = 0x7f1300a9;

    public static int bottom_sheet_behavior = 0x7f1300bc;

    public static int bottomsheet_action_expand_halfway = 0x7f1300bf;

    public static int character_counter_content_description = 0x7f1300cf;

    public static int character_counter_overflowed_content_description = 0x7f1300d0;

    public static int character_counter_pattern = 0x7f1300d1;

    public static int clear_text_end_icon_content_description = 0x7f1300d2;

    /**
     * Gaps between neighbours vary widely: 0x7f1300d2 on the previous field to 0x7f13018a here is
     * a step of 184, while the next step, to 0x7f1301c3, is 57.
     */
    public static int error_icon_content_description = 0x7f13018a;

    public static int exposed_dropdown_menu_content_description = 0x7f1301c3;

    public static int fab_transformation_scrim_behavior = 0x7f1301c4;

    public static int fab_transformation_sheet_behavior = 0x7f1301c5;

    public static int hide_bottom_view_on_scroll_behavior = 0x7f1301ce;

    public static int icon_content_description = 0x7f1301d6;

    public static int item_view_role_description = 0x7f1301da;

    /**
     * Gaps also occur inside otherwise consecutive runs. For example, 0x7f13021b on the next field
     * is followed by 0x7f13021d, so 0x7f13021c belongs to no field in this table.
     */
    public static int material_clock_display_divider = 0x7f13021a;

    public static int material_clock_toggle_content_description = 0x7f13021b;

    public static int material_hour_selection = 0x7f13021d;

    public static int material_hour_suffix = 0x7f13021e;

    public static int material_minute_selection = 0x7f13021f;

    public static int material_minute_suffix = 0x7f130220;

    public static int material_slider_range_end = 0x7f130226;

    public static int material_slider_range_start = 0x7f130227;

    public static int material_timepicker_am = 0x7f130229;

    public static int material_timepicker_clock_mode_description = 0x7f13022a;

    public static int material_timepicker_hour = 0x7f13022b;

    public static int material_timepicker_minute = 0x7f13022c;

    public static int material_timepicker_pm = 0x7f13022d;

    public static int material_timepicker_select_time = 0x7f13022e;

    public static int material_timepicker_text_input_mode_description = 0x7f13022f;

    /**
     * Across the whole table, each field's value is strictly greater than the one before it.
     * Declaration order, which is also alphabetical by name, therefore matches numeric order, and
     * no two fields share a value.
     */
    public static int mtrl_badge_numberless_content_description = 0x7f130231;

    public static int mtrl_chip_close_icon_content_description = 0x7f13023d;

    public static int mtrl_exceed_max_badge_number_content_description = 0x7f13023e;

    public static int mtrl_exceed_max_badge_number_suffix = 0x7f13023f;

    public static int mtrl_picker_a11y_next_month = 0x7f130240;

    public static int mtrl_picker_a11y_prev_month = 0x7f130241;

    public static int mtrl_picker_announce_current_selection = 0x7f130243;

    public static int mtrl_picker_cancel = 0x7f130245;

    public static int mtrl_picker_confirm = 0x7f130246;

    public static int mtrl_picker_date_header_selected = 0x7f130247;

    public static int mtrl_picker_date_header_title = 0x7f130248;

    public static int mtrl_picker_date_header_unselected = 0x7f130249;

    public static int mtrl_picker_day_of_week_column_header = 0x7f13024a;

    /**
     * Another single skip: 0x7f13024a on the previous field is followed by 0x7f13024c here. A
     * reverse lookup from number to name must therefore allow for values that match no field.
     */
    public static int mtrl_picker_invalid_format = 0x7f13024c;

    public static int mtrl_picker_invalid_format_example = 0x7f13024d;

    public static int mtrl_picker_invalid_format_use = 0x7f13024e;

    public static int mtrl_picker_invalid_range = 0x7f13024f;

    public static int mtrl_picker_navigate_to_year_description = 0x7f130251;

    public static int mtrl_picker_out_of_range = 0x7f130252;

    public static int mtrl_picker_range_header_only_end_selected = 0x7f130253;

    public static int mtrl_picker_range_header_only_start_selected = 0x7f130254;

    public static int mtrl_picker_range_header_selected = 0x7f130255;

    public static int mtrl_picker_range_header_title = 0x7f130256;

    public static int mtrl_picker_range_header_unselected = 0x7f130257;

    public static int mtrl_picker_save = 0x7f130258;

    public static int mtrl_picker_text_input_date_hint = 0x7f13025a;

    public static int mtrl_picker_text_input_date_range_end_hint = 0x7f13025b;

    public static int mtrl_picker_text_input_date_range_start_hint = 0x7f13025c;

    public static int mtrl_picker_text_input_day_abbr = 0x7f13025d;

    public static int mtrl_picker_text_input_month_abbr = 0x7f13025e;

    public static int mtrl_picker_text_input_year_abbr = 0x7f13025f;

    public static int mtrl_picker_toggle_to_calendar_input_mode = 0x7f130261;

    public static int mtrl_picker_toggle_to_day_selection = 0x7f130262;

    public static int mtrl_picker_toggle_to_text_input_mode = 0x7f130263;

    public static int mtrl_picker_toggle_to_year_selection = 0x7f130264;

    /**
     * After 0x7f130264 on the previous field, numbering resumes at 0x7f130276. The five fields
     * from here through 0x7f13027a then run consecutively again.
     */
    public static int password_toggle_content_description = 0x7f130276;

    public static int path_password_eye = 0x7f130277;

    public static int path_password_eye_mask_strike_through = 0x7f130278;

    public static int path_password_eye_mask_visible = 0x7f130279;

    public static int path_password_strike_through = 0x7f13027a;

    public static int search_menu_title = 0x7f1302cf;

    /**
     * This is the last and largest value in the table, 0x7f1302e5. Because all values are
     * distinct, equality with it identifies this field and no other.
     */
    public static int status_bar_notification_info_overflow = 0x7f1302e5;

    /**
     * The private constructor stops other classes from creating instances; with every member
     * static, an instance would carry no state of its own. The final modifier on the class
     * prevents subclassing.
     */
    private R$string() {
    }
}
