package com.pellaren.ott.vlab.core;

public final class R {
  private R() {
  }

  public static final class color {
    public static final int byvlab_ott_primary_color = 2131034154;

    private color() {
    }
  }

  public static final class drawable {
    public static final int byvlab_ott_exam_item_background = 2131165313;

    public static final int byvlab_ott_home_feature_item_background = 2131165314;

    public static final int byvlab_ott_home_grouped_specimen_item_background = 2131165315;

    public static final int byvlab_ott_home_page_tab_background = 2131165316;

    public static final int byvlab_ott_home_tabs_background = 2131165317;

    public static final int byvlab_ott_home_topic_default_image = 2131165318;

    public static final int byvlab_ott_order_item_bg = 2131165319;

    public static final int byvlab_ott_payment_orcode_background = 2131165320;

    public static final int byvlab_ott_product_discount_background = 2131165321;

    public static final int byvlab_ott_quit_confirm_button_bg = 2131165322;

    public static final int byvlab_ott_quit_confirm_dialog_text_background = 2131165323;

    public static final int byvlab_ott_specimen_pos_background = 2131165324;

    public static final int byvlab_ott_specimen_pos_leaf = 2131165325;

    public static final int byvlab_ott_startup_privacy_dialog_background = 2131165326;

    public static final int byvlab_ott_white_circle_background = 2131165327;

    public static final int byvlab_ott_white_ring_background = 2131165328;

    public static final int byvlab_ott_zoom_out_button_background = 2131165329;

    private drawable() {
    }
  }

  public static final class id {
    public static final int ad_container = 2131296337;

    public static final int ad_count_down_text = 2131296338;

    public static final int ad_image = 2131296339;

    public static final int ad_name = 2131296340;

    public static final int analysis_group = 2131296347;

    public static final int analysis_text = 2131296348;

    public static final int answer_group = 2131296351;

    public static final int answer_indicator = 2131296352;

    public static final int answer_mode_container = 2131296353;

    public static final int answer_mode_tips = 2131296354;

    public static final int buy_vip_button = 2131296395;

    public static final int capture_button = 2131296400;

    public static final int contact_us = 2131296424;

    public static final int current_price = 2131296445;

    public static final int discount_text = 2131296482;

    public static final int doll_image = 2131296484;

    public static final int exam_group = 2131296508;

    public static final int exam_title = 2131296509;

    public static final int exam_top = 2131296510;

    public static final int fullscreen_button = 2131296534;

    public static final int home_row_header_text = 2131296574;

    public static final int knob_in_button = 2131296599;

    public static final int knob_out_button = 2131296600;

    public static final int list_view = 2131296644;

    public static final int loading_progress_bar = 2131296645;

    public static final int login_button = 2131296646;

    public static final int login_qrcode_image = 2131296647;

    public static final int logout_group = 2131296649;

    public static final int main_fragment_container = 2131296653;

    public static final int microscope_image = 2131296693;

    public static final int microscope_name = 2131296694;

    public static final int mode_page_container = 2131296697;

    public static final int mode_text = 2131296698;

    public static final int no_order_list_tips = 2131296744;

    public static final int order_list_button = 2131296755;

    public static final int order_list_header = 2131296756;

    public static final int order_list_view = 2131296757;

    public static final int order_name = 2131296758;

    public static final int order_no = 2131296759;

    public static final int order_time = 2131296760;

    public static final int origin_price_text = 2131296761;

    public static final int page_right_arrow = 2131296768;

    public static final int pager_container = 2131296769;

    public static final int pager_tabs = 2131296770;

    public static final int pay_price_text = 2131296780;

    public static final int permission_group = 2131296783;

    public static final int permission_text_link = 2131296784;

    public static final int picture_image = 2131296786;

    public static final int picture_list_view = 2131296787;

    public static final int play_button = 2131296789;

    public static final int player_container = 2131296794;

    public static final int player_view = 2131296795;

    public static final int playing_indicator = 2131296797;

    public static final int playing_position_text = 2131296798;

    public static final int portfolio_icon = 2131296799;

    public static final int portfolio_name = 2131296800;

    public static final int pos_bottom = 2131296801;

    public static final int price_container = 2131296805;

    public static final int price_yuan_text = 2131296806;

    public static final int privacy_button_no = 2131296807;

    public static final int privacy_button_yes = 2131296808;

    public static final int privacy_content = 2131296809;

    public static final int privacy_group = 2131296810;

