/*
 * Maps each string name to a fixed int constant, so Java code can refer to a text entry through a
 * checked field. Like the layout table, the class holds only public static final int fields, so
 * there is no state, no instance is needed and there is no call order. Fields appear in character
 * order of their names, and the values rise strictly with them, from 2131886130 to 2131889111.
 * That range lies wholly above the layout values 2131558401 to 2131559903, so no value here equals
 * a layout value. Character order is not numeric order, which shows in the memory_* and storage_*
 * names.
 */
package com.torsavex.beetle.mp.brl.hybrid;

/**
 * Final, so no subclass can add fields. The dollar sign belongs to the identifier, so callers
 * write R$string. The implicit public constructor is of no use, since every member is static.
 */
public final class R$string {
    /**
     * The abc_* names take 2131886130 to 2131886156 with no gap: twenty-seven fields for
     * twenty-seven consecutive values. Like every field here, each is a constant that Java copies
     * into the classes that read it, so those classes see a new number only once they are rebuilt.
     */
    public static final int abc_action_bar_home_description = 2131886130;
    public static final int abc_action_bar_up_description = 2131886131;
    public static final int abc_action_menu_overflow_description = 2131886132;
    public static final int abc_action_mode_done = 2131886133;
    public static final int abc_activity_chooser_view_see_all = 2131886134;
    public static final int abc_activitychooserview_choose_application = 2131886135;
    public static final int abc_capital_off = 2131886136;
    public static final int abc_capital_on = 2131886137;
    public static final int abc_menu_alt_shortcut_label = 2131886138;
    public static final int abc_menu_ctrl_shortcut_label = 2131886139;
    public static final int abc_menu_delete_shortcut_label = 2131886140;
    public static final int abc_menu_enter_shortcut_label = 2131886141;
    public static final int abc_menu_function_shortcut_label = 2131886142;
    public static final int abc_menu_meta_shortcut_label = 2131886143;
    public static final int abc_menu_shift_shortcut_label = 2131886144;
    public static final int abc_menu_space_shortcut_label = 2131886145;
    public static final int abc_menu_sym_shortcut_label = 2131886146;
    public static final int abc_prepend_shortcut_label = 2131886147;
    public static final int abc_search_hint = 2131886148;
    public static final int abc_searchview_description_clear = 2131886149;
    public static final int abc_searchview_description_query = 2131886150;
    public static final int abc_searchview_description_search = 2131886151;
    public static final int abc_searchview_description_submit = 2131886152;
    public static final int abc_searchview_description_voice = 2131886153;
    public static final int abc_shareactionprovider_share_with = 2131886154;
    public static final int abc_shareactionprovider_share_with_application = 2131886155;
    public static final int abc_toolbar_collapse_description = 2131886156;
    /**
     * The sequence jumps from 2131886156 to 2131886242, a step of 86, so values cannot be found by
     * counting fields from the first one.
     */
    public static final int album_name_all = 2131886242;
    public static final int alert_description = 2131886252;
    public static final int app_name = 2131886285;
    public static final int appbar_scrolling_view_behavior = 2131886288;
    public static final int bottom_sheet_behavior = 2131886502;
    public static final int bottomsheet_action_expand_halfway = 2131886503;
    /**
     * The button_* names run from 2131886511 to 2131886519 with no gap. A shorter name sorts
     * before a longer one that extends it, so button_apply precedes button_apply_default, and
     * button_sure precedes button_sure_default.
     */
    public static final int button_apply = 2131886511;
    public static final int button_apply_default = 2131886512;
    public static final int button_back = 2131886513;
    public static final int button_ok = 2131886514;
    public static final int button_original = 2131886515;
    public static final int button_preview = 2131886516;
    public static final int button_save = 2131886517;
    public static final int button_sure = 2131886518;
    public static final int button_sure_default = 2131886519;
    public static final int call_handler = 2131886521;
    /**
     * The catalyst_* names form the longest unbroken run in this table: thirty fields from
     * 2131886533 to 2131886562.
     */
    public static final int catalyst_change_bundle_location = 2131886533;
    public static final int catalyst_copy_button = 2131886534;
    public static final int catalyst_debug = 2131886535;
    public static final int catalyst_debug_chrome = 2131886536;
    public static final int catalyst_debug_chrome_stop = 2131886537;
    public static final int catalyst_debug_connecting = 2131886538;
    public static final int catalyst_debug_error = 2131886539;
    public static final int catalyst_debug_open = 2131886540;
    public static final int catalyst_debug_stop = 2131886541;
    public static final int catalyst_devtools_open = 2131886542;
    public static final int catalyst_dismiss_button = 2131886543;
    public static final int catalyst_heap_capture = 2131886544;
    /**
     * Within this prefix, the bare name comes first. The _auto_disable and _auto_enable forms
     * follow in that order because d precedes e, and _stop comes last because s follows a, giving
     * 2131886545 to 2131886548.
     */
    public static final int catalyst_hot_reloading = 2131886545;
    public static final int catalyst_hot_reloading_auto_disable = 2131886546;
    public static final int catalyst_hot_reloading_auto_enable = 2131886547;
    public static final int catalyst_hot_reloading_stop = 2131886548;
    public static final int catalyst_inspector = 2131886549;
    public static final int catalyst_inspector_stop = 2131886550;
    public static final int catalyst_loading_from_url = 2131886551;
    public static final int catalyst_open_flipper_error = 2131886552;
    public static final int catalyst_perf_monitor = 2131886553;
    public static final int catalyst_perf_monitor_stop = 2131886554;
    public static final int catalyst_reload = 2131886555;
    public static final int catalyst_reload_button = 2131886556;
    public static final int catalyst_reload_error = 2131886557;
    public static final int catalyst_report_button = 2131886558;
    public static final int catalyst_sample_profiler_disable = 2131886559;
    public static final int catalyst_sample_profiler_enable = 2131886560;
    public static final int catalyst_settings = 2131886561;
    public static final int catalyst_settings_title = 2131886562;
    /**
     * The character_counter_* names hold 2131886570 to 2131886572. The step from
     * catalyst_settings_title at 2131886562 is 8.
     */
    public static final int character_counter_content_description = 2131886570;
    public static final int character_counter_overflowed_content_description = 2131886571;
    public static final int character_counter_pattern = 2131886572;
    public static final int chip_text = 2131886585;
    public static final int choose_file_save_preview_failed = 2131886589;
    public static final int choose_file_save_preview_success = 2131886590;
    public static final int clear_text_end_icon_content_description = 2131886593;
    public static final int combobox_description = 2131886616;
    public static final int data_load_again_des = 2131886669;
    public static final int data_load_error = 2131886670;
    public static final int default_filedownloader_notification_content = 2131886674;
    public static final int default_filedownloader_notification_title = 2131886675;
    public static final int empty_text = 2131886714;
    /**
     * The errcode_* names take four consecutive values, 2131886716 to 2131886719, in the character
     * order cancel, deny, fail, success.
     */
    public static final int errcode_cancel = 2131886716;
    public static final int errcode_deny = 2131886717;
    public static final int errcode_fail = 2131886718;
    public static final int errcode_success = 2131886719;
    /**
     * The error_* values are not contiguous: 2131886722, then 2131886728 and 2131886729, then
     * 2131886737 to 2131886742, then 2131886748 and 2131886749.
     */
    public static final int error_cancel_select_result = 2131886722;
    public static final int error_file_type = 2131886728;
    public static final int error_icon_content_description = 2131886729;
    public static final int error_no_video_activity = 2131886737;
    /**
     * Here error_over_count comes before error_over_count_default, which is a longer form of the
     * same name. Both come before error_over_original_count, because after error_over_ the letter
     * c precedes o.
     */
    public static final int error_over_count = 2131886738;
    public static final int error_over_count_default = 2131886739;
    public static final int error_over_original_count = 2131886740;
    public static final int error_over_original_size = 2131886741;
    public static final int error_over_quality = 2131886742;
    public static final int error_type_conflict = 2131886748;
    public static final int error_under_quality = 2131886749;
    public static final int exposed_dropdown_menu_content_description = 2131886806;
    public static final int fab_transformation_scrim_behavior = 2131886808;
    public static final int fab_transformation_sheet_behavior = 2131886809;
    public static final int gallery_save_video_failed = 2131886882;
    public static final int gallery_save_video_success = 2131886883;
    public static final int header_description = 2131886929;
    public static final int hello_world = 2131886935;
    public static final int hide_bottom_view_on_scroll_behavior = 2131886936;
    public static final int icon_content_description = 2131886951;
    public static final int image_description = 2131886964;
    public static final int imagebutton_description = 2131886975;
    /**
     * The step from imagebutton_description at 2131886975 to here at 2131887008 is 33.
     */
    public static final int item_view_role_description = 2131887008;
    public static final int link_description = 2131887098;
    public static final int loading_tip = 2131887109;
    /**
     * The same name material_clock_display_divider also appears in the layout table, as
     * 2131559068, but here it is 2131887143. Reading it from the wrong class still compiles and
     * yields the other number. The material_* names then run without a gap to 2131887157.
     */
    public static final int material_clock_display_divider = 2131887143;
    public static final int material_clock_toggle_content_description = 2131887144;
    public static final int material_hour_selection = 2131887145;
    public static final int material_hour_suffix = 2131887146;
    public static final int material_minute_selection = 2131887147;
    public static final int material_minute_suffix = 2131887148;
    public static final int material_slider_range_end = 2131887149;
    public static final int material_slider_range_start = 2131887150;
    public static final int material_timepicker_am = 2131887151;
    public static final int material_timepicker_clock_mode_description = 2131887152;
    public static final int material_timepicker_hour = 2131887153;
    public static final int material_timepicker_minute = 2131887154;
    public static final int material_timepicker_pm = 2131887155;
    public static final int material_timepicker_select_time = 2131887156;
    public static final int material_timepicker_text_input_mode_description = 2131887157;
    /**
     * The memory_* names follow character order, not size: 16gb, 32gb, 3gb, 4gb, 64gb, 6gb, 8gb.
     * For example, memory_3gb falls after memory_32gb because, after the shared 3, the character 2
     * precedes g. So 3gb takes 2131887171, which is higher than 2131887170 for 32gb.
     */
    public static final int memory_16gb = 2131887169;
    public static final int memory_32gb = 2131887170;
    public static final int memory_3gb = 2131887171;
    public static final int memory_4gb = 2131887172;
    public static final int memory_64gb = 2131887173;
    public static final int memory_6gb = 2131887174;
    public static final int memory_8gb = 2131887175;
    public static final int menu_description = 2131887176;
    public static final int menubar_description = 2131887178;
    public static final int menuitem_description = 2131887179;
    /**
     * The mtrl_* names run from 2131887230 to 2131887264 with no gap, thirty-five fields.
     */
    public static final int mtrl_badge_numberless_content_description = 2131887230;
    public static final int mtrl_chip_close_icon_content_description = 2131887231;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131887232;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131887233;
    public static final int mtrl_picker_a11y_next_month = 2131887234;
    public static final int mtrl_picker_a11y_prev_month = 2131887235;
    public static final int mtrl_picker_announce_current_selection = 2131887236;
    public static final int mtrl_picker_cancel = 2131887237;
    public static final int mtrl_picker_confirm = 2131887238;
    public static final int mtrl_picker_date_header_selected = 2131887239;
    public static final int mtrl_picker_date_header_title = 2131887240;
    public static final int mtrl_picker_date_header_unselected = 2131887241;
    public static final int mtrl_picker_day_of_week_column_header = 2131887242;
    public static final int mtrl_picker_invalid_format = 2131887243;
    public static final int mtrl_picker_invalid_format_example = 2131887244;
    public static final int mtrl_picker_invalid_format_use = 2131887245;
    public static final int mtrl_picker_invalid_range = 2131887246;
    public static final int mtrl_picker_navigate_to_year_description = 2131887247;
    public static final int mtrl_picker_out_of_range = 2131887248;
    public static final int mtrl_picker_range_header_only_end_selected = 2131887249;
    public static final int mtrl_picker_range_header_only_start_selected = 2131887250;
    public static final int mtrl_picker_range_header_selected = 2131887251;
    public static final int mtrl_picker_range_header_title = 2131887252;
    public static final int mtrl_picker_range_header_unselected = 2131887253;
    public static final int mtrl_picker_save = 2131887254;
    public static final int mtrl_picker_text_input_date_hint = 2131887255;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131887256;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131887257;
    public static final int mtrl_picker_text_input_day_abbr = 2131887258;
    public static final int mtrl_picker_text_input_month_abbr = 2131887259;
    public static final int mtrl_picker_text_input_year_abbr = 2131887260;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131887261;
    public static final int mtrl_picker_toggle_to_day_selection = 2131887262;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131887263;
    public static final int mtrl_picker_toggle_to_year_selection = 2131887264;
    /**
     * The values 2131887318 here and 2131887336 for the next name differ by 18, and no field here
     * takes the values between them.
     */
    public static final int net_error_check_net = 2131887318;
    public static final int not_have_external_storage = 2131887336;
    /**
     * The largest step in this table comes here: from 2131887336 to 2131888513 is 1177. The
     * overdue_* names order as day_hour_mins, hour_mins, then mins, because d precedes h, which
     * precedes m.
     */
    public static final int overdue_of_day_hour_mins = 2131888513;
    public static final int overdue_of_hour_mins = 2131888514;
    public static final int overdue_of_mins = 2131888515;
    /**
     * The page_error_* names take 2131888517 to 2131888519 in the character order button,
     * subtitle, title.
     */
    public static final int page_error_button = 2131888517;
    public static final int page_error_subtitle = 2131888518;
    public static final int page_error_title = 2131888519;
    /**
     * password_toggle_content_description sorts before the path_* names because the third
     * character s precedes t. Together they hold 2131888522 to 2131888526 without a gap.
     */
    public static final int password_toggle_content_description = 2131888522;
    public static final int path_password_eye = 2131888523;
    public static final int path_password_eye_mask_strike_through = 2131888524;
    public static final int path_password_eye_mask_visible = 2131888525;
    public static final int path_password_strike_through = 2131888526;
    public static final int photo_grid_capture = 2131888584;
    public static final int prepare_text = 2131888618;
    public static final int progressbar_description = 2131888624;
    public static final int radiogroup_description = 2131888645;
    public static final int rn_tab_description = 2131888692;
    public static final int scan_loading = 2131888729;
    public static final int scrollbar_description = 2131888748;
    public static final int search_menu_title = 2131888928;
    public static final int send_message = 2131888960;
    public static final int spinbutton_description = 2131889025;
    /**
     * spinbutton_description at 2131889025 and the two srl_* names at 2131889026 and 2131889027
     * form one unbroken run.
     */
    public static final int srl_component_falsify = 2131889026;
    public static final int srl_content_empty = 2131889027;
    /**
     * The state_* names take 2131889052 to 2131889058. status_bar_notification_info_overflow
     * continues at 2131889059, because after stat the letter e precedes u.
     */
    public static final int state_busy_description = 2131889052;
    public static final int state_collapsed_description = 2131889053;
    public static final int state_expanded_description = 2131889054;
    public static final int state_mixed_description = 2131889055;
    public static final int state_off_description = 2131889056;
    public static final int state_on_description = 2131889057;
    public static final int state_unselected_description = 2131889058;
    public static final int status_bar_notification_info_overflow = 2131889059;
    /**
     * The storage_* names also follow character order: 128gb, 16gb, 1t, 256gb, 32gb, 512gb, 64gb.
     * storage_1t lands between 16gb and 256gb because 6 precedes t. Any list that needs size order
     * must sort these itself. The run spans 2131889061 to 2131889067, one step above the
     * 2131889059 of the status name.
     */
    public static final int storage_128gb = 2131889061;
    public static final int storage_16gb = 2131889062;
    public static final int storage_1t = 2131889063;
    public static final int storage_256gb = 2131889064;
    public static final int storage_32gb = 2131889065;
    public static final int storage_512gb = 2131889066;
    public static final int storage_64gb = 2131889067;
    /**
     * summary_description at 2131889071, tablist_description at 2131889083, timer_description at
     * 2131889093 and toolbar_description at 2131889111 are spaced unevenly: 12, then 10, then 18.
     */
    public static final int summary_description = 2131889071;
    public static final int tablist_description = 2131889083;
    public static final int timer_description = 2131889093;
    /**
     * This value is the highest here. The 219 fields span 2131886130 to 2131889111, a distance of
     * 2981, so most numbers in that range have no field in this table. All values are positive and
     * well below Integer.MAX_VALUE.
     */
    public static final int toolbar_description = 2131889111;
}
