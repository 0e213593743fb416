package com.welnetix.p2p;

/**
 * Layout IDs use type byte 0x03: activity_about_umoney is 0x7F030000, and share_dialog is
 * 2130903081 = 0x7F030029, entry 41.
 */
public final class R$layout {
    public static final int activity_about_umoney = 2130903040;
    public static final int activity_detailed_information = 2130903041;
    public static final int activity_entry_login_register = 2130903042;
    public static final int activity_feedback = 2130903043;
    public static final int activity_forget_password = 2130903044;
    public static final int activity_login = 2130903045;
    public static final int activity_main = 2130903046;
    public static final int activity_my_worth = 2130903047;
    public static final int activity_news_list = 2130903048;
    public static final int activity_personal_information = 2130903049;
    public static final int activity_rank = 2130903050;
    public static final int activity_register = 2130903051;
    public static final int activity_settings = 2130903052;
    public static final int activity_splash = 2130903053;
    public static final int activity_web = 2130903054;
    public static final int adgallery_helper = 2130903055;
    public static final int adgallery_image = 2130903056;
    public static final int chat_selectpic = 2130903057;
    public static final int contact_main_item = 2130903058;
    public static final int contact_overlay = 2130903059;
    public static final int contact_search = 2130903060;
    public static final int detailed_information_header = 2130903061;
    /**
     * first_step_for_registation is also an R$id and an R$string name. The three values are
     * 2130903062, 2131230794 and 2131099734.
     */
    public static final int first_step_for_registation = 2130903062;
    public static final int fragment_find = 2130903063;
    public static final int fragment_friends = 2130903064;
    public static final int fragment_me = 2130903065;
    public static final int fragment_umoney = 2130903066;
    public static final int item_4_detailed_information = 2130903067;
    public static final int item_for_find_tab = 2130903068;
    public static final int item_for_my_worth = 2130903069;
    public static final int item_for_news_list = 2130903070;
    public static final int layout_dialog = 2130903071;
    /**
     * loading_dialog also names a style in R$style (2131165186). Those two IDs differ only in the
     * type byte.
     */
    public static final int loading_dialog = 2130903072;
    public static final int menu_item = 2130903073;
    public static final int my_worth_header = 2130903074;
    public static final int photo_preview = 2130903075;
    public static final int ql_xlistview_footer = 2130903076;
    public static final int ql_xlistview_header = 2130903077;
    public static final int rank_item = 2130903078;
    public static final int second_step_for_registation = 2130903079;
    public static final int select_gender = 2130903080;
    public static final int share_dialog = 2130903081;
}
