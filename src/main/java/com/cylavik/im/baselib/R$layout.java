/*
 * Holds one int identifier per public static final field, with every value sharing the upper half
 * 0x7f0d and rising as the field names go up in alphabetical order. Most fields are compile-time
 * constants, which javac copies into each class compiled against them, so editing a number here
 * does not reach those classes until they are rebuilt. layout_dialog_one_button and
 * layout_dialog_two_button are instead blank finals filled in by the static block, so callers read
 * them from this class at run time after it is initialized. There are no methods, and nothing
 * changes once initialization is done.
 */
package com.cylavik.im.baselib;

public final class R$layout {
  /**
   * Numbering starts at 0x7f0d0001 with this field, but later values are not consecutive
   * throughout, so a value cannot be used as an index into the fields of this class.
   */
  public static final int abc_action_bar_title_item = 0x7f0d0001;

  public static final int abc_action_bar_up_container = 0x7f0d0002;

  public static final int abc_action_menu_item_layout = 0x7f0d0003;

  public static final int abc_action_menu_layout = 0x7f0d0004;

  public static final int abc_action_mode_bar = 0x7f0d0005;

  public static final int abc_action_mode_close_item_material = 0x7f0d0006;

  public static final int abc_activity_chooser_view = 0x7f0d0007;

  public static final int abc_activity_chooser_view_list_item = 0x7f0d0008;

  public static final int abc_alert_dialog_button_bar_material = 0x7f0d0009;

  public static final int abc_alert_dialog_material = 0x7f0d000a;

  public static final int abc_alert_dialog_title_material = 0x7f0d000b;

  public static final int abc_cascading_menu_item_layout = 0x7f0d000c;

  public static final int abc_dialog_title_material = 0x7f0d000d;

  public static final int abc_expanded_menu_layout = 0x7f0d000e;

  public static final int abc_list_menu_item_checkbox = 0x7f0d000f;

  public static final int abc_list_menu_item_icon = 0x7f0d0010;

  public static final int abc_list_menu_item_layout = 0x7f0d0011;

  public static final int abc_list_menu_item_radio = 0x7f0d0012;

  public static final int abc_popup_menu_header_item_layout = 0x7f0d0013;

  public static final int abc_popup_menu_item_layout = 0x7f0d0014;

  public static final int abc_screen_content_include = 0x7f0d0015;

  public static final int abc_screen_simple = 0x7f0d0016;

  public static final int abc_screen_simple_overlay_action_mode = 0x7f0d0017;

  public static final int abc_screen_toolbar = 0x7f0d0018;

  public static final int abc_search_dropdown_item_icons_2line = 0x7f0d0019;

  public static final int abc_search_view = 0x7f0d001a;

  public static final int abc_select_dialog_material = 0x7f0d001b;

  public static final int abc_tooltip = 0x7f0d001c;

  /**
   * Values jump here from 0x7f0d001c to 0x7f0d0038, leaving the 27 numbers between them unused by
   * any field of this class.
   */
  public static final int activity_endisable_service = 0x7f0d0038;

  public static final int banner = 0x7f0d0080;

  public static final int base_container = 0x7f0d0082;

  public static final int brvah_quick_view_load_more = 0x7f0d00f2;

  public static final int common_loading_dialog = 0x7f0d0112;

  public static final int custom_dialog = 0x7f0d0115;

  public static final int dialog_grid = 0x7f0d013c;

  public static final int dialog_list = 0x7f0d013e;

  public static final int dialog_view = 0x7f0d014b;

  public static final int hwpush_trans_activity = 0x7f0d01b9;

  public static final int image_color_layout = 0x7f0d01bc;

  public static final int image_edit_activity = 0x7f0d01bd;

  public static final int image_edit_clip_layout = 0x7f0d01be;

  public static final int image_edit_opt_layout = 0x7f0d01bf;

  public static final int image_text_dialog = 0x7f0d01c5;

  public static final int item_preview_image = 0x7f0d0208;

  public static final int layout_custom_progress_lib_core = 0x7f0d0269;

  /**
   * Because this is a blank final, Java requires exactly one assignment to it in a static
   * initializer, and since it is not a constant variable it cannot appear as a switch case label.
   */
  public static final int layout_dialog_one_button;

  /**
   * Assigned 0x7f0d026f in the static block, three above layout_dialog_one_button, so 0x7f0d026d
   * and 0x7f0d026e belong to no field here.
   */
  public static final int layout_dialog_two_button;

