/*
 * Maps layout names to the integer ids that Android's resource system uses to find and inflate
 * layout files, such as the ids passed to LayoutInflater.inflate or Activity.setContentView. The
 * class has no behaviour; it only holds static int values. Most fields have constant initializers,
 * so javac may copy their numbers into any class that reads them when that class is compiled.
 * Sixteen fields are blank finals that the static block sets instead. Their values are read from
 * this class at run time, and reading one of them first triggers class initialization.
 */
package com.torsavex.beetle.mp.etl.developer;

/**
 * The class is final and every member is static, so nothing is gained by creating or extending it.
 * Each value must match the id the packaged resources give that layout. If a number here points to
 * no layout, a resource lookup such as inflate throws Resources.NotFoundException. If it points to
 * a different layout, the wrong view is shown and no error is raised.
 */
public final class R$layout {
    /**
     * The ids are not evenly spaced. Look each one up by its field name and never compute it from
     * a neighbour plus an offset.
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
    public static final int abc_screen_content_include = 2131558421;
    public static final int abc_screen_simple = 2131558422;
    public static final int abc_screen_simple_overlay_action_mode = 2131558423;
    public static final int abc_screen_toolbar = 2131558424;
    public static final int abc_search_dropdown_item_icons_2line = 2131558425;
    public static final int abc_search_view = 2131558426;
    public static final int abc_select_dialog_material = 2131558427;
    /**
     * abc_tooltip is the last of the run of consecutive values from the line above. The next field
     * jumps from 2131558428 to 2131558489, a gap of 61, which is why adding an offset to an
     * earlier id would give the wrong layout.
     */
    public static final int abc_tooltip = 2131558428;
    /**
     * Field names must stay exactly as they are, because callers refer to these ids by name.
     * Renaming a field breaks every caller that compiles against it, even when the number stays
     * the same.
     */
    public static final int activity_scan_qr_code = 2131558489;
    public static final int autofill_inline_suggestion = 2131558526;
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
     * The spelling of chossefile_item_selected differs from the other choosefile_ fields. Callers
     * must use it exactly as written, since it is the field's real name.
     */
    public static final int chossefile_item_selected = 2131558665;
    public static final int custom_dialog = 2131558677;
    public static final int custom_layout = 2131558678;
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
     * dev_loading_view (2131558704) is followed by expand_button (2131558757). Values jump between
     * groups of names as well as within them.
     */
    public static final int dev_loading_view = 2131558704;
    public static final int expand_button = 2131558757;
    public static final int fps_view = 2131558760;
    public static final int image_frame = 2131558848;
    public static final int item_select_type = 2131558994;
    public static final int item_track_cell_result = 2131558999;
    public static final int item_track_result = 2131559000;
    public static final int layout_common_recycler_view = 2131559015;
    public static final int layout_dialog_statistic = 2131559022;
    public static final int layout_flow_view = 2131559027;
    public static final int layout_toast = 2131559050;
    /**
     * loading_layout has no initializer, so the Java rule of definite assignment requires the
     * static block to give it a value exactly once. Deleting its assignment below is a compile
     * error, not a silent zero. Its value, 2131559061, falls between layout_toast (2131559050) and
     * material_chip_input_combo (2131559066).
     */
    public static final int loading_layout;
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
    /**
     * This run of mp_ fields is blank final, like loading_layout. A class compiled against them
     * reads the current value whenever it runs. The same is not true of the constant-initialized
     * fields around them: a caller compiled earlier keeps the old number until it is recompiled,
     * so changing one of those values also needs callers to be rebuilt.
     */
    public static final int mp_activity_ping_test;
    public static final int mp_activity_setting_debug;
    public static final int mp_activity_tools_shell;
    public static final int mp_activity_web_debug;
    public static final int mp_activity_wxwork_share_debug;
    public static final int mp_debug_page_title_layout;
    public static final int mp_developer_float_layout;
    public static final int mp_device_info_fragment;
    /**
     * Field order does not follow id order. mp_dialog_url_cache_list is set to 2131559124 in the
     * static block, yet it is declared before mp_dialog_simple, whose value is 2131559123.
     */
    public static final int mp_dialog_url_cache_list;
    public static final int mp_dialog_simple = 2131559123;
    /**
     * mp_empty_layout takes 2131559125, right after mp_dialog_url_cache_list's 2131559124. A blank
     * final may sit between constant fields in the number sequence, so the two kinds of field are
     * not split into separate id ranges.
     */
    public static final int mp_empty_layout = 2131559125;
    public static final int mp_get_device_info_fragment;
    public static final int mp_host_change_fragment;
    public static final int mp_item_device_info_layout;
    public static final int mp_item_device_info_layout_new;
    public static final int mp_item_url_cache_layout;
    /**
     * mp_layout_loading is 2131559135. The blank final declared after it,
     * mp_layout_item_debug_msg, is set to the lower 2131559134, and mp_layout_loading_gif follows
     * with 2131559136. Read the static block before assuming any ordering.
     */
    public static final int mp_layout_loading = 2131559135;
    public static final int mp_layout_item_debug_msg;
    public static final int mp_layout_loading_gif = 2131559136;
    public static final int mp_layout_smart_refreshheader_view_april = 2131559137;
    public static final int mp_scan_layout_progress_spinner = 2131559139;
    public static final int mp_super_title_bar = 2131559140;
    public static final int mp_super_title_bar_impl = 2131559141;
    /**
     * All of the mtrl_ layout ids are constants and are numbered one after another from 2131559145
     * to 2131559172 in declaration order.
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
     * The permissionsdk_ group jumps from the last notification id, 2131559192, to 2131559747, a
     * gap of 555. Ids from one group cannot be used to infer another group's range.
     */
    public static final int permissionsdk_activity_permission_detail = 2131559747;
    public static final int permissionsdk_activity_permission_list = 2131559748;
    public static final int permissionsdk_dialog_rationale = 2131559749;
    public static final int permissionsdk_dialog_rationale_item = 2131559750;
    public static final int permissionsdk_item_common = 2131559751;
    public static final int permissionsdk_item_header = 2131559752;
    public static final int permissionsdk_item_permission_group = 2131559753;
    public static final int permissionsdk_item_switch = 2131559754;
    public static final int permissionsdk_layout_error = 2131559755;
    public static final int permissionsdk_layout_loading = 2131559756;
    public static final int permissionsdk_layout_titlebar = 2131559757;
    public static final int permissionsdk_top_notify_dialog = 2131559758;
    public static final int permissionsdk_top_notify_dialog_item = 2131559759;
    /**
     * The preference_ ids are consecutive from 2131559767 to 2131559782. Each name still has its
     * own id, so a widget variant such as preference_widget_switch_compat is a separate layout
     * from preference_widget_switch.
     */
    public static final int preference = 2131559767;
    public static final int preference_category = 2131559768;
    public static final int preference_category_material = 2131559769;
    public static final int preference_dialog_edittext = 2131559770;
    public static final int preference_dropdown = 2131559771;
    public static final int preference_dropdown_material = 2131559772;
    public static final int preference_information = 2131559773;
    public static final int preference_information_material = 2131559774;
    public static final int preference_list_fragment = 2131559775;
    public static final int preference_material = 2131559776;
    public static final int preference_recyclerview = 2131559777;
    public static final int preference_widget_checkbox = 2131559778;
    public static final int preference_widget_seekbar = 2131559779;
    public static final int preference_widget_seekbar_material = 2131559780;
    public static final int preference_widget_switch = 2131559781;
    public static final int preference_widget_switch_compat = 2131559782;
    public static final int redbox_item_frame = 2131559809;
    public static final int redbox_item_title = 2131559810;
    public static final int redbox_view = 2131559811;
    public static final int select_dialog_item_material = 2131559821;
    public static final int select_dialog_multichoice_material = 2131559822;
    public static final int select_dialog_singlechoice_material = 2131559823;
    public static final int support_simple_spinner_dropdown_item = 2131559829;
    /**
     * The test_ prefixed layouts are ordinary entries here. Nothing in this class marks them
     * differently from the other layout ids or keeps them from being inflated.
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
    public static final int web_dialog_simple = 2131559903;
    /**
     * wvcache_debug_layout holds the largest value declared here, 2131559938, which is still well
     * below Integer.MAX_VALUE (2147483647). It is the last field; the assignments for the blank
     * finals follow.
     */
    public static final int wvcache_debug_layout = 2131559938;

