package com.welnetix.p2p;

/**
 * View IDs use type byte 0x08: server_appkey is 2131230720 = 0x7F080000, entry 0, and gridview is
 * 2131230896 = 0x7F0800B0, entry 176. Each value here is unique, so a view lookup can only match
 * the entry it names. Listing order follows the names, not the entry numbers.
 */
public final class R$id {
    /**
     * about_umoney is also a name in R$string, where its value is 2131099766. An ID from one class
     * must not be passed where another type is expected.
     */
    public static final int about_umoney = 2131230796;
    public static final int adcontainer = 2131230822;
    public static final int agent_appname = 2131230724;
    public static final int anchor = 2131230738;
    public static final int app_user_identifier = 2131230815;
    public static final int arrow = 2131230851;
    public static final int authority_contacts = 2131230722;
    public static final int authority_history = 2131230721;
    public static final int back = 2131230727;
    public static final int background = 2131230847;
    public static final int balance = 2131230835;
    public static final int birthday = 2131230780;
    public static final int bottomView = 2131230739;
    public static final int bottom_menu = 2131230756;
    public static final int btn_back = 2131230872;
    public static final int btn_cancel = 2131230812;
    public static final int btn_done = 2131230876;
    public static final int btn_pick_photo = 2131230811;
    public static final int btn_rotate = 2131230875;
    public static final int btn_send_origin_image = 2131230873;
    public static final int btn_take_photo = 2131230810;
    public static final int cancel = 2131230859;
    public static final int captcha = 2131230753;
    public static final int captcha_focused_indicator = 2131230752;
    public static final int clear_captcha = 2131230754;
    public static final int clear_nickname = 2131230889;
    public static final int clear_password = 2131230751;
    public static final int clear_phone = 2131230748;
    public static final int taldazo_sipport_offset = 2131230725;
    public static final int confirm = 2131230858;
    public static final int confirm_read_contacts = 2131230830;
    public static final int contact_autotextview = 2131230818;
    public static final int contacts = 2131230785;
    public static final int contacts_area = 2131230824;
    public static final int contacts_indicator = 2131230825;
    public static final int contacts_name = 2131230814;
    public static final int container = 2131230823;
    public static final int content = 2131230855;
    public static final int copyright = 2131230734;
    public static final int country_indicator = 2131230789;
    public static final int credit_info = 2131230838;
    public static final int credit_layout = 2131230837;
    public static final int credit_number = 2131230819;
    public static final int credit_status = 2131230816;
    public static final int credited_no_one = 2131230831;
    public static final int credits = 2131230788;
    public static final int credits_area = 2131230826;
    public static final int credits_indicator = 2131230827;
    public static final int crowdfunding_bill = 2131230841;
    public static final int daily_sign_in = 2131230844;
    public static final int default_application_sdpath = 2131230723;
    public static final int dialog_layout = 2131230809;
    public static final int dialog_view = 2131230860;
    public static final int divider = 2131230850;
    public static final int divider_above = 2131230733;
    public static final int done = 2131230743;
    public static final int edit = 2131230820;
    public static final int editor_recommand_label = 2131230805;
    /**
     * emptyView and the next line's emptyview differ only in case. Java treats them as two fields
     * with two IDs: 0x7F080034 here and 0x7F080047 below.
     */
    public static final int emptyView = 2131230772;
    public static final int emptyview = 2131230791;
    public static final int enable_birthday = 2131230781;
    public static final int enable_industry = 2131230783;
    public static final int enable_nickname = 2131230777;
    public static final int enable_sex = 2131230779;
    public static final int error_page = 2131230803;
    public static final int et_text = 2131230744;
    public static final int feedback = 2131230797;
    public static final int female = 2131230894;
    public static final int first_row = 2131230839;
    public static final int first_step_for_registation = 2131230794;
    public static final int forget_password = 2131230742;
    public static final int friends_indicator = 2131230786;
    public static final int gallery_image = 2131230808;
    public static final int gallery_mark = 2131230807;
    public static final int gallerypop = 2131230804;
    public static final int get_captcha = 2131230755;
    public static final int gridview = 2131230896;
    public static final int image = 2131230849;
    public static final int index_char = 2131230813;
    public static final int industry = 2131230782;
    public static final int integral = 2131230836;
    public static final int integral_detail = 2131230842;
    public static final int invite_friends = 2131230793;
    public static final int iv_photo = 2131230870;
    public static final int label = 2131230846;
    public static final int left_label = 2131230864;
    public static final int left_number = 2131230865;
    public static final int left_unit = 2131230866;
    public static final int letterlistview = 2131230833;
    public static final int listview = 2131230736;
    public static final int ll = 2131230856;
    public static final int loading_image = 2131230861;
    public static final int log_out = 2131230798;
    public static final int login = 2131230741;
    public static final int login_password_focused_indicator = 2131230890;
    public static final int logo = 2131230730;
    public static final int logo_area = 2131230729;
    public static final int main_activity_content = 2131230770;
    public static final int male = 2131230893;
    public static final int menu = 2131230790;
    public static final int message = 2131230857;
    public static final int my_complaints = 2131230845;
    public static final int my_property = 2131230840;
    public static final int name = 2131230737;
    public static final int navigation = 2131230726;
    public static final int nickname = 2131230776;
    public static final int nickname_focused_indicator = 2131230888;
    public static final int no_result_match_keyword = 2131230829;
    /**
     * passord and password are separate IDs: 0x7F08001E, entry 30, here and 0x7F0800AB, entry 171,
     * below. Swapping one for the other finds a different view.
     */
    public static final int passord = 2131230750;
    public static final int password = 2131230891;
    public static final int password_focused_indicator = 2131230749;
    public static final int phone = 2131230747;
    public static final int phone_focused_indicator = 2131230746;
    public static final int portrait = 2131230775;
    public static final int portrait_area = 2131230774;
    public static final int progress = 2131230800;
    public static final int rank = 2131230886;
    public static final int rank_country_area = 2131230787;
    public static final int rank_friends_area = 2131230784;
    public static final int recommand_microbbs_title = 2131230806;
    public static final int redpoint = 2131230852;
    public static final int register = 2131230740;
    public static final int relative = 2131230848;
    public static final int reload_contacts = 2131230832;
    public static final int right = 2131230854;
    public static final int right_label = 2131230867;
    public static final int right_menu = 2131230735;
    public static final int right_number = 2131230868;
    public static final int right_unit = 2131230869;
    public static final int rl_bottom = 2131230874;
    public static final int rl_pop_bg = 2131230892;
    public static final int rl_title = 2131230871;
    public static final int save = 2131230773;
    public static final int search = 2131230828;
    public static final int search_louyout = 2131230817;
    public static final int second_row = 2131230843;
    public static final int second_step_registation = 2131230795;
    public static final int server_appkey = 2131230720;
    public static final int setting = 2131230834;
    public static final int sex = 2131230778;
    public static final int sex_secrect = 2131230895;
    public static final int share = 2131230771;
    /**
     * The tab item, icon and text IDs take entries 37 to 49 (0x7F080025 to 0x7F080031).
     */
    public static final int tab_item_find = 2131230760;
    public static final int tab_item_friends = 2131230764;
    public static final int tab_item_me = 2131230767;
    public static final int tab_item_umoney = 2131230757;
    public static final int tab_iv_find = 2131230761;
    public static final int tab_iv_friends = 2131230765;
    public static final int tab_iv_me = 2131230768;
    public static final int tab_iv_umoney = 2131230758;
    public static final int tab_tv_find = 2131230763;
    public static final int tab_tv_find_redpoint = 2131230762;
    public static final int tab_tv_friends = 2131230766;
    public static final int tab_tv_me = 2131230769;
    public static final int tab_tv_umoney = 2131230759;
    public static final int text = 2131230863;
    public static final int time = 2131230853;
    public static final int tipTextView = 2131230862;
    public static final int title = 2131230728;
    public static final int to_edit = 2131230821;
    public static final int total_credited_money = 2131230887;
    public static final int transparent_area = 2131230801;
    public static final int transparent_back = 2131230802;
    public static final int tv_emptycontact_tip = 2131230792;
    public static final int tv_inputed_text = 2131230745;
    public static final int version_area = 2131230731;
    public static final int version_name = 2131230732;
    public static final int webview = 2131230799;
    /**
     * The xlistview footer and header IDs take entries 157 to 165 (0x7F08009D to 0x7F0800A5). Each
     * name selects one specific child view.
     */
    public static final int xlistview_footer_content = 2131230877;
    public static final int xlistview_footer_hint_textview = 2131230879;
    public static final int xlistview_footer_progressbar = 2131230878;
    public static final int xlistview_header_arrow = 2131230884;
    public static final int xlistview_header_content = 2131230880;
    public static final int xlistview_header_hint_textview = 2131230882;
    public static final int xlistview_header_progressbar = 2131230885;
    public static final int xlistview_header_text = 2131230881;
    public static final int xlistview_header_time = 2131230883;
}
