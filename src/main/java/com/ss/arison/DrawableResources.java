/*
 * Collects named int constants in one final class with no methods and no instance state, so other
 * code can only read a value by its name. Every initializer is a literal, so each field is a
 * constant variable that javac copies into the reading class at compile time; a changed value here
 * reaches already compiled readers only after they are rebuilt. Names are declared in ASCII order,
 * and the values rise strictly with that order, with gaps, from 2131230737 at the top to
 * 2131231369 at the end.
 */
package com.ss.arison;

/**
 * Marked final, so no subclass can add or hide names. No constructor is declared, so Java supplies
 * a public no-argument one, but an instance carries nothing, and every read goes through the class
 * name, as in DrawableResources.ic_close.
 */
public final class DrawableResources {

    /**
     * This is the smallest value in the class, and 2131231369 at the end is the largest. Both sit
     * below 2131361792, the smallest value in IntegerResources, so the two classes share no int,
     * and a value can be matched back to one of them by its range alone.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230737;

    public static final int abc_action_bar_item_background_material = 2131230738;

    public static final int abc_btn_borderless_material = 2131230739;

    /**
     * Values are not packed one after another: this is 2131230740 and the next field is
     * 2131230742, so 2131230741 has no name here. Code must look up each value by its name, never
     * step to a neighbour by adding one.
     */
    public static final int abc_btn_check_material = 2131230740;

    public static final int abc_btn_check_to_on_mtrl_000 = 2131230742;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131230743;

    public static final int abc_btn_colored_material = 2131230744;

    public static final int abc_btn_default_mtrl_shape = 2131230745;

    public static final int abc_btn_radio_material = 2131230746;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230748;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230749;

    /**
     * The digits at the end of a name are not offsets: the 00001 and 00012 variants hold
     * 2131230750 and 2131230751, one apart although the suffixes differ by eleven.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230750;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230751;

    public static final int abc_cab_background_internal_bg = 2131230752;

    public static final int abc_cab_background_top_material = 2131230753;

    public static final int abc_cab_background_top_mtrl_alpha = 2131230754;

    public static final int abc_control_background_material = 2131230755;

    public static final int abc_dialog_material_background = 2131230756;

    public static final int abc_edit_text_material = 2131230757;

    public static final int abc_ic_ab_back_material = 2131230758;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230759;

    public static final int abc_ic_clear_material = 2131230760;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230761;

    public static final int abc_ic_go_search_api_material = 2131230762;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230763;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230764;

    public static final int abc_ic_menu_overflow_material = 2131230765;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230766;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230767;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131230768;

    public static final int abc_ic_search_api_material = 2131230769;

    public static final int abc_ic_star_black_16dp = 2131230770;

    public static final int abc_ic_star_black_36dp = 2131230771;

    public static final int abc_ic_star_black_48dp = 2131230772;

    public static final int abc_ic_star_half_black_16dp = 2131230773;

    public static final int abc_ic_star_half_black_36dp = 2131230774;

    public static final int abc_ic_star_half_black_48dp = 2131230775;

    public static final int abc_ic_voice_search_api_material = 2131230776;

    public static final int abc_item_background_holo_dark = 2131230777;

    public static final int abc_item_background_holo_light = 2131230778;

    public static final int abc_list_divider_material = 2131230779;

    public static final int abc_list_divider_mtrl_alpha = 2131230780;

    public static final int abc_list_focused_holo = 2131230781;

    public static final int abc_list_longpressed_holo = 2131230782;

    public static final int abc_list_pressed_holo_dark = 2131230783;

    public static final int abc_list_pressed_holo_light = 2131230784;

    public static final int abc_list_selector_background_transition_holo_dark = 2131230785;

    public static final int abc_list_selector_background_transition_holo_light = 2131230786;

    public static final int abc_list_selector_disabled_holo_dark = 2131230787;

    public static final int abc_list_selector_disabled_holo_light = 2131230788;

    public static final int abc_list_selector_holo_dark = 2131230789;

    public static final int abc_list_selector_holo_light = 2131230790;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230791;

    public static final int abc_popup_background_mtrl_mult = 2131230792;

    public static final int abc_ratingbar_indicator_material = 2131230793;

    public static final int abc_ratingbar_material = 2131230794;

    public static final int abc_ratingbar_small_material = 2131230795;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230796;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230797;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230798;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131230799;

    public static final int abc_scrubber_track_mtrl_alpha = 2131230800;

    public static final int abc_seekbar_thumb_material = 2131230801;

    public static final int abc_seekbar_tick_mark_material = 2131230802;

    public static final int abc_seekbar_track_material = 2131230803;

    public static final int abc_spinner_mtrl_am_alpha = 2131230804;

    public static final int abc_spinner_textfield_background_material = 2131230805;

    public static final int abc_switch_thumb_material = 2131230806;

    public static final int abc_switch_track_mtrl_alpha = 2131230807;

    public static final int abc_tab_indicator_material = 2131230808;

    public static final int abc_tab_indicator_mtrl_alpha = 2131230809;

    public static final int abc_text_cursor_material = 2131230810;

    public static final int abc_text_select_handle_left_mtrl_dark = 2131230811;

    public static final int abc_text_select_handle_left_mtrl_light = 2131230812;

    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230813;

    public static final int abc_text_select_handle_middle_mtrl_light = 2131230814;

    public static final int abc_text_select_handle_right_mtrl_dark = 2131230815;

    public static final int abc_text_select_handle_right_mtrl_light = 2131230816;

    public static final int abc_textfield_activated_mtrl_alpha = 2131230817;

    public static final int abc_textfield_default_mtrl_alpha = 2131230818;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230819;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131230820;

    public static final int abc_textfield_search_material = 2131230821;

    public static final int abc_vector_test = 2131230822;

    public static final int above_shadow = 2131230823;

    public static final int agent_coulson = 2131230825;

    public static final int agent_map_2 = 2131230826;

    /**
     * The value jumps from 2131230826 on the previous field to 2131230862 here, so the 35 ints in
     * between have no name in this class.
     */
    public static final int avd_hide_password = 2131230862;

