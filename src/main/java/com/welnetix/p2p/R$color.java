package com.welnetix.p2p;

/**
 * Resource IDs are made of package 0x7F, a type byte and an entry index. Colors use type 0x09, so
 * top_navigation_bg is 2131296256 = 0x7F090000. Listing order follows the names, not the entries.
 * Entries must stay unique within the type.
 */
public final class R$color {
    public static final int bg_for_contacts_item = 2131296276;
    public static final int bg_for_even_lines = 2131296271;
    public static final int bg_for_odd_lines = 2131296270;
    public static final int btn_bg_normal = 2131296261;
    public static final int btn_bg_unabled = 2131296262;
    public static final int btn_common_text_color = 2131296280;
    public static final int color_for_my_name = 2131296274;
    public static final int color_for_my_rank = 2131296272;
    public static final int color_for_other_rank = 2131296273;
    public static final int color_for_others_name = 2131296275;
    public static final int credited_contacts = 2131296278;
    public static final int divider = 2131296260;
    public static final int letter_listview_text_color = 2131296264;
    public static final int main_light_blue = 2131296263;
    public static final int rank_me = 2131296269;
    public static final int rank_others = 2131296268;
    public static final int soft_main_bg = 2131296279;
    public static final int tab_text = 2131296281;
    public static final int tab_text_normal = 2131296259;
    public static final int tab_text_selected = 2131296258;
    public static final int top_navigation_bg = 2131296256;
    public static final int top_navigation_bg_pressed = 2131296257;
    public static final int translucence = 2131296265;
    public static final int transparent = 2131296266;
    public static final int uncredited_contacts = 2131296277;
    public static final int white = 2131296267;
}
