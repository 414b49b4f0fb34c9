package com.torsavex.beetle.mp.cbl.tab;

/**
 * Binding variable ids of this module's layouts; where a name is also in DataBinderMapperImpl's
 * lookup it has the same id there.
 */
public class BR {
  public static final int _all = 0;

  public static final int onClickListener = 3;

  public static final int tabCorner = 5;

  public static final int imageUrl = 8;

  public static final int text = 9;

  public static final int viewModel = 10;
}