    public static final int avd_show_password = 2131230863;

    /**
     * Placement follows exact spelling: this name has r after "backgo", which sorts before the u
     * of the background_ names below. So it comes first and holds the lower value, 2131230864.
     */
    public static final int backgorund_agent_card2 = 2131230864;

    public static final int background_beth_progress = 2131230865;

    public static final int background_beth_time = 2131230866;

    public static final int background_go_premium = 2131230867;

    public static final int background_ironman2 = 2131230869;

    public static final int background_plugin_beth = 2131230870;

    public static final int background_plugin_seth = 2131230871;

    public static final int background_popup_dialog_center = 2131230872;

    public static final int background_preview_overlay = 2131230873;

    public static final int background_set_home_dialog = 2131230874;

    public static final int background_seth_detector = 2131230875;

    public static final int banner_placeholder = 2131230879;

    public static final int banner_unlock_widget = 2131230880;

    public static final int bar_background = 2131230881;

    public static final int base_button_background = 2131230882;

    public static final int battery_bcg_left = 2131230883;

    public static final int battery_bcg_right = 2131230884;

    public static final int bcg_element_battery_left = 2131230887;

    public static final int bcg_element_battery_right = 2131230888;

    public static final int bcg_element_memory_left = 2131230889;

    public static final int bcg_element_memory_right = 2131230890;

    public static final int bcg_element_storage_left = 2131230891;

    public static final int bcg_element_storage_right = 2131230892;

    public static final int bcg_global = 2131230893;

    public static final int bcg_section_1_2 = 2131230895;

    /**
     * A name that is a prefix of another sorts first, and the digit 9 (57) sorts before p (112).
     * So bcg_section_1_2, this field and bcg_section_1_2_progress take 2131230895, 2131230896 and
     * 2131230897 in that order.
     */
    public static final int bcg_section_1_2_9 = 2131230896;

    public static final int bcg_section_1_2_progress = 2131230897;

    public static final int bcg_storage_left = 2131230898;

    public static final int bcg_storage_right = 2131230899;

    public static final int bcg_top = 2131230901;

    public static final int bcg_world_map = 2131230902;

    public static final int below_shadow = 2131230903;

    public static final int black_panther2 = 2131230904;

    public static final int blue_bcg_grid = 2131230905;

    public static final int blue_date_arc = 2131230906;

    public static final int blue_date_background = 2131230907;

    public static final int btn_blue = 2131230909;

    public static final int btn_blue_solid = 2131230911;

    public static final int btn_white_stroke = 2131230924;

    public static final int btn_white_stroke_4dp = 2131230925;

    /**
     * The c_widget_ names come before camo_ because the underscore (95) sorts before lowercase a
     * (97). A new name must be placed and valued by this ASCII order, not by a dictionary order
     * that skips punctuation, for the values to keep rising.
     */
    public static final int c_widget_coding = 2131230926;

    public static final int c_widget_ironman = 2131230927;

    public static final int c_widget_ironman2 = 2131230928;

    public static final int c_widget_map = 2131230929;

    public static final int c_widget_matrix = 2131230930;

    public static final int c_widget_notification = 2131230931;

    public static final int camo_gadget_background = 2131230932;

    public static final int camo_gadget_foreground = 2131230933;

    public static final int camo_text = 2131230934;

    /**
     * From btn_white_stroke at 2131230924 through the last common_ field at 2131230953 the values
     * run without a gap: 30 names on 30 consecutive ints. No unused value lies inside this run for
     * a new name sorted into it.
     */
    public static final int common_full_open_on_phone = 2131230935;

