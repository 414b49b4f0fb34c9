/*
 * Holds int identifiers for layout resources, the same kind of table as the layout group of an
 * Android R class. Code passes these values to calls such as LayoutInflater.inflate or
 * Activity.setContentView instead of writing the numbers itself. There are no methods and no state
 * beyond the constants, so there is no call order to keep. Every field is a static final int set
 * from a literal, which makes each one a compile-time constant.
 */
package com.cylavik.im.ijkplayer;

/**
 * Declared final with only static fields, so it cannot be subclassed and no caller needs an
 * instance. The binary name with a dollar sign is the name javac gives a nested class R.layout, so
 * a reflective lookup of com.cylavik.im.ijkplayer.R$layout by that string finds this class.
 */
public final class R$layout {
   /**
    * Because these are compile-time constants, javac copies the literal into every class that
    * reads them. If a value here changes, classes compiled against the old value keep using it
    * until they are rebuilt. Values rise in the same order as the names: abc_action_bar_title_item
    * is 2131558401 and the next entry is 2131558402.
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
    * The step from abc_tooltip at 2131558428 to this entry at 2131558456 is 28, so the IDs are not
    * consecutive. No code may derive one layout ID from another by adding an offset.
    */
   public static final int activity_endisable_service = 2131558456;
   public static final int activity_media = 2131558479;
   public static final int activity_videocapture = 2131558496;
   public static final int banner = 2131558528;
   public static final int base_container = 2131558530;
   public static final int brvah_quick_view_load_more = 2131558642;
   public static final int common_loading_dialog = 2131558674;
   public static final int custom_dialog = 2131558677;
   public static final int dialog_grid = 2131558716;
   public static final int dialog_list = 2131558718;
   public static final int dialog_loading = 2131558719;
   public static final int dialog_view = 2131558731;
   /**
    * Order follows plain character comparison of the names. hwpush_trans_activity at 2131558841
    * sorts just before image_color_layout at 2131558844, and the difference of 3 says nothing
    * about how the two layouts relate.
    */
   public static final int hwpush_trans_activity = 2131558841;
   public static final int image_color_layout = 2131558844;
   public static final int image_edit_activity = 2131558845;
   public static final int image_edit_clip_layout = 2131558846;
   public static final int image_edit_opt_layout = 2131558847;
   public static final int image_text_dialog = 2131558853;
   public static final int item_preview_image = 2131558920;
   public static final int layout_custom_progress_lib_core = 2131559017;
   public static final int layout_dialog_one_button = 2131559020;
   public static final int layout_dialog_two_button = 2131559023;
   public static final int layout_navigation_bar = 2131559039;
   public static final int layout_permission_dialog = 2131559042;
   public static final int layout_recordingtime = 2131559045;
   public static final int layout_toast_lib_core = 2131559051;
   public static final int location_pop = 2131559062;
   /**
    * The notification_ entries hold sixteen consecutive values, 2131559178 through 2131559193,
    * only because their names sort next to each other.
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
    * The permissionsdk_ entries likewise hold thirteen consecutive values, 2131559747 through
    * 2131559759. Code that needs this set should list the constants by name rather than loop over
    * the numeric range.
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
   public static final int popu_save_image = 2131559765;
   public static final int pull_to_refresh_header = 2131559788;
   public static final int pull_to_refresh_header_horizontal = 2131559789;
   public static final int pull_to_refresh_header_vertical = 2131559790;
   public static final int qts_notification = 2131559804;
   public static final int recent_pop_pic = 2131559807;
   public static final int record_progress_layout = 2131559808;
   public static final int select_dialog_item_material = 2131559821;
   public static final int select_dialog_multichoice_material = 2131559822;
   public static final int select_dialog_singlechoice_material = 2131559823;
   public static final int short_video_pop = 2131559825;
   public static final int support_simple_spinner_dropdown_item = 2131559829;
   public static final int upush_bar_image_notification = 2131559862;
   public static final int upush_notification = 2131559863;
   public static final int video_record_btn_layout = 2131559864;
   public static final int view_videocapture = 2131559890;
   public static final int wb_dialog_simple = 2131559895;
   public static final int zxing_barcode_scanner = 2131559939;
   /**
    * Every value in this class lies between 2131558401 and 2131559940, a range that does not
    * overlap the string identifiers in R$string, so an int from one group never equals an int from
    * the other. Even so, passing a layout constant where a string ID is expected still compiles,
    * since both are plain int.
    */
   public static final int zxing_capture = 2131559940;
}
