/*
 * Holds int identifiers for drawable resources as public static final fields, so other code can
 * pass a drawable to platform calls by number. The class has only fields. All values but one are
 * compile-time constants, which javac copies into the calling code. gif_loading is a blank final
 * set by the static initializer, so callers read it at run time. Across the file, values rise as
 * names rise in lexical order, so neighbouring entries show where a value belongs.
 */
package com.torsavex.beetle.mp.cbl.common.base;

/**
 * Final, with no fields but constants and no declared constructor, so the class exists only as a
 * namespace for these numbers. The explicit extends Object changes nothing about its behaviour.
 */
public final class R$drawable
  extends Object
{
  /**
   * The abc_ entries run without a break from 2131230727 to 2131230805, one per name in sorted
   * order; for example, abc_btn_check_material is 2131230730 and abc_btn_check_material_anim is
   * 2131230731.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
  public static final int abc_action_bar_item_background_material = 2131230728;
  public static final int abc_btn_borderless_material = 2131230729;
  public static final int abc_btn_check_material = 2131230730;
  public static final int abc_btn_check_material_anim = 2131230731;
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
  public static final int abc_btn_colored_material = 2131230734;
  public static final int abc_btn_default_mtrl_shape = 2131230735;
  public static final int abc_btn_radio_material = 2131230736;
  public static final int abc_btn_radio_material_anim = 2131230737;
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
  public static final int abc_cab_background_internal_bg = 2131230742;
  public static final int abc_cab_background_top_material = 2131230743;
  public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
  public static final int abc_control_background_material = 2131230745;
  public static final int abc_dialog_material_background = 2131230746;
  public static final int abc_edit_text_material = 2131230747;
  public static final int abc_ic_ab_back_material = 2131230748;
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
  public static final int abc_ic_clear_material = 2131230750;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
  public static final int abc_ic_go_search_api_material = 2131230752;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
  public static final int abc_ic_menu_overflow_material = 2131230755;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
  public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
  public static final int abc_ic_search_api_material = 2131230759;
  public static final int abc_ic_voice_search_api_material = 2131230760;
  public static final int abc_item_background_holo_dark = 2131230761;
  public static final int abc_item_background_holo_light = 2131230762;
  public static final int abc_list_divider_material = 2131230763;
  public static final int abc_list_divider_mtrl_alpha = 2131230764;
  public static final int abc_list_focused_holo = 2131230765;
  public static final int abc_list_longpressed_holo = 2131230766;
  public static final int abc_list_pressed_holo_dark = 2131230767;
  public static final int abc_list_pressed_holo_light = 2131230768;
  public static final int abc_list_selector_background_transition_holo_dark = 2131230769;
  public static final int abc_list_selector_background_transition_holo_light = 2131230770;
  public static final int abc_list_selector_disabled_holo_dark = 2131230771;
  public static final int abc_list_selector_disabled_holo_light = 2131230772;
  public static final int abc_list_selector_holo_dark = 2131230773;
  public static final int abc_list_selector_holo_light = 2131230774;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230775;
  public static final int abc_popup_background_mtrl_mult = 2131230776;
  public static final int abc_ratingbar_indicator_material = 2131230777;
  public static final int abc_ratingbar_material = 2131230778;
  public static final int abc_ratingbar_small_material = 2131230779;
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230780;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230781;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230782;
  public static final int abc_scrubber_primary_mtrl_alpha = 2131230783;
  public static final int abc_scrubber_track_mtrl_alpha = 2131230784;
  public static final int abc_seekbar_thumb_material = 2131230785;
  public static final int abc_seekbar_tick_mark_material = 2131230786;
  public static final int abc_seekbar_track_material = 2131230787;
  public static final int abc_spinner_mtrl_am_alpha = 2131230788;
  public static final int abc_spinner_textfield_background_material = 2131230789;
  public static final int abc_star_black_48dp = 2131230790;
  public static final int abc_star_half_black_48dp = 2131230791;
  public static final int abc_switch_thumb_material = 2131230792;
  public static final int abc_switch_track_mtrl_alpha = 2131230793;
  public static final int abc_tab_indicator_material = 2131230794;
  public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
  public static final int abc_text_cursor_material = 2131230796;
  public static final int abc_text_select_handle_left_mtrl = 2131230797;
  public static final int abc_text_select_handle_middle_mtrl = 2131230798;
  public static final int abc_text_select_handle_right_mtrl = 2131230799;
  public static final int abc_textfield_activated_mtrl_alpha = 2131230800;
  public static final int abc_textfield_default_mtrl_alpha = 2131230801;
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230802;
  public static final int abc_textfield_search_default_mtrl_alpha = 2131230803;
  public static final int abc_textfield_search_material = 2131230804;
  public static final int abc_vector_test = 2131230805;
  /**
   * The sequence jumps from 2131230805 to 2131230902 here, so a value cannot be worked out from
   * the entry before it. Only the rising order and the distinct values hold across the file.
   */
  public static final int anim_loading = 2131230902;
  public static final int anim_refresh_loading = 2131230905;
  public static final int autofill_inline_suggestion_chip_background = 2131230946;
  /**
   * The four bg_button_default_green ids are consecutive, 2131231015 to 2131231018, and follow
   * name order: the bare name comes first, then _disable, _normal and _pressed.
   */
  public static final int bg_button_default_green = 2131231015;
  public static final int bg_button_default_green_disable = 2131231016;
  public static final int bg_button_default_green_normal = 2131231017;
  public static final int bg_button_default_green_pressed = 2131231018;
  public static final int bg_login_input_press = 2131231046;
  public static final int bg_title_shadow = 2131231069;
  /**
   * The checkbox and radio ids sit in two runs, 2131231773 to 2131231776 and 2131231781 to
   * 2131231784. The gap between them again shows that rising order, not adjacency, is the rule.
   */
  public static final int btn_checkbox_checked_mtrl = 2131231773;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231774;
  public static final int btn_checkbox_unchecked_mtrl = 2131231775;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231776;
  public static final int btn_radio_off_mtrl = 2131231781;
  public static final int btn_radio_off_to_on_mtrl_animation = 2131231782;
  public static final int btn_radio_on_mtrl = 2131231783;
  public static final int btn_radio_on_to_off_mtrl_animation = 2131231784;
  public static final int common_widget_ripple_cover_view_bg = 2131231887;
  /**
   * custom_loading1 through custom_loading6 take 2131231906 to 2131231911, and custom_loading_bg
   * follows at 2131231912. Digits sort before the underscore, so the numbered names come first.
   */
  public static final int custom_loading1 = 2131231906;
  public static final int custom_loading2 = 2131231907;
  public static final int custom_loading3 = 2131231908;
  public static final int custom_loading4 = 2131231909;
  public static final int custom_loading5 = 2131231910;
  public static final int custom_loading6 = 2131231911;
  public static final int custom_loading_bg = 2131231912;
  /**
   * Declared without a value, so it is not a constant expression, and each use compiles to a field
   * read. If only this class is recompiled with new numbers, callers pick up the new gif_loading,
   * but they keep any old values they inlined from the other fields.
   */
  public static final int gif_loading;
  public static final int cylavik_zhanwei_liebiao = 2131232273;
  public static final int ic_clear = 2131232344;
  public static final int ic_common_back_white = 2131232347;
  public static final int ic_common_header_back = 2131232348;
  /**
   * The ic_refresh_loading frames are numbered by lexical name order, not numeric order: 1 gets
   * 2131232435, then 10 through 19 get 2131232436 to 2131232445, and only then comes 2.
   */
  public static final int ic_refresh_loading1 = 2131232435;
  public static final int ic_refresh_loading10 = 2131232436;
  public static final int ic_refresh_loading11 = 2131232437;
  public static final int ic_refresh_loading12 = 2131232438;
  public static final int ic_refresh_loading13 = 2131232439;
  public static final int ic_refresh_loading14 = 2131232440;
  public static final int ic_refresh_loading15 = 2131232441;
  public static final int ic_refresh_loading16 = 2131232442;
  public static final int ic_refresh_loading17 = 2131232443;
  public static final int ic_refresh_loading18 = 2131232444;
  public static final int ic_refresh_loading19 = 2131232445;
  /**
   * Worked case of that order: ic_refresh_loading2 is 2131232446, one past ic_refresh_loading19.
   * So a frame id is not ic_refresh_loading1 plus the frame number minus one. That formula would
   * give 2131232436, which is ic_refresh_loading10.
   */
  public static final int ic_refresh_loading2 = 2131232446;
  public static final int ic_refresh_loading20 = 2131232447;
  public static final int ic_refresh_loading21 = 2131232448;
  public static final int ic_refresh_loading22 = 2131232449;
  public static final int ic_refresh_loading23 = 2131232450;
  public static final int ic_refresh_loading24 = 2131232451;
  public static final int ic_refresh_loading25 = 2131232452;
  public static final int ic_refresh_loading26 = 2131232453;
  public static final int ic_refresh_loading27 = 2131232454;
  public static final int ic_refresh_loading28 = 2131232455;
  public static final int ic_refresh_loading29 = 2131232456;
  public static final int ic_refresh_loading3 = 2131232457;
  public static final int ic_refresh_loading30 = 2131232458;
  public static final int ic_refresh_loading31 = 2131232459;
  public static final int ic_refresh_loading32 = 2131232460;
  public static final int ic_refresh_loading33 = 2131232461;
  public static final int ic_refresh_loading34 = 2131232462;
  public static final int ic_refresh_loading35 = 2131232463;
  public static final int ic_refresh_loading4 = 2131232464;
  public static final int ic_refresh_loading5 = 2131232465;
  public static final int ic_refresh_loading6 = 2131232466;
  public static final int ic_refresh_loading7 = 2131232467;
  public static final int ic_refresh_loading8 = 2131232468;
  public static final int ic_refresh_loading9 = 2131232469;
  /**
   * loading1 through loading8 are consecutive, 2131232724 to 2131232731. loading_part_bg at
   * 2131232735 and loading_wifi_failed at 2131232736 come after a small gap.
   */
  public static final int loading1 = 2131232724;
  public static final int loading2 = 2131232725;
  public static final int loading3 = 2131232726;
  public static final int loading4 = 2131232727;
  public static final int loading5 = 2131232728;
  public static final int loading6 = 2131232729;
  public static final int loading7 = 2131232730;
  public static final int loading8 = 2131232731;
  public static final int loading_part_bg = 2131232735;
  public static final int loading_wifi_failed = 2131232736;
  /**
   * The mp_ names sort after loading_ and before notification_, so their values, 2131232772 and
   * 2131232774, fall between those groups.
   */
  public static final int mp_anim_loading = 2131232772;
  public static final int mp_loading_part_bg = 2131232774;
  /**
   * The notification ids skip 2131232854 after notification_action_background and then run without
   * a break to notify_panel_notification_icon_bg at 2131232865.
   */
  public static final int notification_action_background = 2131232853;
  public static final int notification_bg = 2131232855;
  public static final int notification_bg_low = 2131232856;
  public static final int notification_bg_low_normal = 2131232857;
  public static final int notification_bg_low_pressed = 2131232858;
  public static final int notification_bg_normal = 2131232859;
  public static final int notification_bg_normal_pressed = 2131232860;
  public static final int notification_icon_background = 2131232861;
  public static final int notification_template_icon_bg = 2131232862;
  public static final int notification_template_icon_low_bg = 2131232863;
  public static final int notification_tile_bg = 2131232864;
  public static final int notify_panel_notification_icon_bg = 2131232865;
  /**
   * Another large jump, to 2131235146. Everything from here to the end keeps the same rule that a
   * later name has a larger value.
   */
  public static final int redbox_top_border_background = 2131235146;
  public static final int scan_custom_loading_bg = 2131235204;
  public static final int scan_loading_anim = 2131235207;
  public static final int shape_loading_bg = 2131235295;
  public static final int test_level_drawable = 2131235364;
  /**
   * The toast ids are 2131235367 to 2131235370, and the tooltip frames continue straight on at
   * 2131235371 and 2131235372. The next entry after them comes much later, at 2131235415.
   */
  public static final int toast_action = 2131235367;
  public static final int toast_bg = 2131235368;
  public static final int toast_fail = 2131235369;
  public static final int toast_success = 2131235370;
  public static final int tooltip_frame_dark = 2131235371;
  public static final int tooltip_frame_light = 2131235372;
  /**
   * Last and largest value in the class. Any drawable name that sorts after this one would need a
   * larger number to keep the file's ascending order.
   */
  public static final int unread_msg_red_point = 2131235415;

  // Assigned at class initialization, so the value is not inlined as a compile-time constant
  static {
    // 2131232254 is 0x7F0805FE, inside the same drawable range. It sorts just before
    // cylavik_zhanwei_liebiao (2131232273), which matches lexical name order. A change to this
    // number must still match the resource table, like every other field.
    gif_loading = 2131232254;
  }
}
