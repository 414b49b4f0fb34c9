/*
 * Declares integer identifiers for drawable resources, one public static final int per drawable
 * name. The names are in alphabetical order and the values rise with them, so no two names share a
 * value. Almost every field is given its value in its own declaration. The three toast fields are
 * the exception: they are assigned in a static initializer, so they are not compile-time
 * constants. The class has no instance state, and nothing here reads the fields.
 */
package com.torsavex.awesome.finance.sdk;

/**
 * Holds only static fields and an empty public constructor. Code that uses a drawable refers to
 * one of these fields by name rather than writing the number, so the name is the stable contract
 * and the value may differ between builds.
 */
public final class R$drawable
{
    /**
     * This field is a constant variable because it is static, final and set by a constant
     * expression. The Java compiler therefore copies 2131230727 into each class that reads it. A
     * class compiled against an older value keeps that old number until it is recompiled, and
     * reading the field does not trigger initialization of this class.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    public static final int abc_btn_check_material_anim = 2131230731;
    /**
     * The _000 and _015 suffixes name two frames of one check-to-on drawable, and their values are
     * consecutive (2131230732 and 2131230733) because of the alphabetical ordering. Code that
     * picks a frame must use the named field and must not add an offset to a neighbour's value.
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
     * These switch frames follow the same pattern as the check and radio frames above, with
     * consecutive values 2131230740 and 2131230741.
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
     * The run starting at 2131230727 is contiguous up to this field at 2131230805, that is 79
     * names mapped to 79 consecutive integers.
     */
    public static final int abc_vector_test = 2131230805;
    /**
     * The values jump here from 2131230805 to 2131230902, so the numbering is not contiguous
     * across the whole class. Do not compute a drawable's value from its position in this list.
     */
    public static final int anim_loading = 2131230902;
    public static final int aqvideo_left_back = 2131230938;
    public static final int aqvideo_switch_camera = 2131230939;
    public static final int arrow_down = 2131230940;
    public static final int arrow_up = 2131230943;
    public static final int back_gray_icon = 2131230952;
    public static final int background_bankcard = 2131230955;
    public static final int background_certificate_license = 2131230957;
    public static final int background_driving_first_page = 2131230959;
    public static final int background_driving_license = 2131230960;
    public static final int background_driving_second_page = 2131230961;
    public static final int background_id_back_license = 2131230962;
    public static final int background_id_front_license = 2131230963;
    public static final int background_live_back_license = 2131230964;
    public static final int background_live_license = 2131230965;
    public static final int background_questions = 2131230966;
    public static final int background_register_license = 2131230967;
    public static final int background_register_mask_license = 2131230968;
    public static final int background_rounded_rectangle_white = 2131230969;
    public static final int background_time = 2131230970;
    public static final int background_toast_aq_v2 = 2131230971;
    public static final int bg_ok = 2131231053;
    public static final int bg_rect_green = 2131231058;
    public static final int bg_title_shadow = 2131231069;
    public static final int bg_toolbar_more = 2131231070;
    /**
     * Another large gap appears here, from 2131231070 to 2131231773. The four animation entries
     * below still sit between their checked and unchecked neighbours in alphabetical order.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231773;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231774;
    public static final int btn_checkbox_unchecked_mtrl = 2131231775;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231776;
    public static final int btn_radio_off_mtrl = 2131231781;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231782;
    public static final int btn_radio_on_mtrl = 2131231783;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231784;
    public static final int camera_facing_switch = 2131231789;
    public static final int camera_result_cancel = 2131231790;
    public static final int camera_result_ok = 2131231791;
    public static final int close_icon = 2131231830;
    public static final int html_load_progressbar = 2131232299;
    public static final int ic_aqv2_hint = 2131232314;
    public static final int ic_aqv2_ok = 2131232315;
    public static final int ic_aqv2_record_audio = 2131232316;
    public static final int ic_aqv2_voice = 2131232317;
    public static final int ic_arrow_drop_down_white_24dp = 2131232319;
    public static final int ic_back_button_img = 2131232322;
    public static final int ic_back_button_img_click = 2131232323;
    public static final int ic_back_new = 2131232324;
    public static final int ic_camera_photo = 2131232328;
    public static final int ic_check_white_18dp = 2131232343;
    public static final int ic_empty_dracula = 2131232364;
    public static final int ic_empty_zhihu = 2131232365;
    public static final int ic_emtpy_light = 2131232366;
    public static final int ic_flash_close = 2131232386;
    public static final int ic_flash_open = 2131232389;
    public static final int ic_gf_default_photo = 2131232393;
    public static final int ic_gif = 2131232394;
    public static final int ic_launcher = 2131232405;
    public static final int ic_page_close = 2131232429;
    public static final int ic_photo_camera_white_24dp = 2131232430;
    public static final int ic_play_circle_outline_white_48dp = 2131232431;
    public static final int ic_preview_radio_off = 2131232432;
    public static final int ic_preview_radio_on = 2131232433;
    public static final int ic_take_photo = 2131232478;
    public static final int icon_back = 2131232526;
    public static final int icon_back_black = 2131232527;
    public static final int icon_close_black = 2131232546;
    public static final int icon_link_black = 2131232577;
    public static final int icon_more_black = 2131232582;
    public static final int icon_refresh_black = 2131232605;
    public static final int left_back = 2131232719;
    /**
     * The numbered loading drawables have consecutive values from 2131232724 to 2131232731. That
     * holds only because their names sort together and nothing lies between them in this list.
     */
    public static final int loading1 = 2131232724;
    public static final int loading2 = 2131232725;
    public static final int loading3 = 2131232726;
    public static final int loading4 = 2131232727;
    public static final int loading5 = 2131232728;
    public static final int loading6 = 2131232729;
    public static final int loading7 = 2131232730;
    public static final int loading8 = 2131232731;
    /**
     * Several notification names with a shared prefix sit in one run: 2131232853, then 2131232855
     * through 2131232865. No field in this list takes 2131232854.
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
     * The values jump again, from 2131232865 to 2131235179, before the remaining names.
     */
    public static final int remove_selected = 2131235179;
    public static final int selector_simple_dialog_bg = 2131235251;
    public static final int shape_bg_dialog = 2131235268;
    public static final int shape_loading_bg = 2131235295;
    public static final int shape_reduce_dialog_divider = 2131235299;
    public static final int shape_reduce_dialog_divider_ver = 2131235300;
    public static final int telephone = 2131235362;
    /**
     * This is a blank final with no initializer, so it is not a constant variable. Its value,
     * 2131235367, is assigned in the static block below. Because of that it cannot be used as a
     * switch case label or an annotation element value, and each read from another class loads it
     * at run time after this class is initialized.
     */
    public static final int toast_action;
    /**
     * Unlike its toast neighbours, this field is a compile-time constant. Its value, 2131235368,
     * falls between toast_action and toast_fail, as the alphabetical ordering requires.
     */
    public static final int toast_bg = 2131235368;
    /**
     * This is a blank final set in the static block to 2131235369. Each blank static final must be
     * assigned exactly once before initialization ends, or the class fails to compile.
     */
    public static final int toast_fail;
    /**
     * This is a blank final set in the static block to 2131235370, the last value before
     * tooltip_frame_dark at 2131235371.
     */
    public static final int toast_success;
    public static final int tooltip_frame_dark = 2131235371;
    public static final int tooltip_frame_light = 2131235372;
    /**
     * The dialog drawables close the list with a contiguous run from 2131235439 to 2131235448.
     * Each button style has a base, a normal and a pressed entry.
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
    static {
        // The JVM runs these assignments once, during class initialization and before any code can
        // read the three toast fields. Their order here does not matter, because each one stores a
        // literal and none reads another field. The values still match the alphabetical sequence.
        toast_success = 2131235370;
        toast_fail = 2131235369;
        toast_action = 2131235367;
    }

    /**
     * The constructor is explicit and empty. Creating an instance gives access to nothing beyond
     * the static fields, which are read through the class name.
     */
    public R$drawable() {
    }
}