    public static final int privacy_text_link = 2131296811;

    public static final int product_list_view = 2131296812;

    public static final int product_name = 2131296813;

    public static final int product_separator_line = 2131296814;

    public static final int qa_content = 2131296817;

    public static final int qa_content_scroll_container = 2131296818;

    public static final int qa_indicator = 2131296819;

    public static final int qa_title = 2131296820;

    public static final int qrcode_image = 2131296821;

    public static final int quick_login_button = 2131296822;

    public static final int quit_confirm_cancel_button = 2131296823;

    public static final int quit_confirm_yes_button = 2131296824;

    public static final int result_mode_tips = 2131296828;

    public static final int score_container = 2131296844;

    public static final int score_text = 2131296845;

    public static final int show_capture_picture_button = 2131296889;

    public static final int skip_button = 2131296892;

    public static final int slice_image = 2131296894;

    public static final int specimen_icon = 2131296903;

    public static final int specimen_image = 2131296904;

    public static final int specimen_list_container = 2131296905;

    public static final int specimen_name = 2131296906;

    public static final int specimen_pos0 = 2131296907;

    public static final int specimen_pos1 = 2131296908;

    public static final int specimen_pos2 = 2131296909;

    public static final int specimen_pos3 = 2131296910;

    public static final int specimen_pos4 = 2131296911;

    public static final int specimen_pos5 = 2131296912;

    public static final int specimen_pos_leaf = 2131296913;

    public static final int splash_ad_image = 2131296914;

    public static final int switch_work_panel = 2131296937;

    public static final int title_text_view = 2131296976;

    public static final int top_back_view = 2131296980;

    public static final int topic_image = 2131296981;

    public static final int topic_name = 2131296982;

    public static final int user_avatar = 2131297000;

    public static final int user_desc = 2131297001;

    public static final int user_name = 2131297002;

    public static final int user_state = 2131297003;

    public static final int video_bottom_panel = 2131297005;

    public static final int video_surface = 2131297006;

    public static final int vip_description = 2131297014;

    public static final int vip_icon = 2131297015;

    public static final int vip_image = 2131297016;

    public static final int web_view = 2131297019;

    public static final int web_view_title = 2131297020;

    public static final int web_view_top_bar = 2131297021;

    public static final int zoom_out_button = 2131297031;

    private id() {
    }
  }

  public static final class layout {
    public static final int byvlab_ott_activity_main = 2131492893;

    public static final int byvlab_ott_choice_specimen_position = 2131492894;

    public static final int byvlab_ott_dialog_loading_progress = 2131492895;

    public static final int byvlab_ott_dialog_login = 2131492896;

    public static final int byvlab_ott_dialog_order_list = 2131492897;

    public static final int byvlab_ott_dialog_quit_confirm = 2131492898;

    public static final int byvlab_ott_dialog_startup_privacy = 2131492899;

    public static final int byvlab_ott_fragment_choice = 2131492900;

    public static final int byvlab_ott_fragment_contact_us = 2131492901;

    public static final int byvlab_ott_fragment_exam = 2131492902;

    public static final int byvlab_ott_fragment_fullscreen_play = 2131492903;

    public static final int byvlab_ott_fragment_home = 2131492904;

    public static final int byvlab_ott_fragment_home_topic_page = 2131492905;

    public static final int byvlab_ott_fragment_lab_work = 2131492906;

    public static final int byvlab_ott_fragment_listen = 2131492907;

    public static final int byvlab_ott_fragment_mode_watch = 2131492908;

    public static final int byvlab_ott_fragment_payment = 2131492909;

    public static final int byvlab_ott_fragment_picture_list = 2131492910;

    public static final int byvlab_ott_fragment_play_picture_book = 2131492911;

    public static final int byvlab_ott_fragment_portfolio_view = 2131492912;

    public static final int byvlab_ott_fragment_specimen_topic = 2131492913;

    public static final int byvlab_ott_fragment_startup = 2131492914;

    public static final int byvlab_ott_fragment_user_center = 2131492915;

    public static final int byvlab_ott_fragment_watch_zoom_out = 2131492916;

    public static final int byvlab_ott_fragment_webview = 2131492917;

    public static final int byvlab_ott_home_page_tab = 2131492918;

    public static final int byvlab_ott_view_focus_picker = 2131492919;

    public static final int byvlab_ott_view_home_banner_ad = 2131492920;

