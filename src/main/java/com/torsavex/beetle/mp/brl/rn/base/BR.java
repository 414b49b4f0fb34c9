/*
 * Integer ids for data-binding variable names, with _all as 0 and the other names numbered 1 to 21
 * in alphabetical order. Generated bindings use these ids to report which variable changed.
 */
package com.torsavex.beetle.mp.brl.rn.base;

public class BR {
  /**
   * In data binding, id 0 stands for every variable at once, as in notifyPropertyChanged for the
   * whole object.
   */
  public static final int _all = 0;

  public static final int actionName = 1;

  public static final int content = 2;

  public static final int entries = 3;

  public static final int imgUrl = 4;

  public static final int index = 5;

  public static final int inputType = 6;

  public static final int isOpenDidi = 7;

  public static final int isOpenPerformDialog = 8;

  public static final int isOpenTracking = 9;

  public static final int isShowActionImg = 10;

  public static final int isShowActionView = 11;

  public static final int key = 12;

  public static final int model = 13;

  public static final int notShowBackView = 14;

  public static final int onClickListener = 15;

  public static final int strImg = 16;

  public static final int tabCorner = 17;

  public static final int tabHomeViewModel = 18;

  public static final int tabInfoViewModel = 19;

  public static final int titleName = 20;

  public static final int value = 21;
}