  public static final int layout_navigation_bar = 0x7f0d027f;

  public static final int layout_permission_dialog = 0x7f0d0282;

  public static final int layout_toast_lib_core = 0x7f0d028b;

  public static final int location_pop = 0x7f0d0296;

  /**
   * The sixteen notification_ fields hold the unbroken run 0x7f0d030a to 0x7f0d0319, since no
   * other name here sorts between them.
   */
  public static final int notification_action = 0x7f0d030a;

  public static final int notification_action_tombstone = 0x7f0d030b;

  public static final int notification_media_action = 0x7f0d030c;

  public static final int notification_media_cancel_action = 0x7f0d030d;

  public static final int notification_template_big_media = 0x7f0d030e;

  public static final int notification_template_big_media_custom = 0x7f0d030f;

  public static final int notification_template_big_media_narrow = 0x7f0d0310;

  public static final int notification_template_big_media_narrow_custom = 0x7f0d0311;

  public static final int notification_template_custom_big = 0x7f0d0312;

  public static final int notification_template_icon_group = 0x7f0d0313;

  public static final int notification_template_lines_media = 0x7f0d0314;

  public static final int notification_template_media = 0x7f0d0315;

  public static final int notification_template_media_custom = 0x7f0d0316;

  public static final int notification_template_part_chronometer = 0x7f0d0317;

  public static final int notification_template_part_time = 0x7f0d0318;

  public static final int notification_view = 0x7f0d0319;

  /**
   * The thirteen permissionsdk_ fields likewise run without a gap from 0x7f0d0543 to 0x7f0d054f.
   */
  public static final int permissionsdk_activity_permission_detail = 0x7f0d0543;

  public static final int permissionsdk_activity_permission_list = 0x7f0d0544;

  public static final int permissionsdk_dialog_rationale = 0x7f0d0545;

  public static final int permissionsdk_dialog_rationale_item = 0x7f0d0546;

  public static final int permissionsdk_item_common = 0x7f0d0547;

  public static final int permissionsdk_item_header = 0x7f0d0548;

  public static final int permissionsdk_item_permission_group = 0x7f0d0549;

  public static final int permissionsdk_item_switch = 0x7f0d054a;

  public static final int permissionsdk_layout_error = 0x7f0d054b;

  public static final int permissionsdk_layout_loading = 0x7f0d054c;

  public static final int permissionsdk_layout_titlebar = 0x7f0d054d;

  public static final int permissionsdk_top_notify_dialog = 0x7f0d054e;

  public static final int permissionsdk_top_notify_dialog_item = 0x7f0d054f;

  public static final int popu_save_image = 0x7f0d0555;

  /**
   * The bare pull_to_refresh_header sorts before its _horizontal and _vertical forms because a
   * name that is a prefix of another comes first, giving 0x7f0d056c, 0x7f0d056d and 0x7f0d056e.
   */
  public static final int pull_to_refresh_header = 0x7f0d056c;

  public static final int pull_to_refresh_header_horizontal = 0x7f0d056d;

  public static final int pull_to_refresh_header_vertical = 0x7f0d056e;

  public static final int qts_notification = 0x7f0d057c;

  public static final int recent_pop_pic = 0x7f0d057f;

  public static final int select_dialog_item_material = 0x7f0d058d;

  public static final int select_dialog_multichoice_material = 0x7f0d058e;

  public static final int select_dialog_singlechoice_material = 0x7f0d058f;

  public static final int short_video_pop = 0x7f0d0591;

  public static final int support_simple_spinner_dropdown_item = 0x7f0d0595;

  public static final int upush_bar_image_notification = 0x7f0d05b6;

  public static final int upush_notification = 0x7f0d05b7;

  public static final int wb_dialog_simple = 0x7f0d05d7;

  public static final int zxing_barcode_scanner = 0x7f0d0603;

  /**
   * This is the last name in order, so it holds the highest value in this class, 0x7f0d0604.
   */
  public static final int zxing_capture = 0x7f0d0604;

  static {
    // Runs once when the class is first initialized; the assigned numbers fall between
    // layout_custom_progress_lib_core at 0x7f0d0269 and layout_navigation_bar at 0x7f0d027f,
    // matching the alphabetical order the constant fields follow.
    layout_dialog_one_button = 0x7f0d026c;
    layout_dialog_two_button = 0x7f0d026f;
  }
}