    public static final int byvlab_ott_view_home_grouped_specimen_item = 2131492921;

    public static final int byvlab_ott_view_home_portfolio_item = 2131492922;

    public static final int byvlab_ott_view_home_row_header = 2131492923;

    public static final int byvlab_ott_view_home_topic_item = 2131492924;

    public static final int byvlab_ott_view_order_recod_item = 2131492925;

    public static final int byvlab_ott_view_picture_list_item = 2131492926;

    public static final int byvlab_ott_view_product_item = 2131492927;

    public static final int byvlab_ott_view_switch_mode_button = 2131492928;

    public static final int byvlab_ott_view_topic_specimen_pos = 2131492929;

    private layout() {
    }
  }

  public static final class mipmap {
    public static final int byvlab_ott_app_doll = 2131623936;

    public static final int byvlab_ott_app_logo = 2131623937;

    public static final int byvlab_ott_app_logo_1 = 2131623938;

    public static final int byvlab_ott_app_logo_2 = 2131623939;

    public static final int byvlab_ott_appname = 2131623940;

    public static final int byvlab_ott_avatar_border = 2131623941;

    public static final int byvlab_ott_back_arrow = 2131623942;

    public static final int byvlab_ott_back_text = 2131623943;

    public static final int byvlab_ott_camera = 2131623944;

    public static final int byvlab_ott_choice_background = 2131623945;

    public static final int byvlab_ott_choice_specimen_name_background = 2131623946;

    public static final int byvlab_ott_choice_specimen_name_focused_background = 2131623947;

    public static final int byvlab_ott_choice_specimen_title = 2131623948;

    public static final int byvlab_ott_contact_bg = 2131623949;

    public static final int byvlab_ott_contact_icon = 2131623950;

    public static final int byvlab_ott_contact_us_avatar = 2131623951;

    public static final int byvlab_ott_contact_us_bg = 2131623952;

    public static final int byvlab_ott_contact_us_orcode = 2131623953;

    public static final int byvlab_ott_exam_answer_background = 2131623954;

    public static final int byvlab_ott_exam_background = 2131623955;

    public static final int byvlab_ott_exam_item_background = 2131623956;

    public static final int byvlab_ott_exam_item_focused_background = 2131623957;

    public static final int byvlab_ott_exam_right_icon = 2131623958;

    public static final int byvlab_ott_exam_wrong_icon = 2131623959;

    public static final int byvlab_ott_fullscreen_play_button = 2131623960;

    public static final int byvlab_ott_hand = 2131623961;

    public static final int byvlab_ott_home_background = 2131623962;

    public static final int byvlab_ott_home_grouped_specimen_background = 2131623963;

    public static final int byvlab_ott_home_grouped_specimen_focused = 2131623964;

    public static final int byvlab_ott_home_list_item_focused_backhground = 2131623965;

    public static final int byvlab_ott_home_list_row_header = 2131623966;

    public static final int byvlab_ott_home_login_logo = 2131623967;

    public static final int byvlab_ott_home_page_tab_focused_backgound = 2131623968;

    public static final int byvlab_ott_home_top_button_background = 2131623969;

    public static final int byvlab_ott_home_topic_item_name_background = 2131623970;

    public static final int byvlab_ott_home_vip_logo = 2131623971;

    public static final int byvlab_ott_item_example = 2131623972;

    public static final int byvlab_ott_item_position = 2131623973;

    public static final int byvlab_ott_item_position_focused = 2131623974;

    public static final int byvlab_ott_lab_work_background = 2131623975;

    public static final int byvlab_ott_lab_work_exam = 2131623976;

    public static final int byvlab_ott_lab_work_exam_text = 2131623977;

    public static final int byvlab_ott_lab_work_listen = 2131623978;

    public static final int byvlab_ott_lab_work_listen_text = 2131623979;

    public static final int byvlab_ott_lab_work_show = 2131623980;

    public static final int byvlab_ott_lab_work_show_text = 2131623981;

    public static final int byvlab_ott_lab_work_watch = 2131623982;

    public static final int byvlab_ott_lab_work_watch_text = 2131623983;

    public static final int byvlab_ott_left_right_key_icon = 2131623984;

    public static final int byvlab_ott_limit_free = 2131623985;

    public static final int byvlab_ott_limit_free_icon = 2131623986;

    public static final int byvlab_ott_listen_background = 2131623987;

    public static final int byvlab_ott_listen_default_image = 2131623988;