    // Assigned here so these ids are not compile-time constants and are not inlined by callers
    static {
        // The JVM runs this block once, when the class is first initialized. A caller that reads
        // only inlined constants never triggers that initialization. Each assignment here is
        // independent and reads no other field, so the order of the lines does not change any
        // result.
        loading_layout = 2131559061;
        mp_activity_ping_test = 2131559101;
        mp_activity_setting_debug = 2131559104;
        mp_activity_tools_shell = 2131559105;
        mp_activity_web_debug = 2131559106;
        mp_activity_wxwork_share_debug = 2131559107;
        mp_debug_page_title_layout = 2131559114;
        mp_developer_float_layout = 2131559116;
        // mp_device_info_fragment (2131559122) and mp_get_device_info_fragment (2131559128) are
        // different layouts with different ids, even though their names are similar. Callers must
        // pick the one whose name matches the view they build.
        mp_device_info_fragment = 2131559122;
        mp_dialog_url_cache_list = 2131559124;
        mp_get_device_info_fragment = 2131559128;
        mp_host_change_fragment = 2131559129;
        mp_item_device_info_layout = 2131559130;
        mp_item_device_info_layout_new = 2131559131;
        mp_item_url_cache_layout = 2131559132;
        // Each field added as a blank final needs exactly one assignment in this block. A missing
        // line fails compilation with "variable might not have been initialized", and a second
        // assignment is also rejected, since a final field may be set only once.
        mp_layout_item_debug_msg = 2131559134;
    }
}
