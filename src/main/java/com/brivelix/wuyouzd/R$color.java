/*
 * Maps eleven color names to int resource ids that all share the upper half 0x7f06. The fields are
 * public, static and not final, so any code can read or reassign them.
 */
package com.brivelix.wuyouzd;

public final class R$color {
    public static int bg_comm_app = 0x7f06002a;
    public static int bg_elderly = 0x7f06002d;
    public static int bg_home_toolbar_no_data = 0x7f06002e;
    public static int bg_tab_dark = 0x7f06002f;
    public static int black = 0x7f060030;
    public static int comm_green = 0x7f060054;
    public static int comm_red = 0x7f060055;
    public static int comm_red_alpha = 0x7f060056;
    public static int ic_launcher_background = 0x7f0600da;
    public static int sign_status_bar = 0x7f060409;
    public static int white = 0x7f06048f;

    private R$color() {}
}
