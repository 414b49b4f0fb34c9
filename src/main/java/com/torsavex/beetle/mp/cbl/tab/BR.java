package com.torsavex.beetle.mp.cbl.tab;

/**
 * Binding variable ids of this module; names that other modules' BR also hold keep their ids
 * (onClickListener 15, tabCorner 17), the others follow after the last one (value 21).
 */
public class BR {
  public static final int _all = 0;

  public static final int onClickListener = 15;

  public static final int tabCorner = 17;

  public static final int imageUrl = 22;

  public static final int text = 23;

  public static final int viewModel = 24;
}
