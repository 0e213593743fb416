package com.welnetix.p2p;

/**
 * Drawable IDs use type byte 0x02: about_app_logo is 2130837504 = 0x7F020000, and
 * umoney_rank_empty is 2130837610 = 0x7F02006A, entry 106. Entries 0 to 106 are each used once
 * here. These are compile-time constants, so a class that reads one keeps the old number until
 * that class is rebuilt.
 */
public final class R$drawable {
    public static final int about_app_logo = 2130837504;
    public static final int ad_gallery_mark_checked = 2130837505;
    public static final int ad_gallery_mark_normal = 2130837506;
    public static final int app_user_identifier = 2130837507;
    public static final int arrow = 2130837508;
    public static final int back_normal = 2130837509;
    public static final int back_pressed = 2130837510;
    public static final int back_selector = 2130837511;
    public static final int bg_hui = 2130837512;
    /**
     * btn_bg_normal and btn_bg_unabled also appear in R$color with other values (type 0x09). The
     * same name refers to two separate resources.
     */
    public static final int btn_bg_normal = 2130837513;
    public static final int btn_bg_selector = 2130837514;
    public static final int btn_bg_unabled = 2130837515;
    public static final int btn_blue_short = 2130837516;
    public static final int btn_blue_short_down = 2130837517;
    public static final int btn_blue_short_up = 2130837518;
    public static final int btn_light_black = 2130837519;
    public static final int btn_light_black_down = 2130837520;
    public static final int btn_light_black_up = 2130837521;
    public static final int btn_rotate = 2130837522;
    public static final int btn_rotate_down = 2130837523;
    public static final int btn_rotate_up = 2130837524;
    public static final int btn_yellow_bg_normal = 2130837525;
    public static final int btn_yellow_bg_pressed = 2130837526;
    public static final int btn_yellow_bg_selector = 2130837527;
    public static final int chat_image_default = 2130837528;
    public static final int clear_normal = 2130837529;
    public static final int clear_pressed = 2130837530;
    public static final int clear_selector = 2130837531;
    public static final int conference_back = 2130837532;
    public static final int conference_fanhui_down = 2130837533;
    public static final int conference_fanhui_up = 2130837534;
    public static final int contact_overlay_bg = 2130837535;
    public static final int contact_search_bg = 2130837536;
    public static final int custom_progress_color = 2130837537;
    public static final int default_portrait = 2130837538;
    public static final int edit_pen = 2130837539;
    public static final int entry_portrait = 2130837540;
    public static final int failed_to_load_url = 2130837541;
    public static final int feedback_edit_bg = 2130837542;
    public static final int find_integral = 2130837543;
    public static final int find_item_bg = 2130837544;
    public static final int find_item_bg_press = 2130837545;
    public static final int find_item_bg_up = 2130837546;
    public static final int find_news = 2130837547;
    public static final int find_rank = 2130837548;
    public static final int find_umoney_introduction = 2130837549;
    public static final int focused_circle = 2130837550;
    public static final int ic_launcher = 2130837551;
    public static final int img_splash = 2130837552;
    public static final int loading = 2130837553;
    public static final int logo = 2130837554;
    public static final int me_bill_normal = 2130837555;
    public static final int me_bill_pressed = 2130837556;
    public static final int me_bill_selector = 2130837557;
    public static final int me_daily_signin_normal = 2130837558;
    public static final int me_daily_signin_pressed = 2130837559;
    public static final int me_daily_signin_selector = 2130837560;
    public static final int me_integration_detail_normal = 2130837561;
    public static final int me_integration_detail_pressed = 2130837562;
    public static final int me_integration_detail_selector = 2130837563;
    public static final int me_invite_friends_normal = 2130837564;
    public static final int me_invite_friends_pressed = 2130837565;
    public static final int me_invite_friends_selector = 2130837566;
    public static final int me_my_complaints_normal = 2130837567;
    public static final int me_my_complaints_pressed = 2130837568;
    public static final int me_my_complaints_selector = 2130837569;
    public static final int me_my_property_normal = 2130837570;
    public static final int me_my_property_pressed = 2130837571;
    public static final int me_my_property_selector = 2130837572;
    public static final int message_time_normal = 2130837573;
    public static final int message_time_pressed = 2130837574;
    public static final int message_time_selector = 2130837575;
    public static final int my_worth_ring = 2130837576;
    public static final int news_item_selector = 2130837577;
    public static final int pb_loading_bj = 2130837578;
    public static final int progress_loading = 2130837579;
    /**
     * ql_loading shares its name with R$anim.ql_loading, but the type byte keeps the IDs apart:
     * 0x7F02004C here, 0x7F040000 there.
     */
    public static final int ql_loading = 2130837580;
    public static final int ql_xlistview_arrow = 2130837581;
    public static final int redpoint = 2130837582;
    public static final int register_upload_portrait = 2130837583;
    public static final int selector_ad_gallery_mark = 2130837584;
    public static final int settings_normal = 2130837585;
    public static final int settings_pressed = 2130837586;
    public static final int settings_selector = 2130837587;
    public static final int share_copy = 2130837588;
    public static final int share_normal = 2130837589;
    public static final int share_pressed = 2130837590;
    public static final int share_qzone = 2130837591;
    public static final int share_selector = 2130837592;
    public static final int share_sina_weibo = 2130837593;
    public static final int share_tencent_weibo = 2130837594;
    public static final int share_wxchat = 2130837595;
    public static final int share_wxmoments = 2130837596;
    public static final int tab_bg = 2130837597;
    public static final int tab_find = 2130837598;
    public static final int tab_find_down = 2130837599;
    public static final int tab_find_up = 2130837600;
    public static final int tab_friends = 2130837601;
    public static final int tab_friends_down = 2130837602;
    public static final int tab_friends_up = 2130837603;
    public static final int tab_me = 2130837604;
    public static final int tab_me_down = 2130837605;
    public static final int tab_me_up = 2130837606;
    public static final int tab_umoney = 2130837607;
    public static final int tab_umoney_down = 2130837608;
    public static final int tab_umoney_up = 2130837609;
    public static final int umoney_rank_empty = 2130837610;
}
