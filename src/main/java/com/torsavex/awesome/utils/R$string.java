/*
 * Maps string names to fixed int identifiers as compile-time constants, which Java inlines into
 * each class that reads them, so a changed value reaches only recompiled callers. Values strictly
 * increase down the class and none repeats.
 */
package com.torsavex.awesome.utils;

public final class R$string {
  /**
   * The 27 fields from here through abc_toolbar_collapse_description take consecutive values
   * 2131886130 to 2131886156.
   */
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
   * Stands alone at 2131886285, well past the end of the preceding run.
   */
  public static final int app_name = 2131886285;
  
  /**
   * The memory names are sorted as text, not by size, so memory_16gb comes before memory_3gb;
   * their seven values 2131887169 to 2131887175 follow that text order.
   */
  public static final int memory_16gb = 2131887169;
  
  public static final int memory_32gb = 2131887170;
  
  public static final int memory_3gb = 2131887171;
  
  public static final int memory_4gb = 2131887172;
  
  public static final int memory_64gb = 2131887173;
  
  public static final int memory_6gb = 2131887174;
  
  public static final int memory_8gb = 2131887175;
  
  /**
   * The three overdue constants take consecutive values 2131888513 to 2131888515.
   */
  public static final int overdue_of_day_hour_mins = 2131888513;
  
  public static final int overdue_of_hour_mins = 2131888514;
  
  public static final int overdue_of_mins = 2131888515;
  
  public static final int search_menu_title = 2131888928;
  
  public static final int status_bar_notification_info_overflow = 2131889059;
  
  /**
   * The seven storage fields run consecutively from 2131889061 to 2131889067 in text order, so
   * storage_1t falls between storage_16gb and storage_256gb.
   */
  public static final int storage_128gb = 2131889061;
  
  public static final int storage_16gb = 2131889062;
  
  public static final int storage_1t = 2131889063;
  
  public static final int storage_256gb = 2131889064;
  
  public static final int storage_32gb = 2131889065;
  
  public static final int storage_512gb = 2131889066;
  
  public static final int storage_64gb = 2131889067;
}
