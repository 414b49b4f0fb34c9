/*
 * Holds one int identifier per public static final field; every value shares the upper half
 * 0x7f12, and the values rise as the field names go up in character-code order. Each field except
 * ok_settings is a compile-time constant whose number javac copies into classes compiled against
 * it, so a change here only reaches them after they are rebuilt. ok_settings is a blank final that
 * the static block assigns, so it is read from this class at run time once the class is
 * initialized. The class has no methods and keeps no state that changes after initialization.
 */
package com.cylavik.im.baselib;

public final class R$string {
  /**
   * The lowest value, 0x7f120017, goes to the only name starting with an uppercase letter: in
   * character-code order L (0x4c) comes before any lowercase letter, so Loading precedes
   * abc_action_bar_home_description.
   */
  public static final int Loading = 0x7f120017;

  /**
   * The 27 abc_ fields run without a gap from 0x7f120032 up to abc_toolbar_collapse_description at
   * 0x7f12004c.
   */
  public static final int abc_action_bar_home_description = 0x7f120032;

  public static final int abc_action_bar_up_description = 0x7f120033;

  public static final int abc_action_menu_overflow_description = 0x7f120034;

  public static final int abc_action_mode_done = 0x7f120035;

  public static final int abc_activity_chooser_view_see_all = 0x7f120036;

  public static final int abc_activitychooserview_choose_application = 0x7f120037;

  public static final int abc_capital_off = 0x7f120038;

  public static final int abc_capital_on = 0x7f120039;

  public static final int abc_menu_alt_shortcut_label = 0x7f12003a;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f12003b;

  public static final int abc_menu_delete_shortcut_label = 0x7f12003c;

  public static final int abc_menu_enter_shortcut_label = 0x7f12003d;

  public static final int abc_menu_function_shortcut_label = 0x7f12003e;

  public static final int abc_menu_meta_shortcut_label = 0x7f12003f;

  public static final int abc_menu_shift_shortcut_label = 0x7f120040;

  public static final int abc_menu_space_shortcut_label = 0x7f120041;

  public static final int abc_menu_sym_shortcut_label = 0x7f120042;

  public static final int abc_prepend_shortcut_label = 0x7f120043;

  public static final int abc_search_hint = 0x7f120044;

  public static final int abc_searchview_description_clear = 0x7f120045;

  public static final int abc_searchview_description_query = 0x7f120046;

  public static final int abc_searchview_description_search = 0x7f120047;

  public static final int abc_searchview_description_submit = 0x7f120048;

  public static final int abc_searchview_description_voice = 0x7f120049;

  public static final int abc_shareactionprovider_share_with = 0x7f12004a;

  public static final int abc_shareactionprovider_share_with_application = 0x7f12004b;

  public static final int abc_toolbar_collapse_description = 0x7f12004c;

  /**
   * After 0x7f12004c the next value used is 0x7f1200b3, skipping 102 numbers, so values are not
   * dense and cannot serve as indexes into this class.
   */
  public static final int all_images = 0x7f1200b3;

  public static final int all_images_videos = 0x7f1200b4;

  public static final int all_video = 0x7f1200b6;

  public static final int androidx_startup = 0x7f1200c0;

  public static final int app_name = 0x7f1200cd;

  public static final int app_sp_name = 0x7f1200cf;

  /**
   * The four brvah_ fields take 0x7f1201a8 to 0x7f1201ab; app_name sorts before load_end and
   * load_failed, and loading comes after load_failed because the underscore precedes the letter i
   * in character-code order.
   */
  public static final int brvah_app_name = 0x7f1201a8;

  public static final int brvah_load_end = 0x7f1201a9;

  public static final int brvah_load_failed = 0x7f1201aa;

  public static final int brvah_loading = 0x7f1201ab;

  public static final int call_handler = 0x7f1201b9;

  public static final int cancel = 0x7f1201bb;

  public static final int check_origin_size = 0x7f1201f7;

  public static final int click_off_falsh = 0x7f120202;

  public static final int click_on_falsh = 0x7f120203;

  public static final int complete = 0x7f12022d;

  public static final int download_error = 0x7f120269;

  public static final int folder_image_count = 0x7f12030e;

  public static final int has_download_finish = 0x7f12034f;

  public static final int hello_blank_fragment = 0x7f120356;

  public static final int hello_world = 0x7f120357;

  /**
   * The seven hms_ fields are consecutive, 0x7f12035d through 0x7f120363.
   */
  public static final int hms_apk_not_installed_hints = 0x7f12035d;