    public static final int byvlab_ott_listen_ok_icon = 2131623989;

    public static final int byvlab_ott_login_dialog_background = 2131623990;

    public static final int byvlab_ott_login_dialog_title_background = 2131623991;

    public static final int byvlab_ott_logout_bg = 2131623992;

    public static final int byvlab_ott_logout_icon = 2131623993;

    public static final int byvlab_ott_microscopy = 2131623994;

    public static final int byvlab_ott_order_list_bg = 2131623995;

    public static final int byvlab_ott_permission_bg = 2131623996;

    public static final int byvlab_ott_permission_icon = 2131623997;

    public static final int byvlab_ott_picture_book_title = 2131623998;

    public static final int byvlab_ott_picture_list_item_background = 2131623999;

    public static final int byvlab_ott_picture_list_item_black_background = 2131624000;

    public static final int byvlab_ott_play_button = 2131624001;

    public static final int byvlab_ott_portfolio_background = 2131624002;

    public static final int byvlab_ott_privacy_bg = 2131624003;

    public static final int byvlab_ott_privacy_icon = 2131624004;

    public static final int byvlab_ott_product_background = 2131624005;

    public static final int byvlab_ott_product_focused_background = 2131624006;

    public static final int byvlab_ott_product_foreground = 2131624007;

    public static final int byvlab_ott_quick_login_button = 2131624008;

    public static final int byvlab_ott_quick_login_button_text = 2131624009;

    public static final int byvlab_ott_quit_confirm_button_background = 2131624010;

    public static final int byvlab_ott_quit_confirm_button_focused_background = 2131624011;

    public static final int byvlab_ott_skip_arrow = 2131624012;

    public static final int byvlab_ott_skip_text = 2131624013;

    public static final int byvlab_ott_specimen_map_right_arrow = 2131624014;

    public static final int byvlab_ott_specimen_pos_leaf = 2131624015;

    public static final int byvlab_ott_specimen_pos_leaf_focused = 2131624016;

    public static final int byvlab_ott_startup_privacy_button_no = 2131624017;

    public static final int byvlab_ott_startup_privacy_button_no_text = 2131624018;

    public static final int byvlab_ott_startup_privacy_button_yes = 2131624019;

    public static final int byvlab_ott_startup_privacy_button_yes_text = 2131624020;

    public static final int byvlab_ott_startup_splash = 2131624021;

    public static final int byvlab_ott_tree_stump = 2131624022;

    public static final int byvlab_ott_up_down_key_icon = 2131624023;

    public static final int byvlab_ott_user_center_backhground = 2131624024;

    public static final int byvlab_ott_user_panel_text = 2131624025;

    public static final int byvlab_ott_vip = 2131624026;

    public static final int byvlab_ott_watch_knob_button = 2131624027;

    public static final int byvlab_ott_watch_knob_button_in = 2131624028;

    public static final int byvlab_ott_watch_knob_button_out = 2131624029;

    public static final int byvlab_ott_watch_knob_button_text = 2131624030;

    public static final int byvlab_ott_watch_slice_detail_background = 2131624031;

    public static final int byvlab_ott_watch_user_panel_background = 2131624032;

    public static final int byvlab_ott_watch_zoom_out_button = 2131624033;

    public static final int byvlab_ott_watch_zoom_out_button_focused = 2131624034;

    public static final int byvlab_ott_watch_zoom_out_slice_background = 2131624035;

    public static final int byvlab_ott_wx_circle_logo = 2131624036;

    private mipmap() {
    }
  }

  public static final class raw {
    public static final int apct_01 = 2131755008;

    public static final int apct_sy01 = 2131755009;

    public static final int apct_sy02 = 2131755010;

    public static final int by_sht = 2131755011;

    public static final int hehp = 2131755012;

    public static final int sht01 = 2131755017;

    public static final int wangke = 2131755018;

    private raw() {
    }
  }

  public static final class string {
    public static final int byvlab_ott_login_bottom_text = 2131820580;

    public static final int byvlab_ott_login_top_text = 2131820581;

    public static final int byvlab_ott_privacy_dialog_text = 2131820582;

    private string() {
    }
  }

  public static final class style {
    public static final int byvlab_ott_Home_header_style = 2131887290;

    public static final int byvlab_ott_Home_style = 2131887291;

    private style() {
    }
  }

  public static final class xml {
    public static final int network_security_config = 2132082690;

    private xml() {
    }
  }
}
