/*
 * Declares the integer IDs of drawable resources in the com.cylavik.im.ijkplayer package, one
 * public static final int per drawable, so code can pass a named constant wherever Android takes a
 * drawable resource ID. There are no methods, no mutable state and no call order to respect;
 * reading a field is the whole interface. Each field holds a literal, which makes it a
 * compile-time constant, so the Java compiler copies the value into every class that reads it and
 * does not read this field at run time. The fields are listed in name order, with underscore and
 * digits sorting before lowercase letters, and their values rise in that same order, with runs of
 * consecutive numbers broken by gaps.
 */
package com.cylavik.im.ijkplayer;

/**
 * Declared as a top-level, final class whose own name contains the '$', so Java source names it
 * R$drawable directly. It declares no constructor, so the compiler supplies a default one, but an
 * instance would carry no state because every member is static.
 */
public final class R$drawable {
    /**
     * The first and lowest ID. 2131230727 in hex is 0x7F080007, which in Android's 0xPPTTEEEE
     * resource-ID layout gives package byte 0x7F, type byte 0x08 and entry 0x0007. Android
     * resolves an ID only if it matches an entry in the app's compiled resource table. A value
     * with no such entry makes lookups such as Resources.getDrawable throw
     * Resources.NotFoundException.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    public static final int abc_btn_check_material_anim = 2131230731;
    /**
     * The _000 and _015 pair sit on consecutive IDs, 2131230732 and 2131230733, because the IDs
     * follow name order. The digits in the suffixes play no part in the numbering. The radio and
     * switch pairs below behave the same way.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
    public static final int abc_btn_colored_material = 2131230734;
    public static final int abc_btn_default_mtrl_shape = 2131230735;
    public static final int abc_btn_radio_material = 2131230736;
    public static final int abc_btn_radio_material_anim = 2131230737;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
    /**
     * 00001 and 00012 get 2131230740 and 2131230741. Adjacent IDs here mean only that the names
     * sort next to each other, not that the two drawables are adjacent steps of anything.
     */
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
    /**
     * Closes the unbroken abc_ run at 2131230805. The next field, all_darkbackground, is
     * 2131230901. No number in between has a field in this class, so code cannot reach an entry in
     * that range from a neighbouring constant.
     */
    public static final int abc_vector_test = 2131230805;
    public static final int all_darkbackground = 2131230901;
    public static final int anim_pull_refreshing = 2131230904;
    public static final int back = 2131230950;
    public static final int bg_btn_dis = 2131231004;
    public static final int bg_btn_nor = 2131231010;
    public static final int bg_btn_pre = 2131231011;
    public static final int bg_btn_pressed = 2131231012;
    public static final int bg_location_pop = 2131231043;
    public static final int bg_send_pop = 2131231061;
    public static final int black_background = 2131231077;
    /**
     * The value jumps from 2131231077 to 2131231765. The bottom_ and brvah_ fields then run
     * without a break from 2131231765 to 2131231769. Adding an offset to one constant to reach a
     * neighbour works only inside such a run.
     */
    public static final int bottom_left_round_bg = 2131231765;
    public static final int bottom_right_round_bg = 2131231766;
    public static final int bottom_round_bg = 2131231767;
    public static final int brvah_sample_footer_loading = 2131231768;
    public static final int brvah_sample_footer_loading_progress = 2131231769;
    public static final int btn_checkbox_checked_mtrl = 2131231773;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231774;
    public static final int btn_checkbox_unchecked_mtrl = 2131231775;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231776;
    /**
     * The radio group runs from 2131231781 to 2131231784. The checkbox group above ends at
     * 2131231776, so the two groups are not contiguous even though their names sort next to each
     * other.
     */
    public static final int btn_radio_off_mtrl = 2131231781;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231782;
    public static final int btn_radio_on_mtrl = 2131231783;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231784;
    public static final int close_video = 2131231832;
    public static final int default_image = 2131231922;
    public static final int default_indicator_arrow = 2131231923;
    public static final int default_indicator_rotate = 2131231924;
    public static final int dialog_bg = 2131231940;
    public static final int empty_image = 2131231997;
    public static final int filter_sel_item_bg = 2131232242;
    public static final int flashlight_normal = 2131232246;
    public static final int flashlight_press = 2131232247;
    public static final int float_pause_view = 2131232248;
    public static final int gray_dot = 2131232259;
    public static final int gray_radius = 2131232260;
    public static final int ic_back_new = 2131232324;
    public static final int ic_change_camera = 2131232337;
    public static final int ic_file_transfer_avatar = 2131232375;
    public static final int ic_gallery_down = 2131232390;
    public static final int ic_gallery_up = 2131232391;
    public static final int ic_launcher = 2131232405;
    public static final int ic_right_arrow = 2131232470;
    public static final int ic_single_chat_user = 2131232473;
    public static final int ic_video_play_big = 2131232486;
    public static final int ic_video_play_small = 2131232487;
    public static final int ic_video_white_close = 2131232488;
    public static final int ic_web_back = 2131232489;
    public static final int ic_web_close = 2131232490;
    public static final int ic_white_back = 2131232491;
    /**
     * icon_back_new_1 follows ic_white_back because the underscore in "ic_" sorts before the 'o'
     * in "icon". Every ic_ name therefore precedes every icon_ name.
     */
    public static final int icon_back_new_1 = 2131232529;
    public static final int icon_change = 2131232537;
    public static final int icon_click_show = 2131232545;
    public static final int image_bg_bottom = 2131232643;
    public static final int image_bg_top = 2131232644;
    public static final int image_btn_cancel = 2131232645;
    public static final int image_btn_clip = 2131232646;
    public static final int image_btn_doodle = 2131232647;
    public static final int image_btn_mosaic = 2131232648;
    public static final int image_btn_ok = 2131232649;
    public static final int image_btn_rotate = 2131232650;
    public static final int image_btn_text = 2131232651;
    public static final int image_btn_undo = 2131232652;
    /**
     * image_color_text is 2131232654, skipping 2131232653 right after image_btn_undo at
     * 2131232652. This is a gap of one inside an otherwise consecutive image_ run.
     */
    public static final int image_color_text = 2131232654;
    public static final int indicator_arrow = 2131232659;
    public static final int indicator_bg_bottom = 2131232660;
    public static final int indicator_bg_top = 2131232661;
    public static final int iv_avatar_preview = 2131232667;
    public static final int iv_default_group_avatar = 2131232669;
    public static final int iv_default_single_avatar = 2131232670;
    public static final int load_failed = 2131232722;
    /**
     * loading1 through loading6 take the consecutive values 2131232724 to 2131232729, so loading1
     * + k gives loading(k+1) for k from 0 to 5. For example, 2131232724 + 3 = 2131232727, which is
     * loading4.
     */
    public static final int loading1 = 2131232724;
    public static final int loading2 = 2131232725;
    public static final int loading3 = 2131232726;
    public static final int loading4 = 2131232727;
    public static final int loading5 = 2131232728;
    public static final int loading6 = 2131232729;
    /**
     * loading_animation is 2131232732, three above loading6, not the next value after it. loading_
     * sorts after loading6 because '_' comes after the digit '6'.
     */
    public static final int loading_animation = 2131232732;
    public static final int loading_dialog_bg = 2131232733;
    public static final int map_default_image = 2131232745;
    public static final int mute = 2131232790;
    public static final int mz_push_notification_small_icon = 2131232803;
    public static final int no_banner = 2131232847;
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
     * The largest gap in this class: the value jumps from 2131232865
     * (notify_panel_notification_icon_bg) to 2131235014, a difference of 2149. outlin_head sorts
     * ahead of outline_bank_card because '_' comes before 'e'.
     */
    public static final int outlin_head = 2131235014;
    public static final int outline_bank_card = 2131235015;
    public static final int outline_idcard_back = 2131235016;
    public static final int outline_idcard_front = 2131235017;
    public static final int pause_seekbar = 2131235019;
    public static final int permission_bg_dialog_rationale = 2131235020;
    public static final int permission_bg_title_shadow = 2131235021;
    public static final int permission_icon_arrow_left = 2131235022;
    public static final int permission_icon_arrow_right = 2131235023;
    public static final int permission_icon_info = 2131235024;
    public static final int permission_loading_failed = 2131235025;
    public static final int permission_progressbar_loading_anim = 2131235026;
    public static final int permission_progressbar_shape = 2131235027;
    /**
     * permission_small_loading1 through permission_small_loading8 run without a break from
     * 2131235028 to 2131235035. The same offset rule as loading1 applies: 2131235028 + 7 =
     * 2131235035, which is permission_small_loading8.
     */
    public static final int permission_small_loading1 = 2131235028;
    public static final int permission_small_loading2 = 2131235029;
    public static final int permission_small_loading3 = 2131235030;
    public static final int permission_small_loading4 = 2131235031;
    public static final int permission_small_loading5 = 2131235032;
    public static final int permission_small_loading6 = 2131235033;
    public static final int permission_small_loading7 = 2131235034;
    public static final int permission_small_loading8 = 2131235035;
    public static final int permission_vector_switch_off = 2131235036;
    public static final int permission_vector_switch_on = 2131235037;
    /**
     * permissionsdk_top_notify_dialog_shape follows the permission_ names because '_' sorts before
     * 's'. That places it at 2131235038, directly after permission_vector_switch_on.
     */
    public static final int permissionsdk_top_notify_dialog_shape = 2131235038;
    public static final int pick_up = 2131235040;
    public static final int progress_loading_animation = 2131235054;
    public static final int progressbar = 2131235056;
    public static final int recorder_inner_shape = 2131235129;
    public static final int recorder_outer_shape = 2131235130;
    public static final int rect_normal = 2131235137;
    public static final int rect_pressed = 2131235138;
    public static final int rect_progress = 2131235139;
    public static final int rect_progressbg = 2131235140;
    public static final int rectangle = 2131235141;
    public static final int red_dot = 2131235144;
    /**
     * The 30 refreshing_frame_ fields fill 2131235148 to 2131235177 with no gap. Because they are
     * ordered by name, the sequence runs 1, 10 to 19, 2, 20 to 29, 3, 30, then 4 to 9. So
     * refreshing_frame_1 + 1 is refreshing_frame_10, not refreshing_frame_2.
     */
    public static final int refreshing_frame_1 = 2131235148;
    public static final int refreshing_frame_10 = 2131235149;
    public static final int refreshing_frame_11 = 2131235150;
    public static final int refreshing_frame_12 = 2131235151;
    public static final int refreshing_frame_13 = 2131235152;
    public static final int refreshing_frame_14 = 2131235153;
    public static final int refreshing_frame_15 = 2131235154;
    public static final int refreshing_frame_16 = 2131235155;
    public static final int refreshing_frame_17 = 2131235156;
    public static final int refreshing_frame_18 = 2131235157;
    public static final int refreshing_frame_19 = 2131235158;
    /**
     * refreshing_frame_2 is 2131235159, which is refreshing_frame_1 + 11. A frame's number
     * therefore cannot be turned into its ID by adding number − 1 to the first frame, except for
     * frames 1, 4, 5, 6, 7, 8 and 9.
     */
    public static final int refreshing_frame_2 = 2131235159;
    public static final int refreshing_frame_20 = 2131235160;
    public static final int refreshing_frame_21 = 2131235161;
    public static final int refreshing_frame_22 = 2131235162;
    public static final int refreshing_frame_23 = 2131235163;
    public static final int refreshing_frame_24 = 2131235164;
    public static final int refreshing_frame_25 = 2131235165;
    public static final int refreshing_frame_26 = 2131235166;
    public static final int refreshing_frame_27 = 2131235167;
    public static final int refreshing_frame_28 = 2131235168;
    public static final int refreshing_frame_29 = 2131235169;
    public static final int refreshing_frame_3 = 2131235170;
    /**
     * refreshing_frame_30 is 2131235171, one above refreshing_frame_3 (2131235170) and one below
     * refreshing_frame_4 (2131235172). This shows how the name order interleaves the two-digit
     * frames.
     */
    public static final int refreshing_frame_30 = 2131235171;
    public static final int refreshing_frame_4 = 2131235172;
    public static final int refreshing_frame_5 = 2131235173;
    public static final int refreshing_frame_6 = 2131235174;
    public static final int refreshing_frame_7 = 2131235175;
    public static final int refreshing_frame_8 = 2131235176;
    /**
     * The highest of the 30 frame IDs, 2131235177, belongs to refreshing_frame_9 and not to
     * refreshing_frame_30. Code that takes the largest value as the last frame would pick frame 9.
     */
    public static final int refreshing_frame_9 = 2131235177;
    public static final int round_dialog_bg = 2131235193;
    public static final int selector_back_press = 2131235236;
    public static final int selector_btn_changed = 2131235238;
    public static final int selector_checked_changed = 2131235241;
    public static final int selector_grey_white = 2131235243;
    public static final int selector_grid_camera_bg = 2131235244;
    /**
     * selector_gride_checked follows selector_grid_camera_bg because "grid_" sorts before "gride".
     * Both fall in the consecutive selector_ run 2131235243 to 2131235247.
     */
    public static final int selector_gride_checked = 2131235245;
    public static final int selector_item_checked = 2131235246;
    public static final int selector_item_origin = 2131235247;
    /**
     * A gap follows selector_item_origin at 2131235247, and this field resumes at 2131235252.
     * selector_start_pause through selector_top_ok then run without a break to 2131235255.
     */
    public static final int selector_start_pause = 2131235252;
    public static final int selector_text_changed = 2131235253;
    public static final int selector_textok_changed = 2131235254;
    public static final int selector_top_ok = 2131235255;
    public static final int shape_seekbar = 2131235304;
    public static final int shape_thumb_seekbar = 2131235308;
    public static final int slider = 2131235335;
    public static final int start_seekbar = 2131235343;
    /**
     * states_btn_acceptdecline follows start_seekbar on the next value, 2131235344, because
     * "start" sorts before "state" at the fourth letter.
     */
    public static final int states_btn_acceptdecline = 2131235344;
    public static final int stop_image = 2131235348;
    public static final int telephone = 2131235362;
    public static final int toast_bg = 2131235368;
    /**
     * The two tooltip_frame_ fields take consecutive values, 2131235371 and 2131235372.
     * triangle_down and the tt_ pair that follow are each separated from them by small gaps.
     */
    public static final int tooltip_frame_dark = 2131235371;
    public static final int tooltip_frame_light = 2131235372;
    public static final int triangle_down = 2131235376;
    public static final int tt_loading_circle = 2131235380;
    public static final int tt_progressbar = 2131235381;
    public static final int video_close = 2131235422;
    /**
     * The ten wb_dialog_bg_ fields run without a break from 2131235439 to 2131235448. For the
     * left, one and right buttons, the bare name precedes its _normal and _pressed forms, because
     * a name that is a prefix of another sorts first.
     */
    public static final int wb_dialog_bg_body = 2131235439;
    public static final int wb_dialog_bg_left_button = 2131235440;
    public static final int wb_dialog_bg_left_button_normal = 2131235441;
    public static final int wb_dialog_bg_left_button_pressed = 2131235442;
    public static final int wb_dialog_bg_one_button = 2131235443;
    public static final int wb_dialog_bg_one_button_normal = 2131235444;
    public static final int wb_dialog_bg_one_button_pressed = 2131235445;
    public static final int wb_dialog_bg_right_button = 2131235446;
    public static final int wb_dialog_bg_right_button_normal = 2131235447;
    public static final int wb_dialog_bg_right_button_pressed = 2131235448;
    /**
     * The last and highest ID. 2131235470 is 0x7F08128E, entry 0x128E (4750), still under the same
     * package and type bytes as the first field. The span from 0x0007 to 0x128E is far larger than
     * the number of fields here, which matches the gaps noted above.
     */
    public static final int white_radius = 2131235470;
}