  public static final int hms_bindfaildlg_message = 0x7f12035e;

  public static final int hms_bindfaildlg_title = 0x7f12035f;

  public static final int hms_confirm = 0x7f120360;

  public static final int hms_is_spoof = 0x7f120361;

  public static final int hms_push_channel = 0x7f120362;

  public static final int hms_spoof_hints = 0x7f120363;

  public static final int image_all_photo = 0x7f120371;

  public static final int image_cancel = 0x7f120372;

  /**
   * image_clip is 0x7f120373 and image_done is 0x7f120375; no field here holds 0x7f120374, so
   * neighbouring names do not always differ by one.
   */
  public static final int image_clip = 0x7f120373;

  public static final int image_done = 0x7f120375;

  public static final int image_doodle = 0x7f120376;

  public static final int image_mosaic = 0x7f120377;

  public static final int image_mosaic_tip = 0x7f120378;

  public static final int image_original = 0x7f120379;

  public static final int image_preview = 0x7f12037a;

  public static final int image_reset = 0x7f12037b;

  public static final int image_rotate = 0x7f12037c;

  public static final int image_text = 0x7f12037d;

  public static final int image_undo = 0x7f12037e;

  public static final int img_upload_fail = 0x7f120380;

  /**
   * Order is by characters, not by size: memory_32gb (0x7f120442) precedes memory_3gb (0x7f120443)
   * because the digit 2 sorts before the letter g, and memory_64gb precedes memory_6gb in the same
   * way.
   */
  public static final int memory_16gb = 0x7f120441;

  public static final int memory_32gb = 0x7f120442;

  public static final int memory_3gb = 0x7f120443;

  public static final int memory_4gb = 0x7f120444;

  public static final int memory_64gb = 0x7f120445;

  public static final int memory_6gb = 0x7f120446;

  public static final int memory_8gb = 0x7f120447;

  public static final int ok = 0x7f120970;

  /**
   * This is a blank final with no initializer; Java demands that it be assigned exactly once in
   * the static block below, and as a non-constant it cannot be used as a switch case label.
   */
  public static final int ok_settings;

  public static final int origin = 0x7f12097b;

  public static final int origin_size = 0x7f12097c;

  /**
   * The three overdue_ fields take 0x7f120981, 0x7f120982 and 0x7f120983 in that order, following
   * the letters d, h and m that come after overdue_of_.
   */
  public static final int overdue_of_day_hour_mins = 0x7f120981;

  public static final int overdue_of_hour_mins = 0x7f120982;

  public static final int overdue_of_mins = 0x7f120983;

  public static final int permission_cancel = 0x7f120990;

  public static final int permission_dynamic_pwd_tip = 0x7f120993;

  public static final int permission_message = 0x7f120995;

  public static final int permission_message_refuse_tip = 0x7f120996;

  /**
   * The eleven permission_name_ fields are consecutive from 0x7f120997 to 0x7f1209a1, and the
   * eight permission_page_ fields continue straight on from 0x7f1209a2.
   */
  public static final int permission_name_activity_recognition = 0x7f120997;

  public static final int permission_name_calendar = 0x7f120998;

  public static final int permission_name_call_log = 0x7f120999;

  public static final int permission_name_camera = 0x7f12099a;

  public static final int permission_name_contacts = 0x7f12099b;

  public static final int permission_name_location = 0x7f12099c;

  public static final int permission_name_microphone = 0x7f12099d;

  public static final int permission_name_phone = 0x7f12099e;

  public static final int permission_name_sensors = 0x7f12099f;

  public static final int permission_name_sms = 0x7f1209a0;

  public static final int permission_name_storage = 0x7f1209a1;

  public static final int permission_page_detail = 0x7f1209a2;

  public static final int permission_page_error = 0x7f1209a3;

  public static final int permission_page_granted = 0x7f1209a4;

  public static final int permission_page_invoked = 0x7f1209a5;

  public static final int permission_page_list = 0x7f1209a6;

  public static final int permission_page_loading = 0x7f1209a7;

  public static final int permission_page_no_data = 0x7f1209a8;

  public static final int permission_page_retry = 0x7f1209a9;

  /**
   * Each permission_refuse_ name is followed exactly one value later by its _tip partner, for
   * example permission_refuse_audio at 0x7f1209ab and permission_refuse_audio_tip at 0x7f1209ac,
   * since the suffixed name sorts directly after the bare one.
   */
  public static final int permission_refuse_audio = 0x7f1209ab;

  public static final int permission_refuse_audio_tip = 0x7f1209ac;

