/*
 * Holds a fixed table of named integer constants, one per layout name, with no methods and no
 * mutable state. Each value is a compile-time constant, so the Java compiler copies the number
 * into every class that reads it, and a changed number here reaches callers only when they are
 * recompiled too. The names are listed in character order and the values rise strictly with them,
 * which also proves that no two names share a value.
 */
package com.cylavik.im.gallery;

/**
 * Final, with constants as its only fields, so an instance carries no state and there is nothing
 * to override; reading one of these fields does not even start initialization of the class,
 * because each is a constant variable.
 */
public final class R$layout {
    /**
     * The run from this field through abc_tooltip climbs by exactly one per line, from 2131558401
     * to 2131558428, but that spacing breaks further down, so one identifier cannot be derived
     * from another by adding an offset.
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
    public static final int abc_tooltip = 2131558428;
    /**
     * The step into this entry goes from 2131558428 to 2131558456, a jump of 28, so a name's
     * position in the list does not give its value.
     */
    public static final int activity_endisable_service = 2131558456;
    public static final int activity_image_crop = 2131558468;
    public static final int activity_image_grid = 2131558469;
    public static final int activity_image_preview = 2131558470;
    public static final int adapter_camera_item = 2131558500;
    public static final int adapter_folder_list_item = 2131558501;
    public static final int adapter_image_list_item = 2131558502;
    /**
     * Another uneven step: banner at 2131558528 sits 26 above adapter_image_list_item at
     * 2131558502, while base_container on the next line is only 2 higher.
     */
    public static final int banner = 2131558528;
    public static final int base_container = 2131558530;
    public static final int brvah_quick_view_load_more = 2131558642;
    public static final int common_loading_dialog = 2131558674;
    public static final int custom_dialog = 2131558677;
    public static final int dialog_grid = 2131558716;
    public static final int dialog_list = 2131558718;
    public static final int dialog_view = 2131558731;
    public static final int hwpush_trans_activity = 2131558841;
    public static final int image_color_layout = 2131558844;
    public static final int image_edit_activity = 2131558845;
    public static final int image_edit_clip_layout = 2131558846;
    public static final int image_edit_opt_layout = 2131558847;
    public static final int image_gallery_activity = 2131558849;
    /**
     * Ordering is by character code, so image_layout_gallery_menu_item comes before
     * image_layout_gallery_pop because 'm' precedes 'p', and the values follow as 2131558850 then
     * 2131558851.
     */
    public static final int image_layout_gallery_menu_item = 2131558850;
    public static final int image_layout_gallery_pop = 2131558851;
    public static final int image_layout_image = 2131558852;
    public static final int image_text_dialog = 2131558853;
    public static final int include_crop_top_bar = 2131558854;
    public static final int include_imageselect_top_bar = 2131558855;
    public static final int include_top_bar = 2131558856;
    public static final int item_preview_image = 2131558920;
    /**
     * Because every value is a constant expression and all of them differ, any set of these fields
     * can serve as case labels in a single switch without a duplicate-label compile error.
     */
    public static final int layout_custom_progress_lib_core = 2131559017;
    public static final int layout_dialog_one_button = 2131559020;
    public static final int layout_dialog_two_button = 2131559023;
    public static final int layout_navigation_bar = 2131559039;
    public static final int layout_permission_dialog = 2131559042;
    public static final int layout_toast_lib_core = 2131559051;
    public static final int location_pop = 2131559062;
    /**
     * From here through notification_view the sixteen values run consecutively, 2131559178 through
     * 2131559193.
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
    public static final int notification_view = 2131559193;
    /**
     * The thirteen permissionsdk_ entries likewise fill 2131559747 through 2131559759 with no gap.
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
    public static final int pop_folder = 2131559761;
    public static final int popu_save_image = 2131559765;
    /**
     * pull_to_refresh_header precedes its _horizontal and _vertical forms because a name that is a
     * prefix of a longer one sorts first; their values are 2131559788, 2131559789 and 2131559790.
     */
    public static final int pull_to_refresh_header = 2131559788;
    public static final int pull_to_refresh_header_horizontal = 2131559789;
    public static final int pull_to_refresh_header_vertical = 2131559790;
    public static final int qts_notification = 2131559804;
    public static final int recent_pop_pic = 2131559807;
    /**
     * The seven scankit_ entries occupy 2131559812 through 2131559818 one apart.
     */
    public static final int scankit_dialog_custom = 2131559812;
    public static final int scankit_dialog_layout = 2131559813;
    public static final int scankit_layout = 2131559814;
    public static final int scankit_title_landscape = 2131559815;
    public static final int scankit_zxl_capture = 2131559816;
    public static final int scankit_zxl_capture_customed = 2131559817;
    public static final int scankit_zxl_capture_new = 2131559818;
    public static final int select_dialog_item_material = 2131559821;
    public static final int select_dialog_multichoice_material = 2131559822;
    public static final int select_dialog_singlechoice_material = 2131559823;
    public static final int short_video_pop = 2131559825;
    public static final int support_simple_spinner_dropdown_item = 2131559829;
    public static final int upush_bar_image_notification = 2131559862;
    public static final int upush_notification = 2131559863;
    public static final int wb_dialog_simple = 2131559895;
    /**
     * The last two values, 2131559939 and 2131559940, are the largest here; all layout values lie
     * between 2131558401 and 2131559940, below the smallest value in R$string (2131886103), so a
     * constant from this class never equals one from that class.
     */
    public static final int zxing_barcode_scanner = 2131559939;
    public static final int zxing_capture = 2131559940;
}
