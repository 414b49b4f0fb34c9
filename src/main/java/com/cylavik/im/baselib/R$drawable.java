/*
 * Maps drawable resource names to distinct int identifiers for the com.cylavik.im.baselib package,
 * so that code can refer to each image, shape or animation by name instead of by number. Fields
 * are sorted by name as plain strings, and their values rise in that same order but with many gaps
 * between runs. The class has no methods and no instance state; its only shared state is these
 * static fields. All fields but iv_default_single_avatar are fixed where they are declared, and
 * that one gets its value in the static initializer when the class is first initialized.
 */
package com.cylavik.im.baselib;

/**
 * Only static fields are ever read, so no instance of this final class is needed; a field name is
 * what callers use, and its value is what the platform resource lookup takes.
 */
public final class R$drawable{
  /**
   * The abc_ run takes one step per field, from 0x7f080007 here to 0x7f080055 at abc_vector_test,
   * 79 names and 79 values with none skipped. Adding a name inside this run shifts the values of
   * the names after it.
   */
  public static final int abc_ab_share_pack_mtrl_alpha=0x7f080007;
  public static final int abc_action_bar_item_background_material=0x7f080008;
  public static final int abc_btn_borderless_material=0x7f080009;
  public static final int abc_btn_check_material=0x7f08000a;
  public static final int abc_btn_check_material_anim=0x7f08000b;
  public static final int abc_btn_check_to_on_mtrl_000=0x7f08000c;
  public static final int abc_btn_check_to_on_mtrl_015=0x7f08000d;
  public static final int abc_btn_colored_material=0x7f08000e;
  public static final int abc_btn_default_mtrl_shape=0x7f08000f;
  public static final int abc_btn_radio_material=0x7f080010;
  public static final int abc_btn_radio_material_anim=0x7f080011;
  public static final int abc_btn_radio_to_on_mtrl_000=0x7f080012;
  public static final int abc_btn_radio_to_on_mtrl_015=0x7f080013;
  public static final int abc_btn_switch_to_on_mtrl_00001=0x7f080014;
  public static final int abc_btn_switch_to_on_mtrl_00012=0x7f080015;
  public static final int abc_cab_background_internal_bg=0x7f080016;
  public static final int abc_cab_background_top_material=0x7f080017;
  public static final int abc_cab_background_top_mtrl_alpha=0x7f080018;
  public static final int abc_control_background_material=0x7f080019;
  public static final int abc_dialog_material_background=0x7f08001a;
  public static final int abc_edit_text_material=0x7f08001b;
  public static final int abc_ic_ab_back_material=0x7f08001c;
  public static final int abc_ic_arrow_drop_right_black_24dp=0x7f08001d;
  public static final int abc_ic_clear_material=0x7f08001e;
  public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f08001f;
  public static final int abc_ic_go_search_api_material=0x7f080020;
  public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f080021;
  public static final int abc_ic_menu_cut_mtrl_alpha=0x7f080022;
  public static final int abc_ic_menu_overflow_material=0x7f080023;
  public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f080024;
  public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f080025;
  public static final int abc_ic_menu_share_mtrl_alpha=0x7f080026;
  public static final int abc_ic_search_api_material=0x7f080027;
  public static final int abc_ic_voice_search_api_material=0x7f080028;
  public static final int abc_item_background_holo_dark=0x7f080029;
  public static final int abc_item_background_holo_light=0x7f08002a;
  public static final int abc_list_divider_material=0x7f08002b;
  public static final int abc_list_divider_mtrl_alpha=0x7f08002c;
  public static final int abc_list_focused_holo=0x7f08002d;
  public static final int abc_list_longpressed_holo=0x7f08002e;
  public static final int abc_list_pressed_holo_dark=0x7f08002f;
  public static final int abc_list_pressed_holo_light=0x7f080030;
  public static final int abc_list_selector_background_transition_holo_dark=0x7f080031;
  public static final int abc_list_selector_background_transition_holo_light=0x7f080032;
  public static final int abc_list_selector_disabled_holo_dark=0x7f080033;
  public static final int abc_list_selector_disabled_holo_light=0x7f080034;
  public static final int abc_list_selector_holo_dark=0x7f080035;
  public static final int abc_list_selector_holo_light=0x7f080036;
  public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f080037;
  public static final int abc_popup_background_mtrl_mult=0x7f080038;
  public static final int abc_ratingbar_indicator_material=0x7f080039;
  public static final int abc_ratingbar_material=0x7f08003a;
  public static final int abc_ratingbar_small_material=0x7f08003b;
  public static final int abc_scrubber_control_off_mtrl_alpha=0x7f08003c;
  public static final int abc_scrubber_control_to_pressed_mtrl_000=0x7f08003d;
  public static final int abc_scrubber_control_to_pressed_mtrl_005=0x7f08003e;
  public static final int abc_scrubber_primary_mtrl_alpha=0x7f08003f;
  public static final int abc_scrubber_track_mtrl_alpha=0x7f080040;
  public static final int abc_seekbar_thumb_material=0x7f080041;
  public static final int abc_seekbar_tick_mark_material=0x7f080042;
  public static final int abc_seekbar_track_material=0x7f080043;
  public static final int abc_spinner_mtrl_am_alpha=0x7f080044;
  public static final int abc_spinner_textfield_background_material=0x7f080045;
  public static final int abc_star_black_48dp=0x7f080046;
  public static final int abc_star_half_black_48dp=0x7f080047;
  public static final int abc_switch_thumb_material=0x7f080048;
  public static final int abc_switch_track_mtrl_alpha=0x7f080049;
  public static final int abc_tab_indicator_material=0x7f08004a;
  public static final int abc_tab_indicator_mtrl_alpha=0x7f08004b;
  public static final int abc_text_cursor_material=0x7f08004c;
  public static final int abc_text_select_handle_left_mtrl=0x7f08004d;
  public static final int abc_text_select_handle_middle_mtrl=0x7f08004e;
  public static final int abc_text_select_handle_right_mtrl=0x7f08004f;
  public static final int abc_textfield_activated_mtrl_alpha=0x7f080050;
  public static final int abc_textfield_default_mtrl_alpha=0x7f080051;
  public static final int abc_textfield_search_activated_mtrl_alpha=0x7f080052;
  public static final int abc_textfield_search_default_mtrl_alpha=0x7f080053;
  public static final int abc_textfield_search_material=0x7f080054;
  public static final int abc_vector_test=0x7f080055;
  /**
   * From here on the values leave gaps. anim_pull_refreshing is 0x7f0800b8, while the last abc_
   * value is 0x7f080055. Code must not derive one id by adding an offset to another; look each one
   * up by its own field.
   */
  public static final int anim_pull_refreshing=0x7f0800b8;
  public static final int back=0x7f0800e6;
  public static final int bg_btn_dis=0x7f08011c;
  public static final int bg_btn_nor=0x7f080122;
  public static final int bg_btn_pre=0x7f080123;
  public static final int bg_location_pop=0x7f080143;
  public static final int bg_send_pop=0x7f080155;
  public static final int black_background=0x7f080165;
  /**
   * The three bottom_ round backgrounds sit one apart, 0x7f080415 to 0x7f080417, directly before
   * the brvah_ footer entries at 0x7f080418 and 0x7f080419.
   */
  public static final int bottom_left_round_bg=0x7f080415;
  public static final int bottom_right_round_bg=0x7f080416;
  public static final int bottom_round_bg=0x7f080417;
  public static final int brvah_sample_footer_loading=0x7f080418;
  public static final int brvah_sample_footer_loading_progress=0x7f080419;
  /**
   * The checkbox and radio entries come in two runs of four. The first is 0x7f08041d to
   * 0x7f080420, and the second is 0x7f080425 to 0x7f080428, with values skipped between them.
   */
  public static final int btn_checkbox_checked_mtrl=0x7f08041d;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation=0x7f08041e;
  public static final int btn_checkbox_unchecked_mtrl=0x7f08041f;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation=0x7f080420;
  public static final int btn_radio_off_mtrl=0x7f080425;
  public static final int btn_radio_off_to_on_mtrl_animation=0x7f080426;
  public static final int btn_radio_on_mtrl=0x7f080427;
  public static final int btn_radio_on_to_off_mtrl_animation=0x7f080428;
  public static final int default_image=0x7f0804b2;
  public static final int default_indicator_arrow=0x7f0804b3;
  public static final int default_indicator_rotate=0x7f0804b4;
  public static final int dialog_bg=0x7f0804c4;
  public static final int empty_image=0x7f0804fd;
  public static final int filter_sel_item_bg=0x7f0805f2;
  public static final int flashlight_normal=0x7f0805f6;
  public static final int flashlight_press=0x7f0805f7;
  public static final int gray_dot=0x7f080603;
  public static final int gray_radius=0x7f080604;
  public static final int ic_back_new=0x7f080644;
  public static final int ic_file_transfer_avatar=0x7f080677;
  public static final int ic_gallery_down=0x7f080686;
  public static final int ic_gallery_up=0x7f080687;
  public static final int ic_launcher=0x7f080695;
  public static final int ic_right_arrow=0x7f0806d6;
  public static final int ic_single_chat_user=0x7f0806d9;
  public static final int ic_video_play_big=0x7f0806e6;
  public static final int ic_web_back=0x7f0806e9;
  public static final int ic_web_close=0x7f0806ea;
  public static final int ic_white_back=0x7f0806eb;
  public static final int icon_back_new_1=0x7f080711;
  public static final int icon_change=0x7f080719;
  public static final int icon_click_show=0x7f080721;
  public static final int image_bg_bottom=0x7f080783;
  public static final int image_bg_top=0x7f080784;
  public static final int image_btn_cancel=0x7f080785;
  public static final int image_btn_clip=0x7f080786;
  public static final int image_btn_doodle=0x7f080787;
  public static final int image_btn_mosaic=0x7f080788;
  public static final int image_btn_ok=0x7f080789;
  public static final int image_btn_rotate=0x7f08078a;
  public static final int image_btn_text=0x7f08078b;
  public static final int image_btn_undo=0x7f08078c;
  public static final int image_color_text=0x7f08078e;
  public static final int indicator_arrow=0x7f080793;
  public static final int indicator_bg_bottom=0x7f080794;
  public static final int indicator_bg_top=0x7f080795;
  public static final int iv_avatar_preview=0x7f08079b;
  public static final int iv_default_group_avatar=0x7f08079d;
  /**
   * This is a blank final, unlike its neighbours. It is not a constant expression, so it cannot
   * serve as a switch case label. Other classes read it at run time instead of copying a fixed
   * number into themselves, and the read first triggers initialization of this class, where the
   * static block sets the value.
   */
  public static final int iv_default_single_avatar;
  /**
   * loading1 to loading6 are consecutive, 0x7f0807d4 to 0x7f0807d9. loading_animation, at
   * 0x7f0807dc, does not follow loading6 directly, so a frame count cannot be found by subtracting
   * the two.
   */
  public static final int load_failed=0x7f0807d2;
  public static final int loading1=0x7f0807d4;
  public static final int loading2=0x7f0807d5;
  public static final int loading3=0x7f0807d6;
  public static final int loading4=0x7f0807d7;
  public static final int loading5=0x7f0807d8;
  public static final int loading6=0x7f0807d9;
  public static final int loading_animation=0x7f0807dc;
  public static final int loading_dialog_bg=0x7f0807dd;
  /**
   * The values jump across names here: map_default_image is 0x7f0807e9, mute is 0x7f080816, and
   * mz_push_notification_small_icon is 0x7f080823.
   */
  public static final int map_default_image=0x7f0807e9;
  public static final int mute=0x7f080816;
  public static final int mz_push_notification_small_icon=0x7f080823;
  public static final int no_banner=0x7f08084f;
  /**
   * The notification_ and notify_ entries form one unbroken run, 0x7f080855 to 0x7f080861, except
   * that notification_action_background at 0x7f080855 is followed by notification_bg at
   * 0x7f080857.
   */
  public static final int notification_action_background=0x7f080855;
  public static final int notification_bg=0x7f080857;
  public static final int notification_bg_low=0x7f080858;
  public static final int notification_bg_low_normal=0x7f080859;
  public static final int notification_bg_low_pressed=0x7f08085a;
  public static final int notification_bg_normal=0x7f08085b;
  public static final int notification_bg_normal_pressed=0x7f08085c;
  public static final int notification_icon_background=0x7f08085d;
  public static final int notification_template_icon_bg=0x7f08085e;
  public static final int notification_template_icon_low_bg=0x7f08085f;
  public static final int notification_tile_bg=0x7f080860;
  public static final int notify_panel_notification_icon_bg=0x7f080861;
  /**
   * outlin_head keeps its spelling as given. It opens a new block that starts at 0x7f0810c6, well
   * above the notification values.
   */
  public static final int outlin_head=0x7f0810c6;
  public static final int outline_bank_card=0x7f0810c7;
  public static final int outline_idcard_back=0x7f0810c8;
  public static final int outline_idcard_front=0x7f0810c9;
  public static final int permission_bg_dialog_rationale=0x7f0810cc;
  public static final int permission_bg_title_shadow=0x7f0810cd;
  public static final int permission_icon_arrow_left=0x7f0810ce;
  public static final int permission_icon_arrow_right=0x7f0810cf;
  public static final int permission_icon_info=0x7f0810d0;
  public static final int permission_loading_failed=0x7f0810d1;
  public static final int permission_progressbar_loading_anim=0x7f0810d2;
  public static final int permission_progressbar_shape=0x7f0810d3;
  /**
   * permission_small_loading1 to permission_small_loading8 are eight consecutive values,
   * 0x7f0810d4 to 0x7f0810db. The numeric suffix matches the order only because every suffix here
   * is a single digit.
   */
  public static final int permission_small_loading1=0x7f0810d4;
  public static final int permission_small_loading2=0x7f0810d5;
  public static final int permission_small_loading3=0x7f0810d6;
  public static final int permission_small_loading4=0x7f0810d7;
  public static final int permission_small_loading5=0x7f0810d8;
  public static final int permission_small_loading6=0x7f0810d9;
  public static final int permission_small_loading7=0x7f0810da;
  public static final int permission_small_loading8=0x7f0810db;
  public static final int permission_vector_switch_off=0x7f0810dc;
  public static final int permission_vector_switch_on=0x7f0810dd;
  public static final int permissionsdk_top_notify_dialog_shape=0x7f0810de;
  public static final int pick_up=0x7f0810e0;
  public static final int progress_loading_animation=0x7f0810ee;
  public static final int rect_normal=0x7f081141;
  public static final int rect_pressed=0x7f081142;
  public static final int rect_progress=0x7f081143;
  public static final int rect_progressbg=0x7f081144;
  public static final int rectangle=0x7f081145;
  public static final int red_dot=0x7f081148;
  /**
   * Because names sort as strings, the order is 1, 10 to 19, 2, 20 to 29, 3, 30, then 4 to 9. For
   * example, refreshing_frame_1 is 0x7f08114c, and one more, 0x7f08114d, is refreshing_frame_10,
   * not refreshing_frame_2, which is 0x7f081157. Code that walks the frames in numeric order must
   * look up each field by name.
   */
  public static final int refreshing_frame_1=0x7f08114c;
  public static final int refreshing_frame_10=0x7f08114d;
  public static final int refreshing_frame_11=0x7f08114e;
  public static final int refreshing_frame_12=0x7f08114f;
  public static final int refreshing_frame_13=0x7f081150;
  public static final int refreshing_frame_14=0x7f081151;
  public static final int refreshing_frame_15=0x7f081152;
  public static final int refreshing_frame_16=0x7f081153;
  public static final int refreshing_frame_17=0x7f081154;
  public static final int refreshing_frame_18=0x7f081155;
  public static final int refreshing_frame_19=0x7f081156;
  public static final int refreshing_frame_2=0x7f081157;
  public static final int refreshing_frame_20=0x7f081158;
  public static final int refreshing_frame_21=0x7f081159;
  public static final int refreshing_frame_22=0x7f08115a;
  public static final int refreshing_frame_23=0x7f08115b;
  public static final int refreshing_frame_24=0x7f08115c;
  public static final int refreshing_frame_25=0x7f08115d;
  public static final int refreshing_frame_26=0x7f08115e;
  public static final int refreshing_frame_27=0x7f08115f;
  public static final int refreshing_frame_28=0x7f081160;
  public static final int refreshing_frame_29=0x7f081161;
  public static final int refreshing_frame_3=0x7f081162;
  public static final int refreshing_frame_30=0x7f081163;
  public static final int refreshing_frame_4=0x7f081164;
  public static final int refreshing_frame_5=0x7f081165;
  public static final int refreshing_frame_6=0x7f081166;
  public static final int refreshing_frame_7=0x7f081167;
  public static final int refreshing_frame_8=0x7f081168;
  public static final int refreshing_frame_9=0x7f081169;
  /**
   * The selector_ entries have holes in their run. selector_back_press is 0x7f0811a4 and
   * selector_btn_changed is 0x7f0811a6, so the values cannot be counted through from one entry to
   * the next.
   */
  public static final int selector_back_press=0x7f0811a4;
  public static final int selector_btn_changed=0x7f0811a6;
  public static final int selector_checked_changed=0x7f0811a9;
  public static final int selector_grey_white=0x7f0811ab;
  public static final int selector_grid_camera_bg=0x7f0811ac;
  public static final int selector_gride_checked=0x7f0811ad;
  public static final int selector_item_checked=0x7f0811ae;
  public static final int selector_item_origin=0x7f0811af;
  public static final int selector_text_changed=0x7f0811b5;
  public static final int selector_textok_changed=0x7f0811b6;
  public static final int selector_top_ok=0x7f0811b7;
  /**
   * slider, stop_image, telephone, toast_bg, the two tooltip frames and triangle_down are single
   * entries with gaps between them, running from 0x7f081207 to 0x7f081230.
   */
  public static final int slider=0x7f081207;
  public static final int stop_image=0x7f081214;
  public static final int telephone=0x7f081222;
  public static final int toast_bg=0x7f081228;
  public static final int tooltip_frame_dark=0x7f08122b;
  public static final int tooltip_frame_light=0x7f08122c;
  public static final int triangle_down=0x7f081230;
  /**
   * The ten wb_dialog_ entries run without gaps, from 0x7f08126f to 0x7f081278. Each button
   * background has its normal and pressed variants directly after it in name order.
   */
  public static final int wb_dialog_bg_body=0x7f08126f;
  public static final int wb_dialog_bg_left_button=0x7f081270;
  public static final int wb_dialog_bg_left_button_normal=0x7f081271;
  public static final int wb_dialog_bg_left_button_pressed=0x7f081272;
  public static final int wb_dialog_bg_one_button=0x7f081273;
  public static final int wb_dialog_bg_one_button_normal=0x7f081274;
  public static final int wb_dialog_bg_one_button_pressed=0x7f081275;
  public static final int wb_dialog_bg_right_button=0x7f081276;
  public static final int wb_dialog_bg_right_button_normal=0x7f081277;
  public static final int wb_dialog_bg_right_button_pressed=0x7f081278;
  /**
   * white_radius, at 0x7f08128e, is the last and highest value in the class.
   */
  public static final int white_radius=0x7f08128e;

  static {
    // This runs once, during class initialization, which Java completes before any other class can
    // read the field. The value 0x7f08079e is one above iv_default_group_avatar at 0x7f08079d, and
    // it keeps the name order and the value order in step.
    iv_default_single_avatar=0x7f08079e;
  }
}