  public static final int permission_refuse_calendar = 0x7f1209ad;

  public static final int permission_refuse_calendar_tip = 0x7f1209ae;

  public static final int permission_refuse_call_phone = 0x7f1209af;

  public static final int permission_refuse_call_phone_tip = 0x7f1209b0;

  public static final int permission_refuse_camera = 0x7f1209b1;

  public static final int permission_refuse_camera_tip = 0x7f1209b2;

  public static final int permission_refuse_contacts = 0x7f1209b3;

  public static final int permission_refuse_contacts_tip = 0x7f1209b4;

  public static final int permission_refuse_location = 0x7f1209b5;

  public static final int permission_refuse_location_tip = 0x7f1209b6;

  public static final int permission_refuse_phone = 0x7f1209b7;

  public static final int permission_refuse_phone_tip = 0x7f1209b8;

  public static final int permission_refuse_sd = 0x7f1209b9;

  public static final int permission_refuse_sd_tip = 0x7f1209ba;

  public static final int permission_resume = 0x7f1209bb;

  public static final int permission_scan_login_tip = 0x7f1209bc;

  public static final int permission_setting = 0x7f1209bd;

  public static final int permission_title = 0x7f1209be;

  public static final int permission_title_dialog = 0x7f1209bf;

  public static final int photo_crop = 0x7f1209c7;

  public static final int pic_select = 0x7f1209c9;

  public static final int preview_count = 0x7f1209eb;

  public static final int preview_image_count = 0x7f1209ed;

  /**
   * The from_bottom labels take 0x7f1209f6 to 0x7f1209f8, ahead of the plain pull, refreshing and
   * release labels at 0x7f1209f9 to 0x7f1209fb, because f comes before p and r at the first
   * differing character.
   */
  public static final int pull_to_refresh_from_bottom_pull_label = 0x7f1209f6;

  public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f1209f7;

  public static final int pull_to_refresh_from_bottom_release_label = 0x7f1209f8;

  public static final int pull_to_refresh_pull_label = 0x7f1209f9;

  public static final int pull_to_refresh_refreshing_label = 0x7f1209fa;

  public static final int pull_to_refresh_release_label = 0x7f1209fb;

  public static final int push_cat_body = 0x7f1209fc;

  public static final int push_cat_head = 0x7f1209fd;

  public static final int search_menu_title = 0x7f120b20;

  public static final int select_complete = 0x7f120b33;

  public static final int select_limit = 0x7f120b35;

  public static final int select_limit_video_image = 0x7f120b36;

  public static final int select_send = 0x7f120b3a;

  public static final int send = 0x7f120b3b;

  public static final int send_location_notice = 0x7f120b3e;

  public static final int send_message = 0x7f120b40;

  public static final int send_to_contacts = 0x7f120b47;

  public static final int send_video_notice = 0x7f120b4b;

  public static final int sned = 0x7f120b7c;

  public static final int srl_header_loading = 0x7f120b8d;

  public static final int status_bar_notification_info_overflow = 0x7f120ba3;

  /**
   * storage_1t (0x7f120ba7) falls between storage_16gb (0x7f120ba6) and storage_256gb
   * (0x7f120ba8): after the shared 1, the letter t sorts after the digit 6, and the name still
   * precedes storage_256gb because 1 sorts before 2.
   */
  public static final int storage_128gb = 0x7f120ba5;

  public static final int storage_16gb = 0x7f120ba6;

  public static final int storage_1t = 0x7f120ba7;

  public static final int storage_256gb = 0x7f120ba8;

  public static final int storage_32gb = 0x7f120ba9;

  public static final int storage_512gb = 0x7f120baa;

  public static final int storage_64gb = 0x7f120bab;

  public static final int support_select_video_count = 0x7f120bb0;

  public static final int video_too_large = 0x7f120c0f;

  /**
   * The four zxing_ fields hold the top values, 0x7f120cc2 to 0x7f120cc5, because zxing sorts
   * after every other name here.
   */
  public static final int zxing_app_name = 0x7f120cc2;

  public static final int zxing_button_ok = 0x7f120cc3;

  public static final int zxing_msg_camera_framework_bug = 0x7f120cc4;

  public static final int zxing_msg_default_status = 0x7f120cc5;

  static {
    // Runs once on class initialization and sets 0x7f120972, which fits between ok at 0x7f120970
    // and origin at 0x7f12097b in the alphabetical numbering; 0x7f120971 belongs to no field of
    // this class.
    ok_settings = 0x7f120972;
  }
}