    public static final int common_google_signin_btn_icon_dark = 2131230936;

    public static final int common_google_signin_btn_icon_dark_focused = 2131230937;

    public static final int common_google_signin_btn_icon_dark_normal = 2131230938;

    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230939;

    public static final int common_google_signin_btn_icon_disabled = 2131230940;

    public static final int common_google_signin_btn_icon_light = 2131230941;

    public static final int common_google_signin_btn_icon_light_focused = 2131230942;

    public static final int common_google_signin_btn_icon_light_normal = 2131230943;

    public static final int common_google_signin_btn_icon_light_normal_background = 2131230944;

    public static final int common_google_signin_btn_text_dark = 2131230945;

    public static final int common_google_signin_btn_text_dark_focused = 2131230946;

    public static final int common_google_signin_btn_text_dark_normal = 2131230947;

    public static final int common_google_signin_btn_text_dark_normal_background = 2131230948;

    public static final int common_google_signin_btn_text_disabled = 2131230949;

    public static final int common_google_signin_btn_text_light = 2131230950;

    public static final int common_google_signin_btn_text_light_focused = 2131230951;

    public static final int common_google_signin_btn_text_light_normal = 2131230952;

    public static final int common_google_signin_btn_text_light_normal_background = 2131230953;

    public static final int decoration_right = 2131230955;

    public static final int design_bottom_navigation_item_background = 2131230958;

    public static final int design_fab_background = 2131230959;

    public static final int design_ic_visibility = 2131230960;

    public static final int design_ic_visibility_off = 2131230961;

    public static final int design_password_eye = 2131230962;

    public static final int design_snackbar_background = 2131230963;

    public static final int dot_blue = 2131230964;

    public static final int dot_red = 2131230965;

    /**
     * After dot_red at 2131230965 the next value is 2131231010, a jump of 45 and the widest so
     * far.
     */
    public static final int googleg_disabled_color_18 = 2131231010;

    public static final int googleg_standard_color_18 = 2131231011;

    /**
     * Digits sort before the underscore, so the h2d0_ and h2d1_ names come before the h2d_ names.
     * The five h2d fields take the consecutive values 2131231012 to 2131231016.
     */
    public static final int h2d0_background_round = 2131231012;

    public static final int h2d0_image_section_1_1 = 2131231013;

    public static final int h2d1_soundtrack_foreground = 2131231014;

    public static final int h2d_time_bcg = 2131231015;

    public static final int h2d_time_fgd = 2131231016;

    public static final int h3d_bcg_memory = 2131231017;

    public static final int hud_decoration_right = 2131231018;

    public static final int ic_app_menu_add = 2131231020;

    public static final int ic_app_menu_info = 2131231021;

    public static final int ic_app_menu_uninstall = 2131231022;

    public static final int ic_background = 2131231024;

    public static final int ic_close = 2131231028;

    public static final int ic_close_large = 2131231029;

    public static final int ic_close_red = 2131231030;

    public static final int ic_color_lens = 2131231031;

    public static final int ic_config = 2131231032;

    public static final int ic_config_theme = 2131231038;

    public static final int ic_contact = 2131231040;

    public static final int ic_coulson = 2131231042;

    public static final int ic_default_app = 2131231043;

    public static final int ic_file_1 = 2131231048;

    public static final int ic_file_2 = 2131231049;

    public static final int ic_file_3 = 2131231050;

    public static final int ic_file_white = 2131231051;

    public static final int ic_folder_1 = 2131231052;

    public static final int ic_folder_2 = 2131231053;

    public static final int ic_folder_3 = 2131231054;

    public static final int ic_folder_white = 2131231055;

    public static final int ic_launcher = 2131231060;

    public static final int ic_minimal = 2131231068;

    public static final int ic_mtrl_chip_checked_black = 2131231072;

    public static final int ic_mtrl_chip_checked_circle = 2131231073;

    public static final int ic_mtrl_chip_close_circle = 2131231074;

    public static final int ic_my_location = 2131231075;

    public static final int ic_p_app_drawer2 = 2131231077;

    public static final int ic_p_camera = 2131231078;

    public static final int ic_p_config = 2131231079;

    public static final int ic_p_file = 2131231080;

    public static final int ic_p_lock = 2131231081;

    public static final int ic_p_phone = 2131231082;

    public static final int ic_p_restart = 2131231083;

    public static final int ic_p_store = 2131231084;

    public static final int ic_p_wallpaper = 2131231085;

    public static final int ic_p_wifi = 2131231086;

    /**
     * After the shared "ic_p", the underscore (95) sorts before i (105), so ic_pipe follows the
     * ic_p_ names. Its value steps from 2131231086 to 2131231089.
     */
    public static final int ic_pipe = 2131231089;

