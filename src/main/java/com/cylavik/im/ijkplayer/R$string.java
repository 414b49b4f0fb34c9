/*
 * Holds int identifiers for string resources, the same kind of constant table as R$layout but for
 * the string group. Code passes a value to getString, setText or similar Android calls, and the
 * text is looked up at run time for the device's current configuration. Nothing here holds state
 * or runs code. Each field is a static final int from a literal, so readers get the number inlined
 * at compile time.
 */
package com.cylavik.im.ijkplayer;

/**
 * Final and field-only like R$layout; code reads the constants statically and never creates an
 * instance.
 */
public final class R$string {
   /**
    * Loading comes first because an uppercase letter sorts before every lowercase one in character
    * order. Its value 2131886103 is the lowest here, and abc_action_bar_home_description follows
    * at 2131886130, a step of 27. As in R$layout, values rise with the names but skip numbers.
    */
   public static final int Loading = 2131886103;
   public static final int abc_action_bar_home_description = 2131886130;
   public static final int abc_action_bar_up_description = 2131886131;
   public static final int abc_action_menu_overflow_description = 2131886132;
   public static final int abc_action_mode_done = 2131886133;
   public static final int abc_activity_chooser_view_see_all = 2131886134;
   public static final int abc_activitychooserview_choose_application = 2131886135;
   public static final int abc_capital_off = 2131886136;
   public static final int abc_capital_on = 2131886137;
   public static final int abc_menu_alt_shortcut_label = 2131886138;
   public static final int abc_menu_ctrl_shortcut_label = 2131886139;
   public static final int abc_menu_delete_shortcut_label = 2131886140;
   public static final int abc_menu_enter_shortcut_label = 2131886141;
   public static final int abc_menu_function_shortcut_label = 2131886142;
   public static final int abc_menu_meta_shortcut_label = 2131886143;
   public static final int abc_menu_shift_shortcut_label = 2131886144;
   public static final int abc_menu_space_shortcut_label = 2131886145;
   public static final int abc_menu_sym_shortcut_label = 2131886146;
   public static final int abc_prepend_shortcut_label = 2131886147;
   public static final int abc_search_hint = 2131886148;
   public static final int abc_searchview_description_clear = 2131886149;
   public static final int abc_searchview_description_query = 2131886150;
   public static final int abc_searchview_description_search = 2131886151;
   public static final int abc_searchview_description_submit = 2131886152;
   public static final int abc_searchview_description_voice = 2131886153;
   public static final int abc_shareactionprovider_share_with = 2131886154;
   public static final int abc_shareactionprovider_share_with_application = 2131886155;
   public static final int abc_toolbar_collapse_description = 2131886156;
   /**
    * From abc_toolbar_collapse_description at 2131886156 to all_images at 2131886259 the step is
    * 103. Any array, map or switch keyed on these IDs has to list each value rather than a range.
    */
   public static final int all_images = 2131886259;
   public static final int all_images_videos = 2131886260;
   public static final int all_video = 2131886262;
   public static final int androidx_startup = 2131886272;
   public static final int app_name = 2131886285;
   public static final int app_sp_name = 2131886287;
   public static final int brvah_app_name = 2131886504;
   public static final int brvah_load_end = 2131886505;
   public static final int brvah_load_failed = 2131886506;
   public static final int brvah_loading = 2131886507;
   public static final int call_handler = 2131886521;
   /**
    * cancel at 2131886523, image_cancel at 2131886962 and permission_cancel at 2131888528 are
    * three separate identifiers, so changing which one a call site uses changes which resource it
    * reads.
    */
   public static final int cancel = 2131886523;
   public static final int check_origin_size = 2131886583;
   public static final int click_off_falsh = 2131886594;
   public static final int click_on_falsh = 2131886595;
   public static final int complete = 2131886637;
   public static final int download_error = 2131886697;
   public static final int folder_image_count = 2131886862;
   public static final int has_download_finish = 2131886927;
   public static final int hello_blank_fragment = 2131886934;
   public static final int hello_world = 2131886935;
   public static final int hms_apk_not_installed_hints = 2131886941;
   public static final int hms_bindfaildlg_message = 2131886942;
   public static final int hms_bindfaildlg_title = 2131886943;
   public static final int hms_confirm = 2131886944;
   public static final int hms_is_spoof = 2131886945;
   public static final int hms_push_channel = 2131886946;
   public static final int hms_spoof_hints = 2131886947;
   public static final int ijkplayer_dummy = 2131886958;
   public static final int image_all_photo = 2131886961;
   public static final int image_cancel = 2131886962;
   public static final int image_clip = 2131886963;
   public static final int image_done = 2131886965;
   public static final int image_doodle = 2131886966;
   public static final int image_mosaic = 2131886967;
   public static final int image_mosaic_tip = 2131886968;
   public static final int image_original = 2131886969;
   public static final int image_preview = 2131886970;
   public static final int image_reset = 2131886971;
   public static final int image_rotate = 2131886972;
   public static final int image_text = 2131886973;
   public static final int image_undo = 2131886974;
   public static final int img_upload_fail = 2131886976;
   /**
    * Names order by characters, not by size. memory_16gb is 2131887169, memory_32gb is 2131887170,
    * and only then memory_3gb at 2131887171. Code that wants these in numeric size order must set
    * that order itself instead of sorting by ID.
    */
   public static final int memory_16gb = 2131887169;
   public static final int memory_32gb = 2131887170;
   public static final int memory_3gb = 2131887171;
   public static final int memory_4gb = 2131887172;
   public static final int memory_64gb = 2131887173;
   public static final int memory_6gb = 2131887174;
   public static final int memory_8gb = 2131887175;
   /**
    * ok is 2131888496 and ok_settings is 2131888498, two apart, so even names that sit next to
    * each other need not have adjacent values.
    */
   public static final int ok = 2131888496;
   public static final int ok_settings = 2131888498;
   public static final int origin = 2131888507;
   public static final int origin_size = 2131888508;
   public static final int overdue_of_day_hour_mins = 2131888513;
   public static final int overdue_of_hour_mins = 2131888514;
   public static final int overdue_of_mins = 2131888515;
   public static final int overlay_id = 2131888516;
   public static final int permission_cancel = 2131888528;
   public static final int permission_dynamic_pwd_tip = 2131888531;
   public static final int permission_message = 2131888533;
   public static final int permission_message_refuse_tip = 2131888534;
   /**
    * The permission_name_ entries take eleven consecutive values, 2131888535 to 2131888545, only
    * because their names sort together. Any mapping from a permission group to one of these labels
    * must be written out constant by constant.
    */
   public static final int permission_name_activity_recognition = 2131888535;
   public static final int permission_name_calendar = 2131888536;
   public static final int permission_name_call_log = 2131888537;
   public static final int permission_name_camera = 2131888538;
   public static final int permission_name_contacts = 2131888539;
   public static final int permission_name_location = 2131888540;
   public static final int permission_name_microphone = 2131888541;
   public static final int permission_name_phone = 2131888542;
   public static final int permission_name_sensors = 2131888543;
   public static final int permission_name_sms = 2131888544;
   public static final int permission_name_storage = 2131888545;
   public static final int permission_page_detail = 2131888546;
   public static final int permission_page_error = 2131888547;
   public static final int permission_page_granted = 2131888548;
   public static final int permission_page_invoked = 2131888549;
   public static final int permission_page_list = 2131888550;
   public static final int permission_page_loading = 2131888551;
   public static final int permission_page_no_data = 2131888552;
   public static final int permission_page_retry = 2131888553;
   /**
    * Each permission_refuse_ name is followed by its _tip partner one higher: audio is 2131888555
    * and audio_tip is 2131888556. That pairing comes from sorting alone, so code should reference
    * the tip constant by name rather than add one to the base ID.
    */
   public static final int permission_refuse_audio = 2131888555;
   public static final int permission_refuse_audio_tip = 2131888556;
   public static final int permission_refuse_calendar = 2131888557;
   public static final int permission_refuse_calendar_tip = 2131888558;
   public static final int permission_refuse_call_phone = 2131888559;
   public static final int permission_refuse_call_phone_tip = 2131888560;
   public static final int permission_refuse_camera = 2131888561;
   public static final int permission_refuse_camera_tip = 2131888562;
   public static final int permission_refuse_contacts = 2131888563;
   public static final int permission_refuse_contacts_tip = 2131888564;
   public static final int permission_refuse_location = 2131888565;
   public static final int permission_refuse_location_tip = 2131888566;
   public static final int permission_refuse_phone = 2131888567;
   public static final int permission_refuse_phone_tip = 2131888568;
   public static final int permission_refuse_sd = 2131888569;
   public static final int permission_refuse_sd_tip = 2131888570;
   /**
    * permission_resume through permission_title_dialog run from 2131888571 to 2131888575 straight
    * after the refuse pairs, again purely by name order.
    */
   public static final int permission_resume = 2131888571;
   public static final int permission_scan_login_tip = 2131888572;
   public static final int permission_setting = 2131888573;
   public static final int permission_title = 2131888574;
   public static final int permission_title_dialog = 2131888575;
   public static final int photo_crop = 2131888583;
   public static final int pic_select = 2131888585;
   public static final int preview_count = 2131888619;
   public static final int preview_image_count = 2131888621;
   public static final int pull_to_refresh_from_bottom_pull_label = 2131888630;
   public static final int pull_to_refresh_from_bottom_refreshing_label = 2131888631;
   public static final int pull_to_refresh_from_bottom_release_label = 2131888632;
   public static final int pull_to_refresh_pull_label = 2131888633;
   public static final int pull_to_refresh_refreshing_label = 2131888634;
   public static final int pull_to_refresh_release_label = 2131888635;
   public static final int push_cat_body = 2131888636;
   public static final int push_cat_head = 2131888637;
   public static final int search_menu_title = 2131888928;
   public static final int select_complete = 2131888947;
   public static final int select_limit = 2131888949;
   public static final int select_limit_video_image = 2131888950;
   public static final int select_send = 2131888954;
   public static final int send = 2131888955;
   public static final int send_location_notice = 2131888958;
   public static final int send_message = 2131888960;
   public static final int send_to_contacts = 2131888967;
   public static final int send_video_notice = 2131888971;
   public static final int short_video_close_notice = 2131889013;
   public static final int short_video_remake = 2131889014;
   public static final int short_video_remake_notice = 2131889015;
   public static final int short_video_send = 2131889016;
   public static final int sned = 2131889020;
   public static final int srl_header_loading = 2131889037;
   public static final int status_bar_notification_info_overflow = 2131889059;
   /**
    * storage_1t at 2131889063 lands between storage_16gb and storage_256gb, because after the
    * shared '1' the character '6' sorts before 't', and 't' sorts after '2' only in the next
    * position's comparison with 256gb's leading '2' losing to '1'. As with memory_, order by ID is
    * not order by capacity.
    */
   public static final int storage_128gb = 2131889061;
   public static final int storage_16gb = 2131889062;
   public static final int storage_1t = 2131889063;
   public static final int storage_256gb = 2131889064;
   public static final int storage_32gb = 2131889065;
   public static final int storage_512gb = 2131889066;
   public static final int storage_64gb = 2131889067;
   public static final int support_select_video_count = 2131889072;
   public static final int video_too_large = 2131889167;
   public static final int video_too_short = 2131889168;
   public static final int zxing_app_name = 2131889346;
   public static final int zxing_button_ok = 2131889347;
   public static final int zxing_msg_camera_framework_bug = 2131889348;
   /**
    * The highest value here is 2131889349, so every string ID lies between 2131886103 and
    * 2131889349, above every R$layout value. Code that logs or compares raw IDs can tell the two
    * groups apart by range, though the compiler cannot, since both are int.
    */
   public static final int zxing_msg_default_status = 2131889349;
}
