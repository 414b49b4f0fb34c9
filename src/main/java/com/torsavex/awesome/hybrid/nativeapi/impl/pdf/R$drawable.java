/*
 * Table of named int constants that code reads by field. Every field except ic_common_header_back
 * is initialized with a literal, which makes it a constant variable that Java copies into each
 * class using it when that class is built. ic_common_header_back is a blank final set in the
 * static block, so readers fetch it at run time, and reading it causes this class to be
 * initialized.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.pdf;

/**
 * '$' is a legal identifier character, so this is a top-level class named R$drawable. Source that
 * writes R.drawable resolves to a nested class inside some class R, not to this one; ApiOpenPdf's
 * R.drawable comes from its imported pdf.reader R.
 */
public final class R$drawable {

    /**
     * Names are in alphabetical order and values rise strictly with them, ic_common_header_back
     * included, so no two fields share a value. The abc_ run goes from 2131230727 to 2131230805 in
     * steps of one, which is 79 entries.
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
     * Values jump between name groups, for example from 2131230805 to 2131230903 here, so
     * neighbouring fields are not always one apart.
     */
    public static final int anim_loading_animation = 2131230903;
    /**
     * The btn_checkbox run ends at 2131231776 and btn_radio starts at 2131231781, so four values
     * in between are held by no field here.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231773;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231774;
    public static final int btn_checkbox_unchecked_mtrl = 2131231775;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231776;
    public static final int btn_radio_off_mtrl = 2131231781;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231782;
    public static final int btn_radio_on_mtrl = 2131231783;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231784;
    public static final int default_scroll_handle_bottom = 2131231925;
    public static final int default_scroll_handle_left = 2131231926;
    public static final int default_scroll_handle_right = 2131231927;
    public static final int default_scroll_handle_top = 2131231928;
    /**
     * Declared without an initializer, so unlike the fields around it this is not a constant
     * expression and cannot be a switch case label. The static block must assign it exactly once
     * or the class will not build.
     */
    public static final int ic_common_header_back;
    /**
     * loading1 to loading8 run from 2131232724 to 2131232731, one apart.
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
     * The notification group skips 2131232854 between notification_action_background and
     * notification_bg, so its values are not one apart throughout.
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
    public static final int shape_loading_bg = 2131235295;
    public static final int toast_bg = 2131235368;
    public static final int tooltip_frame_dark = 2131235371;
    public static final int tooltip_frame_light = 2131235372;

    // Assigned here so the value is not inlined as a compile-time constant
    static {
        // This block runs once, when the class is first initialized. A read of this field triggers
        // it, but no read of a literal-initialized field from another class does.
        ic_common_header_back = 2131232348;
    }

}