    public static final int ic_rate_us = 2131231099;

    public static final int ic_settings = 2131231100;

    public static final int ic_tick = 2131231102;

    public static final int ic_tool = 2131231103;

    public static final int ic_website_back_white = 2131231105;

    public static final int image_batmobi = 2131231111;

    public static final int image_enable_notification_in_system = 2131231112;

    public static final int ironman_background = 2131231113;

    public static final int ironman_background2 = 2131231114;

    public static final int map_radar = 2131231115;

    public static final int map_wakanda = 2131231116;

    /**
     * The value jumps here from 2131231116 to 2131231152, a gap of 36 after map_wakanda.
     */
    public static final int mtrl_tabs_default_indicator = 2131231152;

    public static final int navigation_empty_icon = 2131231154;

    /**
     * This field starts a gapless run that ends at p41_line: 30 names on 2131231158 through
     * 2131231187.
     */
    public static final int notification_action_background = 2131231158;

    public static final int notification_bg = 2131231159;

    public static final int notification_bg_low = 2131231160;

    public static final int notification_bg_low_normal = 2131231161;

    public static final int notification_bg_low_pressed = 2131231162;

    public static final int notification_bg_normal = 2131231163;

    public static final int notification_bg_normal_pressed = 2131231164;

    public static final int notification_icon_background = 2131231165;

    public static final int notification_template_icon_bg = 2131231166;

    public static final int notification_template_icon_low_bg = 2131231167;

    public static final int notification_tile_bg = 2131231168;

    public static final int notify_panel_notification_icon_bg = 2131231169;

    public static final int p38_circle_base = 2131231170;

    public static final int p38_circle_f1 = 2131231171;

    public static final int p38_circle_f2 = 2131231172;

    public static final int p38_left = 2131231173;

    public static final int p38_right_bottom = 2131231174;

    public static final int p39_bottom = 2131231175;

    public static final int p39_square_all = 2131231176;

    public static final int p40_line = 2131231177;

    public static final int p40_object1 = 2131231178;

    public static final int p40_object2 = 2131231179;

    public static final int p40_object3 = 2131231180;

    public static final int p40_object4 = 2131231181;

    public static final int p40_track_bcg = 2131231182;

    public static final int p40_track_center = 2131231183;

    public static final int p41_background = 2131231184;

    public static final int p41_c1 = 2131231185;

    public static final int p41_c2 = 2131231186;

    public static final int p41_line = 2131231187;

    /**
     * The plugin_ names hold eight consecutive values, 2131231189 to 2131231196. 2131231188, just
     * before them, has no name.
     */
    public static final int plugin_blue = 2131231189;

    public static final int plugin_h2d = 2131231190;

    public static final int plugin_ironman = 2131231191;

    public static final int plugin_map = 2131231192;

    public static final int plugin_matrix = 2131231193;

    public static final int plugin_my_location = 2131231194;

    public static final int plugin_p41 = 2131231195;

    public static final int plugin_radar = 2131231196;

    public static final int profile_dolores = 2131231201;

    public static final int red_stroke = 2131231202;

    public static final int suit_batman = 2131231208;

    public static final int theme_placeholder = 2131231221;

    public static final int tooltip_frame_dark = 2131231222;

    public static final int tooltip_frame_light = 2131231223;

    /**
     * The value jumps from 2131231223 on tooltip_frame_light to 2131231350, a gap of 127, the
     * widest between neighbouring fields in this class. From here to the end, 20 names sit on the
     * consecutive values 2131231350 to 2131231369.
     */
    public static final int widget_38 = 2131231350;

    public static final int widget_40 = 2131231351;

    public static final int widget_agent = 2131231352;

    public static final int widget_bat = 2131231353;

    public static final int widget_beth = 2131231354;

    public static final int widget_bp = 2131231355;

    public static final int widget_clock = 2131231356;

    public static final int widget_code = 2131231357;

    public static final int widget_edex = 2131231358;

    public static final int widget_future = 2131231359;

    public static final int widget_globe = 2131231360;

    public static final int widget_h3d = 2131231361;

    public static final int widget_ironman = 2131231362;

    public static final int widget_linear = 2131231363;

    public static final int widget_map = 2131231364;

    public static final int widget_radar = 2131231365;

    public static final int widget_worldmap = 2131231366;

    /**
     * The field follows widget_worldmap because i sorts before o in the second letter, so it takes
     * the next value, 2131231367.
     */
    public static final int world_map = 2131231367;

    public static final int ww_background_left = 2131231368;

    /**
     * This is the last and largest value. The span from 2131230737 covers 633 ints, and only 290
     * of them are named, so 343 are unnamed. Adding more than 16252278 (2147483647 minus this
     * value) to it overflows int and wraps to a negative number.
     */
    public static final int ww_background_right = 2131231369;
}
