/*
 * Maps each layout name to a fixed int constant, so Java code can name a layout through a checked
 * field instead of a bare number. The class holds only public static final int fields, so it keeps
 * no state, needs no instance and has no call order; callers just read a field. Fields appear in
 * character order of their names, and the values rise strictly with that order, from 2131558401 at
 * the first field to 2131559903 at the last. The values are distinct but not contiguous, so no
 * arithmetic on one value reliably leads to a neighbouring layout.
 */
package com.torsavex.beetle.mp.brl.hybrid;

/**
 * Declared final so no subclass can add or hide fields. The dollar sign is an ordinary character
 * of this identifier, so other code must spell the name exactly as R$layout. No constructor is
 * written, so Java supplies a public no-argument one, but nothing here reads instance state, so
 * creating an instance gains nothing.
 */
public final class R$layout {
    /**
     * Each field is a constant variable in the Java sense: static, final, primitive and set from a
     * literal. Java copies such a value into every class that reads it when that class is built,
     * so changing a number here does not reach those readers until they are rebuilt as well.
     */
    public static final int abc_action_bar_title_item = 2131558401;
    public static final int abc_action_bar_up_container = 2131558402;
    public static final int abc_action_menu_item_layout = 2131558403;
    public static final int abc_action_menu_layout = 2131558404;
    public static final int abc_action_mode_bar = 2131558405;
    public static final int abc_action_mode_close_item_material = 2131558406;
    public static final int abc_activity_chooser_view = 2131558407;
    public static final int abc_activity_chooser_view_list_item = 2131558408;
    public static final int abc_alert_dialog_button_bar_material = 2131558409;
    public static final int abc_alert_dialog_material = 2131558410;
    public static final int abc_alert_dialog_title_material = 2131558411;
    public static final int abc_cascading_menu_item_layout = 2131558412;
    public static final int abc_dialog_title_material = 2131558413;
    public static final int abc_expanded_menu_layout = 2131558414;
    public static final int abc_list_menu_item_checkbox = 2131558415;
    public static final int abc_list_menu_item_icon = 2131558416;
    public static final int abc_list_menu_item_layout = 2131558417;
    public static final int abc_list_menu_item_radio = 2131558418;
    public static final int abc_popup_menu_header_item_layout = 2131558419;
    public static final int abc_popup_menu_item_layout = 2131558420;
    /**
     * The abc_screen_* names take 2131558421 to 2131558424 with one step per field, like most of
     * the abc_* block, and that unbroken run ends at abc_tooltip with 2131558428.
     */
    public static final int abc_screen_content_include = 2131558421;
    public static final int abc_screen_simple = 2131558422;
    public static final int abc_screen_simple_overlay_action_mode = 2131558423;
    public static final int abc_screen_toolbar = 2131558424;
    public static final int abc_search_dropdown_item_icons_2line = 2131558425;
    public static final int abc_search_view = 2131558426;
    public static final int abc_select_dialog_material = 2131558427;
    public static final int abc_tooltip = 2131558428;
    /**
     * The sequence jumps here: abc_tooltip is 2131558428 and this field is 2131558435, a gap of 7.
     * Code must therefore read each field by name rather than add an offset to another layout's
     * value.
     */
    public static final int activity_aqrecord_video_v2 = 2131558435;
    public static final int activity_camera2_record = 2131558442;
    public static final int activity_common_pdf = 2131558448;
    public static final int activity_record_preview = 2131558487;
    public static final int activity_scan_qr_code = 2131558489;
    public static final int activity_video_record_home = 2131558495;
    /**
     * Gaps vary in size. From activity_video_record_home at 2131558495 to this field at 2131558526
     * the step is 31.
     */
    public static final int autofill_inline_suggestion = 2131558526;
    public static final int base_container = 2131558530;
    /**
     * From base_container at 2131558530 to here at 2131558643 the step is 113, the widest gap so
     * far in this table.
     */
    public static final int camera_activity_camera = 2131558643;
    public static final int camera_layout_camera = 2131558644;
    /**
     * The choosefile_* names run from 2131558650 to 2131558664 with no gap, fifteen values for
     * fifteen fields.
     */
    public static final int choosefile_activity_check_opt = 2131558650;
    public static final int choosefile_activity_matisse = 2131558651;
    public static final int choosefile_activity_media_preview = 2131558652;
    public static final int choosefile_activity_media_preview_checkopt = 2131558653;
    public static final int choosefile_activity_photo_preview = 2131558654;
    public static final int choosefile_album_list_item = 2131558655;
    public static final int choosefile_check_opt_album_list_item = 2131558656;
    public static final int choosefile_dialog = 2131558657;
    public static final int choosefile_fragment_media_selection = 2131558658;
    public static final int choosefile_fragment_preview_item = 2131558659;
    public static final int choosefile_item_bottom_save = 2131558660;
    public static final int choosefile_item_preview_viewpgaer = 2131558661;
    public static final int choosefile_media_grid_content = 2131558662;
    public static final int choosefile_media_grid_item = 2131558663;
    public static final int choosefile_photo_capture_item = 2131558664;
    /**
     * This name sorts after every choosefile_* name because its fourth character is s, which
     * follows o. Its value 2131558665 continues the run straight after 2131558664.
     */
    public static final int chossefile_item_selected = 2131558665;
    public static final int custom_dialog = 2131558677;
    /**
     * The design_* names hold 2131558689 to 2131558703 without a gap, fifteen fields in all.
     */
    public static final int design_bottom_navigation_item = 2131558689;
    public static final int design_bottom_sheet_dialog = 2131558690;
    public static final int design_layout_snackbar = 2131558691;
    public static final int design_layout_snackbar_include = 2131558692;
    public static final int design_layout_tab_icon = 2131558693;
    public static final int design_layout_tab_text = 2131558694;
    public static final int design_menu_item_action_area = 2131558695;
    public static final int design_navigation_item = 2131558696;
    public static final int design_navigation_item_header = 2131558697;
    public static final int design_navigation_item_separator = 2131558698;
    public static final int design_navigation_item_subheader = 2131558699;
    public static final int design_navigation_menu = 2131558700;
    public static final int design_navigation_menu_item = 2131558701;
    public static final int design_text_input_end_icon = 2131558702;
    public static final int design_text_input_start_icon = 2131558703;
    /**
     * This field sorts right after the design_* names because the third character v follows s, and
     * its value 2131558704 is the next number after 2131558703.
     */
    public static final int dev_loading_view = 2131558704;
    /**
     * The dialog_* values 2131558711, 2131558716, 2131558718, 2131558723 and 2131558731 are not
     * consecutive, although no other name falls between them here.
     */
    public static final int dialog_confirm = 2131558711;
    public static final int dialog_grid = 2131558716;
    public static final int dialog_list = 2131558718;
    public static final int dialog_message = 2131558723;
    public static final int dialog_view = 2131558731;
    public static final int fps_view = 2131558760;
    public static final int hybrid_activity_preview_image = 2131558842;
    public static final int item_sheet_action_dialog = 2131558995;
    /**
     * The step from item_sheet_action_dialog at 2131558995 to this field at 2131559015 is 20.
     */
    public static final int layout_common_recycler_view = 2131559015;
    public static final int layout_loading = 2131559034;
    public static final int layout_toast = 2131559050;
    public static final int loading_layout = 2131559061;
    /**
     * The material_* names take 2131559066 to 2131559079 without a gap, fourteen fields.
     */
    public static final int material_chip_input_combo = 2131559066;
    public static final int material_clock_display = 2131559067;
    public static final int material_clock_display_divider = 2131559068;
    public static final int material_clock_period_toggle = 2131559069;
    public static final int material_clock_period_toggle_land = 2131559070;
    public static final int material_clockface_textview = 2131559071;
    public static final int material_clockface_view = 2131559072;
    public static final int material_radial_view_group = 2131559073;
    public static final int material_textinput_timepicker = 2131559074;
    public static final int material_time_chip = 2131559075;
    public static final int material_time_input = 2131559076;
    public static final int material_timepicker = 2131559077;
    public static final int material_timepicker_dialog = 2131559078;
    public static final int material_timepicker_textinput_display = 2131559079;
    public static final int mp_activity_h5_container = 2131559099;
    public static final int mp_dialog_simple = 2131559123;
    public static final int mp_empty_layout = 2131559125;
    public static final int mp_fragment_h5_container = 2131559127;
    public static final int mp_layout_h5_error_page = 2131559133;
    public static final int mp_layout_loading = 2131559135;
    /**
     * A name that is a prefix of another sorts first, so mp_layout_loading at 2131559135 comes
     * before mp_layout_loading_gif at 2131559136.
     */
    public static final int mp_layout_loading_gif = 2131559136;
    public static final int mp_layout_smart_refreshheader_view_april = 2131559137;
    public static final int mp_scan_layout_progress_spinner = 2131559139;
    public static final int mp_super_title_bar = 2131559140;
    public static final int mp_super_title_bar_impl = 2131559141;
    /**
     * The mtrl_* names form the longest unbroken run in this table: twenty-eight fields from
     * 2131559145 to 2131559172.
     */
    public static final int mtrl_alert_dialog = 2131559145;
    public static final int mtrl_alert_dialog_actions = 2131559146;
    public static final int mtrl_alert_dialog_title = 2131559147;
    public static final int mtrl_alert_select_dialog_item = 2131559148;
    public static final int mtrl_alert_select_dialog_multichoice = 2131559149;
    public static final int mtrl_alert_select_dialog_singlechoice = 2131559150;
    public static final int mtrl_calendar_day = 2131559151;
    public static final int mtrl_calendar_day_of_week = 2131559152;
    public static final int mtrl_calendar_days_of_week = 2131559153;
    public static final int mtrl_calendar_horizontal = 2131559154;
    public static final int mtrl_calendar_month = 2131559155;
    public static final int mtrl_calendar_month_labeled = 2131559156;
    public static final int mtrl_calendar_month_navigation = 2131559157;
    public static final int mtrl_calendar_months = 2131559158;
    public static final int mtrl_calendar_vertical = 2131559159;
    public static final int mtrl_calendar_year = 2131559160;
    public static final int mtrl_layout_snackbar = 2131559161;
    public static final int mtrl_layout_snackbar_include = 2131559162;
    public static final int mtrl_picker_actions = 2131559163;
    public static final int mtrl_picker_dialog = 2131559164;
    public static final int mtrl_picker_fullscreen = 2131559165;
    public static final int mtrl_picker_header_dialog = 2131559166;
    public static final int mtrl_picker_header_fullscreen = 2131559167;
    public static final int mtrl_picker_header_selection_text = 2131559168;
    public static final int mtrl_picker_header_title_text = 2131559169;
    public static final int mtrl_picker_header_toggle = 2131559170;
    public static final int mtrl_picker_text_input_date = 2131559171;
    public static final int mtrl_picker_text_input_date_range = 2131559172;
    /**
     * The notification_* names run from 2131559178 to 2131559192, fifteen fields with no gap.
     */
    public static final int notification_action = 2131559178;
    public static final int notification_action_tombstone = 2131559179;
    public static final int notification_media_action = 2131559180;
    public static final int notification_media_cancel_action = 2131559181;
    public static final int notification_template_big_media = 2131559182;
    public static final int notification_template_big_media_custom = 2131559183;
    public static final int notification_template_big_media_narrow = 2131559184;
    public static final int notification_template_big_media_narrow_custom = 2131559185;
    public static final int notification_template_custom_big = 2131559186;
    public static final int notification_template_icon_group = 2131559187;
    public static final int notification_template_lines_media = 2131559188;
    public static final int notification_template_media = 2131559189;
    public static final int notification_template_media_custom = 2131559190;
    public static final int notification_template_part_chronometer = 2131559191;
    public static final int notification_template_part_time = 2131559192;
    /**
     * The largest step in this table lands here: from 2131559192 to 2131559809 is 617.
     */
    public static final int redbox_item_frame = 2131559809;
    public static final int redbox_item_title = 2131559810;
    public static final int redbox_view = 2131559811;
    public static final int select_dialog_item_material = 2131559821;
    public static final int select_dialog_multichoice_material = 2131559822;
    public static final int select_dialog_singlechoice_material = 2131559823;
    public static final int sheet_action_dialog_layout = 2131559824;
    public static final int support_simple_spinner_dropdown_item = 2131559829;
    /**
     * The test_* names take 2131559831 to 2131559839, and the text_* names continue from
     * 2131559840 to 2131559844 with no gap between the two groups.
     */
    public static final int test_action_chip = 2131559831;
    public static final int test_chip_zero_corner_radius = 2131559832;
    public static final int test_design_checkbox = 2131559833;
    public static final int test_design_radiobutton = 2131559834;
    public static final int test_reflow_chipgroup = 2131559835;
    public static final int test_toolbar = 2131559836;
    public static final int test_toolbar_custom_background = 2131559837;
    public static final int test_toolbar_elevation = 2131559838;
    public static final int test_toolbar_surface = 2131559839;
    public static final int text_view_with_line_height_from_appearance = 2131559840;
    public static final int text_view_with_line_height_from_layout = 2131559841;
    public static final int text_view_with_line_height_from_style = 2131559842;
    public static final int text_view_with_theme_line_height = 2131559843;
    public static final int text_view_without_line_height = 2131559844;
    public static final int titlebar = 2131559847;
    public static final int view_analyze_audio = 2131559866;
    public static final int view_toast_aq_v2 = 2131559889;
    /**
     * This name sorts before web_dialog_simple because the second character b precedes e, so its
     * value 2131559895 is the lower of the two.
     */
    public static final int wb_dialog_simple = 2131559895;
    /**
     * This value is the highest in the table. The 178 fields span 2131558401 to 2131559903, a
     * distance of 1502, so most numbers in that range have no field here. Every value is positive,
     * so none equals 0.
     */
    public static final int web_dialog_simple = 2131559903;
}
